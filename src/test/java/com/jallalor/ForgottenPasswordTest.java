/*
 * Checks the forgotten-password screen reached from sign-in. One test sends a reset for an account
 * created first. The other walks three refusals in order: an empty field, an address without "@",
 * and a well-formed address with no account, which the server answers with "User not found".
 */
package com.jallalor;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.renbevia.jallalor.R;
import com.renbevia.jallalor.activities.ForgetPasswordActivity;
import com.renbevia.jallalor.activities.SignInActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/** Job: forgotten password, from the sign-in screen. */
@RunWith(RobolectricTestRunner.class)
public class ForgottenPasswordTest {

    @Test
    public void aRegisteredEmailGetsTheResetMessage() {
        // The account must exist before the reset is asked for, otherwise the server refuses the
        // address.
        Steps.account("erin", "Passw0rd", "Erin", "Moss", 0);
        Activity reset = openReset();
        Steps.type(reset, R.id.forgot_password_email, "erin@example.com");
        reset.findViewById(R.id.reset_btn_reset).performClick();
        Steps.expectMessage(R.string.msg_success_forgot_password_view);
    }

    @Test
    public void emptyInvalidAndUnknownEmailsAreRefused() {
        Activity reset = openReset();
        // Before anything is sent, data_info is the only item the screen shows.
        assertEquals(Collections.singletonList(R.id.data_info), Steps.shownItems(reset));
        reset.findViewById(R.id.reset_btn_reset).performClick();
        Steps.expectMessage(R.string.fill_all_fields);
        // The field is typed over for each case, so each refusal is for the text typed just before
        // it.
        Steps.type(reset, R.id.forgot_password_email, "nobody-at-example.com");
        reset.findViewById(R.id.reset_btn_reset).performClick();
        Steps.expectMessage(R.string.msg_invalid_email_forgot_password_view);
        Steps.type(reset, R.id.forgot_password_email, "nobody@example.com");
        reset.findViewById(R.id.reset_btn_reset).performClick();
        Steps.expectMessage("User not found");
    }

    /**
     * Goes welcome, sign-in, reset; Steps.follow starts each screen that the previous tap asked
     * for.
     */
    private static Activity openReset() {
        Activity welcome = Steps.welcome();
        welcome.findViewById(R.id.login).performClick();
        Activity signIn = Steps.follow(SignInActivity.class);
        signIn.findViewById(R.id.forget_password_btn).performClick();
        return Steps.follow(ForgetPasswordActivity.class);
    }
}
