package com.jallalor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renbevia.jallalor.R;
import com.renbevia.jallalor.activities.MainActivity;
import com.renbevia.jallalor.activities.SignInActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import standin.Accounts;

/** Steps the account-job tests share: typing, reading and closing the app's message dialogs, signing in. */
final class AccountSteps {

    private AccountSteps() {
    }

    /** Launches the app and waits for the welcome screen. */
    static Activity welcome() {
        Activity welcome = Host.launch();
        assertTrue(Host.idleUntil(() -> Host.welcomeReady(welcome), 60000));
        return welcome;
    }

    /** An account on the platform stand-in, as if registered earlier. */
    static Accounts.Account account(String username, String password, String first, String last, double gameBalance) {
        synchronized (Accounts.class) {
            Accounts.Account a = Accounts.register(username, password, username + "@example.com");
            a.firstName = first;
            a.lastName = last;
            a.gameBalance = gameBalance;
            return a;
        }
    }

    /** Types into a plain or a rey EditText. */
    static void type(Activity activity, int id, String text) {
        View field = activity.findViewById(id);
        if (field instanceof TextView) {
            ((TextView) field).setText(text);
        } else {
            ((com.rey.material.widget.EditText) field).setText(text);
        }
    }

    /** The text of the message dialog on screen (warning, error or success popup), or null. */
    static String message() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        TextView text = dialog.findViewById(R.id.error_msg);
        if (text == null) {
            text = dialog.findViewById(R.id.info_msg);
        }
        return text == null ? null : text.getText().toString();
    }

    /** Waits for the message dialog with this string resource's text, then taps its button. */
    static void expectMessage(int stringId) {
        expectMessage(RuntimeEnvironment.getApplication().getString(stringId));
    }

    static void expectMessage(String text) {
        assertTrue("expected message: " + text + ", shown: " + message(), Host.idleUntil(() -> text.equals(message()), 20000));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn).performClick();
        Host.idleUntil(() -> message() == null, 2000);
    }

    /** Taps the button with this text in a rey dialog (a date picker's OK). */
    static void tap(Dialog dialog, String label) {
        assertTrue(tapIn(dialog.getWindow().getDecorView(), label));
        Host.idleFor(100);
    }

    private static boolean tapIn(View view, String label) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(label)) {
            return view.performClick();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (tapIn(((ViewGroup) view).getChildAt(i), label)) {
                return true;
            }
        }
        return false;
    }

    /** Waits until the app has asked to start an activity of this type; drops the system's permission prompts before it. */
    static boolean started(Class<? extends Activity> type) {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        return Host.idleUntil(() -> {
            while (app.peekNextStartedActivity() != null && app.peekNextStartedActivity().getComponent() == null) {
                app.getNextStartedActivity();
            }
            Intent next = app.peekNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(type.getName());
        }, 30000);
    }

    /** From the welcome screen of a phone: the sign-in screen, the user's name and password, the lobby. */
    static Activity signIn(Activity welcome, String username, String password) {
        welcome.findViewById(R.id.login).performClick();
        Activity signIn = Host.follow();
        assertTrue(signIn instanceof SignInActivity);
        type(signIn, R.id.login_user_name, username);
        type(signIn, R.id.login_user_password, password);
        signIn.findViewById(R.id.sign_in_btn).performClick();
        assertTrue(started(MainActivity.class));
        return Host.follow();
    }
}
