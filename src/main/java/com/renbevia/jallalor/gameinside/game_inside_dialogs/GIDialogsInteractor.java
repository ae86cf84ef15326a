/*
 * Builds the text of the end-of-game message from the stored points history, and gives
 * GIDialogPresenter a helper that dismisses and drops a dialog.
 */
package com.renbevia.jallalor.gameinside.game_inside_dialogs;

import android.app.Dialog;
import android.content.Context;

import com.renbevia.jallalor.R;
import com.renbevia.jallalor.controllers.GameController;

import java.util.List;

public class GIDialogsInteractor implements IGIDIalogsInteractor {


    @Override
    public String getResultAndMsg(Context context, boolean isWin, String tableId, boolean isTournament) {
        String winOrLose;
        String resultMsg;
        if (isWin) {
            winOrLose = context.getString(R.string.win);
        } else {
            winOrLose = context.getString(R.string.lose);
        }
        // Both lists are read from GameController's game info for tableId, and only the last entry
        // of each is used.
        List<String> pointsPlr1 = GameController.getInstance().getGameInfo(tableId).getPlayer1PointsHistory();
        List<String> pointsPlr2 = GameController.getInstance().getGameInfo(tableId).getPlayer2PointsHistory();
        int indexPlr1 = pointsPlr1.size() - 1;
        int indexPlr2 = pointsPlr2.size() - 1;
        String resultPointsPlr1 = "";
        String resultPointsPlr2 = "";
        // If either history is empty its index is -1, and a fixed win or lose sentence without
        // points is returned. Example: histories ["10","25"] and ["8","30"] give indexes 1 and 1,
        // so "25" and "30" are formatted together with the win or lose word.
        if (indexPlr1 >= 0 && indexPlr2 >= 0) {
            resultPointsPlr1 = pointsPlr1.get(indexPlr1);
            resultPointsPlr2 = pointsPlr2.get(indexPlr2);
        } else {
            return isWin ? context.getString(R.string.your_opponent_was_defeated_you_won) : context.getString(R.string.you_lost_the_game);
        }
        if (!isTournament)
            resultMsg = context.getString(R.string.result_msg, winOrLose, resultPointsPlr1, resultPointsPlr2);
        else
            resultMsg = context.getString(R.string.result_msg_tournament, winOrLose, resultPointsPlr1, resultPointsPlr2);
        return resultMsg;
    }

    @Override
    public Dialog resetDialog(Dialog dialog) {
        // Always returns null: a non-null dialog is first dismissed if showing, so callers must
        // assign the result back to their field.
        if (dialog != null) {
            if (dialog.isShowing())
                dialog.dismiss();
            dialog = null;
        }
        return dialog;
    }


}
