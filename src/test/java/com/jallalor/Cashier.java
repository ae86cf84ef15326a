package com.jallalor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.renbevia.jallalor.R;
import com.renbevia.jallalor.activities.CashierTabsActivity;
import com.renbevia.jallalor.activities.MainActivity;
import com.renbevia.jallalor.controllers.containers.AppData;
import com.rey.material.widget.EditText;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import standin.Accounts;

/** The cashier tests' common steps: a new account signs in and opens the cashier, as a user would. */
final class Cashier {

    static final String PASSWORD = "secret12";

    private Cashier() {
    }

    /** Opens an account on the stand-in, as registration does: in Armenia, in US dollars. */
    static Accounts.Account register(String user) {
        Accounts.Account account = Accounts.register(user, PASSWORD, user + "@example.org");
        account.countryCode = "AM";
        account.currency = "USD";
        return account;
    }

    /** Signs user in through the welcome screen and opens the cashier from the lobby's balance; registers user first if new. */
    static CashierTabsActivity open(String user) {
        if (Accounts.byUsername(user) == null) {
            register(user);
        }
        Activity welcome = Host.launch();
        // signing in needs the account socket's session as well as the game socket's token
        assertTrue(Host.idleUntil(() -> Host.welcomeReady(welcome) && AppData.getSessionId() != null, 60000));
        welcome.findViewById(R.id.login).performClick();
        Activity signIn = Host.follow();
        ((EditText) signIn.findViewById(R.id.login_user_name)).setText(user);
        ((EditText) signIn.findViewById(R.id.login_user_password)).setText(PASSWORD);
        signIn.findViewById(R.id.sign_in_btn).performClick();
        assertTrue(Host.idleUntil(() -> started(MainActivity.class), 30000));
        Activity main = Host.follow();
        main.findViewById(R.id.toolbar_balance).performClick();
        assertTrue(started(CashierTabsActivity.class));
        return (CashierTabsActivity) Host.follow();
    }

    /** Whether the next activity started is of this type; the system's permission prompts are passed over. */
    static boolean started(Class<? extends Activity> type) {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent next;
        while ((next = app.peekNextStartedActivity()) != null && next.getComponent() == null) {
            app.getNextStartedActivity();
        }
        if (next == null) {
            next = shadowOf(Host.current()).peekNextStartedActivity();
        }
        return next != null && next.getComponent().getClassName().equals(type.getName());
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Taps the button of the latest dialog shown. */
    static void closeDialog() {
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn).performClick();
        Host.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing(), 5000);
    }

    /** The text of view id in the latest dialog shown, or null when it has none. */
    static String dialogText(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(id);
        return view == null ? null : ((TextView) view).getText().toString();
    }
}
