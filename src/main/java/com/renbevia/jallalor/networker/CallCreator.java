/*
 * Builds every outgoing request as a JSON string. Account requests (login, profile, balance,
 * history, limits, messages, phone checks) go to LoginRegistrationCallCreater with a fixed integer
 * for each request. Game-server messages are put together here by string concatenation, in one of
 * two shapes: command/params/rid or event/data/cid. Each event has its own fixed cid, except
 * getTableStatusForActiveTables. getLoginCall or getAutoLoginCall stores the credentials that
 * getUpdateLoginCall reuses later, so one of them must run first. No argument is escaped before it
 * is pasted into the JSON.
 */
package com.renbevia.jallalor.networker;

import com.renbevia.jallalor.controllers.DataController;
import com.renbevia.jallalor.entities.jallalor.DeclareCombinationData;
import com.renbevia.jallalor.utils.LogUtils;
import com.renbevia.loginregistration.LoginRegistrationCallCreater;
import com.renbevia.loginregistration.entity.DepositLimits;
import com.renbevia.loginregistration.entity.RegistrationUserProfile;
import com.renbevia.loginregistration.entity.UserProfileGlobal;

import java.util.ArrayList;

/**
 * Class for creating requests body pattern
 * by request event's name
 */
public class CallCreator {

    //following requests are coming from library
    private String userName;
    /**
     * Written by getLoginCall and getAutoLoginCall and read only by getUpdateLoginCall; it stays
     * null until one of those two has run.
     */
    private String password;
    /**
     * GAME_ID and JallalorProductType are passed unchanged to the library on both initial login
     * builders, but not on getUpdateLoginCall.
     */
    final int GAME_ID=102;
    final int JallalorProductType=5;

    /**
     * Saves the credentials first and then builds the login with request number 1;
     * getAutoLoginCall does the same but stores a user id and passes 14.
     */
    public String getLoginCall(String userName, String password) {
        this.userName = userName;
        this.password = password;
        return LoginRegistrationCallCreater.getLoginCall(userName, password, 1, GAME_ID, JallalorProductType);
    }

    public String getAutoLoginCall(String userId, String pass) {
        this.userName = userId;
        this.password = pass;
        return LoginRegistrationCallCreater.getLoginCall(userId, pass, 14, GAME_ID, JallalorProductType);
    }

    public String getRegistrationCall(RegistrationUserProfile profile, String lang,
                                      String host, String serverName, String playerId, boolean legacy) {
        return LoginRegistrationCallCreater.getRegistrationCall(profile, 2, lang, host, serverName, playerId, legacy);
    }

    public String getUserProfileCall() {
        return LoginRegistrationCallCreater.getUserProfileCall(true, 3);
    }

    public String getUserCasinoData(){
        return LoginRegistrationCallCreater.getUserCasinoData(116,15);
    }

    public String getUserProfileSettingsCall() {
        return LoginRegistrationCallCreater.getUserProfileSettingsCall(4);
    }

    public String updateProfileCall(UserProfileGlobal userProfileGlobal, String ip) {
        return LoginRegistrationCallCreater.updateProfileCall(userProfileGlobal, ip, 5);
    }

    public String changePasswordCall(String oldPass, String newPass) {
        return LoginRegistrationCallCreater.changePasswordCall(oldPass, newPass, 6);
    }

    public String resetUserPasswordCall(String userId) {
        return LoginRegistrationCallCreater.resetUserPasswordCall(userId, 7);
    }

    public String getUserBalanceCall() {
        return LoginRegistrationCallCreater.getUserBalanceCall(8);
    }

    public String getUserBalancePokerCall(){
        return LoginRegistrationCallCreater.getUserBalancePokerCall(17);
    }

    /**
     * Calls the same library method as getUserBalanceCall and differs only in the number passed:
     * 16 here, 8 there.
     */
    public String getUserBalanceCallMain(){
        return LoginRegistrationCallCreater.getUserBalanceCall(16);
    }
    public String userLogout() {
        return LoginRegistrationCallCreater.userLogout(13);
    }

    public String getTransactionHistoryCall(String filter) {
        return LoginRegistrationCallCreater.getTransactionsHistory(filter, 9);
    }

    public String getCasinoTransactionHistoryCall(String filter) {
        return LoginRegistrationCallCreater.getCasinoTransactionsHistory(filter, 11);
    }

    public String getBalanceTransferCall(float amount, String from, String to) {
        return LoginRegistrationCallCreater.initBalanceTransfer(amount, from, to, 12);
    }

    public String getDepositLimiitsCall() {
        return LoginRegistrationCallCreater.getDepositLimiitsCall(19);
    }

    public String setDepositLimiitsCall(DepositLimits depositLimits) {
        return LoginRegistrationCallCreater.setDepositLimitsCall(depositLimits, 20);
    }

    public String setSelfExclusion(String exclusionPeriod) {
        return LoginRegistrationCallCreater.setSelfExclusion(exclusionPeriod, 21);
    }

    public String getInboxMessages() {
        return LoginRegistrationCallCreater.getInboxMessages(22);
    }

    public String getSentMessages() {
        return LoginRegistrationCallCreater.getSentMessages(23);
    }

    public String readNewMessage(String id) {
        return LoginRegistrationCallCreater.readNewMessage(id, 25);
    }

    public String sendNewMessage(String subject, String content) {
        return LoginRegistrationCallCreater.sendNewMessage(subject, content, 24);
    }

    public String verifyUserByPhone(String phone, String code) {
        return LoginRegistrationCallCreater.verifyUserByPhone(phone, code, 27);
    }

    public String getUserPhoneVerificationCode(String phone) {
        return LoginRegistrationCallCreater.getUserPhoneVerificationCode(phone, 28);
    }
    /**
     * Rebuilds a login from the stored fields through the four-argument overload with 31 and 5; if
     * neither login builder ran before, both credentials are null.
     */
    public String getUpdateLoginCall() {
        return LoginRegistrationCallCreater.getLoginCall(userName, password, 31, 5);
    }

    /**
     * Command-style session request. Language, site id and afec go inside quotes, and source is
     * read from DataController's network constants on each call. requestId becomes a numeric rid,
     * so 3 gives "rid": 3.
     */
    public String getRequestSession(String language, String siteId, int requestId, String afec) {
        return "{\"command\":\"request_session\",\"params\":{\"language\":\"" + language + "\",\"site_id\":\"" + siteId
                + "\",\"afec\":\"" + afec + "\",\"tree_mode\":\"list\", \"source\":\"" + DataController.getInstance().getNetworkConstants().getSource() + "\"}, \"rid\": " + requestId + "}";
    }

    public String getCasinoRequestSession(String lan, String partnerId, String token, int cid) {
        // Identical to getJallalorSetUserToken apart from the authToken key.
        return "{\"event\":\"auth\",\"data\":{\"authToken\":\"" + token + "\",\"lan\":\"" + lan + "\",\"sourceId\":\"" + DataController.getInstance().getNetworkConstants().getSource() + "\",\"partnerId\":\"" + partnerId + "\"}, \"cid\": " + cid + "}";
    }

    public String getJallalorSetUserToken(String lan, String partnerId, String userToken, int cid){
        return "{\"event\":\"auth\",\"data\":{\"userToken\":\"" + userToken + "\",\"lan\":\"" + lan + "\",\"sourceId\":\"" + DataController.getInstance().getNetworkConstants().getSource() + "\",\"partnerId\":\"" + partnerId + "\"}, \"cid\": " + cid + "}";
    }

    //request body for create private table
    public String createTable(double betAmount, double minBet, double maxBet, boolean withoutBoy,
                              boolean isInRange, int gameType, boolean isPrivate, String waitingTime, String tablePoints) {
        // Doubles print with Java's default formatting, so a bet of 10 becomes 10.0. tablePoints
        // and waitingTime are strings pasted without quotes, so they must already be JSON numbers
        // such as "41". The booleans appear as true or false.
        return "{\"event\":\"createTable\",\"data\":{\"betAmount\":" + betAmount + ",\"isInRange\":" +isInRange +
         ",\"betRange\":{\"minBet\":" + minBet + ",\"maxBet\":" + maxBet +"},\"withoutBoy\":" + withoutBoy + ",\"gameType\":"+ gameType +",\"tablePoints\":" +  tablePoints+ ",\"isPrivate\":" + isPrivate +
                ",\"waitingTime\":" + waitingTime+ "},\"cid\": 52}";
    }

    //request body to sit on table
    public String sitOnTable(String tableId) {
        return "{\"event\":\"sitOnTable\",\"data\":{\"tableId\":\"" + tableId + "\"},\"cid\":56}";
    }

    //request body to sit on table
    public String sitOnTable(String tableId, int gameType) {
        // Same cid 56 as the one-argument overload; it adds gameType as a number ahead of tableId.
        return "{\"event\":\"sitOnTable\",\"data\":{\"gameType\":"+gameType+",\"tableId\":\"" + tableId + "\"},\"cid\":56}";
    }

    //request body for get active table start status and set as subscribers
    public String getTableStatus(String tableId, boolean isViewer, int gameType, boolean isTournament) {
        // Always sets subscribe to true, so a viewer and a player differ only by the isViewer
        // flag; the cid is fixed at 57.
        return "{\"event\":\"getTableStatus\",\"data\":{\"tableId\":\"" + tableId + "\",\"isViewer\":" + isViewer + ",\"subscribe\":true,\"isTournament\":"+isTournament+",\"gameType\":"+gameType+"},\"cid\":57}";
    }

    //request body for get active table start status for active table!!
    public String getTableStatusForActiveTables(String tableId, boolean isViewer, int gameType, boolean isTournament, long CID) {
        // Offsets the caller's id by 1000, so CID 5 gives cid 1005 instead of the fixed 57 that
        // getTableStatus uses, while the data part stays identical.
        long realCid = CID + 1000;
        return "{\"event\":\"getTableStatus\",\"data\":{\"tableId\":\"" + tableId + "\",\"isViewer\":" + isViewer + ",\"subscribe\":true,\"isTournament\":"+isTournament+",\"gameType\":"+gameType+"},\"cid\":" + realCid + "}";
    }

    /**
     * agree is sent as the boolean value field, so passing false sends a refusal with the same
     * table, tournament and game fields.
     */
    public String agreeToPlay(String tableId, boolean agree, boolean isTournament, int gameType) {
        return "{\"event\":\"agreeOrNot\",\"data\":{\"tableId\":\"" + tableId+"\",\"isTournament\":" + isTournament + ",\"gameType\":"+gameType+",\"value\":" + agree + "},\"cid\":58}";
    }

    /**
     * position goes out as cardId, and card is pasted without quotes, so card must already be a
     * JSON value. The body is logged before it is returned.
     */
    public String playCard(String tableId, int position, String card, int gameType, boolean isTournament ) {
        String reqData = "{\"event\":\"moveCard\",\"data\":{\"tableId\":\"" + tableId+"\",\"cardId\":" + position + ",\"gameType\":"+gameType+
                ",\"isTournament\":"+isTournament+",\"card\":"+card+"},\"cid\":59}";
        com.renbevia.jallalor.utils.LogUtils.i("HK_LOG_play_card", reqData);
        return reqData;
    }

    public String takeSuggestedTrump(String tableId, boolean isSuggestedTrump, int gameType, boolean isTournament) {
        return "{\"event\":\"takeTrump\",\"data\":{\"tableId\":\"" + tableId+ "\",\"gameType\":"+gameType+",\"isTournament\":"+ isTournament+",\"value\":" + isSuggestedTrump + "},\"cid\":60}";
    }

    /**
     * trump is pasted without quotes as selectedTrump, so it must be JSON-ready text; isTakeable
     * is sent under the name takeWithOpenedCard.
     */
    public String takeAnotherTrump(String tableId, String trump, int gameType, boolean isTournament, boolean isTakeable) {
        return "{\"event\":\"takeAnotherTrump\",\"data\":{\"tableId\":\"" + tableId + "\",\"selectedTrump\":" +trump+ ",\"gameType\":"+gameType+
                ",\"isTournament\":"+isTournament + ",\"takeWithOpenedCard\":" + isTakeable+ "},\"cid\":61}";
    }

    /**
     * The string form of each DeclareCombinationData getter is pasted as given under the keys 50,
     * 100, terz and 4tuxt, so each must be a valid JSON value such as true or a number.
     */
    public String declareCombination(String tableId, int gameType, boolean isTournament, DeclareCombinationData declareCombinationData) {
        String requestBody= "{\"event\":\"declareCombination\",\"data\":{\"tableId\":\"" + tableId+"\",\"gameType\":" + gameType +",\"isTournament\":"+isTournament
                +",\"combinations\":{\"50\":" +declareCombinationData.getDeclareCombinationFifty()+",\"100\":" +declareCombinationData.getDeclareCombinationHundred()
                +",\"terz\":" +declareCombinationData.getDeclareCombinationTerz()+",\"4tuxt\":" +declareCombinationData.getDeclareCombinationFourCards()+"}  },\"cid\":62}";

        com.renbevia.jallalor.utils.LogUtils.i("HK_LOG_declareCombination",requestBody);
        return requestBody;
    }

    /**
     * cards is written through ArrayList.toString, which joins elements with ", " inside brackets
     * and adds no quotes. Elements 12 and 34 give [12, 34], and string cards must carry their own
     * quotes.
     */
    public String showCombinationCards(String tableId, int gameType, boolean isTournament, ArrayList<String> cards) {
        String requestBody= "{\"event\":\"showCombination\",\"data\":{\"tableId\":\"" + tableId+"\",\"isTournament\":"+isTournament
                +",\"gameType\":" + gameType+",\"cards\":" +cards + "},\"cid\":63}";

        com.renbevia.jallalor.utils.LogUtils.i("HK_LOG_showCombinationCards",requestBody);
        return requestBody;
    }

    /**
     * Unlike card in playCard, highCardID is wrapped in quotes here; the log tag is the same one
     * showCombinationCards uses.
     */
    public String sayCombinationHighCard(String tableId, int gameType, String highCardID, boolean isTrump, boolean isTournament) {
        String requestBody= "{\"event\":\"sayCombinationHighCard\",\"data\":{\"tableId\":\"" + tableId+"\",\"isTournament\":"+isTournament
                +",\"gameType\":" + gameType+",\"highCard\":\"" +highCardID + "\",\"isTrump\":" + isTrump+ "},\"cid\":64}";

        com.renbevia.jallalor.utils.LogUtils.i("HK_LOG_showCombinationCards",requestBody);
        return requestBody;
    }

    public String throwCards(String activeTableId, int gameType, boolean isTournament) {
        String requestBody= "{\"event\":\"throwCards\",\"data\":{\"tableId\":\"" + activeTableId
                +"\",\"isTournament\":"+isTournament
                +",\"gameType\":" + gameType+"},\"cid\":65}";

        com.renbevia.jallalor.utils.LogUtils.i("HK_LOG_throwCards",requestBody);
        return requestBody;
    }

    public String wantToPlayAgain(String tableId, int gameType, boolean isTournament, boolean value) {
        return "{\"event\":\"wantToPlayAgain\",\"data\":{\"tableId\":\"" + tableId + "\",\"isTournament\":" + isTournament + ",\"gameType\":" + gameType + ",\"value\":" + value + "},\"cid\":66}";
    }

    /**
     * tableId is pasted without quotes here, unlike most table events, so it must be numeric text;
     * actionType is sent as a number under cid 54.
     */
    public String closeGame(String tableId, int gameType, boolean isTournament, int actionType) {
        return "{\"event\":\"closeBlotGame\",\"data\":{\"tableId\":" + tableId+",\"isTournament\":"+isTournament+",\"gameType\":"+gameType+",\"actionType\":" + actionType+"},\"cid\": 54}";
    }

    public String getTournamentPlayers(String tournamentId) {
        return "{\"event\":\"getTournamentsPlayers\",\"data\":{\"tournamentId\":\"" + tournamentId + "\"},\"cid\":71}";
    }

    /**
     * Unlike getTournamentPlayers, tournamentId is not quoted here or in leaveTournament, so it
     * must be numeric text for the body to parse.
     */
    public String joinTournament(String tournamentId) {
        return "{\"event\":\"joinTournament\",\"data\":{\"tournamentId\":" + tournamentId + "},\"cid\":72}";
    }

    public String leaveTournament(String tournamentId) {
        return "{\"event\":\"unregisterFromTournament\",\"data\":{\"tournamentId\":" + tournamentId + "},\"cid\":73}";
    }

    /**
     * Command-style query for one currency matched by name; rid is the string "34", not a number
     * as in getRequestSession.
     */
    public String getUserCurrencyData(String currencyName) {
        return "{\"command\":\"get\",\"params\":{\"source\":\"config.currency\",\"what\":{\"currency\":[]},\"where\":{\"currency\":{\"name\":\"" + currencyName + "\"}}},\"rid\":\"34\"}";
    }

    public String viewCurrency(int currencyId) {
        return "{\"event\":\"viewCurrency\",\"data\":{\"mainCurrency\":" + currencyId + "},\"cid\":74}";
    }

    /**
     * tableId is pasted without quotes, so only numeric text keeps this body valid JSON.
     */
    public String getPlayerGameHistory(String tableId) {
        return "{\"event\":\"getPlayerGameHistory\",\"data\":{\"tableId\":" + tableId + "},\"cid\":78}";
    }

    /**
     * The argument order differs from setSelfExclusion: the number 21 comes first here, followed
     * by the exclusion period.
     */
    public String setClientSelfExclusion(String exclusionPeriod) {
        return LoginRegistrationCallCreater.setClientSelfExclusion(21, exclusionPeriod);
    }

    public String casinoLogOut() {
        return "{\"event\":\"logout\",\"cid\":69}";
    }

    public String getActiveTables() {
        return "{\"event\":\"getActiveTables\",\"data\":{\"subscribe\":true},\"cid\": 53}";
    }


    //request body to get lobby
    public String getLobby() {
        // gameType 0 with cid 51 and gameType 1 with cid 76 (getLobbyOpenJallalor) keep the two
        // lobby lists apart.
        return "{\"event\":\"getTablesList\",\"data\":{\"subscribe\":true,\"gameType\":0},\"cid\": 51}";
    }

    //request body to get lobby
    public String getLobbyOpenJallalor() {
        return "{\"event\":\"getTablesList\",\"data\":{\"subscribe\":true,\"gameType\":1},\"cid\": 76}";
    }

    public String getPlayerHistory() {
        return "{\"event\":\"getPlayerHistory\",\"data\":{},\"cid\":77}";
    }

    public String getSettings(){
        return "{\"event\":\"getSettings\",\"cid\":55}";
    }

    public String getTournament() {
        return "{\"event\":\"getTournamentsList\",\"data\":{\"subscribe\":true},\"cid\": 70}";
    }

    /**
     * Command-style request with a fixed game_id of 105 and the string rid "33"; the GAME_ID field
     * (102) is not used here.
     */
    public String updateCasinoTokenCall(){
        return "{\"command\":\"casino_auth\",\"params\":{\"game_id\":105},\"rid\":\"33\"}";
    }
}
