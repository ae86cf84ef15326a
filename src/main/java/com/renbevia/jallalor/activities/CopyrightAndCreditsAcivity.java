package com.renbevia.jallalor.activities;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.renbevia.jallalor.R;
import com.renbevia.jallalor.controllers.ViewController;
import com.renbevia.jallalor.thirdview.Loader;
import com.renbevia.jallalor.utils.UtilsDevice;
import com.rey.material.app.ToolbarManager;

public class CopyrightAndCreditsAcivity extends BaseActivity implements ToolbarManager.OnToolbarGroupChangedListener {

    private Loader loader;
    private ToolbarManager mToolbarManager;
    private ViewController viewController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_copyright_and_credits);
        loader = (Loader) findViewById(R.id.loading_view);
        viewController = ViewController.getViewController();
        initToolbar();
    }

    /**
     * The navigation manager always reports back state and never syncs a drawer, so the toolbar
     * shows a back arrow that closes this screen.
     */
    private void initToolbar() {
        Toolbar mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        mToolbar.setLayoutParams(UtilsDevice.setStatusBar(mToolbar,this));
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        mToolbarManager = new ToolbarManager(getDelegate(), mToolbar, 0,
                R.style.ToolbarRippleStyle, R.anim.abc_fade_in, R.anim.abc_fade_out);
        mToolbarManager.setNavigationManager(new ToolbarManager.BaseNavigationManager(R.style.NavigationDrawerDrawable,
                getSupportFragmentManager(), mToolbar, null) {

            @Override
            public void onNavigationClick() {
                finish();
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
        // A null action bar raises a NullPointerException here, which is caught and printed.
        try {
            actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
            actionBar.setDisplayHomeAsUpEnabled(true);
        } catch (NullPointerException n) {
            n.printStackTrace();
        }
        mToolbarManager.registerOnToolbarGroupChangedListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Makes the shared controller refer to this activity whenever it comes to the foreground.
        viewController.setContext(this);
    }

    /**
     * Posts to the UI thread so the loader view is only touched on the main thread, whatever
     * thread calls this.
     */
    public void startLoader() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loader.start();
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
                loader.end();
            }
        });
    }

    /**
     * Required by OnToolbarGroupChangedListener; this activity does nothing on group changes.
     */
    @Override
    public void onToolbarGroupChanged(int oldGroupItemId, int newGroupItemId) {
    }
}
