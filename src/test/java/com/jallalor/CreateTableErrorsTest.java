package com.jallalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.SwitchCompat;

import com.renbevia.jallalor.R;
import com.renbevia.jallalor.activities.GameInsideActivity;
import com.renbevia.jallalor.activities.MainActivity;
import com.renbevia.jallalor.controllers.GameController;
import com.renbevia.jallalor.thirdview.Loader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The create-table form's own check of the bet: empty, below or above the limits, or a range with its minimum above its maximum, stays on the form and sends nothing. */
@RunWith(RobolectricTestRunner.class)
public class CreateTableErrorsTest {

    @Test
    public void aBetThatIsEmptyOrOutsideTheLimitsIsKeptFromTheServer() {
        MainActivity lobby = Steps.signInToTables("bettor", 10000);
        View done = Steps.createTableForm(lobby);
        EditText bet = lobby.findViewById(R.id.et_bet_amount);
        Loader loader = lobby.findViewById(R.id.loading_view);

        // limits 1 to 1000; the balance would cover each of these bets
        for (String wrong : new String[] {"", "0.5", "5000"}) {
            bet.setText(wrong);
            done.performClick();
            assertNotNull(wrong, lobby.findViewById(R.id.tv_create_table_done));
            assertFalse(wrong, loader.isStarting());
        }

        // a bet range whose minimum is above its maximum
        SwitchCompat interval = lobby.findViewById(R.id.use_interval_switch);
        EditText min = lobby.findViewById(R.id.et_bet_amount_min);
        EditText max = lobby.findViewById(R.id.et_bet_amount_max);
        interval.setChecked(true);
        min.setText("50");
        max.setText("10");
        done.performClick();
        assertNotNull(lobby.findViewById(R.id.tv_create_table_done));
        assertFalse(loader.isStarting());
        interval.setChecked(false);
        // the hidden range left empty does not stop a single bet
        min.setText("");

        bet.setText("2");
        done.performClick();
        Steps.follow(GameInsideActivity.class);
        // the server opened one table, with the bet of 2: none of the wrong bets reached it
        assertEquals(1, GameController.getInstance().getActiveTables().size());
        assertEquals(2.0, Steps.table().getBetAmount(), 0);
    }
}
