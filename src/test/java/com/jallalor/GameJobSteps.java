package com.jallalor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renbevia.jallalor.R;
import com.renbevia.jallalor.activities.MainActivity;
import com.rey.material.widget.EditText;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.Accounts;

/** What the tournament and game-history tests' user does on the way: sign in, follow screens, read them. */
final class GameJobSteps {

    private GameJobSteps() {
    }

    /** An account on the platform stand-in with this much in its game balance. */
    static Accounts.Account account(String name, double gameBalance) {
        Accounts.Account a = Accounts.register(name, "secret12", name + "@example.org");
        synchronized (Accounts.class) {
            a.gameBalance = gameBalance;
        }
        Accounts.balanceChanged(a);
        return a;
    }

    /** Starts the app and signs in through the welcome screen's sign-in button; returns the lobby. */
    static Activity signIn(Accounts.Account user) {
        Activity welcome = Host.launch();
        assertTrue(Host.idleUntil(() -> Host.welcomeReady(welcome), 60000));
        welcome.findViewById(R.id.login).performClick();
        Activity signIn = Host.follow();
        ((EditText) signIn.findViewById(R.id.login_user_name)).setText(user.username);
        ((EditText) signIn.findViewById(R.id.login_user_password)).setText(user.password);
        signIn.findViewById(R.id.sign_in_btn).performClick();
        return follow(MainActivity.class);
    }

    /** Waits until the app asks for an activity of this type, then starts it. */
    static Activity follow(Class<? extends Activity> type) {
        assertTrue("expected " + type.getSimpleName(), Host.idleUntil(() -> asked(type), 30000));
        return Host.follow();
    }

    /** Whether the app's next activity request (permission prompts passed over) is for this type. */
    static boolean asked(Class<? extends Activity> type) {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        while (app.peekNextStartedActivity() != null && app.peekNextStartedActivity().getComponent() == null) {
            app.getNextStartedActivity();
        }
        Intent next = app.peekNextStartedActivity();
        if (next == null) {
            next = shadowOf(Host.current()).peekNextStartedActivity();
        }
        return next != null && next.getComponent() != null && next.getComponent().getClassName().equals(type.getName());
    }

    /** Taps the view until done holds: lists drop a tap that comes too soon after the last one (or after they load). */
    static boolean tap(View view, BooleanSupplier done) {
        return Host.idleUntil(() -> {
            if (!done.getAsBoolean()) {
                view.performClick();
            }
            return done.getAsBoolean();
        }, 10000);
    }

    /** The current screen has finished; the one under it comes back, in Android's order (pause, the one under resumes, stop). */
    static void back(ActivityController<? extends Activity> under) {
        ActivityController<? extends Activity> top = Host.controller();
        if (!top.get().isDestroyed()) {
            top.pause();
        }
        under.restart().resume();
        if (!top.get().isDestroyed()) {
            top.stop().destroy();
        }
    }

    static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    static List<View> views(View view) {
        List<View> out = new ArrayList<>();
        out.add(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.addAll(views(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    /** The texts of the shown text views under view, in layout order. */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        for (View v : views(view)) {
            if (v instanceof TextView && v.isShown()) {
                out.add(((TextView) v).getText().toString());
            }
        }
        return out;
    }
}
