/*
 * Seeds "dora" with a password, a balance of 50 and one message, and opens one table before anyone
 * enters. As a guest, the account menus stay hidden and only settings and other apps open. After
 * signing in from the guest drawer, it checks the unread count, the label colour and which rows
 * are visible, then taps each row and each account row. The helper opens checks which screen each
 * tap asks for. Finally it sits at the table and follows the table counter, the floating counter
 * and the lobby row until the server closes the table.
 */
package com.jallalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import com.renbevia.jallalor.R;
import com.renbevia.jallalor.activities.CashierTabsActivity;
import com.renbevia.jallalor.activities.ChangePasswordActivity;
import com.renbevia.jallalor.activities.DepositLimitsActivity;
import com.renbevia.jallalor.activities.GameHistoryActivity;
import com.renbevia.jallalor.activities.MessagesTabsActivity;
import com.renbevia.jallalor.activities.PersonalDataActivity;
import com.renbevia.jallalor.activities.PersonalImageActivity;
import com.renbevia.jallalor.activities.SelfExclusionActivity;
import com.renbevia.jallalor.activities.SettingsActivity;
import com.renbevia.jallalor.activities.TermsAndConditionsActivity;
import com.renbevia.jallalor.ourApps.activities.OurAppsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Accounts;
import standin.GameServer;

/**
 * Job: the lobby's drawer for a signed-in user: its rows open their screens, the rows the config
 * turns off are hidden, the account part opens and closes, and the active-tables and
 * unread-messages counters show their numbers (sitting at a table also fills it in the lobby).
 */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    @Test
    public void drawerRowsOpenTheirScreensAndCountersFollowTablesAndMessages() {
        Steps.account("dora", "Passw0rd", 50);
        Accounts.postMessage("dora", "Welcome", "Hello");
        Activity welcome = Steps.welcome();
        // The reset comes before the table is created, so it cannot remove the table the test
        // uses.
        GameServer.reset();
        String table = GameServer.createTable(0, 10, 51, 30, false);
        Activity guestLobby = Steps.enterAsGuest(welcome);
        assertEquals(View.GONE, guestLobby.findViewById(R.id.user_menu).getVisibility());
        assertEquals(View.GONE, guestLobby.findViewById(R.id.menu_item_sign_out_faq).getVisibility());
        // For a guest, tapping the header leaves the account part closed.
        guestLobby.findViewById(R.id.header_section).performClick();
        assertEquals(View.GONE, guestLobby.findViewById(R.id.user_account_menu).getVisibility());
        opens(guestLobby, R.id.item_sign_out_settings, SettingsActivity.class);
        opens(guestLobby, R.id.item_our_apps_logout, OurAppsActivity.class);
        // After the two guest rows, no further screen has been asked for.
        assertEquals(null, Host.nextStarted());
        guestLobby.findViewById(R.id.item_sign_in).performClick();
        // The sign-in row asks for the sign-in screen; Host.follow starts it, and signing in there
        // returns the lobby.
        Activity lobby = Steps.signIn(Host.follow(), "dora", "Passw0rd");
        // The count of 1 comes from the single message posted to dora.
        assertTrue(Host.idleUntil(() -> "1".equals(Steps.text(lobby, R.id.text_message_count)), 20000));
        // the selected row's label reads on the drawer
        assertNotEquals(((ColorDrawable) lobby.findViewById(R.id.navigation_drawer).getBackground()).getColor(),
                ((TextView) lobby.findViewById(R.id.text_lobby)).getCurrentTextColor());

        // the config has no FAQ, copyright or verification; it has messages, limits and self-exclusion
        for (int id : new int[] {R.id.menu_item_faq, R.id.menu_item_copyright, R.id.menu_item_verify_account, R.id.guest_menu}) {
            assertEquals(View.GONE, lobby.findViewById(id).getVisibility());
        }
        for (int id : new int[] {R.id.menu_item_messages, R.id.menu_item_deposit_limits, R.id.menu_item_self_exclusion,
                R.id.our_apps_main_layout_login, R.id.menu_item_help_and_other}) {
            assertEquals(View.VISIBLE, lobby.findViewById(id).getVisibility());
        }
        opens(lobby, R.id.item_history, GameHistoryActivity.class);
        opens(lobby, R.id.item_cashier, CashierTabsActivity.class);
        opens(lobby, R.id.item_messages, MessagesTabsActivity.class);
        opens(lobby, R.id.item_settings, SettingsActivity.class);
        opens(lobby, R.id.item_our_apps, OurAppsActivity.class);
        opens(lobby, R.id.item_help_and_other, TermsAndConditionsActivity.class);
        lobby.findViewById(R.id.item_lobby).performClick();
        // Tapping the lobby row while already in the lobby asks for no screen.
        assertEquals(null, Host.nextStarted());

        // The header toggles the account part: the first tap shows it and hides the user menu, and
        // the second tap reverses both.
        lobby.findViewById(R.id.header_section).performClick();
        assertEquals(View.VISIBLE, lobby.findViewById(R.id.user_account_menu).getVisibility());
        assertEquals(View.GONE, lobby.findViewById(R.id.user_menu).getVisibility());
        opens(lobby, R.id.item_personal_details, PersonalDataActivity.class);
        opens(lobby, R.id.item_personal_image, PersonalImageActivity.class);
        opens(lobby, R.id.item_change_password, ChangePasswordActivity.class);
        opens(lobby, R.id.item_self_exclusion, SelfExclusionActivity.class);
        opens(lobby, R.id.item_deposit_limits, DepositLimitsActivity.class);
        lobby.findViewById(R.id.header_section).performClick();
        assertEquals(View.GONE, lobby.findViewById(R.id.user_account_menu).getVisibility());
        assertEquals(View.VISIBLE, lobby.findViewById(R.id.user_menu).getVisibility());

        // sitting at a table: one active table, and the table fills in the lobby
        assertTrue(Host.idleUntil(() -> Steps.lobbyRow(lobby, table) != null, 20000));
        // The floating counter is hidden while there are no active tables.
        assertEquals(View.GONE, lobby.findViewById(R.id.fab_layout).getVisibility());
        // Tapping the row waits for the join dialog, and tapYes sits dora at the table.
        Steps.tapLobbyRow(lobby, table, () -> Steps.dialogHas(R.id.dialog_yes));
        Steps.tapYes();
        assertTrue(Host.idleUntil(() -> "1".equals(Steps.text(lobby, R.id.text_table_count)), 20000));
        assertEquals(View.VISIBLE, lobby.findViewById(R.id.fab_layout).getVisibility());
        assertEquals("1", Steps.text(lobby, R.id.fab_text));
        // The row's "versus" text naming the computer and dora shows that the table has filled in
        // the lobby.
        assertTrue(Host.idleUntil(() -> Steps.lobbyRow(lobby, table) != null
                && ("Computer " + lobby.getString(R.string.versus) + " dora").equals(Steps.text(Steps.lobbyRow(lobby, table), R.id.tv_vs)), 20000));

        // the table closes: no active table left, and it goes from the lobby
        GameServer.closeTable(table);
        // Closing the table on the server brings both counters back to 0 and removes the row.
        assertTrue(Host.idleUntil(() -> "0".equals(Steps.text(lobby, R.id.text_table_count)), 20000));
        assertEquals(View.GONE, lobby.findViewById(R.id.fab_layout).getVisibility());
        assertTrue(Host.idleUntil(() -> Steps.lobbyRow(lobby, table) == null, 10000));
    }

    /** Tapping the drawer row asks for that screen. */
    private static void opens(Activity lobby, int row, Class<? extends Activity> screen) {
        // Robolectric does not launch a started activity by itself, so the lobby stays in front
        // and the rows can be tapped one after another.
        lobby.findViewById(row).performClick();
        assertEquals(screen.getName(), Host.nextStarted().getComponent().getClassName());
    }
}
