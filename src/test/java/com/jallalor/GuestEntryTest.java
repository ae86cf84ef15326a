package com.jallalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.renbevia.jallalor.R;
import com.renbevia.jallalor.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.GameServer;

/** Job: enter as guest. */
@RunWith(RobolectricTestRunner.class)
public class GuestEntryTest {

    @Test
    public void enterAsGuestOpensTheLobbyWithTheTablesInGuestMode() {
        Activity welcome = Steps.welcome();
        String cashTable = GameServer.createTable(0, 7, 101, 60, false);
        String openTable = GameServer.createTable(1, 3, 51, 15, false);

        Activity lobby = Steps.enterAsGuest(welcome);

        assertTrue(lobby instanceof MainActivity);
        assertTrue(Host.idleUntil(() -> Steps.lobbyRow(lobby, cashTable) != null, 20000));
        ((TabLayout) lobby.findViewById(R.id.tab_layout)).getTabAt(1).select();
        assertTrue(Host.idleUntil(() -> Steps.lobbyRow(lobby, openTable) != null, 20000));
        assertEquals(View.VISIBLE, lobby.findViewById(R.id.guest_menu).getVisibility());
        assertEquals(View.GONE, lobby.findViewById(R.id.user_menu).getVisibility());
        assertEquals(View.GONE, lobby.findViewById(R.id.account_name).getVisibility());
        assertEquals(View.VISIBLE, lobby.findViewById(R.id.sign_in_from_toolbar).getVisibility());
    }
}
