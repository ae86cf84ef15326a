/*
 * Opens bob with 25 on his game balance, signs him in through the phone sign-in screen, and waits
 * for the drawer to show his name, his Accounts id and a balance starting with 25, with the user
 * menu shown and the guest menu hidden.
 */
package com.jallalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.renbevia.jallalor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Accounts;

/** Job: sign in, on the sign-in screen a phone opens from the welcome screen. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Test
    public void registeredUserSignsInAndTheDrawerShowsNameIdAndBalance() {
        Accounts.Account bob = Steps.account("bob", "Passw0rd", "Bob", "Stone", 25);
        Activity welcome = Steps.welcome();

        Activity lobby = Steps.signIn(welcome, "bob", "Passw0rd");

        assertTrue(Host.idleUntil(() -> "Bob Stone".equals(Steps.text(lobby, R.id.account_name)), 20000));
        assertEquals(String.valueOf(bob.id), Steps.text(lobby, R.id.account_id));
        // Only the leading 25 is checked, leaving the balance's formatting open.
        assertTrue(Host.idleUntil(() -> Steps.text(lobby, R.id.balance_value).startsWith("25"), 20000));
        assertEquals(View.VISIBLE, lobby.findViewById(R.id.user_menu).getVisibility());
        assertEquals(View.GONE, lobby.findViewById(R.id.guest_menu).getVisibility());
    }
}
