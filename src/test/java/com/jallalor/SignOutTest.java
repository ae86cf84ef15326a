/*
 * Signs finn in and waits until the user menu shows and Accounts holds his auth token, then taps
 * logout in the drawer. The drawer's switch to guest mode is checked at once. The server side is
 * awaited: the token must be cleared in Accounts, and a verbose log entry must carry rid 69 with
 * code 0.
 */
package com.jallalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.renbevia.jallalor.R;
import com.renbevia.jallalor.controllers.DataController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import standin.Accounts;

/** Job: sign out from the drawer. */
@RunWith(RobolectricTestRunner.class)
public class SignOutTest {

    @Test
    public void signOutLogsOutOnBothSocketsAndTheDrawerReturnsToGuestMode() {
        Accounts.Account finn = Steps.account("finn", "Passw0rd", "Finn", "Rye", 10);
        Activity lobby = Steps.signIn(Steps.welcome(), "finn", "Passw0rd");
        // Waiting for the token as well ensures there is a session for logout to end.
        assertTrue(Host.idleUntil(() -> lobby.findViewById(R.id.user_menu).getVisibility() == View.VISIBLE
                && finn.authToken != null, 20000));

        lobby.findViewById(R.id.item_logout).performClick();

        assertEquals(View.VISIBLE, lobby.findViewById(R.id.guest_menu).getVisibility());
        assertEquals(View.GONE, lobby.findViewById(R.id.user_menu).getVisibility());
        assertEquals(View.GONE, lobby.findViewById(R.id.account_name).getVisibility());
        assertEquals(View.VISIBLE, lobby.findViewById(R.id.sign_in_from_toolbar).getVisibility());
        assertFalse(DataController.getInstance().isSignIn());
        // The token and the game socket's answer arrive asynchronously, unlike the drawer changes
        // checked just before.
        assertTrue(Host.idleUntil(() -> finn.authToken == null && gameLogoutAnswered(), 20000));
        assertNull(Accounts.byToken(finn.authToken));
    }

    /** The game socket answered the app's logout (cid 69). */
    private static boolean gameLogoutAnswered() {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Only verbose log lines are scanned, and both substrings must appear in the same
            // message.
            if (item.type == Log.VERBOSE && item.msg.contains("\"rid\":69") && item.msg.contains("\"code\":0")) {
                return true;
            }
        }
        return false;
    }
}
