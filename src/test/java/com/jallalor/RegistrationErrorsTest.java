package com.jallalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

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

/** Register: the checks on the form (config minimum age 18) and the platform refusing a taken user name. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationErrorsTest {

    @Test
    public void registrationRefusesBadInputUnderAgeDatesAndATakenName() {
        AccountSteps.account("carol", "Passw0rd", "Carol", "Hill", 0);
        Activity welcome = AccountSteps.welcome();
        welcome.findViewById(R.id.b_register).performClick();
        Activity form = Host.follow();

        next(form, R.string.reg_msg_check_all_fields);
        AccountSteps.type(form, R.id.reg_edit_last_name, "Hill");
        AccountSteps.type(form, R.id.reg_edit_user_name, "carol");
        AccountSteps.type(form, R.id.reg_edit_email, "carol.example.com");
        AccountSteps.type(form, R.id.reg_edit_password, "Secret12");
        AccountSteps.type(form, R.id.reg_edit_conf_password, "Secret21");
        next(form, R.string.reg_msg_check_all_fields);

        assertTrue(((TextView) form.findViewById(R.id.select_birth_date_description)).getText().toString()
                .contains("at least 18 years"));
        form.findViewById(R.id.calendar_icon).performClick();
        Host.idleFor(100);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar latest = Calendar.getInstance();
        latest.add(Calendar.YEAR, -18);
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(latest.getTime());
        assertEquals(date, picker.getFormattedDate(new SimpleDateFormat("yyyy-MM-dd", Locale.US)));
        AccountSteps.tap(picker, form.getString(R.string.ok));
        assertEquals(date, ((com.rey.material.widget.EditText) form.findViewById(R.id.reg_edit_birth_date)).getText().toString());

        next(form, R.string.msg_invalid_email_forgot_password_view);
        AccountSteps.type(form, R.id.reg_edit_email, "carol2@example.com");
        next(form, R.string.msg_change_password_not_match);
        AccountSteps.type(form, R.id.reg_edit_conf_password, "Secret12");
        form.findViewById(R.id.reg_btn_next).performClick();
        AccountSteps.type(form, R.id.reg_edit_city, "Vanadzor");
        AccountSteps.type(form, R.id.reg_edit_address, "Hill Street 2");
        AccountSteps.type(form, R.id.reg_edit_contact_number, "12-34");
        next(form, R.string.invalid_hone_number);
        AccountSteps.type(form, R.id.reg_edit_contact_number, "98765432");
        form.findViewById(R.id.reg_btn_next).performClick();
        form.findViewById(R.id.reg_btn_register).performClick();
        AccountSteps.expectMessage(R.string.reg_check_age_message);
        form.findViewById(R.id.reg_edit_check_terms).performClick();
        form.findViewById(R.id.reg_btn_register).performClick();

        AccountSteps.expectMessage("This user name already exists");
        assertEquals("carol@example.com", Accounts.byUsername("carol").email);
    }

    private static void next(Activity form, int message) {
        form.findViewById(R.id.reg_btn_next).performClick();
        AccountSteps.expectMessage(message);
    }
}
