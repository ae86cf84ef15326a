/*
 * Opens a payment page in a WebView and hands the final return URL back to the caller. The
 * "method", "data" and "action" extras choose between POSTing data as a UTF-8 body to action and
 * plainly loading action. Every navigation is loaded in the same view until a URL contains the
 * configured return URL, ignoring case. That URL then goes back in the "data" extra, with the
 * "fragment" extra as the result code, and the activity finishes. A progress dialog opens on the
 * first resource load and closes 3 seconds after a page finishes or when the return URL is
 * reached; any exception during setup finishes the activity.
 */
package com.renbevia.jallalor.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.renbevia.jallalor.R;
import com.renbevia.jallalor.controllers.DataController;
import com.renbevia.jallalor.entities.constants.NetworkConstants;
import com.renbevia.payment.IPaymentSystemHandler;

import org.apache.http.util.EncodingUtils;

public class GoToPaymentPageActivity extends Activity {

    private WebView webview;
    /**
     * Compared case-sensitively with the "method" extra, so any other value, such as "POST", loads
     * action as a plain GET.
     */
    private final String POST_METHOD = "post";
    /**
     * Read from the "fragment" extra and sent back as the result code; for example, an extra of 2
     * gives setResult(2, intent).
     */
    private int fragmentOrdinalNumber;
    private NetworkConstants constants;
    private Context mContext;
    private Handler handler;
    private IPaymentSystemHandler delegate;
    /**
     * Counts onPageFinished calls; while it is 0, the first loaded resource opens the progress
     * dialog.
     */
    private int loadCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new Handler();
        // Clears the static Uri shared across instances each time a new payment page starts.
        data = null;
        mContext = this;
        try {
            constants = DataController.getInstance().getNetworkConstants();
            webview = new WebView(this);
            webview.getSettings().setDomStorageEnabled(true);
            webview.getSettings().setJavaScriptEnabled(true);
            webview.setWebChromeClient(new WebChromeClient());
            setContentView(webview);
            webview.setWebViewClient(new WebViewClient() {
                ProgressDialog progressDialog;

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    System.out.println("requrl=" + url);
                    // A case-insensitive substring match, so a URL that has extra query parameters
                    // after the return URL still counts as the return.
                    if (!url.toLowerCase().contains(constants.getReturnUrl().toLowerCase())) {
                        webview.setWebChromeClient(new WebChromeClient());
                        webview.loadUrl(url);
                    } else {
                        // The full matching URL goes back under "data"; the dialog is closed
                        // before finishing so it is not left attached to the finished activity.
                        Intent intent = new Intent();
                        intent.putExtra("data", url);
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        progressDialog = null;
                        setResult(fragmentOrdinalNumber,intent);
                        finish();
                    }
                    return false;
                }

                @Override
                public void onLoadResource(WebView view, String url) {
                    // onLoadResource fires for every resource, so both checks limit this to one
                    // dialog, opened only before any page has finished.
                    if (progressDialog == null && loadCount == 0) {
                        if(mContext !=null) {
                            progressDialog = new ProgressDialog(mContext);
                            progressDialog.setMessage(getString(R.string.loading));
                            progressDialog.show();
                        }
                    }
                }

                @Override
                public void onPageFinished(final WebView view, String url) {
                    try {
                        // Runs for each finished page; the dismiss runs 3000 ms later and only
                        // acts if the dialog is still showing.
                        loadCount ++;
                        if (loadCount > 0) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (progressDialog != null && progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                        progressDialog = null;
                                    }
                                }
                            }, 3000);

                        }
                    } catch (Exception d) {d.printStackTrace();
                    }
                }
            });
            Intent withIntent = getIntent();
            String method = withIntent.getStringExtra("method");
            String data = withIntent.getStringExtra("data");
            String action = withIntent.getStringExtra("action");
            // Defaults to -1 when the caller gave no "fragment" extra.
            fragmentOrdinalNumber = withIntent.getIntExtra("fragment" , -1);
            // A missing "method" extra makes this call throw, and the outer catch then finishes
            // the activity.
            if (method.equals(POST_METHOD)) {
                webview.postUrl(action, EncodingUtils.getBytes(data, "UTF-8"));
            } else {
                webview.loadUrl(withIntent.getStringExtra("action"));
            }

        } catch (Exception d) {
            finish();
        }

    }

    /**
     * Static, so one value is shared by every instance; onCreate resets it to null.
     */
    public static Uri data;

}
