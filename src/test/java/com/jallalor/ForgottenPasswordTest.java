package com.jallalor;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.renbevia.jallalor.R;
import com.renbevia.jallalor.activities.ForgetPasswordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job: forgotten password, from the sign-in screen. */
@RunWith(RobolectricTestRunner.class)
public class ForgottenPasswordTest {

    @Test
    public void aRegisteredEmailGetsTheResetMessage() {
        AccountSteps.account("erin", "Passw0rd", "Erin", "Moss", 0);
        Activity reset = openReset();
        AccountSteps.type(reset, R.id.forgot_password_email, "erin@example.com");
        reset.findViewById(R.id.reset_btn_reset).performClick();
        AccountSteps.expectMessage(R.string.msg_success_forgot_password_view);
    }

    @Test
    public void emptyInvalidAndUnknownEmailsAreRefused() {
        Activity reset = openReset();
        reset.findViewById(R.id.reset_btn_reset).performClick();
        AccountSteps.expectMessage(R.string.fill_all_fields);
        AccountSteps.type(reset, R.id.forgot_password_email, "nobody-at-example.com");
        reset.findViewById(R.id.reset_btn_reset).performClick();
        AccountSteps.expectMessage(R.string.msg_invalid_email_forgot_password_view);
        AccountSteps.type(reset, R.id.forgot_password_email, "nobody@example.com");
        reset.findViewById(R.id.reset_btn_reset).performClick();
        AccountSteps.expectMessage("User not found");
    }

    private static Activity openReset() {
        Activity welcome = AccountSteps.welcome();
        welcome.findViewById(R.id.login).performClick();
        Activity signIn = Host.follow();
        signIn.findViewById(R.id.forget_password_btn).performClick();
        Activity reset = Host.follow();
        assertTrue(reset instanceof ForgetPasswordActivity);
        return reset;
    }
}
