/*
 * Signs in a user with a game balance of 12, opens the second tournament in the lobby and presses
 * join, which is refused with the app's low balance message.
 */
package com.jallalor;

import static com.jallalor.Steps.string;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.renbevia.jallalor.R;
import com.renbevia.jallalor.thirdview.Loader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Accounts;

/** Joining a tournament whose fee is above the game balance: the stand-in refuses with "Low balance". */
@RunWith(RobolectricTestRunner.class)
public class TournamentLowBalanceTest {

    @Test
    public void aBalanceBelowTheFeeIsRefusedWithTheAppsLowBalanceMessage() {
        Accounts.Account user = Steps.account("shortOfFunds", 12);
        // Row 2 is Weekend Open, which lists a 20.0 C fee, above the balance of 12.
        Activity screen = Steps.openTournament(Steps.tournaments(Steps.signIn(user)), 2);
        assertEquals("Weekend Open", Steps.text(screen, R.id.tournament_title));
        screen.findViewById(R.id.filter_apply).performClick();
        assertTrue(Host.idleUntil(() -> string(R.string.low_balance_error).equals(Steps.dialogText(R.id.error_msg)), 10000));
        // Waits for the loader to stop so that the checks below read the screen after the refused
        // request.
        assertTrue(Host.idleUntil(() -> !((Loader) screen.findViewById(R.id.loading_view)).isStarting(), 5000));
        assertEquals(string(R.string.tournament_join), Steps.tournamentButton(screen));
        // A refusal takes no fee, and the user is not listed as a player.
        assertEquals(12, user.gameBalance, 0);
        assertEquals(0, Steps.tournamentPlayers(screen).size());
    }
}
