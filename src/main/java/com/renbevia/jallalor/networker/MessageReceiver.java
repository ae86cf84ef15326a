/*
 * Routes server responses to model updates and UI actions by request id. onReceive handles
 * account, profile, messaging and transfer responses and swallows IO and JSON errors.
 * onReceiveGameResponse handles game, lobby and tournament responses and lets a JSONException
 * reach its caller. Both write parsed results into DataController or GameController and keep
 * per-response channel names in static Update fields. They then tell ViewController to refresh and
 * often start follow-up requests through NetworkController. The single eager instance caches the
 * parser and controller singletons when the class loads.
 */
package com.renbevia.jallalor.networker;

import com.renbevia.jallalor.activities.GameInsideActivity;
import com.renbevia.jallalor.controllers.DataController;
import com.renbevia.jallalor.controllers.GameController;
import com.renbevia.jallalor.controllers.NetworkController;
import com.renbevia.jallalor.controllers.ViewController;
import com.renbevia.jallalor.controllers.containers.AppData;
import com.renbevia.jallalor.entities.jallalor.ActiveTable;
import com.renbevia.jallalor.entities.jallalor.GameInfo;
import com.renbevia.jallalor.entities.jallalor.Lobby;
import com.renbevia.jallalor.interfaces.Constants;
import com.renbevia.jallalor.utils.LogUtils;
import com.renbevia.loginregistration.entity.Message;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageReceiver {
	/**
	 * Created when the class loads, so getInstance always returns this same object.
	 */
	private static MessageReceiver messageReceiver = new MessageReceiver();
	private ResponseParser responseParser;
	private ViewController viewController;
	private DataController dataController;
	private NetworkController networkController;

	private MessageReceiver(){
		responseParser = ResponseParser.getInstance();
		viewController = ViewController.getViewController();
		dataController = DataController.getInstance();
		networkController = NetworkController.getNetworkController();
	}

	public static MessageReceiver getInstance(){
		return messageReceiver;
	}

	/**
	 * Ids below 1000 go to a fixed case. An id with no case falls through the switch and is
	 * ignored. A malformed payload in any case that builds a JSONObject throws to the caller.
	 */
	public void onReceiveGameResponse(String data, long requestId) throws JSONException{
		// ids from 1000 upward are table info responses (table id + 1000)
		if(requestId >= 1000)
			parseActiveTablesResponse(requestId, data);
		else
			switch ((int) requestId) {
			// Stores the currency settings and this player's id. If the game screen is showing, it
			// reloads the open table's info, by the viewer path or by the selected table and its
			// game type, and also reloads the lobby list. Otherwise it returns to the lobby. The
			// sign-in view, active tables and game settings are refreshed in every case.
			case 50:
				LogUtils.i("CASINO_LOGIN_RID", data);
				dataController.setCurrencySettings(responseParser.parseCurrencySettings(data));
				dataController.setJallalorPlayerId(new JSONObject(data).optString("playerId", null));
				if (viewController.getContext() instanceof GameInsideActivity) {
					if(GameController.getInstance().isViewer()){
						GameController.getInstance().getActiveTableInfoForSelectedTableForViewer();
					}else {
						String selectedTableId = GameController.getInstance().getSelectedTableId();
						// The selected table's GameInfo must already be stored; if getGameInfoById
						// returns null, calling getGameType on it throws.
						Integer gameType = GameController.getInstance().getGameInfoById(selectedTableId).getGameType();
						GameController.getInstance().getActiveTableInfoForSelectedTable(selectedTableId, gameType);
					}
					networkController.getAllLobbyeList();
				} else {
					viewController.goToLobby();
				}
				viewController.setSignInView();
				networkController.getActiveTablesList();
				networkController.getGameSettings();

				break;
			case 51:
				LogUtils.i("GET_LOBBY_RID", data);
				// Each stream keeps its channel name in its own static Update field. A response
				// without channelName stores null.
				Update.LOBBY_CHANNEL_NAME = getChannelName(data);
				updateLobbyItems(data);
				ViewController.getViewController().setLobbyItemsFirst();
				break;
			case 52:
				LogUtils.i("CREATE_TABLE_RID", data);
				// The new table becomes the selected one, and later responses such as the table
				// status one are keyed by it.
				String selectedTableIdCreate = new JSONObject(data).optString("tableId", null);
				GameController.getInstance().setSelectedTableId(selectedTableIdCreate);
				ViewController.getViewController().removeCreateTableFragment();
				break;
			case 53:
				LogUtils.i("GET_ACTIVE_TABLES_RID", data);
				Update.ACTIVE_TABLE_CHANNEL_NAME = getChannelName(data);
				// parseActiveTableData reports whether the response held usable tables. When it
				// did, info for each table is requested; otherwise the game screen closes and the
				// main loader stops.
				if (responseParser.parseActiveTableData(data)) {
					GameController.getInstance().getActiveTableInfos();
				} else {
					ViewController.getViewController().closeGameInsideActivity();
					ViewController.getViewController().stopLoaderOnMainActivity();
				}
				break;
			case 55:
				LogUtils.i("GET_GAME_SETTINGS_RID", data);
				dataController.setGameSettingsList(responseParser.parseGameSettings(data));
				break;
			case 57: {
				LogUtils.i("GET_TABLE_STATUS_RID", data);
				GameInfo tableInfo = responseParser.parseGameInfo(data);
				// Keyed by the currently selected table id, so that id must be set before this
				// response arrives. Both the info and its channel name are stored under it.
				GameController.getInstance().setGameInfo(GameController.getInstance().getSelectedTableId(), tableInfo);
				Update.TABLE_STATUS_CHANNEL_NAME.put(GameController.getInstance().getSelectedTableId(), getChannelName(data));
				viewController.openGameInsideActivity();
				break;
			}
			case 59 :
				viewController.updateActiveTableInfo();
				LogUtils.i("MOVE_CARD_TABLE_RID", data);
				break;
			case 64 :
				LogUtils.i("SAY_COMBINATION_HIGH_CARD_MESSAGE_TABLE_RID", data);
				viewController.dismissChooseTheHighCardDialog();
				break;
			// This id and several below it only log their payload.
			case 58:
				LogUtils.i("SIT_OR_NOT_TABLE_RID", data);
				break;
			case 60:
				LogUtils.i("TAKE_TRUMP_TABLE_RID", data);
				break;
			case 61:
				LogUtils.i("TAKE_ANOTHER_TRUMP_TABLE_RID", data);
				break;
			case 65:
				LogUtils.i("THROW_CARDS_TABLE_RID", data);
				break;
			case 66:
				LogUtils.i("WANT_TO_PLAY_AGAIN_TABLE_RID", data);
				break;
			case 67:
				LogUtils.i("Jallalor user authToken ---", "received");
				viewController.jallalorRequestSessionRecconect();
				break;
			case 49:
				LogUtils.i("Casino authToken ---", "received");
				// The userToken field replaces the stored user token, or sets it to null when the
				// field is absent.
				String casinoSessionId = new JSONObject(data).optString("userToken", null);
				dataController.setUserToken(casinoSessionId);

				break;
			case 76:
				LogUtils.i("GET_LOBBY_OPEN_JALLALOR_RID", data);
				Update.LOBBY_OPEN_JALLALOR_CHANNEL_NAME = getChannelName(data);
				updateLobbyOpenJallalorItems(data);
				ViewController.getViewController().setLobbyOpenJallalorItemsFirst();
				break;
			case 70:
				Update.TOURNAMENT_CHANNEL_NAME = getChannelName(data);
				LogUtils.i("GET_TOURNAMENT_DATA", data);
				updateTournamentItems(data);
				ViewController.getViewController().setTournamentItemsFirst();
				break;
			case 71:
				LogUtils.i("GET_TOURNAMENT_PLAYERS_DATA", data);
				updateTournamentPlayers(data);
				ViewController.getViewController().updateTournamentPlayers();
				break;
			case 72:
				LogUtils.i("JOIN_TOURNAMENT_DATA", data);
				ViewController.getViewController().updateTournamentJoinedStatus(Constants.ButtonStates.STATE_UNREGISTER);
				break;
			case 73:
				LogUtils.i("LEAVE_TOURNAMENT_DATA", data);
				ViewController.getViewController().updateTournamentJoinedStatus(Constants.ButtonStates.STATE_JOIN);
				break;
			case 74:
				LogUtils.i("Viw_Currency_response", data);
				break;
			case 77:
				LogUtils.i("get_player_history", data);
				// The parsed lobby history is stored first and then read back to fill the history
				// screen's adapter.
				dataController.setGameHistoryLobbyData(updateGameHistoryItems(data));
				ViewController.getViewController().getGameHistoryActivity().setAdapter(dataController.getGameHistoryLobbyData());
				break;
			case 78 :
				LogUtils.i("get_player_game_history", data);
				dataController.setGameHistoryData(responseParser.parseGameHistory(data));
				ViewController.getViewController().getGameHistoryActivity().goToGameInsideActivity();
				break;
			}
	}

	/**
	 * Matches a response to an active table by its 1000 offset: a table with id "12" answers to
	 * request id 1012. Only the first match is used, and a response matching no table is dropped.
	 * Each table id checked must parse as a long.
	 */
	private void parseActiveTablesResponse(long requestId, String data) {
		GameInfo tableInfo;
		for(ActiveTable activeTableInfo:GameController.getInstance().getActiveTables()){
			if(Long.valueOf(activeTableInfo.getActiveTableData().getTableId()) + 1000L == requestId){
				tableInfo = responseParser.parseGameInfo(data);
				GameController.getInstance().setGameInfo(activeTableInfo.getActiveTableData().getTableId(), tableInfo);
				if(activeTableInfo.getActiveTableData().getTableId().equals(GameController.getInstance().getSelectedTableId())){
					// Only the selected table opens the game screen; other tables just have their
					// info refreshed.
					viewController.openGameInsideActivity();
				}
				// A failure to read the channel name is swallowed, so the info already stored
				// above stays in place.
				try {
					Update.TABLE_STATUS_CHANNEL_NAME.put(activeTableInfo.getActiveTableData().getTableId(), getChannelName(data));
				} catch (JSONException e) {
					e.getMessage();
				}
				break;
			}
		}
	}

	private List<Lobby> updateGameHistoryItems(String data) {
		return responseParser.parseLobbyGameHistory(data);
	}

	/**
	 * Returns null when the payload has no channelName, and throws if the payload is not a JSON
	 * object.
	 */
	public String getChannelName(String data) throws JSONException {
		return new JSONObject(data).optString("channelName", null);
	}

	private void updateLobbyItems(String data) {
		dataController.setLobbyTables(responseParser.parseLobby(data));
	}

	private void updateLobbyOpenJallalorItems(String data) {
		dataController.setLobbyTablesOpenJallalor(responseParser.parseLobby(data));
	}

	private void updateTournamentItems(String data) {
		dataController.setTournamentTables(responseParser.parseTournaments(data));
	}

	private void updateTournamentPlayers(String data) {
		dataController.setTournamentPlayers(responseParser.parseTournamentPlayers(data));
	}

	/**
	 * A JSONException or IOException from any case is printed and dropped, so state changes made
	 * before the failing step remain.
	 */
	public void onReceive(String data, int requestId) {

		try {
			switch (requestId) {
			case 1:
				// initNewLogin stores the profile whose auth token is read below.
				// Unlike id 14, the casino login is started whatever the login result, once a profile is stored.
				initNewLogin(data);
				if(dataController.getProfileData().getUserProfileGlobal() != null){
					networkController.initCasinoLogin(dataController.getProfileData().getUserProfileGlobal().getAuthToken());
				}
				break;
			case 14:
				initAutoLogin(data);
				break;
			case 13:
				NetworkController.getNetworkController().initLogout();
				GameController.getInstance().clearActiveTable();
				break;
			case 2:
				// Only an explicit OK result reports success; any other result does nothing.
				if("OK".equals(new JSONObject(data).optString("result", null))){
					viewController.registrationSuccess();
				}
				break;
			case 3:
				LogUtils.i("USER_PROFILE_RID", data);
				// A missing subid is stored as the text "null" rather than as null.
				Update.BALANCE_SUID = new JSONObject(data).optString("subid", "null");
				// An existing profile is updated in place; without one, a new profile list is
				// built from the response. A profile must exist after this step, because its
				// currency name is read next to request currency data.
				if(dataController.getProfileData().getUserProfileGlobal() != null){
					responseParser.updateUserProfileAll(data, dataController.getProfileData().getUserProfileGlobal());
				}else{
					dataController.getProfileData().setUserProfileGlobalList(responseParser.convertUserProfile(data));
				}
				ViewController.getViewController().setUserProfileData();
				NetworkController.getNetworkController().getUserCurrency(dataController.getProfileData().getUserProfileGlobal().getCurrencyName());
				break;

			case 4:
				LogUtils.i("USER_PROFILE_SETTINGS_RID", data);
				if(dataController.getProfileData().getUserProfileGlobal() != null){
					responseParser.updateUserProfile(data, dataController.getProfileData().getUserProfileGlobal());
				}

				viewController.setUserProfileSettingsData();
				break;
			case 5:
				if(dataController.getProfileData().getUserProfileGlobal() != null){
					responseParser.updateUserProfile(data, dataController.getProfileData().getUserProfileGlobal());
				}
				viewController.successProfileUpdate();
				break;
			case 6:
				ViewController.getViewController().changePasswordSuccess();
				break;
			case 7:
				System.out.println("reset password" + data);
				if(Integer.valueOf(new JSONObject(data).optString("result", null)) == 0){
					viewController.forgetPasswordActivityShowMessage();
				}
				break;
			case 8:
				dataController.getProfileData().getUserProfileGlobal().setCasinoBalance(responseParser.convertUserBalance(data));
				break;
			case 9:
				String details = new JSONObject(data).optString("details", null);
				// A details field holding the text "null" returns early, leaving the stored list
				// and the screen unchanged.
				if(details != null && details.equals("null")){
					return;
				}
				dataController.setMainHistoryList(responseParser.convertTransactionHistory(data));
				ViewController.getViewController().drawMainHistoryList();
				break;
			case 12:
				// Both history lists are reloaded before the transfer success is shown.
				updateBalanceAfterTransfer();
				ViewController.getViewController().transferSuccess();
				break;
			case 11:
				dataController.setCasinoHistoryList(responseParser.convertCasinoTransactionHistory(data));
				ViewController.getViewController().drawCasinoHistoryList();
				break;
			case 31:
				updateToken();
				break;
			case 10:
				AppData.setSessionId(new JSONObject(data).optString("sid", null));
				viewController.goAutoLogin();
				break;
			case 19:
				// Unlike the optString calls elsewhere, getString throws when details is missing,
				// which ends this case before any limits are stored.
				String details1 = new JSONObject(data).getString("details");
				dataController.setDepositLimits(responseParser.convertDepositLimits(details1));
				ViewController.getViewController().setDepositLimits();
				break;
			case 20:
				System.out.println("data="+data);
				if(new JSONObject(data).optString("result","").equals("OK")){
					ViewController.getViewController().setDepositLimitSuccess();
				}else{
					ViewController.getViewController().setDepositLimitsFail();
				}
				break;
			case 21:
				String result = new JSONObject(data).optString("result");
				// Either "0" or "OK" counts as success, which also logs the view out. A missing
				// result gives an empty string, so nothing happens.
				if(result.equals("0") || result.equals(("OK"))){
					ViewController.getViewController().setSelfExclusionSuccess();
					ViewController.getViewController().logoutView();
				}
				break;
			case 22:
				List<Message> userMessages=responseParser.convertMessages(data);
				viewController.initUserInboxMessages(userMessages);
				break;
			case 23:
				List<Message> sentMessages= responseParser.convertMessages(data);
				viewController.iniUserSentMessages(sentMessages);
				break;
			case 24:
				messageSendSuccess(data);
				break;
			case 25:
				messageReadSuccess(data);
				break;
			case 26:
				viewController.updateMessageCount();
				break;
			case 30:
				LogUtils.i("MessageReceiver", "Recconect !!!");
				// A reconnect brings a new session id. Signed-in users then rerun auto-login,
				// while others get the welcome animation finished.
				AppData.setSessionId(new JSONObject(data).optString("sid", null));
				enableButtons();
				if(dataController.isSignIn() ){
					dataController.initAutoLoginCallAfterReconnectSwarm();
				}else{
					ViewController.getViewController().animationEndWelcomeActivity();
				}
				break;
			case 33:
				// The casino token and id come from the nested result object. If either is
				// missing, the JSONException skips updateLoginSuccess.
				dataController.getProfileData().getUserProfileGlobal().setCasinoToken(new JSONObject(data).getJSONObject("result").getString("token"));
				dataController.getProfileData().getUserProfileGlobal().setCasinoId(new JSONObject(data).getJSONObject("result").getString("id"));
				updateLoginSuccess();
				break;
			case 34:
				LogUtils.i("USER_CURRENCY_DATA", data);
				// Caught locally, so a bad currency payload is only printed and does not reach the
				// outer handlers.
				try {
					if(dataController.getProfileData().getUserProfileGlobal() != null){
						dataController.getProfileData().getUserProfileGlobal().setCurrencyObject(responseParser.convertCurrencyObject(new JSONObject(data).optString("data", "null")));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			default:
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();

		}
	}

	private void enableButtons() {
		ViewController.getViewController().enableButtons(-1, true);
	}

	private void updateBalanceAfterTransfer() {
		viewController.getMainHistoryFragment().historyCall();
		viewController.getCasinoHistoryFragment().historyCall();

	}

	private void updateToken(){
		networkController.updateCasinoTokenCall();
	}

	/**
	 * Returns true only when a non-empty auth_token was found. It is then stored with user_id as a
	 * new profile, after which loginSuccess runs. A missing token makes equals throw on null, and
	 * that or any other exception is printed and yields false.
	 */
	private boolean initNewLogin(String data) {
		try {
			String authToken = new JSONObject(data).optString("auth_token", null);
			String userId = new JSONObject(data).optString("user_id", null);
			if(!authToken.equals("")){
				dataController.getProfileData().setNewProfile(userId, authToken);
				loginSuccess(authToken);
				return true;
			}else {
				return false;
			}
		}catch (Exception e){
			e.printStackTrace();
			return false;
		}
	}
	/**
	 * On failure the user is logged out locally and the lobby list is still fetched. On success
	 * the casino login starts with the token initNewLogin just stored.
	 */
	private void initAutoLogin(String data) {
		if(!initNewLogin(data)){
			dataController.initLogOutFirstTime();
			networkController.getAllLobbyeList();

		} else {
			networkController.initCasinoLogin(dataController.getProfileData().getUserProfileGlobal().getAuthToken());
		}
	}
	/**
	 * Runs after the casino token and id are stored. It marks the user signed in, requests the
	 * profile and switches the view to signed in.
	 */
	private void updateLoginSuccess() {
		dataController.setSignIn(true);
		networkController.getUserProfile();
		viewController.setSignInView();
	}

	private void messageSendSuccess(String data) throws JSONException{
			int result = Integer.valueOf(new JSONObject(data).optString("result", null));
			if(result == 0){
				viewController.messageSendSuccess();
		}
	}
	/**
	 * The result is parsed only to be printed; nothing else reacts to it.
	 */
	private void messageReadSuccess(String data) throws JSONException{
		int result = Integer.valueOf(new JSONObject(data).optString("result", null));
		System.out.println("result: " + result);
	}

	/**
	 * Marks the user signed in, starts the logged-in setup and requests the user profile.
	 */
	public void loginSuccess(String authToken){
		dataController.setSignIn(true);
		dataController.initUserLogInFunctions();
		networkController.getUserProfile();
	}

}
