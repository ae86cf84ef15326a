/*
 * Request ids that tag each outgoing call and come back as the "rid" field of its response, so
 * SocketResponseHandler can tell which call a reply answers. Values are unique but neither ordered
 * nor contiguous, so a new id must be checked against every existing one. Numbers below
 * GAME_CALLS_START_INDEX belong to account, balance and message calls, and most game calls sit
 * from 49 upward.
 */
package com.renbevia.jallalor.networker;

public class RIdValues {
    public static final int USER_LOGIN_RID = 1;
    public static final int REGISTRATION_RID = 2;
    public static final int USER_PROFILE_RID = 3;
    public static final int USER_PROFILE_SETTINGS_RID = 4;
    public static final int UPDATE_PROFILE_RID = 5;
    public static final int CHANGE_PASSWORD_RID = 6;
    public static final int RESET_PASSWORD_RID = 7;
    public static final int USER_BALANCE_RID = 8;
    public static final int TRANSACTION_HISTORY_RID = 9;
    public static final int SWARM_REQUEST_SESSION_RID = 10;
    public static final int CASINO_TRANSACTIONS_HISTORY_RID = 11;
    public static final int BALANCE_TRANSFER_RID = 12;
    public static final int USER_LOGOUT = 13;
    public static final int USER_AUTO_LOGIN_RID = 14;
    public static final int USER_CASINO_DATA_RID = 15;
    public static final int USER_BALANCE_MAIN_RID = 16;
    /**
     * parseOnMessage sends this id when a swarm reply reports "Session not found", asking for a
     * fresh session instead of showing an error.
     */
    public static final int REQUEST_SESSION_RECCONECT_RID = 30;
    public static final int USER_UPDATE_LOGIN_RID = 31;
    public static final int INBOX_MESSAGES = 22;
    public static final int GET_USER_PHONE_VERIFICATION_CODE_RID = 28;
    public static final int VERIFY_USER_BY_PHONE_RID = 27;
    public static final int CASINO_AUTH_UPDATE_TOKEN = 33;
    public static final int USER_CURRENCY_DATA = 34;
    public static final int ONLY_USER_PROFILE_RID = 26;
    public static final int NEW_MESSAGE = 24;
    public static final int SENT_MESSAGES = 23;
    public static final int READ_USER_MESSAGE = 25;
    public static final int DEPOSIT_LIMITS_RID = 19;
    public static final int UPDATE_DEPOSIT_LIMITS_RID = 20;
    public static final int SELF_EXCLUSION_RID = 21;

    public static final int BALANCE_SUID_UNSUBSCRIBE = 190;

    // jallalor
    public static final int GAME_CALLS_START_INDEX = 48;
    public static final int JALLALOR_REQUEST_SESSION_RECCONECT_RID = 67;
    public static final int CASINO_REQUEST_SESSION_RID = 49;
    public static final int CASINO_LOGIN_RID = 50;
    public static final int GET_LOBBY_RID = 51;
    public static final int CASINO_LOGIN_OUT_RID = 69;
    public static final int CASINO_AUTO_LOGIN_RID = 75;
    public static final int CREATE_TABLE_RID = 52;
    public static final int GET_ACTIVE_TABLES_RID = 53;
    /**
     * Failed replies that carry this id or MOVE_CARD_TABLE_RID are not shown as warning dialogs by
     * parseOnGameMessage.
     */
    public static final int CLOSE_ACTIVE_GAME_RID = 54;
    public static final int GET_GAME_SETTINGS_RID = 55;
    public static final int SIT_ON_TABLE_RID = 56;
    public static final int GET_TABLE_STATUS_RID = 57;
    public static final int SIT_OR_NOT_TABLE_RID = 58;
    public static final int MOVE_CARD_TABLE_RID = 59;
    public static final int TAKE_TRUMP_TABLE_RID = 60;
    public static final int TAKE_ANOTHER_TRUMP_TABLE_RID = 61;
    public static final int COMBINATION_MESSAGE_TABLE_RID = 62;
    public static final int SHOW_COMBINATION_CARDS_TABLE_RID = 63;
    public static final int SAY_COMBINATION_HIGH_CARD_MESSAGE_TABLE_RID = 64;
    public static final int THROW_CARDS_TABLE_RID = 65;
    public static final int WANT_TO_PLAY_AGAIN_TABLE_RID = 66;
    public static final int UPDATE_LOBBY_RID = 68;
    public static final int GET_TOURNAMENT_RID = 70;
    public static final int GET_TOURNAMENT_PLAYERS_RID = 71;
    public static final int JOIN_TOURNAMENT_RID = 72;
    public static final int LEAVE_TOURNAMENT_RID = 73;
    public static final int VIEW_CURRENCY_RID = 74;
    public static final int GET_LOBBY_OPEN_JALLALOR_RID = 76;
    public static final int GET_PLAYER_HISTORY = 77;
    public static final int GET_PLAYER_GAME_HISTORY = 78;
    /**
     * Although listed with the jallalor calls, 17 is below 48, so it takes the non-game onReceive
     * path.
     */
    public static final int USER_BALANCE_POKER_RID = 17;
    public static final int ACTIVE_RID = 1000;
}
