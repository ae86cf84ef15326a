/*
 * Registers a new user from the sign-in part of the welcome screen on a 600dp-wide configuration,
 * then signs that user in. The form's two pages are filled. The terms page must load its HTML into
 * the WebView before the box is ticked and Register is tapped, and Accounts is then read to
 * confirm what was stored. After the success message the app opens a new welcome screen. Its
 * sign-in part takes the new name and password and leads to the lobby.
 */
package com.jallalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.webkit.WebView;

import androidx.core.graphics.ColorUtils;

import com.renbevia.jallalor.R;
import com.renbevia.jallalor.activities.MainActivity;
import com.renbevia.jallalor.activities.RegistrationActivity;
import com.renbevia.jallalor.activities.WelcomeViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.Accounts;

/** Job: register, from "register" in the welcome screen's sign-in part (a tablet shows that part), then sign in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw600dp")
public class RegistrationTest {

    @Test
    public void newUserRegistersReadsTheTermsAndSignsIn() {
        Activity welcome = Steps.welcome();
        welcome.findViewById(R.id.login).performClick();
        // On this configuration login shows the sign-in part inside the welcome screen instead of
        // opening another screen.
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.login_layout).getVisibility());
        welcome.findViewById(R.id.b_register_in_signin).performClick();
        Activity form = Host.follow();
        assertTrue(form instanceof RegistrationActivity);

        Steps.type(form, R.id.reg_edit_first_name, "Ann");
        Steps.type(form, R.id.reg_edit_last_name, "Lee");
        Steps.type(form, R.id.reg_edit_user_name, "annlee");
        Steps.type(form, R.id.reg_edit_email, "ann@example.com");
        Steps.type(form, R.id.reg_edit_password, "Secret12");
        Steps.type(form, R.id.reg_edit_conf_password, "Secret12");
        form.findViewById(R.id.calendar_icon).performClick();
        Host.idleFor(100);
        // The picker is confirmed on its initial date, which is the latest date that still gives
        // the minimum age.
        Steps.tap(ShadowDialog.getLatestDialog(), form.getString(R.string.ok));
        form.findViewById(R.id.reg_btn_next).performClick();
        Steps.type(form, R.id.reg_edit_city, "Gyumri");
        Steps.type(form, R.id.reg_edit_address, "Main Street 1");
        Steps.type(form, R.id.reg_edit_contact_number, "91234567");
        form.findViewById(R.id.reg_btn_next).performClick();

        WebView terms = form.findViewById(R.id.registration_terms_and_conditions_content_tv);
        // The terms arrive asynchronously and are loaded as data, so the wait watches the
        // WebView's last loadDataWithBaseURL call.
        assertTrue(Host.idleUntil(() -> shadowOf(terms).getLastLoadDataWithBaseURL() != null
                && shadowOf(terms).getLastLoadDataWithBaseURL().data.contains("<h2>Terms and Conditions</h2>"), 20000));
        // the terms' text colour reads on the white page
        String colour = shadowOf(terms).getLastLoadDataWithBaseURL().data.replaceAll("(?s).*body\\{color:#(\\w{6})}.*", "$1");
        // The colour comes from the rule body{color:#rrggbb} and must reach a contrast of at least
        // 4.5 against white. The alpha byte is set to opaque because the six hex digits carry
        // none.
        assertTrue(colour, ColorUtils.calculateContrast(0xFF000000 | Integer.parseInt(colour, 16), Color.WHITE) >= 4.5);
        form.findViewById(R.id.reg_edit_check_terms).performClick();
        form.findViewById(R.id.reg_btn_register).performClick();

        Steps.expectMessage(R.string.registration_success);
        Accounts.Account account = Accounts.byUsername("annlee");
        assertEquals("Secret12", account.password);
        assertEquals("ann@example.com", account.email);
        assertEquals("Lee", account.lastName);
        assertEquals("Gyumri", account.city);
        // The success message leads to a new welcome screen, not the one the test started from, so
        // readiness is awaited on it afresh.
        Activity back = Host.follow();
        assertTrue(back instanceof WelcomeViewActivity);
        assertTrue(Host.idleUntil(() -> Host.welcomeReady(back), 20000));

        back.findViewById(R.id.login).performClick();
        Steps.type(back, R.id.login_user_name, "annlee");
        Steps.type(back, R.id.login_user_password, "Secret12");
        back.findViewById(R.id.login).performClick();
        Activity lobby = Steps.follow(MainActivity.class);
        assertTrue(Host.idleUntil(() -> "Ann Lee".equals(Steps.text(lobby, R.id.account_name)), 20000));
        // The drawer must show the id that Accounts gave the new account.
        assertEquals(String.valueOf(account.id), Steps.text(lobby, R.id.account_id));
    }
}
