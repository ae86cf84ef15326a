/*
 * Static helpers that build, wire and show the app's dialogs: plain messages, errors and sign-in
 * prompts, and in-game prompts for player confirmation, trump choice, high card, combinations and
 * active tables. Two construction styles are used. One wraps a SimpleDialog.Builder in a
 * DialogFragment added through a FragmentManager, where the layout is filled in later inside
 * onBuild. The other creates a Dialog directly on an Activity, shows it only while that activity
 * is not finishing, and usually returns it so the caller can dismiss it. Most in-game dialogs
 * follow the same order to keep the screen immersive: mark the window non-focusable, show it, copy
 * the immersive flags from getSystemUiVisibility onto its decor view, then clear the non-focusable
 * flag. User choices reach the game through listener interfaces, and two static fields are shared
 * between calls: the last throw-cards dialog, which the take-trump dialog closes, and a guard flag
 * used by the two-group trump picker.
 */
package com.renbevia.jallalor.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renbevia.jallalor.R;
import com.renbevia.jallalor.adapters.ActiveTablesAdapter;
import com.renbevia.jallalor.controllers.GameController;
import com.renbevia.jallalor.controllers.ViewController;
import com.renbevia.jallalor.entities.jallalor.ActiveTable;
import com.renbevia.jallalor.entities.jallalor.DeclareCombinationData;
import com.renbevia.jallalor.gameinside.gutils.GUtils;
import com.renbevia.jallalor.interfaces.OnAgreeDialogListener;
import com.renbevia.jallalor.interfaces.OnCardsShowListener;
import com.renbevia.jallalor.interfaces.OnDeclareCombinationListener;
import com.renbevia.jallalor.interfaces.OnDialogShowHideListener;
import com.renbevia.jallalor.interfaces.OnHighCardChooseListener;
import com.renbevia.jallalor.interfaces.OnQuitTableListener;
import com.renbevia.jallalor.interfaces.OnTakeTrumpOpenJallalorListener;
import com.renbevia.jallalor.interfaces.OnTimeFinishListener;
import com.renbevia.jallalor.interfaces.RecyclerViewOnItemClick;
import com.renbevia.jallalor.interfaces.onTrumpChangeLisner;
import com.renbevia.jallalor.networker.ErrorMessageEnum;
import com.renbevia.jallalor.views.game_isnide.DeclareCombinationView;
import com.rey.material.app.Dialog;
import com.rey.material.app.DialogFragment;
import com.rey.material.app.SimpleDialog;
import com.sjl.foreground.Foreground;

import java.util.ArrayList;
import java.util.List;

/**
 * Every member is static, so the mutable static fields below are shared by every dialog this class
 * creates, whatever activity it was created on.
 */
public class DialogUtils {
    public static boolean isDialogOpen;
    private static boolean isDialogShown;

    public static boolean videoLostDialogIsOpen;

    /**
     * Posts the work with runOnUiThread, so this can be called from a non-UI thread. The short
     * toast is anchored to the bottom edge with zero x and y offsets.
     */
    public static void showToast(final Activity activity, final String msg) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(activity, msg, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.BOTTOM, 0, 0);
                toast.show();
            }
        });
    }

    /**
     * Uses the platform AlertDialog rather than the library Dialog used elsewhere. Its OK button
     * has a null listener, so pressing it only closes the dialog.
     */
    public static void showDialog(Context context) {
        AlertDialog.Builder alertLogut = new AlertDialog.Builder(context)
                .setTitle("Choose other tables")
                .setMessage("Please choose tables  from  Baccarat tab   \n ")
                .setPositiveButton("OK", null)
                .setIcon(android.R.drawable.ic_dialog_alert);
        // The window size can only be set after show() has created the dialog. The 400 by 250
        // values are raw pixels, not dp, so the dialog's physical size changes with screen
        // density.
        AlertDialog dialog = alertLogut.show();
        dialog.getWindow().setLayout(400, 250);

    }

    /**
     * Does nothing while Foreground reports the app in the background, so a message that arrives
     * then is dropped, not queued for later. The views are set up in onBuild, which runs when the
     * DialogFragment creates its dialog, not when this method returns.
     */
    public static void showSignInDialog(final FragmentManager manager, final String message) {
        if (Foreground.get().isForeground()) {
            SimpleDialog.Builder builder = new SimpleDialog.Builder(R.style.MessageDialogStyle) {
                @Override
                protected Dialog onBuild(final Context context, int defStyleAttr) {
                    final Dialog dialog = super.onBuild(context, defStyleAttr);
                    // A touch outside the dialog does not close it, which leaves the two buttons
                    // as the visible ways out.
                    dialog.canceledOnTouchOutside(false);
                    dialog.layoutParams((int) context.getResources().getDimension(R.dimen.action_dialog_width), ViewGroup.LayoutParams.WRAP_CONTENT);
                    dialog.setContentView(R.layout.sign_in_dialog);

                    // Looks the raw message up as a known error. A match shows that entry's string
                    // resource, and a null result (text the enum does not know) falls back to
                    // showing the message exactly as received.
                    ErrorMessageEnum errorMessageEnum = ErrorMessageEnum.getErrorMessageEnum(message);

                    TextView errorMessage = (TextView) dialog.findViewById(R.id.error_msg);

                    if (errorMessageEnum != null) {
                        errorMessage.setText(errorMessageEnum.getResId());
                    } else {
                        errorMessage.setText(message);
                    }

                    TextView btnTextView = (TextView) dialog.findViewById(R.id.cancel);
                    TextView btnSignIn = (TextView) dialog.findViewById(R.id.sign_in);
                    btnTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The listener removes itself before dismissing. A fast second tap
                            // during the dismiss animation then does nothing, so dismiss cannot
                            // run twice from this button.
                            btnTextView.setOnClickListener(null);
                            dialog.dismiss();
                        }
                    });
                    btnSignIn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Same one-shot guard as Cancel. The dialog is closed before
                            // ViewController is asked to go to sign-in, so the new screen does not
                            // open underneath a dialog that is still showing.
                            btnSignIn.setOnClickListener(null);
                            dialog.dismiss();
                            ViewController.getViewController().goToSignIn();
                        }
                    });
                    return dialog;
                }
            };
            // No fragment tag is passed, so repeated calls stack separate dialog fragments instead
            // of replacing one another.
            DialogFragment.newInstance(builder).show(manager, null);
        }
    }

    /**
     * Follows the sign-in dialog: it is skipped in the background and stays open on outside
     * touches. The message here is shown as given, without the error-enum lookup, and the single
     * button only closes the dialog.
     */
    public static void showErrorDialog(final FragmentManager manager, final String message, final boolean isError) {
        if (Foreground.get().isForeground()) {
            SimpleDialog.Builder builder = new SimpleDialog.Builder(R.style.MessageDialogStyle) {
                @Override
                protected Dialog onBuild(final Context context, int defStyleAttr) {
                    final Dialog dialog = super.onBuild(context, defStyleAttr);
                    dialog.canceledOnTouchOutside(false);
                    dialog.layoutParams((int) context.getResources().getDimension(R.dimen.action_dialog_width), ViewGroup.LayoutParams.WRAP_CONTENT);
                    dialog.setContentView(R.layout.error_popup);

                    TextView errorMessage = (TextView) dialog.findViewById(R.id.error_msg);
                    errorMessage.setText(message);

                    TextView btnTextView = (TextView) dialog.findViewById(R.id.dialog_btn);

                    btnTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            btnTextView.setOnClickListener(null);
                            dialog.dismiss();
                        }
                    });
                    return dialog;
                }
            };
            DialogFragment.newInstance(builder).show(manager, null);
        }
    }

    /**
     * The button runs the caller's listener in place of a built-in dismiss, so the dialog closes
     * only through that listener or through whatever the dialog library allows by default. There
     * is no foreground check here, unlike the error and sign-in dialogs.
     */
    public static void showWarningDialog(final FragmentManager manager, final String message, final boolean flag, final View.OnClickListener onClicker) {
        SimpleDialog.Builder builder = new SimpleDialog.Builder(R.style.MessageDialogStyle) {
            @Override
            protected Dialog onBuild(final Context context, int defStyleAttr) {
                final Dialog dialog = super.onBuild(context, defStyleAttr);
                dialog.layoutParams((int) context.getResources().getDimension(R.dimen.action_dialog_width), ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog.setContentView(R.layout.warning_popup);

                TextView errorMessage = (TextView) dialog.findViewById(R.id.error_msg);
                errorMessage.setText(message);

                TextView btnTextView = (TextView) dialog.findViewById(R.id.dialog_btn);
                btnTextView.setOnClickListener(onClicker);
                // Stores the dialog as the button's tag. The caller's listener receives the
                // clicked view and can read the dialog back from it, which lets the listener close
                // the dialog.
                btnTextView.setTag(dialog);
                return dialog;
            }
        };
        DialogFragment dialogFragment = DialogFragment.newInstance(builder);
        // Adds the fragment in its own transaction with commitAllowingStateLoss. That commit does
        // not throw if the host has already saved its state, as a plain commit would; the
        // trade-off is that a dialog added after saving may be missing when the host is restored.
        manager.beginTransaction().add(dialogFragment, null).commitAllowingStateLoss();
    }

    /**
     * The simplest warning: message text plus one button that removes its own listener and closes
     * the dialog. It is shown whether or not the app is in the foreground.
     */
    public static void showWarningDialog(final FragmentManager manager, final String message) {
        SimpleDialog.Builder builder = new SimpleDialog.Builder(R.style.MessageDialogStyle) {
            @Override
            protected Dialog onBuild(final Context context, int defStyleAttr) {
                final Dialog dialog = super.onBuild(context, defStyleAttr);
                dialog.layoutParams((int) context.getResources().getDimension(R.dimen.action_dialog_width), ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog.setContentView(R.layout.warning_popup);

                TextView errorMessage = (TextView) dialog.findViewById(R.id.error_msg);
                errorMessage.setText(message);

                TextView btnTextView = (TextView) dialog.findViewById(R.id.dialog_btn);
                btnTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        btnTextView.setOnClickListener(null);
                        dialog.dismiss();
                    }
                });
                return dialog;
            }
        };
        DialogFragment dialogFragment = DialogFragment.newInstance(builder);
        manager.beginTransaction().add(dialogFragment, null).commitAllowingStateLoss();
    }

    /**
     * The context must be an Activity, because the finishing check casts it and a different
     * Context would throw ClassCastException. The dialog is returned even when the activity was
     * finishing and nothing was shown. The open-game button calls onAgree and then dismisses;
     * Close only dismisses, so the listener hears nothing when the user declines.
     */
    public static Dialog showTournamentInfoDialog(Context context, String message, final OnAgreeDialogListener listener) {
        final Dialog dialog = new Dialog(context);
        // Not cancelable and not closed by outside touches, so the back key and taps outside both
        // leave the dialog open until a button is pressed.
        dialog.setCancelable(false);
        dialog.layoutParams((int) context.getResources().getDimension(R.dimen.action_dialog_width), ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setContentView(R.layout.dialog_for_player);
        dialog.setCanceledOnTouchOutside(false);
        TextView title = (TextView) dialog.findViewById(R.id.tv_dialog_title);
        title.setText(R.string.info);
        TextView messageTextView = (TextView) dialog.findViewById(R.id.tv_dialog_message);
        messageTextView.setText(message);
        TextView yes = (TextView) dialog.findViewById(R.id.dialog_yes);
        yes.setText(R.string.open_game);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAgree();
                dialog.dismiss();
            }
        });
        TextView cancel = (TextView) dialog.findViewById(R.id.dialog_cancel);
        cancel.setText(R.string.close);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel.setOnClickListener(null);
                dialog.dismiss();
            }
        });
        if (!((Activity) context).isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    /**
     * Uses a full-screen translucent theme while keeping the standard dialog width. The back key
     * cancels the dialog, and the cancel listener then forwards a back press to the activity, so
     * backing out here acts like pressing back on the screen behind. Both buttons call dismiss, so
     * onDialogShowHideListener.onDismiss runs after either choice as well as after a cancel.
     */
    public static android.app.Dialog showConfirmPlayer2Dialog(final Activity context, String player2, final OnAgreeDialogListener listener, final OnDialogShowHideListener onDialogShowHideListener) {
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.layoutParams((int) context.getResources().getDimension(R.dimen.action_dialog_width), ViewGroup.LayoutParams.WRAP_CONTENT);

        dialog.setContentView(R.layout.dialog_for_player);
        // Making the window non-focusable before show means that showing the dialog does not take
        // focus away from the immersive activity, which would otherwise bring the system bars
        // back. The flag is cleared again right after show, below.
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

        TextView title = (TextView) dialog.findViewById(R.id.tv_dialog_title);
        title.setText(R.string.confirm_player_2);
        TextView messageTextView = (TextView) dialog.findViewById(R.id.tv_dialog_message);
        // The confirm_player_too string is used as a format pattern with player2 as its only
        // argument. If the pattern has no placeholder, String.format ignores the extra argument
        // and the name does not appear.
        messageTextView.setText(String.format(context.getString(R.string.confirm_player_too), player2));
        TextView yes = (TextView) dialog.findViewById(R.id.dialog_yes);
        yes.setText(R.string.yes);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onAgree runs while the dialog is still showing, and the show/hide listener's
                // onDismiss follows it during dismiss. Code in the agree callback therefore runs
                // before that listener is told the dialog is gone.
                listener.onAgree();
                dialog.dismiss();
            }
        });
        TextView cancel = (TextView) dialog.findViewById(R.id.dialog_cancel);
        cancel.setText(R.string.no);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCancel();
                dialog.dismiss();
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Cancel fires only for the back key here, because outside touches were disabled
                // above. It hands the back press to the activity instead of leaving it to the
                // dialog.
                context.onBackPressed();
            }
        });

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                onDialogShowHideListener.onShow();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                onDialogShowHideListener.onDismiss();
            }
        });
        // A finishing activity cannot host a new window, so in that case the dialog is built and
        // returned but never shown. The three steps after show must keep their order: the decor
        // view gets the immersive flags first, and only then is the window made focusable again so
        // that its buttons and the back key receive input.
        if (!context.isFinishing()) {
            dialog.show();
            dialog.getWindow().getDecorView().setSystemUiVisibility(getSystemUiVisibility());
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
        return dialog;
    }

    /**
     * Waiting screen with a visible progress bar and one Quit button. Quit calls onQuit and then
     * dismisses, which also triggers onDismiss on the show/hide listener. The back key cancels the
     * dialog and forwards a back press to the activity, just as in showConfirmPlayer2Dialog.
     */
    public static android.app.Dialog showWaitingForPlayer2Dialog(final Activity context, final OnQuitTableListener quitTableListener, final OnDialogShowHideListener onDialogShowHideListener) {
        final Dialog dialog = new Dialog(context);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.layoutParams((int) context.getResources().getDimension(R.dimen.action_dialog_width), ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setContentView(R.layout.waiting_for_player_2);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

        TextView title = (TextView) dialog.findViewById(R.id.waiting_player_title);
        title.setText(R.string.waiting_for_player_two_title);
        TextView messageTextView = (TextView) dialog.findViewById(R.id.waiting_player_message);
        messageTextView.setText(R.string.waiting_for_opponent_dialog_text);
        ProgressBar progressBar = (ProgressBar) dialog.findViewById(R.id.loading_view);
        progressBar.setVisibility(View.VISIBLE);
        TextView quit = (TextView) dialog.findViewById(R.id.quit_table);
        quit.setText(R.string.quit_table);
        quit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quitTableListener.onQuit();
                dialog.dismiss();
            }
        });
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                onDialogShowHideListener.onShow();
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                context.onBackPressed();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                onDialogShowHideListener.onDismiss();
            }
        });
        if (!context.isFinishing()) {
            dialog.show();
            dialog.getWindow().getDecorView().setSystemUiVisibility(getSystemUiVisibility());
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
        return dialog;
    }

    /**
     * Not cancelable and with no show/hide listener. Quit is the only button that closes it;
     * otherwise the caller must dismiss the returned dialog itself. It reuses the
     * waiting_for_player_2 layout with different title and message strings.
     */
    public static android.app.Dialog showWaitingForPlayer1ApproveDialog(final Activity context, final OnQuitTableListener quitTableListener) {
        final Dialog dialog = new Dialog(context);
        dialog.setCancelable(false);
        dialog.layoutParams((int) context.getResources().getDimension(R.dimen.action_dialog_width), ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setContentView(R.layout.waiting_for_player_2);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

        TextView title = (TextView) dialog.findViewById(R.id.waiting_player_title);
        title.setText(R.string.waiting);
        TextView messageTextView = (TextView) dialog.findViewById(R.id.waiting_player_message);
        messageTextView.setText(R.string.waiting_for_player_1_approve);
        ProgressBar progressBar = (ProgressBar) dialog.findViewById(R.id.loading_view);
        progressBar.setVisibility(View.VISIBLE);
        TextView quit = (TextView) dialog.findViewById(R.id.quit_table);
        quit.setText(R.string.quit_table);
        quit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quitTableListener.onQuit();
                dialog.dismiss();
            }
        });
        if (!context.isFinishing()) {
            dialog.show();
            dialog.getWindow().getDecorView().setSystemUiVisibility(getSystemUiVisibility());
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
        return dialog;
    }

    /**
     * Both buttons report back to the listener: Yes calls onAgree, No calls onCancel. Each
     * dismisses afterwards, and neither the back key nor outside touches can close the dialog.
     */
    public static android.app.Dialog showResultDialog(final Activity context, String messageText, final OnAgreeDialogListener listener) {
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.setCancelable(false);
        dialog.layoutParams((int) context.getResources().getDimension(R.dimen.action_dialog_width), ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setContentView(R.layout.dialog_for_player);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

        TextView title = (TextView) dialog.findViewById(R.id.tv_dialog_title);
        title.setText(R.string.result);
        TextView message = (TextView) dialog.findViewById(R.id.tv_dialog_message);
        message.setText(messageText);
        TextView yes = (TextView) dialog.findViewById(R.id.dialog_yes);
        yes.setText(R.string.yes);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAgree();
                dialog.dismiss();
            }
        });
        TextView cancel = (TextView) dialog.findViewById(R.id.dialog_cancel);
        cancel.setText(R.string.no);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike Yes, the No button removes its own listener first, so a double tap cannot
                // call onCancel twice.
                cancel.setOnClickListener(null);
                listener.onCancel();
                dialog.dismiss();
            }
        });
        if (!context.isFinishing()) {
            dialog.show();
            dialog.getWindow().getDecorView().setSystemUiVisibility(getSystemUiVisibility());
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
        return dialog;
    }

    /**
     * The context must be an Activity because of the cast in the finishing check. This result
     * dialog has a single OK button that only closes it and reports nothing back.
     */
    public static android.app.Dialog showResultDialogTournament(final Context context, String messageText) {
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.setCancelable(false);
        dialog.layoutParams((int) context.getResources().getDimension(R.dimen.action_dialog_width), ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setContentView(R.layout.dialog_for_player);

        TextView title = (TextView) dialog.findViewById(R.id.tv_dialog_title);
        title.setText(R.string.result);
        TextView message = (TextView) dialog.findViewById(R.id.tv_dialog_message);
        message.setText(messageText);
        // INVISIBLE, unlike GONE, keeps the cancel button's space in the shared dialog_for_player
        // layout, so the OK button stays in its usual place.
        dialog.findViewById(R.id.dialog_cancel).setVisibility(View.INVISIBLE);
        TextView ok = (TextView) dialog.findViewById(R.id.dialog_yes);
        ok.setText(R.string.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        if (!((Activity) context).isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    /**
     * Holds the most recent throw-cards dialog so that showTakeTrumpDialog can close it. Each
     * throwCardsDialog call overwrites it, and the reference stays set after dismissal, which is
     * why the take-trump code checks isShowing as well as null.
     */
    private static Dialog trawCardsDialog;

    /**
     * Returns nothing; the dialog can only be reached through the static field above. Yes calls
     * onAgree and closes the dialog. No closes it without calling the listener.
     */
    public static void throwCardsDialog(final Activity context, final OnAgreeDialogListener listener) {
        trawCardsDialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        trawCardsDialog.setCancelable(false);
        trawCardsDialog.layoutParams((int) context.getResources().getDimension(R.dimen.action_dialog_width), ViewGroup.LayoutParams.WRAP_CONTENT);
        trawCardsDialog.setContentView(R.layout.dialog_for_player);
        trawCardsDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

        TextView title = (TextView) trawCardsDialog.findViewById(R.id.tv_dialog_title);
        title.setText(R.string.rest_is_yours);
        TextView message = (TextView) trawCardsDialog.findViewById(R.id.tv_dialog_message);
        message.setText(R.string.are_you_sure_to_throw_cards);
        TextView yes = (TextView) trawCardsDialog.findViewById(R.id.dialog_yes);
        yes.setText(R.string.yes);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button handlers read the static field rather than a local variable. They
                // therefore act on whichever dialog the field holds at click time, which is the
                // newest one if throwCardsDialog has been called again since.
                listener.onAgree();
                trawCardsDialog.dismiss();
            }
        });
        TextView cancel = (TextView) trawCardsDialog.findViewById(R.id.dialog_cancel);
        cancel.setText(R.string.no);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trawCardsDialog.dismiss();
            }
        });
        if (!context.isFinishing()) {
            trawCardsDialog.show();
            trawCardsDialog.getWindow().getDecorView().setSystemUiVisibility(getSystemUiVisibility());
            trawCardsDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
    }

    /**
     * Returns nothing, so the dialog can only be closed by its own buttons. Yes calls onAgree and
     * then dismisses; Cancel removes its own listener and dismisses without telling the listener.
     * The context must be an Activity because of the cast below.
     */
    public static void showCloseGameDialog(final Context context, final OnAgreeDialogListener listener) {
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.setCancelable(false);
        dialog.layoutParams((int) context.getResources().getDimension(R.dimen.action_dialog_width), ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setContentView(R.layout.dialog_for_player);

        TextView title = (TextView) dialog.findViewById(R.id.tv_dialog_title);
        title.setText(R.string.warning);
        TextView message = (TextView) dialog.findViewById(R.id.tv_dialog_message);
        message.setText(R.string.close_game_alert_message);
        TextView yes = (TextView) dialog.findViewById(R.id.dialog_yes);
        yes.setText(R.string.yes);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAgree();
                dialog.dismiss();
            }
        });
        TextView cancel = (TextView) dialog.findViewById(R.id.dialog_cancel);
        cancel.setText(R.string.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel.setOnClickListener(null);
                dialog.dismiss();
            }
        });
        if (!((Activity) context).isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Show waiting dialog
     */
    public static android.app.Dialog showWaitingDialog(Activity context, String message) {
        // A bare message with no buttons that is not cancelable. The user cannot close it, so the
        // caller has to keep the returned dialog and dismiss it when the wait is over.
        final Dialog dialog = new Dialog(context);
        dialog.setCancelable(false);
        dialog.layoutParams((int) context.getResources().getDimension(R.dimen.action_dialog_width), ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setContentView(R.layout.waiting_game_dialog);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

        TextView messageTextView = (TextView) dialog.findViewById(R.id.tv_waiting_msg);
        messageTextView.setText(message);

        if (!context.isFinishing()) {
            dialog.show();
            dialog.getWindow().getDecorView().setSystemUiVisibility(getSystemUiVisibility());
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
        return dialog;
    }

    /**
     * Show take trump dialog
     */

    public static android.app.Dialog showTakeTrumpDialog(final Activity context, boolean hideCancelButton, String trump, final OnAgreeDialogListener listener, final OnDialogShowHideListener onDialogShowHideListener) {
        // Asks whether to take the given trump. With hideCancelButton set, the No button is made
        // invisible, so Yes or the back key are the only ways out. Both buttons notify the
        // listener and then dismiss, and every dismissal reaches
        // onDialogShowHideListener.onDismiss.
        final Dialog dialog = new Dialog(context);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.dialog_for_player);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

        // The width comes from a different dimension per orientation, because a portrait screen is
        // too narrow for the landscape value. The width is applied after setContentView, like the
        // other dialogs that set layoutParams.
        float width;
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
            width = context.getResources().getDimension(R.dimen.action_dialog_width);
        else width = context.getResources().getDimension(R.dimen.action_dialog_width_portrait);
        dialog.layoutParams((int) width, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView title = (TextView) dialog.findViewById(R.id.tv_dialog_title);
        // getDimension returns pixels, so the size unit is COMPLEX_UNIT_PX; passing the same value
        // as sp would scale it a second time.
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.title_text_size));
        TextView message = (TextView) dialog.findViewById(R.id.tv_dialog_message);
        TextView yes = (TextView) dialog.findViewById(R.id.dialog_yes);
        TextView cancel = (TextView) dialog.findViewById(R.id.dialog_cancel);
        // INVISIBLE keeps the No button's slot in the layout, so Yes does not move when No is
        // hidden.
        if (hideCancelButton)
            cancel.setVisibility(View.INVISIBLE);

        // Here the title shows the suit for the trump code; the message line carries the question.
        GUtils.setSuitToTextView(title, trump);
        message.setText(R.string.want_take_trump);
        yes.setText(R.string.yes);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAgree();
                dialog.dismiss();
            }
        });
        cancel.setText(R.string.no);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCancel();
                dialog.dismiss();
            }
        });
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                onDialogShowHideListener.onShow();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                onDialogShowHideListener.onDismiss();
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                context.onBackPressed();
            }
        });
        // A throw-cards prompt that is still open is closed first, so the two prompts never appear
        // stacked. A null field or a dialog that was already dismissed is skipped.
        if (trawCardsDialog != null && trawCardsDialog.isShowing()) {
            trawCardsDialog.dismiss();
        }
        if (!context.isFinishing()) {
            dialog.show();
            dialog.getWindow().getDecorView().setSystemUiVisibility(getSystemUiVisibility());
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
        return dialog;
    }

    /**
     * Shared guard for the two radio groups in showChooseTrumpDialog. It is false only while one
     * group's listener is clearing the other group, so the callback raised by that clearing does
     * not overwrite the suit that was just picked. Being static, it is shared by every trump
     * dialog.
     */
    private static boolean isChecking = true;

    /**
     * Offers the suits other than trump[0] across two radio groups that act as one selection.
     * Confirm-and-take and confirm-only each need a selection, vibrate if there is none, and
     * otherwise pass the chosen tag to the listener and dismiss. "Don't want" calls iDontWant, and
     * the back key forwards a back press to the activity.
     */
    public static Dialog showChooseTrumpDialog(final Activity context, String[] trump, boolean excludeFifth, boolean hideDontWantButton, final onTrumpChangeLisner listener) {
        final Dialog dialog = new Dialog(context);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.choose_trump_dialog);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        dialog.layoutParams((int) context.getResources().getDimension(R.dimen.action_dialog_width), ViewGroup.LayoutParams.WRAP_CONTENT);
        // A one-element array lets the anonymous listeners write the chosen suit. An empty string
        // means nothing has been selected yet, and both confirm buttons check for that.
        final String[] takedTrump = {""};

        List<String> views = new ArrayList<>();
        // Builds the suit codes to offer. Example with trump[0] = "2" and excludeFifth false: i=1
        // adds "1", i=2 is skipped, i=3 adds "3", i=4 adds "4", and i=5 adds "5" twice, giving
        // [1,3,4,5,5]. With excludeFifth true the list is [1,3,4,5]. With trump[0] = "5" and
        // excludeFifth false it is [1,2,3,4,5].
        for (int i = 1; i < 6; i++) {
            if (i == 5 && !excludeFifth) {
                views.add(String.valueOf(i));
            }
            if (!String.valueOf(i).equals(trump[0]))
                views.add(String.valueOf(i));
        }

        final RadioGroup choose_trump_rg_1 = (RadioGroup) dialog.findViewById(R.id.rg_choose_trump_1);
        final RadioGroup choose_trump_rg_2 = (RadioGroup) dialog.findViewById(R.id.rg_choose_trump_2);
        TextView take_tv = (TextView) dialog.findViewById(R.id.tv_confirm_and_take_trump);
        TextView take_trump = (TextView) dialog.findViewById(R.id.tv_confirm_and_take_trump_suit);
        TextView dont_want = (TextView) dialog.findViewById(R.id.dont_want);
        if (hideDontWantButton)
            dont_want.setVisibility(View.GONE);
        // trump must hold at least two entries. [0] is the current suit code, and [1] is the first
        // argument to setJallalorFontToTextView.
        GUtils.setSuitToTextView(take_trump, trump[0]);
        GUtils.setJallalorFontToTextView(take_tv, trump[1], trump[0]);
        choose_trump_rg_1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // When the user picks in group 1, the flag is dropped before group 2 is cleared,
                // so group 2's callback will not record anything. The tag of the checked button
                // becomes the selection. The flag is set back to true on every exit, including the
                // nested callback.
                if (checkedId != -1 && isChecking) {
                    isChecking = false;
                    choose_trump_rg_2.clearCheck();
                    takedTrump[0] = (String) group.findViewById(checkedId).getTag();
                }
                isChecking = true;
            }
        });
        choose_trump_rg_2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Mirror of the group-1 listener: a pick here clears group 1 under the same guard
                // and records this button's tag.
                if (checkedId != -1 && isChecking) {
                    isChecking = false;
                    choose_trump_rg_1.clearCheck();
                    takedTrump[0] = (String) group.findViewById(checkedId).getTag();
                }
                isChecking = true;
            }
        });
        RadioButton spade = (RadioButton) dialog.findViewById(R.id.rb_spade);
        RadioButton heart = (RadioButton) dialog.findViewById(R.id.rb_heart);
        RadioButton club = (RadioButton) dialog.findViewById(R.id.rb_club);
        RadioButton diamond = (RadioButton) dialog.findViewById(R.id.rb_diamond);
        // The four buttons take the first entries of views in order. With excludeFifth false the
        // fourth button needs views.get(3); the example above shows the list has at least four
        // entries in that case, and at least three when excludeFifth is true. With trump[0] = "2"
        // the buttons show 1, 3, 4 and 5.
        GUtils.setSuitToRadioButton(spade, views.get(0));
        GUtils.setSuitToRadioButton(heart, views.get(1));
        GUtils.setSuitToRadioButton(club, views.get(2));
        if (!excludeFifth)
            GUtils.setSuitToRadioButton(diamond, views.get(3));
        else diamond.setVisibility(View.GONE);
        dialog.findViewById(R.id.ll_confirm_and_take).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping confirm with no suit chosen gives a vibration as feedback and leaves the
                // dialog open.
                if (takedTrump[0].isEmpty()) {
                    UtilsDevice.madeVibration(context);
                } else {
                    listener.confirmAndTake(takedTrump[0]);
                    dialog.dismiss();
                }


            }
        });
        dialog.findViewById(R.id.confirm__only).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (takedTrump[0].isEmpty()) {
                    UtilsDevice.madeVibration(context);
                } else {
                    listener.confirmOnly(takedTrump[0]);
                    dialog.dismiss();
                }

            }
        });

        dont_want.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.iDontWant();
                dialog.dismiss();
            }
        });
        // The back key cancels the trump dialog, and a back press is then passed to the activity.
        // Outside touches were disabled above, so only the back key reaches this listener.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                context.onBackPressed();
            }
        });
        if (!context.isFinishing()) {
            dialog.show();
            dialog.getWindow().getDecorView().setSystemUiVisibility(getSystemUiVisibility());
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
        return dialog;
    }

    /**
     * Unchecks every checked RadioButton child one by one; children that are not RadioButtons are
     * skipped. It is used together with clearCheck when the open-jallalor dialog is shown.
     */
    private static void resetRadioGroup(RadioGroup radioGroup) {
        if (radioGroup.getChildCount() > 0) {
            for (int i = 0; i < radioGroup.getChildCount(); i++) {
                if (radioGroup.getChildAt(i) instanceof RadioButton && (((RadioButton) radioGroup.getChildAt(i)).isChecked())) {
                    ((RadioButton) radioGroup.getChildAt(i)).setChecked(false);
                }
            }
        }
    }

    /**
     * Suit picker with a single radio group. Confirm sends the picked suit code to onConfirmed and
     * closes the dialog, or vibrates when nothing is picked. "Don't want" calls onDontWont and
     * closes. The context must be an Activity because of the cast in the finishing check.
     */
    public static android.app.Dialog showTakeTrumpDialogOpenJallalor(final Context context, boolean isJallalor, final OnTakeTrumpOpenJallalorListener listener) {

        final Dialog dialog = new Dialog(context);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.choose_trump_open_jallalor_dialog);
        final RadioGroup rgChooseTrump = (RadioGroup) dialog.findViewById(R.id.rg_choose_trump);
        final TextView tvDontWent = (TextView) dialog.findViewById(R.id.tv_dont_want);
        // With isJallalor the refuse option is hidden, which leaves Confirm or the back key.
        if (isJallalor) {
            tvDontWent.setVisibility(View.GONE);
        } else {
            tvDontWent.setVisibility(View.VISIBLE);
        }

        // Holds the chosen suit code as text. It stays empty until the user actually taps a radio
        // button.
        final String[] selectedTrump = {""};

        // The child index decides the suit code: the child at index i gets code i+1, so the
        // layout's child order fixes which suit each button stands for. Non-RadioButton children
        // are skipped but still use up an index, which shifts the codes of the buttons after them.
        for (int i = 0; i < rgChooseTrump.getChildCount(); i++) {
            if (rgChooseTrump.getChildAt(i) instanceof RadioButton) {
                GUtils.setSuitToRadioButton((RadioButton) rgChooseTrump.getChildAt(i), String.valueOf(i + 1));
                final int finalI = i;
                ((RadioButton) rgChooseTrump.getChildAt(i)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        // The isPressed check lets only user taps record a suit. Programmatic
                        // changes, such as the reset in onShow, do not set selectedTrump.
                        if (compoundButton.isPressed() && b) {
                            selectedTrump[0] = String.valueOf(finalI + 1);
                            LogUtils.i("showTakeTrumpDialogOpenJallalor", String.valueOf(selectedTrump[0]));
                        }
                    }
                });
            }
        }
        dialog.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (selectedTrump[0].isEmpty()) {
                    UtilsDevice.madeVibration(context);
                } else {
                    listener.onConfirmed(selectedTrump[0]);
                    dialog.dismiss();
                }


            }
        });

        // Clears both the group and each individual button when the dialog appears, so it opens
        // with no visible selection, matching the empty selectedTrump.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                rgChooseTrump.clearCheck();
                resetRadioGroup(rgChooseTrump);
            }
        });
        tvDontWent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDontWont();
                dialog.dismiss();
            }
        });
        if (!((Activity) context).isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    /**
     * Uses a plain platform Dialog that cannot be cancelled. Discard calls onDiscard and closes
     * the dialog. Say sends the chosen card and the switch state to onChoosed, but it does not
     * dismiss, so the caller has to close the returned dialog.
     */
    public static android.app.Dialog showChooseTheHightCardDialog(final Context context, final OnHighCardChooseListener listener) {

        final android.app.Dialog dialog = new android.app.Dialog(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.popup_choose_high_card);

        SwitchCompat switchCompat = (SwitchCompat) dialog.findViewById(R.id.sc_combination_of_trumps_switch);
        final Button btnSay = (Button) dialog.findViewById(R.id.btn_high_card_say);
        Button btnDiscard = (Button) dialog.findViewById(R.id.btn_high_card_discard);
        // Starts as false, so if the user never touches the switch, onChoosed receives false.
        final boolean[] isChecked = {false};

        final RadioGroup radioGroup = (RadioGroup) dialog.findViewById(R.id.rg_choose_high_card);
        final String[] highCard = {null};
        // Every child of the group is cast to RadioButton, so the group must contain only radio
        // buttons. Each button's tag holds the card value that is passed on.
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            ((RadioButton) radioGroup.getChildAt(i)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (compoundButton.isPressed()) {
                        highCard[0] = (String) compoundButton.getTag();
                        // The first real pick restyles Say to its selected look and text colour;
                        // later picks only change the stored card.
                        btnSay.setBackgroundResource(R.drawable.shape_choose_high_card_selected);
                        btnSay.setTextColor(ContextCompat.getColor(context, R.color.popup_background));
                    }
                }
            });
        }

        switchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Only user-driven toggles are recorded, so a programmatic change of the switch
                // leaves isChecked unchanged.
                if (compoundButton.isPressed()) {
                    isChecked[0] = b;
                }
            }
        });

        btnDiscard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onDiscard();
                dialog.dismiss();
            }
        });
        btnSay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no card picked, Say does nothing: no callback, and the dialog stays open.
                if (highCard[0] != null) {
                    listener.onChoosed(highCard[0], isChecked[0]);
                }
            }
        });

        if (!((Activity) context).isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    /**
     * Floating list of active tables with a transparent background and no dimming, built from
     * ActiveTablesAdapter. Outside touches and the back key cancel it. An optional dismiss
     * listener is attached, and timeIsFinish is handed to the adapter.
     */
    public static android.app.Dialog showActiveTablesDialog(Activity activity, RecyclerViewOnItemClick listener, List<ActiveTable> activeTables, boolean isFromLobby, final DialogInterface.OnDismissListener onDismissListener, OnTimeFinishListener timeIsFinish) {
        final android.app.Dialog dialog = new android.app.Dialog(activity);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.dialog_active_tables);
        // The window is kept non-focusable until after show, as in the game dialogs, and made
        // focusable again at the end.
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        Window window = dialog.getWindow();
        if (window != null) {
            if (!isFromLobby) {
                // Outside the lobby the window is not touch-modal, so touches outside the list go
                // through to the game screen behind it instead of only cancelling the dialog.
                window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            }
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setDimAmount(0.0f);
        }
        RecyclerView recyclerView = (RecyclerView) dialog.findViewById(R.id.active_tables_recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(linearLayoutManager);
        final ActiveTablesAdapter adapter = new ActiveTablesAdapter(new RecyclerViewOnItemClick() {
            @Override
            public void onItemClick(View v, int position) {
                // The dialog is dismissed first. If the listener is null, a tap only closes the
                // list. Outside the lobby, a running game activity is backed out of before the
                // listener gets the position, so the chosen table opens from a screen that has
                // left the game.
                dialog.dismiss();
                if (listener != null) {
                    if (!isFromLobby) {
                        Activity gameInsideActivity = ViewController.getViewController().getGameInsideActivity();
                        if (gameInsideActivity != null && !gameInsideActivity.isFinishing()) {
                            gameInsideActivity.onBackPressed();
                        }
                    }
                    listener.onItemClick(v, position);
                }
            }
        }, activeTables, timeIsFinish);
        recyclerView.setAdapter(adapter);
        if (onDismissListener != null) {
            dialog.setOnDismissListener(onDismissListener);
        }
        if (!activity.isFinishing()) {
            dialog.show();
            dialog.getWindow().getDecorView().setSystemUiVisibility(getSystemUiVisibility());
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
        return dialog;
    }

    /**
     * Convenience overload with no dismiss listener and no time-finish callback, so nothing is
     * told when the list closes.
     */
    public static void showActiveTablesDialog(Activity activity, RecyclerViewOnItemClick listener, List<ActiveTable> activeTables, boolean isFromLobby) {
        showActiveTablesDialog(activity, listener, activeTables, isFromLobby, null, null);
    }

    /**
     * Full-screen combination picker with four counters. Say sends the four counts and closes the
     * dialog, or stays open when all of them are zero. Discard calls onDiscard and closes. The
     * context must be an Activity because of the cast in the finishing check, and the dialog
     * cannot be cancelled.
     */
    public static void showDeclareCombinationDialog(final Context context, int tableId, final OnDeclareCombinationListener declareCombinationListener) {
        final android.app.Dialog dialog = new android.app.Dialog(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.popup_declare_combination);
        final LinearLayout rootLayout = (LinearLayout) dialog.findViewById(R.id.popup_declare_combination_root);
        final Button btnSay = (Button) dialog.findViewById(R.id.btn_declare_combination_say);
        Button btnDiscard = (Button) dialog.findViewById(R.id.btn_declare_combination_discard);
        LinearLayout llWithout4CardsAndJallalor = (LinearLayout) dialog.findViewById(R.id.ll_without4cards_and_100);

        final DeclareCombinationView terz = (DeclareCombinationView) dialog.findViewById(R.id.dcv_terz);
        final DeclareCombinationView fifty = (DeclareCombinationView) dialog.findViewById(R.id.dcv_fifty);
        final DeclareCombinationView hundred = (DeclareCombinationView) dialog.findViewById(R.id.dcv_hundred);
        final DeclareCombinationView fourCards = (DeclareCombinationView) dialog.findViewById(R.id.dcv_four_paper);

        // For table 10 the row holding the four-cards and hundred counters is hidden; the counters
        // still exist and are still read by Say.
        if (tableId == 10) {
            llWithout4CardsAndJallalor.setVisibility(View.GONE);
        }

        // Lets the user drag the panel to shrink it. ACTION_DOWN records the raw Y and the current
        // height. ACTION_MOVE applies the height only when it is not taller than at the start:
        // with height 600 and a press at y=500, moving to y=420 gives 520, which is applied, while
        // y=550 gives 650, which is ignored. ACTION_UP restores full width and wrapped height.
        rootLayout.setOnTouchListener(new View.OnTouchListener() {
            float y, currentHeight;

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                switch (motionEvent.getAction()) {

                    case MotionEvent.ACTION_DOWN:
                        y = motionEvent.getRawY();
                        currentHeight = rootLayout.getHeight();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float val = motionEvent.getRawY() - y;
                        // The cast assumes the panel's parent is a FrameLayout; any other parent
                        // type makes this line throw ClassCastException.
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rootLayout.getLayoutParams();
                        layoutParams.height = (int) (currentHeight + val);
                        if (layoutParams.height <= currentHeight) {
                            rootLayout.setLayoutParams(layoutParams);
                        }

                        break;
                    case MotionEvent.ACTION_UP:
                        FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                        rootLayout.setLayoutParams(layoutParams1);
                        break;
                }

                // Returning true consumes every touch on the panel, which keeps receiving the MOVE
                // and UP events of a drag that started on it.
                return true;
            }
        });

        // For table 1 every counter is put into single-count mode.
        if (tableId == 1) {
            terz.setSingleCountMode(true);
            fifty.setSingleCountMode(true);
            hundred.setSingleCountMode(true);
            fourCards.setSingleCountMode(true);
        }
        btnSay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each counter's text value is parsed as an integer. A value that is not a number
                // throws NumberFormatException, and the dialog then stays open.
                int vTerz = Integer.parseInt(terz.getValue());
                int vFifty = Integer.parseInt(fifty.getValue());
                int vHundred = Integer.parseInt(hundred.getValue());
                int vFourCards = Integer.parseInt(fourCards.getValue());

                // All zeros means nothing to declare, so Say returns without a callback and the
                // dialog stays open.
                if (vTerz == 0 && vFifty == 0 && vHundred == 0 && vFourCards == 0) {
                    return;
                }

                LogUtils.i("HK_LOG_declareCombination",new DeclareCombinationData(vTerz, vFifty, vHundred, vFourCards).toString());

                DeclareCombinationData data = new DeclareCombinationData(vTerz, vFifty, vHundred, vFourCards);
                declareCombinationListener.say(data);
                dialog.dismiss();
            }
        });
        btnDiscard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                declareCombinationListener.onDiscard();
                dialog.dismiss();
            }
        });
        if (!((Activity) context).isFinishing()) {
            dialog.show();
        }
    }

    /**
     * A top-anchored bar that does not dim the screen and lets touches outside pass through to the
     * game. Show Cards calls the listener only while there are cards to show. Discard and the back
     * key both call onDiscard, and an outside tap does not cancel it.
     */
    public static void showCombinationDialog(final Context context, final OnCardsShowListener listener) {

        final android.app.Dialog dialog = createDialogWithOutsideClick(context, R.layout.popup_show_cards);

        Button btnDiscard = (Button) dialog.findViewById(R.id.btn_show_combination_discard);
        Button btnShowCards = (Button) dialog.findViewById(R.id.btn_show_combination_show_cards);
        btnShowCards.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The game's show-cards data must be present and non-empty. Otherwise the tap is
                // ignored and the bar stays open.
                if (GameController.getInstance().getGameData().getShowCardsData() != null && !GameController.getInstance().getGameData().getShowCardsData().isEmpty()) {
                    listener.onShowCards();
                    dialog.dismiss();
                }


            }
        });
        btnDiscard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onDiscard();
                dialog.dismiss();
            }
        });
        // Back counts as Discard.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                listener.onDiscard();
            }
        });
        if (!((Activity) context).isFinishing()) {
            dialog.show();
        }

    }

    /**
     * Show warning dialogue
     */
    public static SimpleDialog.Builder showWarningDialog(final FragmentManager manager, final String message, final OnDismissListener onDismissListener) {
        // Adds the fragment at once and also returns the builder to the caller. The button
        // dismisses the dialog before calling onDismissDialog, so the listener runs after the
        // dialog has closed. The listener must not be null, or the tap throws
        // NullPointerException.
        SimpleDialog.Builder builder = new SimpleDialog.Builder(R.style.MessageDialogStyle) {
            @Override
            protected Dialog onBuild(final Context context, int defStyleAttr) {
                final Dialog dialog = super.onBuild(context, defStyleAttr);
                dialog.layoutParams((int) context.getResources().getDimension(R.dimen.action_dialog_width), ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog.setContentView(R.layout.warning_popup);

                TextView errorMessage = (TextView) dialog.findViewById(R.id.error_msg);
                errorMessage.setText(message);

                TextView btnTextView = (TextView) dialog.findViewById(R.id.dialog_btn);
                btnTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        onDismissListener.onDismissDialog(dialog);
                    }
                });
                return dialog;
            }
        };
        DialogFragment dialogFragment = DialogFragment.newInstance(builder);
        manager.beginTransaction().add(dialogFragment, null).commitAllowingStateLoss();
        return builder;
    }

    /**
     * Direct, non-cancelable Dialog with a single button, so that button is the only way to close
     * it. It dismisses the dialog and then calls onDismissDialog. The context must be an Activity
     * because of the cast in the finishing check.
     */
    public static void shoLogoutDialogWithListener(final Context context, final String message, final OnDismissListener onDismissListener) {

        final Dialog dialog = new Dialog(context);
        dialog.setCancelable(false);
        dialog.layoutParams((int) context.getResources().getDimension(R.dimen.action_dialog_width), ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setContentView(R.layout.warning_popup_logout);

        TextView errorMessage = (TextView) dialog.findViewById(R.id.error_msg);
        errorMessage.setText(message);

        TextView btnTextView = (TextView) dialog.findViewById(R.id.dialog_btn);
        btnTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
                onDismissListener.onDismissDialog(dialog);
            }
        });

        if (!((Activity) context).isFinishing()) {
            dialog.show();
        }

    }


    /**
     * Does nothing when manager is null, since the builder is never attached to a fragment. The
     * button removes its own listener and dismisses the dialog, and then runs the registration
     * follow-up below if registration succeeded.
     */
    public static void showSuccessDialog(final FragmentManager manager, final String message, final boolean isError) {
        SimpleDialog.Builder builder = new SimpleDialog.Builder(R.style.MessageDialogStyle) {
            @Override
            protected Dialog onBuild(Context context, int defStyleAttr) {
                final Dialog dialog = super.onBuild(context, defStyleAttr);
                dialog.layoutParams((int) context.getResources().getDimension(R.dimen.action_dialog_width), ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog.setContentView(R.layout.success_popup);

                TextView infoMessage = (TextView) dialog.findViewById(R.id.info_msg);
                infoMessage.setText(message);

                TextView btnTextView = (TextView) dialog.findViewById(R.id.dialog_btn);
                btnTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        btnTextView.setOnClickListener(null);
                        dialog.dismiss();
                        // After a successful registration the app goes to login and closes the
                        // registration screen. The flag is then reset so that later success
                        // dialogs only close themselves.
                        if (ViewController.getViewController().isRegistrationSuccess()) {
                            ViewController.getViewController().goToLogin();
                            ViewController.getViewController().finishRegistrationActivity();
                            ViewController.getViewController().setRegistrationSuccess(false);
                        }
                    }
                });
                return dialog;
            }
        };
        if (manager != null) {
            DialogFragment dialogFragment = DialogFragment.newInstance(builder);
            manager.beginTransaction().add(dialogFragment, null).commitAllowingStateLoss();
        }
    }

    /**
     * The caller's listener takes the place of any built-in dismissal. No dismiss is wired here,
     * and the dialog is not stored as a tag. Does nothing when manager is null.
     */
    public static void showSuccessDialog(final FragmentManager manager, final String message, final boolean isError, final View.OnClickListener onClickListener) {
        SimpleDialog.Builder builder = new SimpleDialog.Builder(R.style.MessageDialogStyle) {
            @Override
            protected Dialog onBuild(Context context, int defStyleAttr) {
                final Dialog dialog = super.onBuild(context, defStyleAttr);
                dialog.layoutParams((int) context.getResources().getDimension(R.dimen.action_dialog_width), ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog.setContentView(R.layout.success_popup);

                TextView infoMessage = (TextView) dialog.findViewById(R.id.info_msg);
                infoMessage.setText(message);

                TextView btnTextView = (TextView) dialog.findViewById(R.id.dialog_btn);
                btnTextView.setOnClickListener(onClickListener);
                return dialog;
            }
        };
        if (manager != null) {
            DialogFragment dialogFragment = DialogFragment.newInstance(builder);
            manager.beginTransaction().add(dialogFragment, null).commitAllowingStateLoss();
        }
    }


    public static void showSuccessDialog(final String message, final boolean isError) {
        SimpleDialog.Builder builder = new SimpleDialog.Builder(R.style.MessageDialogStyle) {
            @Override
            protected Dialog onBuild(Context context, int defStyleAttr) {
                final Dialog dialog = super.onBuild(context, defStyleAttr);
                dialog.layoutParams((int) context.getResources().getDimension(R.dimen.action_dialog_width), ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog.setContentView(R.layout.success_popup);

                TextView infoMessage = (TextView) dialog.findViewById(R.id.info_msg);
                infoMessage.setText(message);

                TextView btnTextView = (TextView) dialog.findViewById(R.id.dialog_btn);
                btnTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        btnTextView.setOnClickListener(null);
                        dialog.dismiss();
                    }
                });
                return dialog;
            }
        };
    }

    /**
     * The message is parsed as HTML, and the movement method makes any links in it clickable. The
     * title is shown as plain text. The single button removes its own listener and closes the
     * dialog.
     */
    public static void showInfoDialog(final FragmentManager manager, final String message, final String title) {
        SimpleDialog.Builder builder = new SimpleDialog.Builder(R.style.MessageDialogStyle) {
            @Override
            protected Dialog onBuild(Context context, int defStyleAttr) {
                final Dialog dialog = super.onBuild(context, defStyleAttr);
                dialog.layoutParams((int) context.getResources().getDimension(R.dimen.action_dialog_width), ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog.setContentView(R.layout.info_popup);

                TextView infoMessage = (TextView) dialog.findViewById(R.id.info_msg);
                infoMessage.setText(Html.fromHtml(message));
                infoMessage.setMovementMethod(LinkMovementMethod.getInstance());

                TextView infoTitle = (TextView) dialog.findViewById(R.id.title_text);
                infoTitle.setText(title);

                TextView btnTextView = (TextView) dialog.findViewById(R.id.dialog_btn);
                btnTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        btnTextView.setOnClickListener(null);
                        dialog.dismiss();
                    }
                });
                return dialog;
            }
        };
        DialogFragment dialogFragment = DialogFragment.newInstance(builder);
        manager.beginTransaction().add(dialogFragment, null).commitAllowingStateLoss();
    }

    /**
     * Show self exclusion warning dialog
     */
    public static SimpleDialog.Builder showWarningDialogSelfExclusion(final FragmentManager manager, final String message, final View.OnClickListener onClicker) {
        // Two buttons: OK runs the caller's listener, which has to close the dialog itself if it
        // should close, and Cancel only dismisses. The fragment is added at once, and the builder
        // is also returned.
        SimpleDialog.Builder builder = new SimpleDialog.Builder(R.style.MessageDialogStyle) {
            @Override
            protected Dialog onBuild(final Context context, int defStyleAttr) {
                final Dialog dialog = super.onBuild(context, defStyleAttr);
                dialog.layoutParams((int) context.getResources().getDimension(R.dimen.action_dialog_width), ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog.setContentView(R.layout.warning_popup_self_exclusion);

                TextView errorMessage = (TextView) dialog.findViewById(R.id.error_msg);
                errorMessage.setText(message);
                TextView btnTextViewOk = (TextView) dialog.findViewById(R.id.dialog_btn_ok);
                TextView btnTextViewCancel = (TextView) dialog.findViewById(R.id.dialog_btn_cancel);
                btnTextViewOk.setOnClickListener(onClicker);
                btnTextViewCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                return dialog;
            }
        };
        DialogFragment dialogFragment = DialogFragment.newInstance(builder);
        manager.beginTransaction().add(dialogFragment, null).commitAllowingStateLoss();
        return builder;
    }

    /**
     * Resets the background of the previously selected view, if there was one, and highlights
     * textView. An id of -1 means nothing was selected before. A non-negative id must exist in the
     * dialog, or the lookup returns null and the call throws NullPointerException.
     */
    private static void checkSelectedTrump(TextView textView, int selectedID, Dialog dialog, Context context) {
        if (selectedID != -1) {
            TextView deselectedSuit = (TextView) dialog.findViewById(selectedID);
            deselectedSuit.setBackgroundColor(ContextCompat.getColor(context, R.color.choose_trump_mast_background));
        }
        textView.setBackgroundColor(ContextCompat.getColor(context, R.color.choose_trump_select_mast_background));
    }

    /**
     * Builds a full-width, wrap-height dialog pinned to the top of the screen. It does not dim
     * what is behind it and is not touch-modal, so the game stays visible and still receives
     * touches outside the dialog.
     */
    private static android.app.Dialog createDialogWithOutsideClick(Context context, int contentViewID) {
        final android.app.Dialog dialog = new android.app.Dialog(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        // Window features have to be requested before content is added, so this call must stay
        // ahead of setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); //hiding app's title
        dialog.setContentView(contentViewID);

        // The window's current attributes are copied first, so only width, height and gravity
        // change and the theme's other settings stay as they were.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.TOP;

        dialog.getWindow().setAttributes(lp);

        Window window = dialog.getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND); // REMOVE DIM_BEHIND

        return dialog;
    }

    /**
     * Puts the window at the top edge, centred horizontally, with the given width in pixels and
     * wrapped height. setLayout runs before setAttributes, and both act on the same attributes
     * object.
     */
    private static void setDialogPositionTop(Window window, int width) {
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setAttributes(wlp);
    }

    /**
     * Callback fired after a warning or logout dialog has been dismissed by its button. It
     * receives the dismissed dialog.
     */
    public interface OnDismissListener {
        void onDismissDialog(DialogInterface dialog);
    }

    /**
     * For hide navigation bar for AlertDialogs
     */
    private static int getSystemUiVisibility() {
        // Builds the immersive flag set that the game dialogs copy onto their decor view right
        // after show: layout behind the bars, hide navigation and status bars, and sticky
        // immersive mode. It returns 0 on devices below KitKat.
        int flags = 0;
        // The sticky immersive flag needs KitKat, so older devices get no flags at all and the
        // dialog keeps its default system bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            flags |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            flags |= View.SYSTEM_UI_FLAG_FULLSCREEN;
            flags |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        return flags;
    }
}
