/*
 * Opens the cashier for "withdrawer" and finds the payment view inside the WithdrawFragment. It
 * waits for the two withdraw methods, then fills the fields of the first method, which show
 * without any tap. The first submit brings a second step from the gateway that keeps two fields: a
 * hidden withdraw id and the holder's name. The second submit gets the gateway's info message
 * naming request W1 and the amount of 50.
 */
package com.jallalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.renbevia.jallalor.R;
import com.renbevia.jallalor.activities.CashierTabsActivity;
import com.renbevia.jallalor.fragments.WithdrawFragment;
import com.rey.material.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CashierWithdrawTest {

    /**
     * Withdraw tab: the methods list, the chosen method's fields, the second step's fields from
     * the gateway, and the gateway's answer to the completed request.
     */
    @Test
    public void withdrawalGoesThroughBothStepsToTheGatewaysAnswer() {
        CashierTabsActivity cashier = Steps.openCashier("withdrawer");
        View payment = null;
        // The last WithdrawFragment found supplies the payment view. If there is none, payment
        // stays null and the next line fails.
        for (Fragment f : cashier.getSupportFragmentManager().getFragments()) {
            payment = f instanceof WithdrawFragment ? f.getView().findViewById(R.id.paymentView) : payment;
        }
        LinearLayout methods = payment.findViewById(R.id.payments_methods_items);
        assertTrue(Host.idleUntil(() -> methods.getChildCount() == 2, 20000));
        assertEquals("Bank transfer", Steps.text(methods.getChildAt(0), R.id.item_name));
        assertEquals("E-wallet", Steps.text(methods.getChildAt(1), R.id.item_name));

        // No method is tapped, so these are the fields of the default first method, Bank transfer.
        LinearLayout fields = payment.findViewById(R.id.fields);
        assertEquals(2, fields.getChildCount());
        EditText account = fields.getChildAt(0).findViewById(R.id.editText);
        assertEquals("Account number", account.getHint().toString());
        account.setText("4081781");
        ((EditText) fields.getChildAt(1).findViewById(R.id.editText)).setText("50");
        payment.findViewById(R.id.payment_submit_button).performClick();

        // Both steps have two fields, so the second step is recognised by the first field's tag
        // "withdraw_id".
        assertTrue(Host.idleUntil(() -> fields.getChildCount() == 2
                && "withdraw_id".equals(fields.getChildAt(0).findViewById(R.id.editText).getTag()), 20000));
        EditText holder = fields.getChildAt(1).findViewById(R.id.editText);
        assertEquals("Account holder name", holder.getHint().toString());
        // The withdraw id is kept but hidden; the user fills only the holder's name.
        assertEquals(View.GONE, fields.getChildAt(0).findViewById(R.id.editText).getVisibility());
        holder.setText("Ann Lee");
        payment.findViewById(R.id.payment_submit_button).performClick();

        assertTrue(Host.idleUntil(() -> Steps.dialogText(R.id.info_msg) != null, 20000));
        assertEquals("Withdrawal request W1 for 50 USD is received and awaits review.", Steps.dialogText(R.id.info_msg));
    }
}
