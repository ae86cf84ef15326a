/*
 * Result-message and dialog-reset helpers that GIDialogPresenter delegates to.
 */
package com.renbevia.jallalor.gameinside.game_inside_dialogs;

import android.app.Dialog;
import android.content.Context;

public interface IGIDIalogsInteractor {

    String getResultAndMsg(Context context, boolean isWin, String tableId, boolean isTournament);

    Dialog resetDialog(Dialog dialog);
}
