/*
 * Handles text arriving from the sockets: parseOnGameMessage takes game-server messages,
 * parseOnMessage takes swarm replies, and parseOnError takes connection errors reported as a
 * numeric code. Successful replies are routed by rid to MessageReceiver or to Update. Failures
 * become dialogs, reconnects or a forced logout, carried out through the singleton controllers.
 * The constructor looks those singletons up once and keeps them in fields.
 */
package com.renbevia.jallalor.networker;

import android.content.Context;

import com.renbevia.jallalor.R;
import com.renbevia.jallalor.controllers.DataController;
import com.renbevia.jallalor.controllers.NetworkController;
import com.renbevia.jallalor.controllers.ViewController;
import com.renbevia.jallalor.entities.constants.GameError;
import com.renbevia.networker.validators.ResponseCodeValidator;
import com.sjl.foreground.Foreground;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SocketResponseHandler {
    private Map<String, GameError> errorMap;
    private MessageReceiver receiver;
    private Update updater;
    private Context context;
    private ResponseCodeValidator validator;
    private ViewController viewController;

    public SocketResponseHandler(Context context) {
        this.context = context;
        receiver = MessageReceiver.getInstance();
        updater = Update.getUpdateParser();
        validator = ResponseCodeValidator.getInstance(context);
        viewController = ViewController.getViewController();
        createErrorMap();
    }

    /**
     * A zero code means success, and the "data" text goes to onReceiveGameResponse with the rid. A
     * nonzero code does not always mean failure: messages flagged isUpdate carry their payload in
     * "result" and go to Update.parseGameData. Other nonzero replies are sorted by event first,
     * then by code, then by message text.
     */
    public void parseOnGameMessage(String message) {
        try {
            // Keeps only the text from the first '{' to the last '}', dropping any framing around
            // the JSON. A message without a brace pair is ignored.
            int start = message.indexOf("{");
            int end = message.lastIndexOf("}");
            if (start < 0 || end < start) {
                return;
            }
            JSONObject jsonObject = new JSONObject(message.substring(start, end + 1));

            // Missing fields fall back to defaults. No code reads as -1, which is treated as
            // unsuccessful, and no rid reads as -1.
            int code = jsonObject.optInt("code", -1);
            int rid = jsonObject.optInt("rid", -1);
            boolean isUpdate = jsonObject.optBoolean("isUpdate", false);
            String event = jsonObject.optString("event", "");
            String validError = jsonObject.optString("message", "");

            if (code != 0) {
                String dataJson = jsonObject.optString("result");
                if (isUpdate) {
                    updater.parseGameData(dataJson);
                } else {
                    // A "#disconnect" event leads to no dialog or reconnect from here. Malformed
                    // "result" text only prints a stack trace.
                    if (event.equals("#disconnect")) {
                        new JSONObject(dataJson).getJSONObject("data").optInt("code");
                    } else if (code == 6) {
                        String errorMessage = validator.validateGameResponseCode(message);
                        ViewController.getViewController().showSignInDialog(errorMessage);
                    } else {
                        // When another device logs in, the stored auth token is blanked and the
                        // signed-in flag is cleared, then the logout call is sent and the dialog
                        // is shown.
                        if (event.equals("loggedInFromAnotherDevice")) {
                            DataController.getInstance().getProfileData().getUserProfileGlobal().setAuthToken("");
                            DataController.getInstance().setSignIn(false);
                            NetworkController.getNetworkController().getUserLogoutCall();
                            ViewController.getViewController().showLogOutDialog();
                        } else if (validError.contains("session expired")) {
                            NetworkController.getNetworkController().disconnectToSocket();
                            NetworkController.getNetworkController().reconnectToSocket();
                        } else if (validError.equals("errorCombination") || validError.equals(
                                "errorCombinationAlreadyExist")) {
                            ViewController.getViewController().showWrongCombinationDialog();
                        } else {
                            // Failures for closing an active game or moving a card are not shown.
                            // Any other text is shown, localised when validErrorMessage knows it.
                            if (!(rid == RIdValues.CLOSE_ACTIVE_GAME_RID || rid == RIdValues.MOVE_CARD_TABLE_RID)) {
                                ViewController.getViewController().showWarningDialog(validErrorMessage(validError));
                            }
                        }
                    }
                }
            } else {
                // A missing "data" field passes on the four-letter text "null", not a null
                // reference.
                String jsonAnswer = jsonObject.optString("data", "null");
                receiver.onReceiveGameResponse(jsonAnswer, rid);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps exact server texts to localised strings. The match is case-sensitive, so "low balance"
     * falls through and is returned unchanged. Both login texts map to the same sign-in string.
     * Example: "Low balance" becomes R.string.low_balance_error.
     */
    private String validErrorMessage(String inputErrorMessage) {
        String errorMessage = inputErrorMessage;
        switch (inputErrorMessage) {
            case "Internal Error":
                errorMessage = ViewController.getViewController().getContext().getResources().getString(R.string.internal_error);
                break;
            case "Please login to your account and you can play for Real":
            case "please login":
                errorMessage = ViewController.getViewController().getContext().getResources().getString(R.string.menu_view_please_sign_in);
                break;
            case "The sum is less than minimum limit":
                errorMessage = ViewController.getViewController().getContext().getResources().getString(R.string.minimum_limit_error);
                break;
            case "The sum exceeds maximum allowable limit":
                errorMessage = ViewController.getViewController().getContext().getResources().getString(R.string.maximum_limit_error);
                break;
            case "Low balance":
                errorMessage = ViewController.getViewController().getContext().getResources().getString(R.string.low_balance_error);
                break;
        }
        return errorMessage;
    }

    private void createErrorMap() {
        // Keys are the same server texts that validErrorMessage switches on, each mapped to a
        // GameError constant.
        errorMap = new HashMap<>();
        errorMap.put("Please login to your account and you can play for Real", GameError.PLEASELOGINFORREAL);
        errorMap.put("please login", GameError.PLEASELOGIN);
        errorMap.put("The sum is less than minimum limit", GameError.MINIMUMLIMITERROR);
        errorMap.put("The sum exceeds maximum allowable limit", GameError.MAXIMUMIMITERROR);
        errorMap.put("Low balance", GameError.LOWBALANCE);
        errorMap.put("Internal Error", GameError.INTERNALERROR);
    }

    public void parseOnMessage(String message) {
        try {
            JSONObject jsonObject = new JSONObject(message);
            int code = jsonObject.optInt("code", -1);
            int rid = jsonObject.optInt("rid", -1);
            // Loaders for the rid are turned off before any branch, so both success and failure
            // stop them.
            ViewController.getViewController().disableLoaders(rid);
            if (code != 0) {
                String errorMessage = validator.validateSwarmResponseCode(jsonObject);
                // A lost session is not shown to the user. Instead, a new session is requested
                // under REQUEST_SESSION_RECCONECT_RID.
                if (errorMessage.equalsIgnoreCase("Session not found")) {
                    NetworkController.getNetworkController().swarmRequestSession(RIdValues.REQUEST_SESSION_RECCONECT_RID);
                } else {
                    ViewController.getViewController().showWarningDialog(errorMessage);

                    // A failed auto-login resets the data to its logged-out state and still loads
                    // the lobby list. A failed manual login resets it too and calls enableButtons
                    // for that rid.
                    if (rid == RIdValues.USER_AUTO_LOGIN_RID) {
                        DataController.getInstance().initLogOutFirstTime();
                        NetworkController.getNetworkController().getAllLobbyeList();
                    } else if (rid == RIdValues.USER_LOGIN_RID) {
                        DataController.getInstance().initLogOutFirstTime();
                        ViewController.getViewController().enableButtons(rid, false);
                    }
                }
            } else {
                String jsonResponse = jsonObject.optString("data", "null");

                // A successful transport code can still carry an error inside "data". A non-null
                // result from the validator is that error, and it is shown instead of being
                // dispatched. For a password reset it is replaced by the invalid email text.
                String resultCode = validator.validateBasaltResponseCode(jsonResponse);
                if (resultCode != null) {
                    if (rid == RIdValues.RESET_PASSWORD_RID) {
                        resultCode = DataController.getInstance().getResources().getString(R.string.invalid_email_address);
                    }
                    ViewController.getViewController().showErrorDialog(resultCode);
                    return;
                }
                // Rid 0 marks a server push for Update.parseData. Any other rid below
                // GAME_CALLS_START_INDEX, including -1 when the field is missing, goes to
                // onReceive, and larger rids are not dispatched here.
                if (rid == 0) {
                    updater.parseData(jsonResponse);
                } else if (rid < RIdValues.GAME_CALLS_START_INDEX) {
                    receiver.onReceive(jsonResponse, rid);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void parseOnError(String error, int code) {
        // Every error is ignored while the app is in the background.
        if (!Foreground.get().isForeground()) {
            return;
        }
        // Code 0 reconnects. Codes 1 and 2 mark the network as disconnected: 1 shows a toast only
        // for an unknown host, and 2 reconnects. Code 4 shows a generic error, and any other code
        // does nothing.
        switch (code) {
            case 0:
                NetworkController.getNetworkController().reconnectToSocket();
                break;
            case 1:
                NetworkController.isConnected = false;
                if (error != null && error.contains("java.net.UnknownHostException")) {
                    ViewController.getViewController().showUnknownHostToast();
                }
                break;
            case 2:
                NetworkController.isConnected = false;
                if (Foreground.get().isForeground()) {
                    NetworkController.getNetworkController().reconnectToSocket();
                }
                break;
            case 4:
                ViewController.getViewController().showUnknownException();
                break;
        }
    }
}
