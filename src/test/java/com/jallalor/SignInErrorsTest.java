/*
 * Tries sign-in three ways on the phone sign-in screen. Each time it checks that the Loader is not
 * running, which shows that the empty-field cases stop before any request. A blank user name and
 * then a blank password each give their own message. A password that differs from dora's only in
 * case is then refused by Accounts, which leaves the app signed out and dora without an auth
 * token.
 */
package com.jallalor;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.renbevia.jallalor.R;
import com.renbevia.jallalor.controllers.DataController;
import com.renbevia.jallalor.thirdview.Loader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Accounts;

/** Sign in: an empty user name or password is stopped by the app, a wrong password by the platform. */
@RunWith(RobolectricTestRunner.class)
public class SignInErrorsTest {

    @Test
    public void emptyFieldsWarnWithoutARequestAndAWrongPasswordIsRefused() {
        Accounts.Account dora = Steps.account("dora", "Passw0rd", "Dora", "Vale", 0);
        Activity welcome = Steps.welcome();
        welcome.findViewById(R.id.login).performClick();
        Activity signIn = Host.follow();
        Loader loader = signIn.findViewById(R.id.loading_view);

        Steps.type(signIn, R.id.login_user_password, "Passw0rd");
        signIn.findViewById(R.id.sign_in_btn).performClick();
        assertFalse(loader.isStarting());
        Steps.expectMessage(R.string.msg_username_empty_login_view);

        Steps.type(signIn, R.id.login_user_name, "dora");
        Steps.type(signIn, R.id.login_user_password, "");
        signIn.findViewById(R.id.sign_in_btn).performClick();
        assertFalse(loader.isStarting());
        Steps.expectMessage(R.string.msg_password_empty_login_view);

        // passw0rd differs from Passw0rd only in its first letter's case.
        Steps.type(signIn, R.id.login_user_password, "passw0rd");
        signIn.findViewById(R.id.sign_in_btn).performClick();
        Steps.expectMessage("Wrong user name or password");
        assertFalse(loader.isStarting());
        assertFalse(DataController.getInstance().isSignIn());
        assertNull(dora.authToken);
    }
}
