package com.jallalor;

import static com.jallalor.Steps.PASSWORD;
import static com.jallalor.Steps.clickInDialog;
import static com.jallalor.Steps.dialogShows;
import static com.jallalor.Steps.open;
import static com.jallalor.Steps.text;
import static com.jallalor.Steps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.renbevia.jallalor.R;
import com.renbevia.jallalor.activities.DepositLimitsActivity;
import com.renbevia.jallalor.activities.SelfExclusionActivity;
import com.renbevia.jallalor.controllers.DataController;
import com.renbevia.jallalor.thirdview.Loader;
import com.rey.material.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.Accounts;

/** Deposit limits and self-exclusion, signed in, against the account stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LimitsAndExclusionTest {

    @Test
    public void depositLimitsShowAreStoredAndAnEmptyOneIsRefused() {
        Activity lobby = Steps.signedIn("limits1");
        ActivityController<? extends Activity> lobbyController = Host.controller();
        Accounts.Account account = Accounts.byUsername("limits1");
        synchronized (Accounts.class) {
            // Seeds the stored single-deposit maximum before the screen opens, so the screen's
            // first load has to show it in amount_value.
            account.maxSingleDeposit = "1000";
        }
        Activity limits = open(lobby, R.id.item_deposit_limits);
        assertTrue(limits instanceof DepositLimitsActivity);
        Loader loader = limits.findViewById(R.id.loading_view);
        // The loader must also have stopped, so that later clicks do not overlap the initial
        // fetch.
        assertTrue(Host.idleUntil(() -> "1000".equals(text(limits, R.id.amount_value)) && !loader.isStarting(), 10000));

        // Leaving only the day field empty is enough for the form to be refused; the other two
        // fields hold valid numbers.
        type(limits, R.id.edit_day_value, "");
        type(limits, R.id.edit_week_value, "200");
        type(limits, R.id.edit_mount_value, "500");
        limits.findViewById(R.id.set_limits).performClick();
        assertTrue(Host.idleUntil(() -> dialogShows(limits.getString(R.string.fill_all_fields_message_view)), 5000));
        assertNull(account.maxWeekDeposit);
        Steps.closeDialog();
        // The save item in the options menu must apply the same empty-field check as the button,
        // and the loader that stays stopped shows that no save started.
        shadowOf(limits).clickMenuItem(R.id.data_save);
        assertTrue(Host.idleUntil(() -> dialogShows(limits.getString(R.string.fill_all_fields_message_view)), 5000));
        assertFalse(loader.isStarting());

        type(limits, R.id.edit_day_value, "100");
        limits.findViewById(R.id.set_limits).performClick();
        // The wait is keyed on the month value, and the day and week values are then checked
        // against the same stored account.
        assertTrue(Host.idleUntil(() -> "500".equals(account.maxMonthDeposit) && !loader.isStarting(), 10000));
        assertEquals("100", account.maxDayDeposit);
        assertEquals("200", account.maxWeekDeposit);

        limits.finish();
        Steps.back(lobbyController);
        Activity reopened = open(lobby, R.id.item_deposit_limits);
        // On reopening, the edit fields have to be filled from the stored limits, which shows that
        // the values were saved on the account and not only kept in the screen.
        assertTrue(Host.idleUntil(() -> "100".equals(text(reopened, R.id.edit_day_value)), 10000));
        assertEquals("200", text(reopened, R.id.edit_week_value));
        assertEquals("500", text(reopened, R.id.edit_mount_value));
        reopened.findViewById(R.id.btn_cancel).performClick();
        View saved = reopened.findViewById(R.id.saved_data);
        // Cancel has to switch back from the editable form to the saved view; amount_value still
        // shows the seeded 1000, alongside the new day and month limits.
        assertTrue(Host.idleUntil(() -> saved.isShown() && !reopened.findViewById(R.id.editable_data).isShown(), 5000));
        assertEquals("1000", text(reopened, R.id.amount_value));
        assertEquals("100", text(reopened, R.id.day_amount_value));
        assertEquals("500", text(reopened, R.id.mount_value));
    }

    @Test
    public void selfExclusionSignsOutAndTheStandInRefusesSignInDuringThePeriod() {
        Activity lobby = Steps.signedIn("excluded1");
        ActivityController<? extends Activity> lobbyController = Host.controller();
        Accounts.Account account = Accounts.byUsername("excluded1");
        Activity exclusion = open(lobby, R.id.item_self_exclusion);
        assertTrue(exclusion instanceof SelfExclusionActivity);
        View confirm = exclusion.findViewById(R.id.set_exclusion_button);

        // With no password typed, the screen refuses with the fill-all-fields dialog before asking
        // for any confirmation.
        confirm.performClick();
        assertTrue(Host.idleUntil(() -> dialogShows(exclusion.getString(R.string.fill_all_fields_message_view)), 5000));
        type(exclusion, R.id.current_password, "Wrong123");
        confirm.performClick();
        // Host.idleUntil keeps calling Steps.clickInDialog until it succeeds on the dialog's OK
        // button, which comes up only after the click.
        assertTrue(Host.idleUntil(() -> clickInDialog(R.id.dialog_btn_ok), 5000));
        assertTrue(Host.idleUntil(() -> dialogShows(exclusion.getString(R.string.incorrect_password)), 5000));
        // An excludedUntil of 0 shows that the wrong password set no exclusion on the account.
        assertEquals(0, account.excludedUntil);

        ((Spinner) exclusion.findViewById(R.id.self_exclusion_period_spinner)).setSelection(1);
        // Spinner position 1 together with the correct password is the case that has to succeed.
        type(exclusion, R.id.current_password, PASSWORD);
        confirm.performClick();
        assertTrue(Host.idleUntil(() -> clickInDialog(R.id.dialog_btn_ok), 5000));
        String periodSet = exclusion.getString(R.string.self_exclusion_period_set);
        // Three results are needed at once: the period-set dialog shows, the app has signed out
        // and the exclusion screen is finishing.
        assertTrue(Host.idleUntil(() -> dialogShows(periodSet) && !DataController.getInstance().isSignIn()
                && exclusion.isFinishing(), 10000));
        // The end time is turned into days and rounded: for example, an end 259,200,000 ms ahead
        // gives 3.0, and a few seconds of test time (about 0.00006 days) still round to 3.
        assertEquals(3, Math.round((account.excludedUntil - System.currentTimeMillis()) / 86400000.0));

        Steps.back(lobbyController);
        // The lobby is now in guest mode, so its sign-in item leads to the welcome screen and
        // then, through its login button, to the sign-in form.
        Activity welcome = open(lobby, R.id.item_sign_in);
        welcome.findViewById(R.id.login).performClick();
        Activity signIn = Host.follow();
        type(signIn, R.id.login_user_name, "excluded1");
        type(signIn, R.id.login_user_password, PASSWORD);
        signIn.findViewById(R.id.sign_in_btn).performClick();
        // The expected refusal is the entry at position 5 of the app's swarm_code_info array, read
        // from resources so that the check follows the app's own text.
        String refused = signIn.getResources().getStringArray(R.array.swarm_code_info)[5];
        assertTrue(Host.idleUntil(() -> dialogShows(refused), 10000));
        // The refusal must also leave the app signed out.
        assertFalse(DataController.getInstance().isSignIn());
    }
}
