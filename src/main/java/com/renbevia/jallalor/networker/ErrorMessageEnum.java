/*
 * Maps server error texts to Android string resources. The lookup map is built once from every
 * constant's message and cannot be changed afterwards.
 */
package com.renbevia.jallalor.networker;

import com.renbevia.jallalor.R;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public enum ErrorMessageEnum {
    PLEASE_SIGN_IN("please_login", R.string.menu_view_please_sign_in);

    private final int resId;
    private final String message;

    ErrorMessageEnum(String message, int resId) {
        this.message = message;

        this.resId = resId;
    }

    public int getResId() {
        return resId;
    }

    public String getMessage() {
        return message;
    }

    private static final Map<String, ErrorMessageEnum> mapKeyResId = Collections.unmodifiableMap(initializeMappingWhiteResId());

    private static Map<String, ErrorMessageEnum> initializeMappingWhiteResId() {
        Map<String, ErrorMessageEnum> map = new HashMap<>();
        for (ErrorMessageEnum eme : ErrorMessageEnum.values()) {
            map.put(eme.message, eme);
        }
        return map;
    }

    public static ErrorMessageEnum getErrorMessageEnum(String message) {
        // Spaces become underscores before the lookup, so "please login" finds PLEASE_SIGN_IN.
        // Text with no matching constant returns null.
        String key = message.replace(' ', '_');
        return mapKeyResId.get(key);
    }
}
