/*
 * Turns account actions into request strings: each public method picks a command name and builds
 * its params object, and call wraps that with the command and the caller's rid. params builds
 * objects from key/value pairs, and members parses a member list that is already built. The
 * registration profile is first serialized by the shared Jackson mapper and then reparsed into a
 * JSONObject, so it nests as an object rather than a string. Any failure while building surfaces
 * as IllegalArgumentException.
 */
package com.renbevia.loginregistration;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.renbevia.loginregistration.entity.DepositLimits;
import com.renbevia.loginregistration.entity.RegistrationUserProfile;
import com.renbevia.loginregistration.entity.UserProfileGlobal;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the account platform requests: {"command":..,"params":{..},"rid":N}. The rid comes back
 * in the reply so the caller can route it. Values are escaped by JSONObject.
 */
public class LoginRegistrationCallCreater {

    /**
     * ObjectMapper is thread-safe once configured, so one shared instance serves every static
     * call.
     */
    private static final ObjectMapper mapper = new ObjectMapper();

    public static String getLoginCall(String userName, String password, int rid, int gameId, int productType) {
        // Example: getLoginCall("a","b",7,12,3) gives
        // {"command":"login","params":{"username":"a","password":"b","game_id":12,"product_type":3},"rid":7},
        // though JSONObject does not promise member order.
        return call("login", params("username", userName, "password", password, "game_id", gameId,
                "product_type", productType), rid);
    }

    /**
     * Same as the overload above, but without game_id.
     */
    public static String getLoginCall(String userName, String password, int rid, int productType) {
        return call("login", params("username", userName, "password", password, "product_type", productType), rid);
    }

    /**
     * registrationKey ties the registration to the current session.
     */
    public static String getRegistrationCall(RegistrationUserProfile profile, int rid, String siteId, String language,
                                             String locale, String registrationKey, boolean legacy) {
        JSONObject userInfo;
        try {
            // Reparsing the Jackson output makes user_info a nested object, whereas putting the
            // string itself would send it quoted.
            userInfo = new JSONObject(mapper.writeValueAsString(profile));
        } catch (IOException | JSONException e) {
            // A profile that Jackson cannot write fails the call instead of sending a request
            // without user_info.
            throw new IllegalArgumentException(e);
        }
        return call("register_user", params("user_info", userInfo, "site_id", siteId, "lang", language,
                "locale", locale, "registration_key", registrationKey, "legacy", legacy), rid);
    }

    /**
     * With subscribe the platform pushes later balance changes under the reply's subid (rid 0).
     */
    public static String getUserProfileCall(boolean subscribe, int rid) {
        // subscribe is always sent, as true or false.
        return call("get_user", params("subscribe", subscribe), rid);
    }

    public static String getUserCasinoData(int gameId, int rid) {
        return call("casino_auth", params("game_id", gameId), rid);
    }

    public static String getUserProfileSettingsCall(int rid) {
        // An empty params() still sends "params":{}.
        return call("get_user_details", params(), rid);
    }

    /**
     * Sends the editable part of the profile; the platform asks for the password again.
     */
    public static String updateProfileCall(UserProfileGlobal profile, String password, int rid) {
        // Null profile fields are left out of user_info by params rather than sent as null.
        JSONObject userInfo = params("city", profile.getCity(), "address", profile.getAddress(),
                "phone_number", profile.getPhone(), "country_code", profile.getCountryCode());
        return call("update_user_details", params("user_info", userInfo, "password", password), rid);
    }

    public static String changePasswordCall(String oldPassword, String newPassword, int rid) {
        return call("change_password", params("password", oldPassword, "new_password", newPassword), rid);
    }

    public static String resetUserPasswordCall(String email, int rid) {
        return call("reset_password", params("email", email), rid);
    }

    public static String getUserBalanceCall(int rid) {
        // Both balance calls use get_balance, and only the product value tells casino from poker.
        return call("get_balance", params("product", "casino"), rid);
    }

    public static String getUserBalancePokerCall(int rid) {
        return call("get_balance", params("product", "poker"), rid);
    }

    public static String userLogout(int rid) {
        return call("logout", params(), rid);
    }

    /**
     * filter is a bare member list such as "from_date":1700000000,"to_date":1700500000,"type":3.
     */
    public static String getTransactionsHistory(String filter, int rid) {
        // members parses the filter, so a syntax error in it throws IllegalArgumentException here.
        return call("balance_history", members(filter), rid);
    }

    public static String getCasinoTransactionsHistory(String filter, int rid) {
        return call("casino_balance_history", members(filter), rid);
    }

    /**
     * from and to name the balances: "Sport" is the main one, "Casino" the game one.
     */
    public static String initBalanceTransfer(float amount, String from, String to, int rid) {
        // Float.toString keeps the amount as typed (10.1, not 10.100000381469727)
        return call("transfer", params("amount", Double.parseDouble(Float.toString(amount)), "from_product", from,
                "to_product", to), rid);
    }

    public static String getDepositLimiitsCall(int rid) {
        return call("get_deposit_limits", params(), rid);
    }

    public static String setDepositLimitsCall(DepositLimits limits, int rid) {
        return call("set_deposit_limits", params("max_single_deposit", limits.getMaxSingleDeposit(),
                "max_day_deposit", limits.getMaxDayDeposit(), "max_week_deposit", limits.getMaxWeekDeposit(),
                "max_month_deposit", limits.getMaxMonthDeposit()), rid);
    }

    /**
     * period is a bare member list such as "days":"3", "exc_type":"2" or "months":"6".
     */
    public static String setSelfExclusion(String period, int rid) {
        // Example: "days":"3" becomes params {"days":"3"}.
        return call("set_self_exclusion", members(period), rid);
    }

    public static String setClientSelfExclusion(int rid, String period) {
        // Only the argument order differs from setSelfExclusion.
        return setSelfExclusion(period, rid);
    }

    public static String getInboxMessages(int rid) {
        return call("get_messages", params("box", "inbox"), rid);
    }

    public static String getSentMessages(int rid) {
        return call("get_messages", params("box", "sent"), rid);
    }

    public static String readNewMessage(String id, int rid) {
        return call("read_message", params("message_id", id), rid);
    }

    public static String sendNewMessage(String subject, String body, int rid) {
        return call("send_message", params("subject", subject, "body", body), rid);
    }

    public static String verifyUserByPhone(String phone, String code, int rid) {
        return call("verify_phone", params("phone_number", phone, "code", code), rid);
    }

    public static String getUserPhoneVerificationCode(String phone, int rid) {
        return call("send_phone_verification_code", params("phone_number", phone), rid);
    }

    private static String call(String command, JSONObject params, int rid) {
        // toString gives compact JSON with no line breaks.
        return params("command", command, "params", params, "rid", rid).toString();
    }

    /**
     * Pairs of key and value; a null value leaves its key out.
     */
    private static JSONObject params(Object... keysAndValues) {
        JSONObject object = new JSONObject();
        try {
            // Keys sit at even indexes and their values at the following odd ones; with an odd
            // count the last key reads past the end and throws ArrayIndexOutOfBoundsException.
            for (int i = 0; i < keysAndValues.length; i += 2) {
                // JSONObject.put removes the key on a null value, and a NaN or infinite number
                // raises the JSONException that is handled below; a key that is not a String
                // throws ClassCastException.
                object.put((String) keysAndValues[i], keysAndValues[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return object;
    }

    /**
     * Wraps a member list in braces; a leading comma (no first member) is dropped.
     */
    private static JSONObject members(String members) {
        // A null list reads as empty and gives {}.
        String list = members == null ? "" : members.trim();
        // Leading commas are removed one at a time along with the spaces after each, so " ,
        // ,"days":"3"" becomes "days":"3".
        while (list.startsWith(",")) {
            list = list.substring(1).trim();
        }
        try {
            // Malformed members make the JSONObject parse throw, and that is rethrown as
            // IllegalArgumentException.
            return new JSONObject("{" + list + "}");
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
