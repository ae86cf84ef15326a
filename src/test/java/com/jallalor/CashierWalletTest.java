/*
 * Opens the wallet for the account "walleter" and credits 100 only after the screen is up, so the
 * main balance has to refresh live. It moves 30 from main to game with the default direction, then
 * 10 back with direction 1, checking both balances, the success message and the cleared amount
 * field. A table of refused cases then gives a direction, an amount and the expected error for
 * each. The account's final balances of 80 and 20 show that none of those cases changed it.
 */
package com.jallalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.renbevia.jallalor.R;
import com.renbevia.jallalor.activities.CashierTabsActivity;
import com.rey.material.widget.EditText;
import com.rey.material.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Accounts;

@RunWith(RobolectricTestRunner.class)
public class CashierWalletTest {

    /**
     * Wallet tab: both balances show; a transfer each way moves the amount and both balances
     * update; amounts under 1 or above the source balance are refused before anything is sent.
     */
    @Test
    public void transfersMoveMoneyBetweenMainAndGameBalances() {
        CashierTabsActivity cashier = Steps.openCashier("walleter");
        View wallet = cashier.getWindow().getDecorView();
        // The credit comes after the cashier opens, so the wait for "100 USD" checks the live
        // update of the balance.
        Accounts.credit("walleter", 100);
        assertTrue(Host.idleUntil(() -> Steps.text(wallet, R.id.balance_main).equals("100 USD"), 20000));
        assertEquals("0 USD", Steps.text(wallet, R.id.balance_casino));

        wallet.findViewById(R.id.btn_transfer_funds).performClick();
        assertEquals(View.VISIBLE, wallet.findViewById(R.id.transfer_layout).getVisibility());
        EditText amount = wallet.findViewById(R.id.et_transfer_amount);
        Spinner direction = wallet.findViewById(R.id.transfer_option_spinner);
        // Direction 0 is main to game: the game balance goes from 0 to 30 and the main balance
        // from 100 to 70.
        amount.setText("30");
        wallet.findViewById(R.id.btn_transfer).performClick();
        assertTrue(Host.idleUntil(() -> Steps.text(wallet, R.id.balance_casino).equals("30 USD"), 20000));
        assertEquals("70 USD", Steps.text(wallet, R.id.balance_main));
        assertTrue(Host.idleUntil(() -> "The transfer is complete.".equals(Steps.dialogText(R.id.info_msg)), 20000));
        // After a completed transfer the amount field is emptied.
        assertEquals("", amount.getText().toString());
        Steps.closeDialog();

        // Direction 1 is game to main: 10 moves the balances to 20 and 80.
        direction.setSelection(1);
        amount.setText("10");
        wallet.findViewById(R.id.btn_transfer).performClick();
        boolean back = Host.idleUntil(() -> Steps.text(wallet, R.id.balance_casino).equals("20 USD"), 20000);
        // On failure, the message reports the screen, the dialog text and the account's game
        // balance.
        assertTrue("game balance " + Steps.text(wallet, R.id.balance_casino) + ", message " + Steps.message()
                + ", account " + Accounts.byUsername("walleter").gameBalance, back);
        assertEquals("80 USD", Steps.text(wallet, R.id.balance_main));

        // Each case is a direction, an amount and the expected message. Here 0.5 is under the
        // minimum of 1, 80.5 is more than the main balance of 80, and 21 is more than the game
        // balance of 20.
        String[][] refused = {{"0", "0.5", "The amount is below the minimum."},
                {"0", "80.5", "The amount exceeds the available balance."},
                {"1", "21", "The amount exceeds the available balance."}};
        for (String[] c : refused) {
            direction.setSelection(Integer.parseInt(c[0]));
            amount.setText(c[1]);
            wallet.findViewById(R.id.btn_transfer).performClick();
            // The result of the wait is ignored; the assertion below names the amount if the
            // message is wrong.
            Host.idleUntil(() -> c[2].equals(Steps.dialogText(R.id.error_msg)), 5000);
            assertEquals(c[1], c[2], Steps.dialogText(R.id.error_msg));
            Steps.closeDialog();
        }
        Accounts.Account account = Accounts.byUsername("walleter");
        // Unchanged balances prove the refused transfers left the account as it was.
        assertEquals(80, account.balance, 0);
        assertEquals(20, account.gameBalance, 0);
    }
}
