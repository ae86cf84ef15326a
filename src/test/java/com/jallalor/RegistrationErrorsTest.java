/*
 * Walks the registration form through each refusal in turn, fixing one field after each refusal so
 * that the next check is reached. The helpers next and password tap Next, then wait for the
 * expected message dialog and dismiss it, so no dialog is left over for the next step. The first
 * page keeps giving the all-fields message until first name and birth date are filled. Then
 * e-mail, password length, password mix and the match are refused one by one. The last refusal,
 * the taken name, comes from Accounts.
 */
package com.jallalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.renbevia.jallalor.R;
import com.rey.material.app.DatePickerDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import standin.Accounts;

/** Register: the checks on the form (every first-page field, config minimum age 18) and the platform refusing a taken user name. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationErrorsTest {

    @Test
    public void registrationRefusesBadInputUnderAgeDatesAndATakenName() {
        // carol is opened first so that the registration tried later meets a taken user name.
        Steps.account("carol", "Passw0rd", "Carol", "Hill", 0);
        Activity welcome = Steps.welcome();
        welcome.findViewById(R.id.b_register).performClick();
        Activity form = Host.follow();

        next(form, R.string.reg_msg_check_all_fields);
        Steps.type(form, R.id.reg_edit_last_name, "Hill");
        Steps.type(form, R.id.reg_edit_user_name, "carol");
        Steps.type(form, R.id.reg_edit_email, "carol.example.com");
        Steps.type(form, R.id.reg_edit_password, "Secret12");
        Steps.type(form, R.id.reg_edit_conf_password, "Secret21");
        next(form, R.string.reg_msg_check_all_fields);

        // The description must state the minimum age of 18.
        assertTrue(Steps.text(form, R.id.select_birth_date_description)
                .contains("at least 18 years"));
        form.findViewById(R.id.calendar_icon).performClick();
        Host.idleFor(100);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar latest = Calendar.getInstance();
        // The picker opens on the latest date allowed, today less 18 years. It is formatted as
        // yyyy-MM-dd in the US locale, the same way the picker reports it.
        latest.add(Calendar.YEAR, -18);
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(latest.getTime());
        assertEquals(date, picker.getFormattedDate(new SimpleDateFormat("yyyy-MM-dd", Locale.US)));
        Steps.tap(picker, form.getString(R.string.ok));
        assertEquals(date, Steps.text(form, R.id.reg_edit_birth_date));

        // Still refused, because the first name has been empty from the start.
        next(form, R.string.reg_msg_check_all_fields);
        Steps.type(form, R.id.reg_edit_first_name, "Carol");
        // The all-fields check now passes, and carol.example.com, which has no @, is refused as an
        // e-mail.
        next(form, R.string.msg_invalid_email_forgot_password_view);
        Steps.type(form, R.id.reg_edit_email, "carol2@example.com");
        // Secret123456789 has 15 characters, one over the limit of 14.
        password(form, "Secret123456789", "The password must be 6 to 14 characters long.");
        // secret12 has a valid length but no capital letter.
        password(form, "secret12", "The password must be 6 to 14 characters with a capital letter, a small letter and a digit, and no spaces.");
        Steps.type(form, R.id.reg_edit_password, "Secret12");
        // Secret12 is checked against the earlier Secret21: length and mix pass, and only the
        // match fails.
        next(form, R.string.msg_change_password_not_match);
        Steps.type(form, R.id.reg_edit_conf_password, "Secret12");
        form.findViewById(R.id.reg_btn_next).performClick();
        Steps.type(form, R.id.reg_edit_city, "Vanadzor");
        Steps.type(form, R.id.reg_edit_address, "Hill Street 2");
        Steps.type(form, R.id.reg_edit_contact_number, "12-34");
        // 12-34 is refused as a phone number; 98765432 is accepted next.
        next(form, R.string.invalid_hone_number);
        Steps.type(form, R.id.reg_edit_contact_number, "98765432");
        form.findViewById(R.id.reg_btn_next).performClick();
        next(form, R.string.reg_check_age_message);
        form.findViewById(R.id.reg_btn_register).performClick();
        // Register is refused while the terms box is unticked.
        Steps.expectMessage("Please accept the terms and conditions to register.");
        form.findViewById(R.id.reg_edit_check_terms).performClick();
        form.findViewById(R.id.reg_btn_register).performClick();

        Steps.expectMessage("This user name already exists");
        assertEquals("carol@example.com", Accounts.byUsername("carol").email);
    }

    /**
     * The same password goes into both fields, so only its own rule can refuse it, not the match.
     */
    private static void password(Activity form, String password, String message) {
        Steps.type(form, R.id.reg_edit_password, password);
        Steps.type(form, R.id.reg_edit_conf_password, password);
        form.findViewById(R.id.reg_btn_next).performClick();
        Steps.expectMessage(message);
    }

    private static void next(Activity form, int message) {
        form.findViewById(R.id.reg_btn_next).performClick();
        Steps.expectMessage(message);
    }
}
