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
import com.rey.material.widget.EditText;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.Accounts;

/** What a user does on the way to the account jobs: sign in, use the drawer, read dialogs. */
final class UserSteps {

    static final String PASSWORD = "Secret12";

    private UserSteps() {
    }

    /** Launches the app up to a ready welcome screen. */
    static Activity welcome() {
        Activity welcome = Host.launch();
        assertTrue(Host.idleUntil(() -> Host.welcomeReady(welcome), 60000));
        return welcome;
    }

    /** Registers an account on the stand-in and signs in through the welcome screen's sign-in part. */
    static Activity signedIn(String user) {
        Activity welcome = welcome();
        Accounts.register(user, PASSWORD, user + "@example.com");
        welcome.findViewById(R.id.login).performClick();
        Activity signIn = Host.follow();
        type(signIn, R.id.login_user_name, user);
        type(signIn, R.id.login_user_password, PASSWORD);
        signIn.findViewById(R.id.sign_in_btn).performClick();
        assertTrue(Host.idleUntil(() -> started(MainActivity.class), 20000));
        return Host.follow();
    }

    /** Enters the lobby as a guest. */
    static Activity guest() {
        welcome().findViewById(R.id.b_enter_as_guest).performClick();
        assertTrue(Host.idleUntil(() -> started(MainActivity.class), 10000));
        return Host.follow();
    }

    /** Taps a row of the activity's navigation drawer and returns the screen it opened. */
    static Activity open(Activity activity, int drawerRow) {
        activity.findViewById(drawerRow).performClick();
        return Host.follow();
    }

    /** The current screen has finished; the one under it comes back. */
    static void backTo(ActivityController<? extends Activity> under) {
        if (!Host.current().isDestroyed()) {
            Host.controller().pause().stop().destroy();
        }
        under.restart().resume();
    }

    static boolean started(Class<? extends Activity> type) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        return next != null && next.getComponent() != null && next.getComponent().getClassName().equals(type.getName());
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        View view = activity.findViewById(id);
        return (view instanceof EditText ? ((EditText) view).getText() : ((TextView) view).getText()).toString();
    }

    /** The latest dialog is showing and holds the text. */
    static boolean dialogShows(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && contains(dialog.getWindow().getDecorView(), text);
    }

    /** Taps the view of the latest dialog; false while no dialog with it is showing. */
    static boolean clickInDialog(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = dialog != null && dialog.isShowing() ? dialog.findViewById(id) : null;
        return view != null && view.performClick();
    }

    private static boolean contains(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (contains(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
