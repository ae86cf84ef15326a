/*
 * Routes JSON push messages to parsers, shared data and screen refreshes, keyed by which channel
 * or field each message carries. One instance is created lazily and captures the parser, app data,
 * view controller and game controller once, so those must be ready before the first
 * getUpdateParser call. parseGameData reads the "channelName" field and compares it with the
 * static channel names, which are filled in from outside; a name left null never matches. Table
 * channels are looked up by value in TABLE_STATUS_CHANNEL_NAME, whose keys are table ids.
 * parseData handles balance pushes found under the field named by BALANCE_SUID.
 */
package com.renbevia.jallalor.networker;

import com.renbevia.jallalor.activities.GameInsideActivity;
import com.renbevia.jallalor.controllers.DataController;
import com.renbevia.jallalor.controllers.GameController;
import com.renbevia.jallalor.controllers.ViewController;
import com.renbevia.jallalor.controllers.containers.AppData;
import com.renbevia.jallalor.entities.jallalor.ActiveTable;
import com.renbevia.jallalor.entities.jallalor.GameInfo;
import com.renbevia.jallalor.utils.LogUtils;
import com.renbevia.loginregistration.entity.UserCasinoBalance;
import com.renbevia.loginregistration.entity.UserProfileGlobal;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Update {

    private static final String TAG = Update.class.getSimpleName();

    /**
     * Maps table id to that table's status channel name; parseGameData reverses it to learn which
     * table an update belongs to.
     */
    public static Map<String, String> TABLE_STATUS_CHANNEL_NAME = new HashMap<>();
    public static String ACTIVE_TABLE_CHANNEL_NAME;
    public static String LOBBY_CHANNEL_NAME;
    public static String LOBBY_OPEN_JALLALOR_CHANNEL_NAME;
    public static String TOURNAMENT_CHANNEL_NAME = null;
    public static String BALANCE_SUID = null;
    private ObjectMapper mapper;

    private static Update update = null;
    private ResponseParser jsonParser;
    private AppData appData;
    private ViewController viewController;
    private GameController gameController;

    public static Update getUpdateParser() {
        if (update == null) {
            update = new Update();
        }
        return update;
    }

    private Update() {
        mapper = new ObjectMapper();
        jsonParser = ResponseParser.getInstance();
        appData = DataController.getInstance().getAppData();
        viewController = ViewController.getViewController();
        gameController = GameController.getInstance();
    }

    public void parseGameData(String response) {
        try {
            // Only the top-level fields are scanned, and only "channelName" triggers work; each
            // branch parses the whole response again rather than the single field.
            JsonNode jsonNode = mapper.readTree(response);
            Iterator<Map.Entry<String, JsonNode>> fields = jsonNode.fields();

            while (fields.hasNext()) {
                Map.Entry<String, JsonNode> jsonEntry = fields.next();
                String key = jsonEntry.getKey();
                if (key.equals("channelName")) {
                    // toString on a text node returns JSON with quotes, so for a value "lobby" it
                    // gives "\"lobby\"", and stripping the quotes leaves lobby for comparison with
                    // the channel names.
                    String value = jsonEntry.getValue().toString().replace("\"", "");
                    if (value.equals(LOBBY_CHANNEL_NAME)) {
                        DataController.getInstance().setUpdateLobbyTables(jsonParser.parseUpdateLobby(response));
                        viewController.updateLobbyItems();
                    } else if (value.equals(LOBBY_OPEN_JALLALOR_CHANNEL_NAME)) {
                        DataController.getInstance().setUpdateLobbyOpenJallalor(jsonParser.parseUpdateLobby(response));
                        viewController.updateLobbyOpenJallalorItems();
                    } else if (value.equals(ACTIVE_TABLE_CHANNEL_NAME)) {
                        LogUtils.i("ACTIVE_TABLE_CHANNEL_NAME", response);
                        // The table list is reread with org.json from the "data" array; if that
                        // array is absent a JSONException is thrown and caught below, so no table
                        // change is applied.
                        JSONArray data = new JSONObject(response).getJSONArray("data");
                        List<ActiveTable> activeTables = jsonParser.parseActiveTables(data);
                        // Any event type other than 0 or 2 is skipped.
                        for (int i = 0; i < activeTables.size(); i++) {
                            // event type 0: table added, 2: table removed
                            if (activeTables.get(i).getEventType() == 0) {
                                // The first added table becomes the selected one only when nothing
                                // is selected yet, so a later addition never takes over the
                                // current selection.
                                if (gameController.getSelectedTableId() == null) {
                                    gameController.setSelectedTableId(activeTables.get(i).getActiveTableData().getTableId());
                                }
                                gameController.addActiveTables(activeTables.get(i));
                                gameController.getActiveTableInfoForSelectedTable(activeTables.get(i).getActiveTableData().getTableId(), activeTables.get(i).getActiveTableData().getGameType());
                                viewController.updateActiveTableInfo();
                                if(activeTables.get(i).getActiveTableData().getIsTournament()) {
                                    viewController.showTournamentStartedMessage(activeTables.get(i).getActiveTableData().getTableId());
                                }
                            } else if (activeTables.get(i).getEventType() == 2) {
                                gameController.removeActiveTableInfoForSelectedTable(activeTables.get(i).getActiveTableData().getTableId());
                                viewController.updateActiveTableInfo();
                                viewController.closeTournamentStartedMessage();
                                // The game screen may not exist, so the table is closed there only
                                // when the view controller still holds it.
                                if (viewController.getGameInsideActivity() != null) {
                                    viewController.getGameInsideActivity().closeActiveTable(activeTables.get(i).getActiveTableData().getTableId());
                                }
                            }
                        }
                    } else if (TABLE_STATUS_CHANNEL_NAME.containsValue(value)) {
                        LogUtils.i("TABLE_STATUS_CHANNEL_NAME", response);
                        // The update is stored for the table even when no screen is showing it;
                        // the checks below only decide whether to refresh the UI.
                        GameInfo gameInfonext = jsonParser.parseGameInfo(response);
                        // If two tables share one channel name, the table that HashMap iteration
                        // reaches first gets the update.
                        String tableId = getKeyByValue(TABLE_STATUS_CHANNEL_NAME, value);
                        gameController.setGameInfoUpdate(tableId, gameInfonext);
                        // UI refresh happens only while the current activity is the game screen.
                        if (tableId != null && viewController.getGameInsideActivity() != null && viewController.getCurrentActivity().get() instanceof GameInsideActivity) {
                            if (tableId.equals(GameController.getInstance().getSelectedTableId())) {
                                viewController.getGameInsideActivity().updateGameInfo();
                            }
                            // The active table summary is refreshed only when the user is a viewer
                            // of a table already in the active list.
                            if (gameController.containActiveTable(tableId) && gameController.isViewer()) {
                                viewController.updateActiveTableInfo();
                            }
                        }
                    } else if (value.equals(TOURNAMENT_CHANNEL_NAME)) {
                        LogUtils.i("UPDATE_TOURNAMENT_CHANNEL_NAME", response);
                        DataController.getInstance().setUpdateTournamentTables(jsonParser.parseUpdateTournaments(response));
                        DataController.getInstance().checkQueueUpdate();
                    }
                }
            }

        } catch (IOException e) {
            // Parse errors are only printed, so a malformed message changes no state and no
            // screen.
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public void parseData(String response) {
        try {
            JsonNode jsonNode = mapper.readTree(response);
            Iterator<Map.Entry<String, JsonNode>> fields = jsonNode.fields();
            while (fields.hasNext()) {
                Map.Entry<String, JsonNode> jsonEntry = fields.next();
                String key = jsonEntry.getKey();

                if (key.equals(BALANCE_SUID)) {
                    // The whole response is checked for a "balance" or "casino_balance" field; a
                    // matching key with neither field is ignored.
                    if (jsonParser.hasJsonFiled(response, "balance") || jsonParser.hasJsonFiled(response, "casino_balance")) {
                        // Only the first profile parsed from this field's value is used.
                        UserProfileGlobal userProfileGlobal = jsonParser.convertUserProfileGlobalFromProfile(jsonEntry.getValue().toString()).get(0);
                        // When the app has a main balance, the incoming balance sets it, and the
                        // casino balance is updated only if both the stored and the incoming
                        // profiles carry one; otherwise a casino balance is created from the
                        // incoming main balance value.
                        if (DataController.getInstance().getAppConfig().getPayment().isHaveMainBalance()) {
                            float mainBalance = userProfileGlobal.getBalance();
                            DataController.getInstance().getProfileData().getUserProfileGlobal().setBalance(mainBalance);
                            if (DataController.getInstance().getProfileData().getUserProfileGlobal().getCasinoBalance() != null && userProfileGlobal.getCasinoBalance() != null) {
                                float casinoBalance = userProfileGlobal.getCasinoBalance().getBalance();
                                DataController.getInstance().getProfileData().getUserProfileGlobal().getCasinoBalance().setBalance(casinoBalance);
                            } else {
                                DataController.getInstance().getProfileData().getUserProfileGlobal().setCasinoBalance(new UserCasinoBalance(userProfileGlobal.getBalance()));
                            }
                        } else {
                            // Without a main balance, the incoming "balance" value is written into
                            // the existing casino balance.
                            float casinoBalance = userProfileGlobal.getBalance();
                            DataController.getInstance().getProfileData().getUserProfileGlobal().getCasinoBalance().setBalance(casinoBalance);
                        }
                        viewController.updateBalance();
                    }
                }

            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Linear scan returning the first key whose value equals the given one under Objects.equals,
     * so a null value matches a null entry; for {"t1": "ch1"} and "ch1" it returns "t1", and it
     * returns null when nothing matches.
     */
    public static <T, E> T getKeyByValue(Map<T, E> map, E value) {
        for (Map.Entry<T, E> entry : map.entrySet()) {
            if (Objects.equals(value, entry.getValue())) {
                return entry.getKey();
            }
        }
        return null;
    }

}
