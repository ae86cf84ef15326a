/*
 * Shared codes for table, tournament, event, action and game states, plus string keys and tags.
 * The codes are grouped in nested interfaces, so they read as, for example,
 * Constants.TABLE_STATUS.BUSY. Every field declared in an interface is implicitly public, static
 * and final, whether or not it says final.
 */
package com.renbevia.jallalor.interfaces;

public interface Constants {

    String PLAYER_MSG = "player_message_";
    String CASINO = "casino";

    long CENTER_CARDS_DELAY = 150;//animation delay to distribute cards
    long WINNER_ANIMATE_DELAY = 100;//delay for animated the winning team's deposits

    /**
     * ordinal() follows declaration order, so STATE_JOIN is 0 and STATE_REBUY is 2; reordering
     * these changes the ordinals.
     */
    enum ButtonStates{
        STATE_JOIN,
        STATE_UNREGISTER,
        STATE_REBUY;
    }

    interface TABLE_STATUS {
        final int WAITING = 0;
        final int CREATED = 1;
        final int BUSY = 2;
        final int STARTED = 3;
    }

    interface TOURNAMENT_STATUS {
        final int NOT_STARTED = 0;
        final int STARTED = 1;
        final int FINISHED = 2;
        final int CANCELED = 3;
    }

    /**
     * No constant in this group has the value 6; the codes jump from CAN_PLAY_CARD at 5 to
     * SAY_COMBINATION_HIGH_CARD at 7.
     */
    interface TABLE_ACTION {
        final int SECOND_PLAYER_AGREE_TO_PLAY = 0;
        final int TAKE_SUGGESTED_TRUMP1 = 1;
        final int TAKE_SUGGESTED_TRUMP2 = 2;
        int TAKE_ANOTHER_TRUMP3 = 3;
        final int TAKE_ANOTHER_TRUMP4 = 4;
        int CAN_PLAY_CARD = 5;
        int SAY_COMBINATION_HIGH_CARD = 7;
        int ROUND_ENDED=8;
    }

    interface ACTION_TYPES{
        int WAITING_FOR_PLAYER2 = 1;
        int SHOW_PLAY_OR_CANCEL_BUTTONS = 2;
        int WAITING_FOR_APPROVE_PLAYER1 = 3;
        int PLAYER1_NOT_APPROVED = 4;
        int CURRENT_BLOT_TABLE = 5;
        int YOU_LOST = 6;
        int YOU_WIN = 7;
        int GO_TO_LOBBY = 8;
    }

    /**
     * These values differ from EVENT_TYPE_TOURNAMENT, where 0 means edited and 3 and 4 mean added
     * and removed. A code must be read with the group that matches its source.
     */
    interface EVENT_TYPE {
        final int TABLE_ADDED = 0;
        final int TABLE_EDITED = 1;
        final int TABLE_REMOVED = 2;
    }

    interface EVENT_TYPE_TOURNAMENT {
        final int TABLE_EDITED = 0;
        final int TABLE_ADDED = 3;
        final int TABLE_REMOVED = 4;
    }

    /**
     * Same 0, 1, 2 mapping as EVENT_TYPE, under shorter names.
     */
    interface TABLE_EVENT_TYPES {
        final int ADDED = 0;
        final int EDITED = 1;
        final int REMOVED = 2;
    }

    /**
     * Codes 0 and 1 match the gameType values sent by CallCreator.getLobby and getLobbyOpenJallalor.
     */
    interface GAME_TYPES {
        final int BLOT_ALL = 0;
        final int OPEN_BLOT = 1;
        final int BLOT_WITHOUT_4CARDS100 = 10;
        final int BLOT_WITHOUT_ANY = 11;
    }

    interface TAGS {
        String GOOD_CARD_DECK = "good_card_deck_tag";
        String GOOD_CARD = "good_card_tag";
        String PREVIOUS_CARD = "previous_card";
    }

    /**
     * The digits 0 to 5 as strings; compare them with equals on text, not against the int codes
     * above.
     */
    String CAN_SHOW = "can_show";
    String CAN_NOT_SHOW = "can_not_show";
    String ZERO = "0";
    String ONE = "1";
    String TWO = "2";
    String THREE = "3";
    String FOUR = "4";
    String FIVE = "5";

    interface SchemeOptions {
        String SELECTED_ADAPTER_POSITION_CARD_DECK = "selected_adapter_position_card_deck";
        String SELECTED_ADAPTER_POSITION_COLOR_STYLE = "selected_adapter_position_color_style";
    }
}
