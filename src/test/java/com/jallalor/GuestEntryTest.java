/*
 * Checks that entering as a guest from the welcome screen opens a lobby that shows the guest menu
 * and the toolbar sign-in, and hides the signed-in user's menu and account name.
 */
package com.jallalor;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.renbevia.jallalor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job: enter as guest. */
@RunWith(RobolectricTestRunner.class)
public class GuestEntryTest {

    @Test
    public void enterAsGuestOpensTheLobbyInGuestMode() {
        Activity welcome = Steps.welcome();

        Activity lobby = Steps.enterAsGuest(welcome);

        // The four checks together pin guest mode: guest_menu and sign_in_from_toolbar are shown,
        // while user_menu and account_name are GONE, not merely invisible, so they take no layout
        // space.
        assertEquals(View.VISIBLE, lobby.findViewById(R.id.guest_menu).getVisibility());
        assertEquals(View.GONE, lobby.findViewById(R.id.user_menu).getVisibility());
        assertEquals(View.GONE, lobby.findViewById(R.id.account_name).getVisibility());
        assertEquals(View.VISIBLE, lobby.findViewById(R.id.sign_in_from_toolbar).getVisibility());
    }
}
