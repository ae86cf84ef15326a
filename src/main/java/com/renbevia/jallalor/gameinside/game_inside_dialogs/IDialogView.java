/*
 * Callbacks GIDialogPresenter fires when the player answers a dialog; most of them carry the table
 * id, game type and tournament flag captured when the dialog was shown.
 */
package com.renbevia.jallalor.gameinside.game_inside_dialogs;

import com.renbevia.jallalor.entities.jallalor.DeclareCombinationData;

public interface IDialogView {

    void closeGame();

    void combinationDeclared(DeclareCombinationData declareCombinationData, String tableId, int gameType, boolean isTournament);

    void player2Confirmed(String tableId, boolean confirmed, int gameType);

    void quitFromMyEmptyTable(String tableId, int gameType,boolean isTournament);

    void takeTrump(String tableId, boolean isTaken, int gameType, boolean isTournament);

    void resultIsYours();

    /**
     * andTake is true only from the choose-trump dialog's confirm-and-take button; the decline
     * paths send the fixed "6".
     */
    void takeAnotherTrump(String newTrump, String tableId, int gameType, boolean isTournament,boolean andTake);

    void highCardChoosed(String tableId, String card, int gameType, boolean lastTrick, boolean isTournament);

    void showCards(String tableId, int gameType, boolean isTournament);

    void  onDiscardShowCards();

    void throwCards(String tableId, int gameType, boolean isTournament);

    void wantToPlayAgain(String tableId, int gameType, boolean isTournament, boolean wantToPlayAgain);




}
