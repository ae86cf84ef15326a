/*
 * Changes four settings as a guest and checks that each is kept and used. Card deck and colour
 * scheme are chosen in an options fragment inside settings_container through choose and pick; the
 * colour options stay open across a recreation of the screen. Sound is switched off through its
 * row. Reopening settings shows the saved values. Choosing the second language restarts at a
 * Russian welcome screen and a Russian terms page. Last, the in-memory settings and locale are
 * reset and the app is launched again, and it must read the saved language back.
 */
package com.jallalor;

import static com.jallalor.Steps.open;
import static com.jallalor.Steps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renbevia.jallalor.R;
import com.renbevia.jallalor.activities.SettingsActivity;
import com.renbevia.jallalor.activities.WelcomeViewActivity;
import com.renbevia.jallalor.controllers.DataController;
import com.renbevia.jallalor.entities.settings.AppSettings;
import com.renbevia.jallalor.utils.UtilsDevice;
import com.rey.material.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Locale;

/** Settings, as a guest: card deck, colour scheme, sound and language are kept and used. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void deckColourSoundAndLanguageAreKeptAndUsed() {
        Activity lobby = Steps.guest();
        // The lobby's controller is kept now because Host.controller() will point at later
        // screens, and Steps.back needs it to resume the lobby.
        ActivityController<? extends Activity> lobbyController = Host.controller();
        Activity settings = open(lobby, R.id.item_sign_out_settings);
        assertTrue(settings instanceof SettingsActivity);
        // Position 3 of the deck options reads back below as "04".
        choose(settings, R.id.choose_card_deck_layout, 3);
        // the colour options, open as the device turns, come back and save
        settings.findViewById(R.id.choose_color_scheme_layout).performClick();
        assertTrue(Host.idleUntil(() -> options(((SettingsActivity) settings).getSupportFragmentManager()) != null, 5000));
        // Recreating while the options are open checks that the fragment comes back and can still
        // save; pick then uses the new activity's fragment manager.
        Activity turned = Host.controller().recreate().get();
        pick(turned, 1);
        turned.findViewById(R.id.sound_effects_item_view).performClick();
        turned.finish();

        // Steps.back replays pause, then the lobby's restart and resume, then the top screen's
        // stop and destroy, in Android's order.
        Steps.back(lobbyController);
        Activity reopened = open(lobby, R.id.item_sign_out_settings);
        assertEquals("04", text(reopened, R.id.txt_cards_deck));
        assertEquals(reopened.getString(R.string.green), text(reopened, R.id.txtColorScheme));
        assertFalse(((SwitchCompat) reopened.findViewById(R.id.sound_effects_switch)).isChecked());

        ((Spinner) reopened.findViewById(R.id.sett_league_spinner)).setSelection(1);
        // The main looper is advanced so the language change is handled before the welcome screen
        // is expected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Activity welcome = Steps.follow(WelcomeViewActivity.class);
        assertTrue(Host.idleUntil(() -> Host.welcomeReady(welcome), 30000));
        // Both the default locale and the new screen's configuration must have switched.
        assertEquals("ru", Locale.getDefault().getLanguage());
        assertEquals("ru", welcome.getResources().getConfiguration().locale.getLanguage());
        Activity terms = open(Steps.enterAsGuest(welcome), R.id.item_help_and_other);
        WebView page = terms.findViewById(R.id.activity_terms_and_conditions_content_tv);
        assertTrue(Host.idleUntil(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null, 10000));
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("Правила и условия"));

        // the next start: a new process has the default settings and locale until it reads the saved ones
        DataController.getInstance().setAppSettings(new AppSettings());
        // The app-wide state is set as a fresh process would hold it: default settings and
        // English.
        UtilsDevice.setLocale(RuntimeEnvironment.getApplication(), "en");
        // Calling the application's onCreate again repeats the start-up that reads the saved
        // settings.
        RuntimeEnvironment.getApplication().onCreate();
        Activity restarted = Host.launch();
        // Russian can only come from the saved settings here, since the in-memory state was set
        // back to English.
        assertEquals("ru", restarted.getResources().getConfiguration().locale.getLanguage());
    }

    /** Opens the scheme options from a settings row, ticks an option and saves it. */
    private static void choose(Activity settings, int row, int position) {
        settings.findViewById(row).performClick();
        pick(settings, position);
    }

    /** Ticks an option of the scheme options shown and saves it. */
    private static void pick(Activity settings, int position) {
        FragmentManager fragments = ((SettingsActivity) settings).getSupportFragmentManager();
        assertTrue(Host.idleUntil(() -> options(fragments) != null, 5000));
        RecyclerView list = options(fragments).getView().findViewById(R.id.options_recycler_view);
        // The list's row holders appear only after layout on the main looper, so the position is
        // awaited before it is tapped.
        assertTrue(Host.idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null, 5000));
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        options(fragments).getView().findViewById(R.id.save).performClick();
        // The fragment disappearing confirms that the save closed the options.
        assertTrue(Host.idleUntil(() -> options(fragments) == null, 5000));
    }

    /**
     * A fragment without a view yet counts as absent, so callers wait until there is a view to
     * search.
     */
    private static Fragment options(FragmentManager fragments) {
        Fragment fragment = fragments.findFragmentById(R.id.settings_container);
        return fragment != null && fragment.getView() != null ? fragment : null;
    }
}
