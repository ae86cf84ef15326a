package com.jallalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renbevia.jallalor.R;
import com.renbevia.jallalor.activities.CashierTabsActivity;
import com.renbevia.jallalor.activities.GoToPaymentPageActivity;
import com.renbevia.jallalor.controllers.ViewController;
import com.renbevia.jallalor.views.PaymentView;
import com.rey.material.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.Accounts;
import standin.HttpStandIn;

@RunWith(RobolectricTestRunner.class)
public class CashierDepositTest {

    /**
     * Deposit tab: methods with icons, the chosen method's fields, the gateway's refusal of an
     * amount under the minimum, the payment page and its return URL; the balance moves only when
     * the deposit is marked paid.
     */
    @Test
    public void depositGoesThroughThePaymentPageAndCreditsOnlyWhenPaid() throws IOException {
        CashierTabsActivity cashier = Steps.openCashier("depositor");
        // The cashier's controller is kept before the payment page starts, because the cashier has
        // to be restarted and resumed later to take the page's result.
        ActivityController<?> cashierController = Host.controller();
        // The PaymentView is reached through the ViewController singleton's deposit fragment, not
        // through the activity's layout.
        PaymentView payment = ViewController.getViewController().getDepositFragment().getPaymentView();
        LinearLayout methods = payment.findViewById(R.id.payments_methods_items);
        // Methods arrive from the gateway after the tab opens, so the test waits for exactly two
        // of them before reading their names.
        assertTrue(Host.idleUntil(() -> methods.getChildCount() == 2, 20000));
        assertEquals("Bank card", Steps.text(methods.getChildAt(0), R.id.item_name));
        assertEquals("E-wallet", Steps.text(methods.getChildAt(1), R.id.item_name));
        ImageView icon = methods.getChildAt(1).findViewById(R.id.payment_icon);
        // Picasso hands a loaded icon over after a short delay: let the clock run while waiting.
        assertTrue(Host.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return icon.getDrawable() != null;
        }, 20000));

        // Tapping the E-wallet item selects that method and fills the fields area with its two
        // inputs: wallet number and amount.
        methods.getChildAt(1).findViewById(R.id.item_cont).performClick();
        LinearLayout fields = payment.findViewById(R.id.fields);
        assertEquals(2, fields.getChildCount());
        EditText wallet = fields.getChildAt(0).findViewById(R.id.editText);
        EditText amount = fields.getChildAt(1).findViewById(R.id.editText);
        assertEquals("Wallet number", wallet.getHint().toString());
        assertEquals("Amount", amount.getHint().toString());

        wallet.setText("5551234");
        amount.setText("3");
        payment.findViewById(R.id.payment_submit_button).performClick();
        // The refusal of 3 comes back from the gateway as an error dialog, so the test has to wait
        // for it.
        assertTrue(Host.idleUntil(() -> Steps.dialogText(R.id.error_msg) != null, 20000));
        assertEquals("The minimum amount for E-wallet is 5 USD", Steps.dialogText(R.id.error_msg));
        // No order id was recorded, so the refused amount never became a deposit order.
        assertEquals(null, HttpStandIn.lastDepositOrderId());

        amount.setText("20");
        payment.findViewById(R.id.payment_submit_button).performClick();
        View confirm = payment.findViewById(R.id.payment_confirm_button);
        // With 20, which is above the minimum of 5, the submit leads to the confirm button
        // showing.
        assertTrue(Host.idleUntil(() -> confirm.getVisibility() == View.VISIBLE, 20000));
        confirm.performClick();
        assertTrue(Steps.asked(GoToPaymentPageActivity.class));
        // peekNextStartedActivityForResult reads the request without taking it off the queue, so
        // Host.follow can still start that screen.
        Intent request = shadowOf(cashier).peekNextStartedActivityForResult().intent;
        Activity page = Host.follow();
        assertFalse(page.isFinishing());
        assertEquals("post", request.getStringExtra("method"));
        // The request carries the HTTP method, the page address and, under "data", the form body
        // that the post helper sends.
        assertEquals(HttpStandIn.BASE_URL + "/payment/page", request.getStringExtra("action"));

        // The web view posts the fields to the payment page; the user taps its link back to the app.
        String html = post(request.getStringExtra("action"), request.getStringExtra("data"));
        // The regex takes the href of the anchor with id "return" from the page's HTML.
        Matcher back = Pattern.compile("id=\"return\" href=\"([^\"]+)\"").matcher(html);
        assertTrue(back.find());
        // The HTML escape "&amp;" is turned back into "&", so the URL matches what a web view
        // would be asked to load.
        String returnUrl = back.group(1).replace("&amp;", "&");
        WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        // The page was fetched outside the web view, so the tap on the link is simulated by
        // calling the client's shouldOverrideUrlLoading directly.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, returnUrl);
        assertTrue(page.isFinishing());
        assertEquals(returnUrl, shadowOf(page).getResultIntent().getStringExtra("data"));

        cashierController.restart();
        // The result is delivered between restart and resume, which is the point in the lifecycle
        // where a returning activity gets its result.
        shadowOf(cashier).receiveResult(request, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        cashierController.resume();
        Host.controller().pause().stop().destroy();
        // Returning from the page credits nothing: both the account and the screen still show 0.
        assertEquals(0, Accounts.byUsername("depositor").balance, 0);
        assertEquals("0 USD", Steps.text(cashier.getWindow().getDecorView(), R.id.balance_main));

        assertTrue(HttpStandIn.markDepositPaid(HttpStandIn.lastDepositOrderId()));
        assertTrue(Host.idleUntil(() -> Steps.text(cashier.getWindow().getDecorView(), R.id.balance_main).equals("20 USD"), 20000));
    }

    /**
     * Sends the form as a UTF-8, urlencoded POST and returns the response body. The output stream
     * is closed before the response is read, which completes the request.
     */
    private static String post(String address, String form) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // Reads in blocks of 4096 bytes until read returns -1. An error status makes
        // getInputStream throw IOException, which fails the test.
        try (InputStream in = connection.getInputStream()) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
        }
        return body.toString("UTF-8");
    }
}
