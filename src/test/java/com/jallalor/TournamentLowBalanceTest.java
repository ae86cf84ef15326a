package com.jallalor;

import static com.jallalor.GameJobSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.renbevia.jallalor.R;
import com.renbevia.jallalor.thirdview.Loader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.Accounts;

/** Joining a tournament whose fee is above the game balance: the stand-in refuses with "Low balance". */
@RunWith(RobolectricTestRunner.class)
public class TournamentLowBalanceTest {

    @Test
    public void aBalanceBelowTheFeeIsRefusedWithTheAppsLowBalanceMessage() {
        Accounts.Account user = GameJobSteps.account("shortOfFunds", 12);
        Activity screen = TournamentTest.open(TournamentTest.tournaments(GameJobSteps.signIn(user)), 2);
        assertEquals("Weekend Open", ((TextView) screen.findViewById(R.id.tournament_title)).getText().toString());
        screen.findViewById(R.id.filter_apply).performClick();
        assertTrue(Host.idleUntil(() -> text(R.string.low_balance_error).equals(dialogText()), 10000));
        assertTrue(Host.idleUntil(() -> !((Loader) screen.findViewById(R.id.loading_view)).isStarting(), 5000));
        assertEquals(text(R.string.tournament_join), TournamentTest.button(screen));
        assertEquals(12, user.gameBalance, 0);
        assertEquals(0, TournamentTest.players(screen).size());
    }

    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View text = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(R.id.error_msg);
        return text == null ? null : ((TextView) text).getText().toString();
    }
}
