package com.jallalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import com.renbevia.jallalor.R;
import com.renbevia.jallalor.activities.GameInsideActivity;
import com.renbevia.jallalor.activities.MainActivity;
import com.renbevia.jallalor.entities.CardsCombinations;
import com.renbevia.jallalor.entities.jallalor.GameInfo;
import com.rey.material.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.GameServer;

/**
 * A signed-in user creates a table from the lobby: the form shows the server's settings, the new
 * table waits for an opponent, the computer joins and the creator confirms him.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateTableTest {

    @Test
    public void aNewTableWaitsForAnOpponentAndStartsWhenTheCreatorConfirmsHim() {
        // the computer sits at a new table 10 s after it opens: long enough to see it wait
        GameServer.botJoinDelayMs = 10000;
        MainActivity lobby = Steps.signInToTables("creator", 100);
        View done = Steps.createTableForm(lobby);

        // the game server's settings: bet 1 (range 1 to 10), 51 points, 30 s a move, all combinations, with the boy, public
        assertEquals("1.0", Steps.text(lobby, R.id.et_bet_amount));
        assertEquals(View.VISIBLE, lobby.findViewById(R.id.liner_bet_amount).getVisibility());
        assertEquals(View.GONE, lobby.findViewById(R.id.liner_max_min).getVisibility());
        assertEquals("1.0", Steps.text(lobby, R.id.et_bet_amount_min));
        assertEquals("10.0", Steps.text(lobby, R.id.et_bet_amount_max));
        Spinner points = lobby.findViewById(R.id.set_count_spinner);
        Spinner time = lobby.findViewById(R.id.time_per_move_spinner);
        assertEquals("51", points.getSelectedItem());
        assertEquals("30", time.getSelectedItem());
        assertEquals(CardsCombinations.WITH_ALL_COMBINATIONS.toString(),
                ((Spinner) lobby.findViewById(R.id.table_combinations_spinner)).getSelectedItem());
        assertFalse(((SwitchCompat) lobby.findViewById(R.id.is_boy_switch)).isChecked());
        assertFalse(((SwitchCompat) lobby.findViewById(R.id.private_game_switch)).isChecked());

        // the user picks 101 points and 60 s a move
        points.setSelection(1);
        time.setSelection(2);
        done.performClick();
        GameInsideActivity game = Steps.follow(GameInsideActivity.class);
        Steps.dialogWith(R.id.quit_table); // waiting for an opponent

        Dialog confirm = Steps.dialogWith(R.id.dialog_yes);
        assertTrue(Steps.text(confirm, R.id.tv_dialog_message).contains("Computer"));
        confirm.findViewById(R.id.dialog_yes).performClick();
        assertTrue(Steps.dealt(game));
        GameInfo table = Steps.table();
        assertEquals(1.0, table.getBetAmount(), 0);
        assertEquals("101", table.getTablePoints());
        assertEquals(60, (int) table.getWaitingTime());
        assertEquals(0, (int) table.getGameType());
        assertFalse(table.getWithoutBoy());
    }
}
