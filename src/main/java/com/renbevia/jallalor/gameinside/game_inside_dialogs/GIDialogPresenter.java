/*
 * Builds, caches and re-shows the in-game dialogs, and turns their button presses into IDialogView
 * calls that carry the table id, game type and tournament flag. Most show methods follow one
 * pattern: a null field means the dialog is built through DialogUtils and the returned Dialog is
 * kept; a kept but hidden dialog is shown again; a dialog already on screen is left alone. Fields
 * go back to null through the callbacks, the dismiss methods or resetDialogsValues, and only then
 * does the next show call build a fresh dialog. The confirm-player-2 and waiting-for-player-2
 * dialogs close each other when shown, and one boolean flag keeps the two combination dialogs from
 * opening together.
 */
package com.renbevia.jallalor.gameinside.game_inside_dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.renbevia.jallalor.entities.jallalor.DeclareCombinationData;
import com.renbevia.jallalor.gameinside.gcontrollers.SoundManager;
import com.renbevia.jallalor.interfaces.OnAgreeDialogListener;
import com.renbevia.jallalor.interfaces.OnCardsShowListener;
import com.renbevia.jallalor.interfaces.OnDeclareCombinationListener;
import com.renbevia.jallalor.interfaces.OnDialogShowHideListener;
import com.renbevia.jallalor.interfaces.OnHighCardChooseListener;
import com.renbevia.jallalor.interfaces.OnQuitTableListener;
import com.renbevia.jallalor.interfaces.OnTakeTrumpOpenJallalorListener;
import com.renbevia.jallalor.interfaces.onTrumpChangeLisner;
import com.renbevia.jallalor.utils.DialogUtils;

public class GIDialogPresenter implements IGIDialogPresenter {
    private IDialogView dialogView;
    /**
     * Supplies the result text and the dismiss-and-null helper used by resetDialogsValues.
     */
    private GIDialogsInteractor giDialogsInteractor;

    /**
     * Each field caches one dialog so repeated show calls reuse it; null means none was built yet
     * or it was cleared.
     */
    private Dialog dialogWaiting;
    private Dialog dialogTakeTrump;
    private Dialog dialogChooseTrump;
    private Dialog dialogWaitingForPlayer1Approve;
    private Dialog dialogConfirmPlayer2;
    private Dialog dialogWaitingForPlayer2;
    private Dialog dialogResult;
    private Dialog dialogHighCard;
    private Dialog dialogTakeTrumpOpenJallalor;

    /**
     * Shared by showDeclareCombinationDialog and showCombinationDialog: set when either one opens,
     * cleared by either one's callbacks, and checked first so a request made while it is set does
     * nothing.
     */
    private boolean isCombinationDialogShown = false;

    public GIDialogPresenter(IDialogView dialogView) {
        this.dialogView = dialogView;
        this.giDialogsInteractor = new GIDialogsInteractor();
    }

    @Override
    public void showConfirmPlayer2Dialog(Activity activity, String message, final String tableId, final int gameType) {
        // The sound plays on every call, even when the dialog already exists and is only re-shown
        // or left as it is.
        SoundManager.playTournamentStarted();
        if (!nonNull(dialogConfirmPlayer2)) {
            dialogConfirmPlayer2 = DialogUtils.showConfirmPlayer2Dialog(activity, message, new OnAgreeDialogListener() {
                @Override
                public void onAgree() {
                    // Acceptance is reported before teardown; nulling the field lets the next call
                    // build a new confirm dialog.
                    dialogView.player2Confirmed(tableId, true, gameType);
                    dialogConfirmPlayer2.dismiss();
                    dialogConfirmPlayer2 = null;
                    // If a waiting-for-player-2 dialog is still referenced, its sound is stopped
                    // and it is dismissed.
                    if (nonNull(dialogWaitingForPlayer2)) {
                        SoundManager.stopPlay();
                        dialogWaitingForPlayer2.dismiss();
                    }
                }

                @Override
                public void onCancel() {
                    // On refusal the view is told first, then the sound stops, the confirm dialog
                    // is dropped and any still-referenced waiting dialog is shown again.
                    dialogView.player2Confirmed(tableId, false, gameType);
                    SoundManager.stopPlay();
                    dialogConfirmPlayer2.dismiss();
                    dialogConfirmPlayer2 = null;
                    if (nonNull(dialogWaitingForPlayer2))
                        dialogWaitingForPlayer2.show();
                }
            }, new OnDialogShowHideListener() {
                @Override
                public void onShow() {
                    // Showing the confirm dialog closes and forgets the waiting dialog; the
                    // waiting dialog's own onShow does the reverse, so the two close each other
                    // whenever one appears.
                    if (nonNull(dialogWaitingForPlayer2)) {
                        dialogWaitingForPlayer2.dismiss();
                        dialogWaitingForPlayer2 = null;
                    }
                }

                @Override
                public void onDismiss() {

                }
            });
        } else if (!dialogConfirmPlayer2.isShowing()) {
            dialogConfirmPlayer2.show();
        }
    }

    @Override
    public void showWaitingForPlayer2Dialog(Activity activity, final String tableId, final int gameType, final boolean isTournament) {
        // Quit is forwarded with the table id, game type and tournament flag captured here.
        if (!nonNull(dialogWaitingForPlayer2)) {
            dialogWaitingForPlayer2 = DialogUtils.showWaitingForPlayer2Dialog(activity, new OnQuitTableListener() {
                @Override
                public void onQuit() {
                    dialogView.quitFromMyEmptyTable(tableId, gameType, isTournament);
                }
            }, new OnDialogShowHideListener() {
                @Override
                public void onShow() {
                    // Mirror of the confirm dialog's onShow: appearing closes and forgets the
                    // confirm dialog.
                    if (nonNull(dialogConfirmPlayer2)) {
                        dialogConfirmPlayer2.dismiss();
                        dialogConfirmPlayer2 = null;
                    }

                }

                @Override
                public void onDismiss() {

                }
            });
        } else if (!dialogWaitingForPlayer2.isShowing()) {
            dialogWaitingForPlayer2.show();
        }
    }

    @Override
    public void showResultDialog(Activity activity, boolean isWin, final String tableId, final int gameType, final boolean isTournament) {
        // The message is built before any dialog is dismissed, from the last entries of both
        // players' points history for tableId.
        String resultMessage = giDialogsInteractor.getResultAndMsg(activity, isWin, tableId, isTournament);
        // Closes the five round dialogs (waiting, take trump, choose trump, high card,
        // open-jallalor) but keeps their references cached.
        dismissAllDialogs();
        // A result dialog is created only while the field is null, and the win sound plays only at
        // that moment and only for a win; resetDialogsValues clears the field so a later call can
        // build another.
        if (!nonNull(dialogResult)) {
            if (isWin) SoundManager.playWin();
            // Outside tournaments the dialog asks about playing again and forwards either answer;
            // the tournament variant gets no listener, so no answer reaches the view.
            if (!isTournament) {
                dialogResult = DialogUtils.showResultDialog(activity, resultMessage, new OnAgreeDialogListener() {
                    @Override
                    public void onAgree() {
                        dialogView.wantToPlayAgain(tableId, gameType, isTournament, true);
                    }

                    @Override
                    public void onCancel() {
                        dialogView.wantToPlayAgain(tableId, gameType, isTournament, false);
                    }
                });
            } else {
                dialogResult = DialogUtils.showResultDialogTournament(activity, resultMessage);

            }

        } else if (dialogResult.isShowing()) {
        }
    }

    @Override
    public void showResultAreYoursDialog(Activity activity) {
        // Not cached: every call builds a new dialog through the throw-cards builder, and only
        // agreement reaches the view, as resultIsYours.
        DialogUtils.throwCardsDialog(activity, new OnAgreeDialogListener() {
            @Override
            public void onAgree() {
                dialogView.resultIsYours();
            }

            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    public void showCloseGameDialog(Context context) {
        // Also uncached; agreeing calls closeGame and cancelling does nothing.
        DialogUtils.showCloseGameDialog(context, new OnAgreeDialogListener() {
            @Override
            public void onAgree() {
                dialogView.closeGame();
            }

            @Override
            public void onCancel() {

            }
        });
    }


    @Override
    public void showWaitingDialog(Activity activity, String message) {
        // The message is used only when the dialog is first built; a cached dialog is re-shown
        // with its old text.
        if (!nonNull(dialogWaiting)) {
            dialogWaiting = DialogUtils.showWaitingDialog(activity, message);
        } else if (!dialogWaiting.isShowing()) {
            dialogWaiting.show();
        }

    }


    @Override
    public void dismissWaitingDialog() {
        // The dialog is dropped only while it is on screen; a hidden cached dialog stays and the
        // next showWaitingDialog re-shows it.
        if (nonNull(dialogWaiting) && dialogWaiting.isShowing()) {
            dialogWaiting.dismiss();
            dialogWaiting = null;
        }
    }

    @Override
    public void dismissChooseTheHighCardDialog() {
        // Same rule as dismissWaitingDialog: only an on-screen high-card dialog is dismissed and
        // forgotten.
        if (nonNull(dialogHighCard) && dialogHighCard.isShowing()) {
            dialogHighCard.dismiss();
            dialogHighCard = null;
        }
    }

    @Override
    public void showTakeTrumpOpenJallalorDialog(Context context, boolean isOpenJallalor, final boolean isTournament, final int gameType, final String tableId) {
        if (!nonNull(dialogTakeTrumpOpenJallalor)) {
            // isOpenJallalor goes straight to the builder, while tableId, gameType and
            // isTournament are captured for the callbacks.
            dialogTakeTrumpOpenJallalor = DialogUtils.showTakeTrumpDialogOpenJallalor(context, isOpenJallalor, new OnTakeTrumpOpenJallalorListener() {
                @Override
                public void onConfirmed(String trump) {
                    // Both answers send andTake false; a confirmed trump keeps the dialog cached,
                    // while declining sends the fixed "6" and drops the reference so the next call
                    // builds a new dialog.
                    dialogView.takeAnotherTrump(trump, tableId, gameType, isTournament, false);
                }

                @Override
                public void onDontWont() {
                    dialogView.takeAnotherTrump("6", tableId, gameType, isTournament, false);
                    dialogTakeTrumpOpenJallalor = null;
                }
            });
        } else if (!dialogTakeTrumpOpenJallalor.isShowing()) {
            dialogTakeTrumpOpenJallalor.show();
        }
    }

    @Override
    public void showDeclareCombinationDialog(Context context, final String tableId, final int gameType, final boolean isTournament) {
        // game type 11 has no combination declaring
        if (gameType == 11) {
            return;
        }
        // Checked after the game type test, so type 11 returns without touching the flag; a
        // request while a combination dialog holds the flag is ignored.
        if (isCombinationDialogShown)
            return;
        isCombinationDialogShown = true;
        // Not kept in a field: the flag alone guards it, and each of the two callbacks clears the
        // flag so another combination dialog can open later.
        DialogUtils.showDeclareCombinationDialog(context, gameType, new OnDeclareCombinationListener() {
            @Override
            public void say(DeclareCombinationData jallalorData) {
                // The declared data reaches the view before the flag is cleared.
                dialogView.combinationDeclared(jallalorData, tableId, gameType, isTournament);
                isCombinationDialogShown = false;
            }

            @Override
            public void onDiscard() {
                isCombinationDialogShown = false;
            }
        });
    }

    @Override
    public void showTakeTrumpDialog(Activity activity, int numberOfBids, String taskCardSuit, final String tableId,
                                    final int gameType, final boolean isTournament) {
        // The first character of taskCardSuit becomes the suit shown, so the string must hold at
        // least one character.
        String suit1 = Character.toString(taskCardSuit.toCharArray()[0]);
        // Short-circuit evaluation reads the second character only when gameType is not 1 and
        // exactly one bid was made, so only then must the string be two characters long. Example:
        // gameType 2, numberOfBids 1, taskCardSuit "x5" give suit1 "x" and isSecondStep true; with
        // numberOfBids 2 the second character is never read.
        boolean isSecondStep = gameType != 1 && numberOfBids == 1
                && Character.toString(taskCardSuit.toCharArray()[1]).equals("5");

        if (!nonNull(dialogTakeTrump)) {
            // isSecondStep and suit1 are fixed at first build; re-showing a cached dialog keeps
            // them even if later calls pass other values.
            dialogTakeTrump = DialogUtils.showTakeTrumpDialog(activity, isSecondStep, suit1, new OnAgreeDialogListener() {
                @Override
                public void onAgree() {
                    // Both buttons report through takeTrump and differ only in the isTaken flag.
                    dialogView.takeTrump(tableId, true, gameType, isTournament);
                }

                @Override
                public void onCancel() {
                    dialogView.takeTrump(tableId, false, gameType, isTournament);
                }
            }, new OnDialogShowHideListener() {
                @Override
                public void onShow() {

                }

                @Override
                public void onDismiss() {

                }
            });
        } else if (!dialogTakeTrump.isShowing()) {
            dialogTakeTrump.show();
        }
    }

    @Override
    public void showTakeAnoutherTrumpDialog(Activity activity, String taskCardSuit, boolean isFirstStep, boolean canPass,
                                            final String tableId, final int gameType, final boolean isTournament) {

        // Needs at least two characters; the first two become the two trump choices passed to the
        // builder.
        char[] suits = taskCardSuit.toCharArray();
        if (!nonNull(dialogChooseTrump)) {
            // isFirstStep and canPass, like the choices, are fixed at first build, so a cached
            // dialog is re-shown unchanged.
            dialogChooseTrump = DialogUtils.showChooseTrumpDialog(activity,
                    new String[]{Character.toString(suits[0]), Character.toString(suits[1])},
                    isFirstStep, canPass, new onTrumpChangeLisner() {
                        @Override
                        public void confirmAndTake(String newTrump) {
                            // Choosing with take sends andTake true; choosing without take sends
                            // false.
                            dialogView.takeAnotherTrump(newTrump, tableId, gameType, isTournament, true);
                        }

                        @Override
                        public void confirmOnly(String newTrump) {
                            dialogView.takeAnotherTrump(newTrump, tableId, gameType, isTournament, false);
                        }

                        @Override
                        public void iDontWant() {
                            // Same fixed "6" value as the decline path of the open-jallalor dialog.
                            dialogView.takeAnotherTrump("6", tableId, gameType, isTournament, false);
                        }
                    });
        } else if (!dialogChooseTrump.isShowing()) {
            dialogChooseTrump.show();
        }
    }

    @Override
    public void showHightCardDialog(Context context, final String tableId, final int gameType, final boolean isTournament) {
        if (!nonNull(dialogHighCard)) {
            // The chosen card and lastTrick flag are forwarded as given; discarding sends the
            // fixed card "0" with lastTrick false.
            dialogHighCard = DialogUtils.showChooseTheHightCardDialog(context, new OnHighCardChooseListener() {
                @Override
                public void onChoosed(String card, boolean lastTrick) {
                    dialogView.highCardChoosed(tableId, card, gameType, lastTrick, isTournament);
                }

                @Override
                public void onDiscard() {
                    dialogView.highCardChoosed(tableId, "0", gameType, false, isTournament);
                }
            });
        } else if (!dialogHighCard.isShowing()) {
            dialogHighCard.show();
        }
    }

    @Override
    public void showCombinationDialog(Context context, final String tableId, final int gameType, final boolean isTournament) {
        // Uses the same flag as showDeclareCombinationDialog, so neither of the two opens while
        // the other holds it.
        if (isCombinationDialogShown)
            return;

        isCombinationDialogShown = true;

        DialogUtils.showCombinationDialog(context, new OnCardsShowListener() {
            @Override
            public void onDiscard() {
                // Either answer clears the flag after informing the view: discard calls
                // onDiscardShowCards, and showing calls showCards with the table details.
                dialogView.onDiscardShowCards();
                isCombinationDialogShown = false;
            }

            @Override
            public void onShowCards() {
                dialogView.showCards(tableId, gameType, isTournament);
                isCombinationDialogShown = false;
            }
        });
    }

    @Override
    public void showThrowCardsDialog(Activity activity, final String tableId, final boolean isTournament, final int gameType) {
        // Uncached; only agreement is forwarded, as throwCards.
        DialogUtils.throwCardsDialog(activity, new OnAgreeDialogListener() {
            @Override
            public void onAgree() {
                dialogView.throwCards(tableId, gameType, isTournament);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    public void showWaitingForPlayer1Approve(Activity activity, final String tableId, final int gameType, final boolean isTournament) {
        // Same cache-or-reshow pattern; quitting is forwarded just as it is from the
        // waiting-for-player-2 dialog.
        if (!nonNull(dialogWaitingForPlayer1Approve)) {
            dialogWaitingForPlayer1Approve = DialogUtils.showWaitingForPlayer1ApproveDialog(activity, new OnQuitTableListener() {
                @Override
                public void onQuit() {
                    dialogView.quitFromMyEmptyTable(tableId, gameType, isTournament);
                }
            });
        } else if (!dialogWaitingForPlayer1Approve.isShowing()) {
            dialogWaitingForPlayer1Approve.show();
        }
    }

    @Override
    public void dismissWaitingForPlayer1ApproveDialog() {
        // Dismisses but keeps the reference, so the next showWaitingForPlayer1Approve re-shows the
        // same dialog; resetDialogsValues is what clears it.
        if (nonNull(dialogWaitingForPlayer1Approve) && dialogWaitingForPlayer1Approve.isShowing()) {
            dialogWaitingForPlayer1Approve.dismiss();
        }
    }

    @Override
    public void resetDialogsValues() {
        // Each of the eight cached dialogs is dismissed if showing, and its field is set to null
        // through the interactor; dialogWaiting is left as it is.
        dialogTakeTrump = giDialogsInteractor.resetDialog(dialogTakeTrump);
        dialogWaitingForPlayer1Approve = giDialogsInteractor.resetDialog(dialogWaitingForPlayer1Approve);
        dialogConfirmPlayer2 = giDialogsInteractor.resetDialog(dialogConfirmPlayer2);
        dialogWaitingForPlayer2 = giDialogsInteractor.resetDialog(dialogWaitingForPlayer2);
        dialogChooseTrump = giDialogsInteractor.resetDialog(dialogChooseTrump);
        dialogResult = giDialogsInteractor.resetDialog(dialogResult);
        dialogHighCard = giDialogsInteractor.resetDialog(dialogHighCard);
        dialogTakeTrumpOpenJallalor = giDialogsInteractor.resetDialog(dialogTakeTrumpOpenJallalor);
    }

    /**
     * Hides five dialogs without clearing their fields, so later show calls re-show the cached
     * instances.
     */
    private void dismissAllDialogs() {
        dismissDialog(dialogWaiting);
        dismissDialog(dialogTakeTrump);
        dismissDialog(dialogChooseTrump);
        dismissDialog(dialogHighCard);
        dismissDialog(dialogTakeTrumpOpenJallalor);
    }

    private void removeDialog(Dialog dialog) {
        if (nonNull(dialog) && dialog.isShowing())
            dialog.dismiss();
    }

    /**
     * Null-safe dismiss that acts only on a dialog currently on screen.
     */
    private void dismissDialog(final Dialog dialog) {
        if (nonNull(dialog) && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private boolean nonNull(final Object anyObject) {
        return anyObject != null;
    }
}
