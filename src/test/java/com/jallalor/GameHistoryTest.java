/*
 * Checks that a game given up against the computer shows up in the history and can be replayed.
 * The user signs in with a balance of 10, joins a computer's table from the lobby and closes the
 * game, which costs the bet. Back on the main screen, the history list must hold one row, reading
 * "lost" with the bet shown. Tapping that row opens GameInsideActivity in replay mode, and the
 * test steps through its two snapshots.
 */
package com.jallalor;

import static com.jallalor.Steps.string;
import static com.jallalor.Steps.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.renbevia.jallalor.R;
import com.renbevia.jallalor.activities.GameHistoryActivity;
import com.renbevia.jallalor.activities.GameInsideActivity;
import com.renbevia.jallalor.controllers.GameController;
import com.renbevia.jallalor.entities.jallalor.GameInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import standin.Accounts;
import standin.GameServer;

/** Game history from the drawer: a game the user gave up against the computer is listed as lost, and tapping it replays it. */
@RunWith(RobolectricTestRunner.class)
public class GameHistoryTest {

    @Test
    public void aGameGivenUpIsListedAsLostAndItsRowOpensItsReplay() {
        Accounts.Account user = Steps.account("historian", 10);
        Activity main = Steps.signIn(user);
        // The lobby's controller is kept so that Steps.back can return to it after the game screen
        // finishes.
        ActivityController<? extends Activity> lobby = Host.controller();
        GameServer.createTable(0, 2, 51, 30, false); // a computer's table opens while the user looks at the lobby
        RecyclerView tables = main.findViewById(R.id.cash_game_recycle);
        assertTrue(Host.idleUntil(() -> computersTable(tables) != null, 10000));
        View row = computersTable(tables);
        // Column 0 of the row is the table text and column 2 the bet with a " C" suffix; for
        // example "2.0 C" parses to 2.0.
        String table = texts(row).get(0);
        double bet = Double.parseDouble(texts(row).get(2).replace(" C", ""));
        // Taps are repeated until the join dialog is showing; Steps.tapYes then accepts it.
        assertTrue(Steps.tapUntil(row, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        Steps.tapYes();
        Activity game = Steps.follow(GameInsideActivity.class);
        assertTrue(Host.idleUntil(() -> {
            // The row's table text without its first character is the id that GameController keys
            // game info by.
            GameInfo info = GameController.getInstance().getGameInfoById(table.substring(1));
            return info != null && Integer.valueOf(5).equals(info.getActionType());
        }, 10000));
        game.findViewById(R.id.iv_close).performClick();
        Steps.tapYes();
        assertTrue(Host.idleUntil(game::isFinishing, 10000));
        // Giving up takes exactly the bet from the game balance: a bet of 2.0 leaves 8.0 of the
        // 10.
        assertEquals(10 - bet, user.gameBalance, 0);

        Steps.back(lobby);
        main.findViewById(R.id.item_history).performClick();
        Activity history = Steps.follow(GameHistoryActivity.class);
        RecyclerView games = history.findViewById(R.id.rv_game_history);
        // Exactly one row, the game just given up, must appear in the history.
        assertTrue(Host.idleUntil(() -> games.getChildCount() == 1, 10000));
        List<String> shown = texts(games.getChildAt(0));
        assertTrue(shown.toString(), shown.get(0).startsWith(string(R.string.game) + " #"));
        // "+ 0.0 C" is the amount won, and the bet appears in the same "x C" form as in the lobby.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Computer vs historian", bet + " C", "+ 0.0 C", string(R.string.lost))));

        assertTrue(Steps.tapUntil(games.getChildAt(0), () -> Steps.asked(GameInsideActivity.class)));
        Activity replay = Host.follow();
        // GAME_MODE set to true is what marks the opened game screen as a replay rather than a
        // live game.
        assertTrue(replay.getIntent().getBooleanExtra(GameInsideActivity.GAME_MODE, false));
        // The title starts with the game word, a space and the number and ends the number at a
        // comma; for "W #12, …" where W is the word, this gives "#12".
        String gameNo = shown.get(0).substring(string(R.string.game).length() + 1, shown.get(0).indexOf(','));
        assertTrue(texts(replay.getWindow().getDecorView()).containsAll(Arrays.asList(gameNo, "0/1"))); // the game's first of its two snapshots
        replay.findViewById(R.id.iv_to_last).performClick();
        assertTrue(Host.idleUntil(() -> texts(replay.getWindow().getDecorView()).contains("1/1"), 5000)); // "to last" shows the last step
        Host.controller().pause().resume(); // the user looks at another screen and comes back to the same step
        replay.findViewById(R.id.iv_next).performClick();
        assertTrue(Host.idleUntil(() -> texts(replay.getWindow().getDecorView()).contains("0/1"), 5000)); // "next" on the last step wraps to the first
    }

    /** The first lobby row of a computer's table with a free seat. */
    private static View computersTable(RecyclerView tables) {
        // Only the rows the RecyclerView has laid out are searched; null means none of them is a
        // computer's table with a free seat yet.
        for (int i = 0; i < tables.getChildCount(); i++) {
            List<String> row = texts(tables.getChildAt(i));
            if (row.contains("Computer") && row.contains(string(R.string.status_available_seat))) {
                return tables.getChildAt(i);
            }
        }
        return null;
    }
}
