/*
 * Opens three activities with explicit intents, checks what each one shows and closes it, either
 * with the home menu item or with back. On the high card screen the test also toggles the trumps
 * row and checks the stored preference. It then hosts a ChooseHighCard fragment in that activity
 * to check a checkbox colour.
 */
package com.jallalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.FragmentActivity;

import com.renbevia.jallalor.R;
import com.renbevia.jallalor.activities.AvailableCombinationsActivity;
import com.renbevia.jallalor.activities.ChooseTheHighCardActivity;
import com.renbevia.jallalor.activities.CreateTableActivity;
import com.renbevia.jallalor.fragments.jallalor.gameDialog.ChooseHighCard;
import com.renbevia.jallalor.utils.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The first commit's screens that no other screen opens: each opens by its intent and closes. */
@RunWith(RobolectricTestRunner.class)
public class UnlinkedScreensTest {

    @Test
    public void eachOpensByItsIntentAndCloses() {
        Activity combinations = start(AvailableCombinationsActivity.class);
        assertEquals(combinations.getString(R.string.title_available_combinations),
                ((TextView) combinations.findViewById(R.id.title)).getText().toString());
        shadowOf(combinations).clickMenuItem(android.R.id.home); // the close icon
        // The home item finishes the activity, but the controller never runs onDestroy, so the
        // test checks isFinishing.
        assertTrue(combinations.isFinishing());

        Activity highCard = start(ChooseTheHighCardActivity.class);
        SwitchCompat trumps = highCard.findViewById(R.id.sc_combination_of_trumps_switch);
        // The switch starts checked, because Robolectric gives each test an empty preference
        // store.
        assertTrue(trumps.isChecked());
        // Clicking the whole row, not the switch itself, must flip the switch.
        highCard.findViewById(R.id.combination_of_trumps_item_view).performClick();
        assertFalse(trumps.isChecked());
        // The default of true makes a missing key fail the check, so only a stored false passes.
        assertFalse(PrefUtils.getBoolean(highCard, PrefUtils.COMBINATION_OF_TRUMPS, true)); // kept under the key it is read by
        // the high card popup that nothing opens: a picture card marks its say control
        ChooseHighCard popup = new ChooseHighCard();
        ((FragmentActivity) highCard).getSupportFragmentManager().beginTransaction().add(popup, null).commitNow();
        ((CheckBox) popup.getView().findViewById(R.id.tuzCB)).setChecked(true);
        // The fragment was added with commitNow, so its view already exists. After tuzCB is
        // checked, sayCB's text takes the popup_background colour.
        assertEquals(highCard.getColor(R.color.popup_background), ((CheckBox) popup.getView().findViewById(R.id.sayCB)).getCurrentTextColor());
        shadowOf(highCard).clickMenuItem(android.R.id.home); // the close icon
        assertTrue(highCard.isFinishing());

        Activity createTable = start(CreateTableActivity.class);
        // Only the back press is used here, so that press alone must finish the screen.
        createTable.onBackPressed();
        assertTrue(createTable.isFinishing());
    }

    private static Activity start(Class<? extends Activity> screen) {
        // setup drives the activity through create, start, resume and visible, and returns the
        // live instance.
        return Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }
}
