package com.jallalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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
        Activity welcome = AccountSteps.welcome();
        String cashTable = GameServer.createTable(0, 7, 101, 60, false);
        String openTable = GameServer.createTable(1, 3, 51, 15, false);

        welcome.findViewById(R.id.b_enter_as_guest).performClick();
        Activity lobby = Host.follow();

        assertTrue(lobby instanceof MainActivity);
        assertTrue(Host.idleUntil(() -> listed(lobby, cashTable), 20000));
        ((TabLayout) lobby.findViewById(R.id.tab_layout)).getTabAt(1).select();
        assertTrue(Host.idleUntil(() -> listed(lobby, openTable), 20000));
        assertEquals(View.VISIBLE, lobby.findViewById(R.id.guest_menu).getVisibility());
        assertEquals(View.GONE, lobby.findViewById(R.id.user_menu).getVisibility());
        assertEquals(View.GONE, lobby.findViewById(R.id.account_name).getVisibility());
        assertEquals(View.VISIBLE, lobby.findViewById(R.id.sign_in_from_toolbar).getVisibility());
    }

    /** The lobby list on screen shows a row for the table. */
    private static boolean listed(Activity lobby, String tableId) {
        RecyclerView list = lobby.findViewById(R.id.cash_game_recycle);
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            TextView id = list.getChildAt(i).findViewById(R.id.tv_game_id);
            if (id != null && id.getText().toString().equals("#" + tableId)) {
                return true;
            }
        }
        return false;
    }
}
