package com.jallalor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.renbevia.jallalor.R;
import com.renbevia.jallalor.controllers.DataController;
import com.renbevia.jallalor.controllers.containers.AppData;
import com.renbevia.jallalor.thirdview.Loader;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import standin.StandIns;

/**
 * The host's part of running the app, which Android does on a device: starts the stand-in servers,
 * launches the launcher activity, answers the system's permission prompts as a user tapping Allow,
 * and starts each activity the app asks for.
 */
public final class Host {

    private static ActivityController<? extends Activity> current;
    private static ShadowActivity.PermissionsRequest answered;

    private Host() {
    }

    /** Starts the stand-ins and the launcher, and returns the activity the launcher started. */
    public static Activity launch() {
        StandIns.start();
        current = Robolectric.buildActivity(MainActivityJallalor.class).setup();
        return follow();
    }

    /** Starts the activity the app last asked for, as the system would, and returns it resumed. */
    @SuppressWarnings("unchecked")
    public static Activity follow() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = next(shadowOf(app).getNextStartedActivity());
        if (intent == null) {
            intent = next(shadowOf(current.get()).getNextStartedActivity());
        }
        if (intent == null) {
            throw new AssertionError("no activity was started from " + current.get());
        }
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> previous = current;
            current = Robolectric.buildActivity(type, intent).setup();
            if (!previous.get().isDestroyed()) {
                previous.pause().stop();
                if (previous.get().isFinishing()) {
                    previous.destroy();
                }
            }
            return current.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The welcome screen is up: the platform session and the game socket's anonymous auth are done
     * and the loader ended. */
    public static boolean welcomeReady(Activity welcome) {
        Loader loader = welcome.findViewById(R.id.loading_view);
        return DataController.getInstance().getUserToken() != null && AppData.getSessionId() != null
                && !loader.isStarting();
    }

    /** The next activity the app asked for, past the system's own intents such as the permission prompt; null if none. */
    public static Intent nextStarted() {
        return next(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Lets Robolectric's media player play the app's sounds; each plays for an hour without ending. */
    public static void playSounds() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
    }

    /** Skips the system's own intents, such as the permission prompt, which the host answers itself. */
    private static Intent next(Intent intent) {
        while (intent != null && intent.getComponent() == null) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return intent;
    }

    public static Activity current() {
        return current.get();
    }

    public static ActivityController<? extends Activity> controller() {
        return current;
    }

    /** A loaded machine runs several times slower than the waits the tests give; a wait for a condition lasts this many times as long. */
    private static final int PATIENCE = 3;

    /**
     * Runs the main looper until the condition holds, its clock moving with real time, granting
     * permission prompts on the way.
     */
    public static boolean idleUntil(BooleanSupplier condition, long millis) {
        return idle(condition, millis * PATIENCE);
    }

    private static boolean idle(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        long last = System.currentTimeMillis();
        while (true) {
            // the app's clock moves with real time, so its delayed tasks run as on a device
            long now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
            last = now;
            answerPermissions();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }

    /** Lets the app's background work and pushes arrive for a while. */
    public static void idleFor(long millis) {
        idle(() -> false, millis);
    }

    /** Answers the app's permission prompt with Allow, through the activity's result as the system does. */
    private static void answerPermissions() {
        Activity activity = current.get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null || request == answered) {
            return;
        }
        answered = request;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        Intent prompt = activity.getPackageManager().buildRequestPermissionsIntent(request.requestedPermissions);
        shadowOf(activity).receiveResult(prompt, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, request.requestedPermissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
    }
}
