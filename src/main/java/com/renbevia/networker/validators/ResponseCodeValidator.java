package com.renbevia.networker.validators;

import android.content.Context;
import android.content.res.Resources;

import com.renbevia.networker.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns failed replies into the text to show, from the networker arrays: swarm_codes with
 * swarm_code_info (same order), swarm_exceptions with swarm_exception_indexes (index into
 * swarm_code_info), basalt_exceptions with basalt_exception_indexes (the message text, same order).
 */
public class ResponseCodeValidator {

    private static ResponseCodeValidator instance;

    private String[] swarmCodes;
    private String[] swarmCodeInfo;
    private String[] swarmExceptions;
    private String[] swarmExceptionIndexes;
    private String[] basaltExceptions;
    private String[] basaltMessages;

    private ResponseCodeValidator() {
    }

    /**
     * The texts are read again on every call, so a changed app language is picked up.
     */
    public static synchronized ResponseCodeValidator getInstance(Context context) {
        if (instance == null) {
            instance = new ResponseCodeValidator();
        }
        Resources resources = context.getResources();
        instance.swarmCodes = resources.getStringArray(R.array.swarm_codes);
        instance.swarmCodeInfo = resources.getStringArray(R.array.swarm_code_info);
        instance.swarmExceptions = resources.getStringArray(R.array.swarm_exceptions);
        instance.swarmExceptionIndexes = resources.getStringArray(R.array.swarm_exception_indexes);
        instance.basaltExceptions = resources.getStringArray(R.array.basalt_exceptions);
        instance.basaltMessages = resources.getStringArray(R.array.basalt_exception_indexes);
        return instance;
    }

    /**
     * For a platform reply with a non-zero "code": the text for that code, else the text for the
     * exception named in "msg", else "msg" itself, else "Error" and the code.
     */
    public String validateSwarmResponseCode(JSONObject response) {
        String code = response.optString("code", "");
        int index = indexOf(swarmCodes, code);
        if (index >= 0) {
            return swarmCodeInfo[index];
        }
        String msg = response.isNull("msg") ? "" : response.optString("msg", "");
        index = indexOf(swarmExceptions, msg);
        if (index >= 0) {
            return swarmCodeInfo[Integer.parseInt(swarmExceptionIndexes[index].trim())];
        }
        return msg.isEmpty() ? "Error " + code : msg;
    }

    /**
     * For the data of a platform reply with code 0: null when it is a success, else the text to
     * show. It failed when data is a JSON object whose "result" is one of basalt_exceptions.
     */
    public String validateBasaltResponseCode(String data) {
        try {
            int index = indexOf(basaltExceptions, new JSONObject(data).optString("result", null));
            return index >= 0 ? basaltMessages[index] : null;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * The "message" of a failed game reply (the JSON between the first '{' and the last '}').
     */
    public String validateGameResponseCode(String message) {
        try {
            return new JSONObject(message.substring(message.indexOf("{"), message.lastIndexOf("}") + 1))
                    .optString("message", message);
        } catch (JSONException | StringIndexOutOfBoundsException e) {
            return message;
        }
    }

    private static int indexOf(String[] values, String value) {
        if (value == null) {
            return -1;
        }
        for (int i = 0; i < values.length; i++) {
            if (values[i].trim().equalsIgnoreCase(value)) {
                return i;
            }
        }
        return -1;
    }
}
