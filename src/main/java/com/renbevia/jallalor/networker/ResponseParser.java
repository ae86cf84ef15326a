/*
 * Turns JSON reply text into entity objects for the networker, through one eagerly built singleton
 * that shares a single Jackson ObjectMapper. Account, balance and message conversions hand the
 * text to LoginRegJsonParser. Game conversions first pull a named array or object out with
 * org.json, write it back to a string and bind that with the mapper. Most game parsers catch every
 * exception, print the stack trace and return null, so callers must check for null, while a few
 * return an empty list or false instead. updateUserProfile and updateUserProfileAll merge into a
 * profile the caller passes, and parseActiveTableData replaces GameController's active table list.
 */
package com.renbevia.jallalor.networker;

import com.renbevia.jallalor.controllers.GameController;
import com.renbevia.jallalor.entities.jallalor.ActiveTable;
import com.renbevia.jallalor.entities.jallalor.ActiveTableData;
import com.renbevia.jallalor.entities.jallalor.GameInfo;
import com.renbevia.jallalor.entities.jallalor.GameSettings;
import com.renbevia.jallalor.entities.jallalor.Lobby;
import com.renbevia.jallalor.entities.jallalor.Tournament;
import com.renbevia.jallalor.entities.jallalor.TournamentPlayer;
import com.renbevia.jallalor.entities.jallalor.UpdateLobby;
import com.renbevia.jallalor.entities.jallalor.UpdateTournament;
import com.renbevia.jallalor.entities.settings.CurrencySettings;
import com.renbevia.loginregistration.entity.CurrencyObject;
import com.renbevia.loginregistration.entity.DepositLimits;
import com.renbevia.loginregistration.entity.History;
import com.renbevia.loginregistration.entity.Message;
import com.renbevia.loginregistration.entity.RegistrationUserProfile;
import com.renbevia.loginregistration.entity.UserCasinoBalance;
import com.renbevia.loginregistration.entity.UserProfileGlobal;
import com.renbevia.loginregistration.utils.LoginRegJsonParser;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.JsonNodeType;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ResponseParser {
    /**
     * Built when the class loads, so getInstance hands back the same object every time with no
     * lazy setup.
     */
    private static ResponseParser responseParser = new ResponseParser();
    /**
     * Default Jackson settings apply, so an unknown property makes binding throw unless the entity
     * class allows it. The catch blocks below turn that into a null, empty or false result.
     */
    private ObjectMapper mapper;
    /**
     * Index of the only profile in a reply's array that updateUserProfileAll merges.
     */
    private static int FIRST_ELEMENT = 0;

    public static ResponseParser getInstance() {
        return responseParser;
    }

    private ResponseParser() {
        mapper = new ObjectMapper();
    }


    /**
     * This converter and the next five delegate to LoginRegJsonParser and let its IOException
     * reach the caller, except convertSettingsProfile, which declares none.
     */
    public ArrayList<UserProfileGlobal> convertUserProfile(String json) throws IOException {
        return LoginRegJsonParser.getJsonParser().parseUserProfile(json);
    }

    public RegistrationUserProfile convertSettingsProfile(String json) {
        return LoginRegJsonParser.getJsonParser().convertSettingsProfile(json);
    }

    public List<History> convertCasinoTransactionHistory(String json) throws IOException {
        return LoginRegJsonParser.getJsonParser().convertTransactionHistory(json);
    }


    public UserCasinoBalance convertUserBalance(String json) throws IOException {
        return LoginRegJsonParser.getJsonParser().convertUserBalance(json);
    }

    public DepositLimits convertDepositLimits(String json) throws IOException {
        return LoginRegJsonParser.getJsonParser().convertDepositLimits(json);
    }

    public List<Message> convertMessages(String json) throws IOException {
        return LoginRegJsonParser.getJsonParser().convertMessages(json);
    }

    /**
     * Looks at the "profile" node inside the node keyed by Update.BALANCE_SUID. For an array it
     * returns true as soon as any element holds the field. If none does, the final has call on the
     * array gives false, since an array has no named fields. For an object it checks the object
     * itself. Example: profile [{"id":1},{"balance":5}] with "balance" matches the second element
     * and returns true. A read failure gives false.
     */
    public boolean hasJsonFiled(String json, String jsonField) {
        try {
            JsonNode rootNode = mapper.readTree(json).get(Update.BALANCE_SUID).get("profile");

            if (rootNode.getNodeType() == JsonNodeType.ARRAY) {
                for (int i = 0; i < rootNode.size(); i++) {
                    if (rootNode.get(i).has(jsonField)) {
                        return true;
                    }
                }
            }
            return rootNode.has(jsonField);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

    }

    /**
     * Binds the same "profile" node as a list of profiles. A parse or binding failure, both
     * IOExceptions in Jackson, yields an empty list rather than null.
     */
    public List<UserProfileGlobal> convertUserBalanceForUpdate(String json) {
        try {
            JsonNode node = mapper.readTree(json).get(Update.BALANCE_SUID).get("profile");
            return mapper.readValue(node.toString(), new TypeReference<List<UserProfileGlobal>>() {
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    /**
     * Unlike convertUserBalanceForUpdate, this reads "profile" at the top level. The cast works
     * because Jackson builds an ArrayList for a List target by default. Any failure returns null.
     */
    public ArrayList<UserProfileGlobal> convertUserProfileGlobalFromProfile(String answerText) {
        try {
            JsonNode rootNode = mapper.readTree(answerText).get("profile");
            ArrayList<UserProfileGlobal> profiles = (ArrayList) mapper.readValue(rootNode.toString(),
                    new TypeReference<List<UserProfileGlobal>>() {
                    });
            return profiles;
        } catch (Exception e) {

            e.printStackTrace();
        }
        return null;
    }

    public void updateUserProfile(String answerText, UserProfileGlobal profile) {
        try {
            // Merges into the given object in place: properties named in the JSON overwrite their
            // fields, and all others keep their current values.
            mapper.readerForUpdating(profile).readValue(answerText);
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Expects {"data":{"profile":[...]}} and merges only element 0 into the given profile. An
     * empty array or a missing key throws inside the try, so nothing is merged and only a stack
     * trace is printed.
     */
    public void updateUserProfileAll(String j, UserProfileGlobal profile) {
        try {
            JSONObject jsonObject = new JSONObject(j);
            JSONObject data = jsonObject.getJSONObject("data");
            JSONArray profileArray = data.getJSONArray("profile");
            mapper.readerForUpdating(profile).readValue(profileArray.getJSONObject(FIRST_ELEMENT).toString());
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Same delegate as convertCasinoTransactionHistory, but it logs the raw text and turns an
     * IOException into an empty list instead of throwing.
     */
    public List<History> convertTransactionHistory(String json) {
        System.out.println("convertTransactionHistory" + json);

        try {
            return LoginRegJsonParser.getJsonParser().convertTransactionHistory(json);
        } catch (IOException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    /**
     * Reads the "tables" array. A missing key or a bad element returns null rather than an empty
     * list.
     */
    public List<Lobby> parseLobby(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray jsonArray = jsonObject.getJSONArray("tables");

            List<Lobby> lobbyList = mapper.readValue(jsonArray.toString(), new TypeReference<List<Lobby>>() {
            });
            return lobbyList;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Game history entries come from the top-level "data" array, while parseLobbyGameHistory reads
     * "tablesList" from its reply.
     */
    public List<GameInfo> parseGameHistory(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray jsonArray = jsonObject.getJSONArray("data");

            return mapper.readValue(jsonArray.toString(), new TypeReference<List<GameInfo>>() {
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public List<Lobby> parseLobbyGameHistory(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray jsonArray = jsonObject.getJSONArray("tablesList");

            return mapper.readValue(jsonArray.toString(), new TypeReference<List<Lobby>>() {
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Tournaments, and in the next method their players, are read from the "tournaments" and
     * "players" arrays. Each returns null on any failure.
     */
    public List<Tournament> parseTournaments(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray jsonArray = jsonObject.getJSONArray("tournaments");

            List<Tournament> tournaments = mapper.readValue(jsonArray.toString(), new TypeReference<List<Tournament>>() {
            });
            return tournaments;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public List<TournamentPlayer> parseTournamentPlayers(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray jsonArray = jsonObject.getJSONArray("players");
            List<TournamentPlayer> tournamentPlayers = mapper
                    .readValue(jsonArray.toString(), new TypeReference<List<TournamentPlayer>>() {});
            return tournamentPlayers;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Game settings sit in the "createTableBlot" object, not at the top level.
     */
    public GameSettings parseGameSettings(String json) {
        System.out.println("parseGameSettings " + json);
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject newSettJsonObject = jsonObject.getJSONObject("createTableBlot");
            GameSettings gameSettings = mapper.readValue(newSettJsonObject.toString(),
                    new TypeReference<GameSettings>() {
                    });
            return gameSettings;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Lobby and tournament updates share the layout of a top-level "data" array.
     * parseUpdateTournaments below casts its result to ArrayList, as
     * convertUserProfileGlobalFromProfile does.
     */
    public List<UpdateLobby> parseUpdateLobby(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray jsonArray = jsonObject.getJSONArray("data");

            List<UpdateLobby> lobbyList = mapper.readValue(jsonArray.toString(), new TypeReference<List<UpdateLobby>>() {});
            return lobbyList;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public ArrayList<UpdateTournament> parseUpdateTournaments(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            ArrayList<UpdateTournament> tournaments = (ArrayList) mapper.readValue(jsonArray.toString(), new TypeReference<List<UpdateTournament>>() {});
            return tournaments;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Accepts either a bare game object or a wrapper whose "data" array holds it. With a wrapper
     * only element 0 is bound, so {"data":[{...},{...}]} yields the first game. If "data" is
     * present but empty or not an array, the JSONException leads to null.
     */
    public GameInfo parseGameInfo(String json) {
        System.out.println("data_parseGameInfo**--------------------**");
        System.out.println("data_parseGameInfo" + json);
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.has("data")) {
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                jsonObject = jsonArray.getJSONObject(0);

            }
            System.out.println("data_parseGameInfo_jsonObject " + jsonObject.toString());
            GameInfo gameInfo = mapper.readValue(jsonObject.toString(), new TypeReference<GameInfo>() { });
            System.out.println("data_parseGameInfo_gameInfo " + gameInfo.toString());

            return gameInfo;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Takes an array that is already extracted, so the caller decides which key it came from.
     */
    public List<ActiveTable> parseActiveTables(JSONArray jsonArray) {
        try {
            List<ActiveTable> activeTableList = mapper.readValue(jsonArray.toString(),
                    new TypeReference<List<ActiveTable>>() {
                    });
            return activeTableList;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns true only when the "activeTables" array is non-empty and binds. The controller list
     * is cleared before tables are added, so each call replaces the list rather than appending to
     * it, and an empty array clears it and returns false. A missing key or a binding failure also
     * returns false, but before the clear, so the old list stays. Example: two entries give two
     * ActiveTable objects built from ActiveTableData, and true.
     */
    public boolean parseActiveTableData(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray jsonArray = jsonObject.getJSONArray("activeTables");
            if (jsonArray.length() != 0) {
                List<ActiveTableData> activeTableList = mapper.readValue(jsonArray.toString(),
                        new TypeReference<List<ActiveTableData>>() {
                        });

                GameController.getInstance().clearActiveTable();
                for (int i = 0; i < activeTableList.size(); i++) {
                    GameController.getInstance().addActiveTables(new ActiveTable(activeTableList.get(i)));
                }

                return true;
            } else {
                GameController.getInstance().clearActiveTable();
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Binds the top-level "currency" array and keeps element 0. An empty array gives null, as does
     * a read failure.
     */
    public CurrencyObject convertCurrencyObject(String json) {
        try {
            JsonNode rootNode = mapper.readTree(json).get("currency");
            List<CurrencyObject> currencyObjects = mapper.readValue(rootNode.toString(),
                    new TypeReference<List<CurrencyObject>>() {
                    });

            if (currencyObjects != null && currencyObjects.size() > 0) {
                return currencyObjects.get(0);
            } else {
                return null;
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Currency settings are bound from the "settings" object, and any failure returns null.
     */
    public CurrencySettings parseCurrencySettings(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject settings = jsonObject.getJSONObject("settings");
            CurrencySettings currencySettings = mapper.readValue(settings.toString(),
                    new TypeReference<CurrencySettings>() {
                    });
            return currencySettings;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
