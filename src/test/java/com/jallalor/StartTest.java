/*
 * Checks that a plain launch reaches WelcomeViewActivity with its sign-in, register and guest
 * buttons visible and labelled, and that no dialog is left open over it.
 */
package com.jallalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;

import com.renbevia.jallalor.R;
import com.renbevia.jallalor.activities.WelcomeViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launchReachesTheWelcomeScreenWithItsButtons() {
        Activity welcome = Steps.welcome();
        assertTrue(welcome instanceof WelcomeViewActivity);
        for (int id : new int[] {R.id.login, R.id.b_register, R.id.b_enter_as_guest}) {
            Button button = welcome.findViewById(id);
            assertEquals(View.VISIBLE, button.getVisibility());
            assertTrue(button.getText().length() > 0);
        }
        // getShownDialogs lists every dialog shown since the test began, so a dialog that has
        // closed again passes and only one still open fails.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing()); // no update or permission dialog over it
        }
    }
}
