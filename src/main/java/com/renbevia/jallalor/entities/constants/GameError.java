/*
 * Lists game error kinds, each tied to an Android string resource id that convert() returns, so
 * the UI can show localized text and ReverseEnumMap can map an id back to its constant. The
 * constructor drops the English text passed to it and keeps it nowhere.
 */
package com.renbevia.jallalor.entities.constants;

import com.renbevia.jallalor.R;

public enum GameError implements EnumConverter {
    PLEASELOGINFORREAL ("Please login to your account and you can play for Real",
            R.string.menu_view_please_sign_in),
    PLEASELOGIN("please login",
            R.string.menu_view_please_sign_in),
    MINIMUMLIMITERROR ("The sum is less than minimum limit",
            R.string.minimum_limit_error),
    MAXIMUMIMITERROR ("The sum is less than minimum limit",
            R.string.maximum_limit_error),
    LOWBALANCE("The sum is less than minimum limit",
            R.string.low_balance_error),INTERNALERROR("The sum is less than minimum limit",
    R.string.internal_error);

    private final int value;
    GameError(String errorMsg, int resId) {
        this.value = resId;
    }

    @Override
    public int convert() {
        return value;
    }
}
