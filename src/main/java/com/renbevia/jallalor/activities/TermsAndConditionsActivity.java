/*
 * Shows the terms and conditions as styled HTML in a WebView, with a toolbar whose back arrow
 * closes the screen. On create it registers itself with the shared ViewController, builds the
 * toolbar and then asks NetworkController for the terms, passing itself along. startLoader,
 * disableLoader and updateTermsInfo are public entry points for other code. The two loader methods
 * post their work to the UI thread, so they can be called from any thread.
 */
package com.renbevia.jallalor.activities;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.renbevia.jallalor.R;
import com.renbevia.jallalor.controllers.NetworkController;
import com.renbevia.jallalor.controllers.ViewController;
import com.renbevia.jallalor.utils.UtilsDevice;
import com.rey.material.app.ToolbarManager;

public class TermsAndConditionsActivity extends BaseActivity implements ToolbarManager.OnToolbarGroupChangedListener {

    private WebView mContentTextView;
    private ProgressBar mProgressBar;
    private ViewController viewController;
    private ToolbarManager mToolbarManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_and_conditions);
        mContentTextView = findViewById(R.id.activity_terms_and_conditions_content_tv);
        mProgressBar = findViewById(R.id.activity_terms_and_conditions_progressbar);
        viewController = ViewController.getViewController();
        // Registered with the controller before the terms request below is issued.
        viewController.setTermsAndConditionActivity(this);
        initToolbar();
        NetworkController.getNetworkController().getTermsInfo(this, false);
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setLayoutParams(UtilsDevice.setStatusBar(toolbar, this));

        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);

        // The manager fades toolbar groups in and out with the given ripple style; the
        // group-change callback it reports to is the empty listener at the bottom of this class.
        mToolbarManager = new ToolbarManager(getDelegate(), toolbar, 0,
                R.style.ToolbarRippleStyle, R.anim.abc_fade_in, R.anim.abc_fade_out);
        // The navigation manager always reports the back state and never syncs with a drawer, so
        // the icon stays an arrow and a tap finishes this activity.
        mToolbarManager.setNavigationManager(
                new ToolbarManager.BaseNavigationManager(R.style.NavigationDrawerDrawable, getSupportFragmentManager(), toolbar, null) {
                    @Override
                    public void onNavigationClick() {
                        TermsAndConditionsActivity.this.finish();
                    }

                    @Override
                    public boolean isBackState() {
                        return true;
                    }

                    @Override
                    protected boolean shouldSyncDrawerSlidingProgress() {
                        return false;
                    }
                });
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar can return null; the exception is logged and setup continues with
        // the home indicator left unset.
        try {
            actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
            actionBar.setDisplayHomeAsUpEnabled(true);
        } catch (NullPointerException exc) {
            exc.printStackTrace();
        }
        mToolbarManager.registerOnToolbarGroupChangedListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-points the shared controller's context at this activity each time it returns to the
        // foreground.
        viewController.setContext(this);
    }

    public void startLoader() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProgressBar.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public void disableLoader() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProgressBar.setVisibility(View.GONE);
            }
        });
    }

    public void updateTermsInfo(final String termsAndCond) {
        mContentTextView.setBackgroundColor(getResources().getColor(R.color.myWindowBackground));
        // The colour int is ARGB; its hex string has the alpha byte first, which substring(2)
        // drops to give a CSS colour, e.g. 0xFF336699 gives "ff336699" and then "336699".
        String style = "<html><head><style type=\"text/css\">body{color:#$COLOR$}</style></head><body>".replace("$COLOR$", Integer.toHexString(ContextCompat.getColor(this, R.color.myTextSecondaryColor)).substring(2));
        // The terms text is placed unescaped into the body, so any markup it holds is rendered as
        // HTML.
        String json = style + termsAndCond + "</body></html>";
        // No base URL is given, and the charset is set to UTF-8 both in the MIME type and in the
        // encoding argument.
        mContentTextView.loadDataWithBaseURL(null, json, "text/html; charset=utf-8", "utf-8", null);
    }

    @Override
    public void onToolbarGroupChanged(int groupId, int newGroup) {
    }
}
