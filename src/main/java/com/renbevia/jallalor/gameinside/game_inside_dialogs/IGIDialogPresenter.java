/*
 * Operations the game screen uses to open, re-show and close its dialogs; GIDialogPresenter
 * implements them and reports the answers through IDialogView.
 */
package com.renbevia.jallalor.gameinside.game_inside_dialogs;

import android.app.Activity;
import android.content.Context;

public interface IGIDialogPresenter {

    /**
     * joinedPlrName is shown as the dialog's message text.
     */
    void showConfirmPlayer2Dialog(Activity activity, String joinedPlrName, final String tableId, final int gameType);

    void showHightCardDialog(Context context, String tableId, int gameType, boolean isTournament);

    void showWaitingForPlayer2Dialog(Activity activity, String tableId, int gameType, boolean isTournament);

    void showResultDialog(Activity activity, boolean isWin, String tableId, int gameType, boolean isTournament);

    /**
     * plrName becomes the waiting dialog's message, used only when the dialog is first built.
     */
    void showWaitingDialog(Activity activity, String plrName);

    void dismissWaitingDialog();

    /**
     * myHandSuit needs at least two characters; the third parameter reaches the builder in the
     * position the implementation names isFirstStep.
     */
    void showTakeAnoutherTrumpDialog(Activity activity, String myHandSuit, boolean isSecondStep, boolean canPass, String tableId, int gameType, boolean isTournament);

    /**
     * The first character of myHandSuit is the suit shown; its second is read only for a single
     * bid outside game type 1.
     */
    void showTakeTrumpDialog(Activity activity, int numberOfBides,
                             String myHandSuit, String tableId, int gameType, boolean isTournament);

    /**
     * The second parameter reaches the dialog as its open-jallalor flag.
     */
    void showTakeTrumpOpenJallalorDialog(Context context, boolean isFirstStep, boolean isTournament, int gameType, String tableId);

    void showResultAreYoursDialog(Activity activity);

    void showDeclareCombinationDialog(Context context, String tableId, int gameType, boolean isTournament);

    void dismissWaitingForPlayer1ApproveDialog();

    void showWaitingForPlayer1Approve(Activity activity, String tableId, int gameType, boolean isTournament);

    void dismissChooseTheHighCardDialog();

    void showCombinationDialog(Context context, String tableId, int gameType, boolean isTournament);

    void showThrowCardsDialog(Activity activity, String tableId, boolean isTournament, int gameType);

    void showCloseGameDialog(Context context);

    /**
     * Dismisses and clears every cached dialog except the plain waiting dialog.
     */
    void resetDialogsValues();

}
