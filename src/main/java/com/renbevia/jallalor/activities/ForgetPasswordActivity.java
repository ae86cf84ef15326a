/*
 * Collects an email address and asks NetworkController to send a password reset for it. The reset
 * button checks for an empty field first, then the email format, and only then calls
 * resetUserPassword. The loader starts only when isConnected(true) reports a connection, and
 * disableLoader stops it from any thread. The toolbar's back icon closes the screen, and the
 * options menu offers an info dialog.
 */
package com.renbevia.jallalor.activities;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.renbevia.jallalor.R;
import com.renbevia.jallalor.controllers.DataController;
import com.renbevia.jallalor.controllers.NetworkController;
import com.renbevia.jallalor.controllers.ViewController;
import com.renbevia.jallalor.thirdview.Loader;
import com.renbevia.jallalor.utils.DialogUtils;
import com.renbevia.jallalor.utils.UtilsDevice;
import com.renbevia.loginregistration.validator.FormValidator;
import com.rey.material.app.ToolbarManager;
import com.rey.material.widget.Button;
import com.rey.material.widget.EditText;

public class ForgetPasswordActivity extends BaseActivity implements
        ToolbarManager.OnToolbarGroupChangedListener {

    private ViewController viewController;
    private EditText emailEditText;

    private Button resetButton;
    /**
     * Holds the last submitted address and is overwritten on each reset click.
     */
    private String email;
    private Resources resources;
    private Loader loader;
    private RelativeLayout mainLayout;
    private ToolbarManager mToolbarManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forget_password);
        resources = getResources();
        viewController = ViewController.getViewController();
        loader = (Loader) findViewById(R.id.loading_view);
        mainLayout = (RelativeLayout) findViewById(R.id.relativeLayout2);
        emailEditText = (EditText) findViewById(R.id.forgot_password_email);
        resetButton = (Button) findViewById(R.id.reset_btn_reset);
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                email = emailEditText.getText().toString();
                // Empty input gets a warning dialog and a malformed address gets an error dialog.
                // Neither case reaches the network.
                if (!email.equals("")) {
                    if (FormValidator.isValidEmail(email)) {
                        // The connection check only decides whether the loader spins.
                        // resetUserPassword is called either way.
                        if (NetworkController.getNetworkController().isConnected(true)) {
                            loader.start();
                        }
                        NetworkController.getNetworkController().resetUserPassword(email);
                    } else {
                        DialogUtils.showErrorDialog(getSupportFragmentManager(), resources.getString(R.string.msg_invalid_email_forgot_password_view), false);
                    }
                } else {
                    DialogUtils.showWarningDialog(getSupportFragmentManager(), getResources().getString(R.string.fill_all_fields));
                }
            }
        });
        initToolbar();
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setLayoutParams(UtilsDevice.setStatusBar(toolbar, this));
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        mToolbarManager = new ToolbarManager(getDelegate(),
                toolbar, 0,
                R.style.ToolbarRippleStyle, R.anim.abc_fade_in, R.anim.abc_fade_out);
        // The navigation manager always reports a back state and finishes the activity on the
        // navigation icon, with drawer progress sync turned off.
        mToolbarManager.setNavigationManager(new ToolbarManager.BaseNavigationManager(R.style.NavigationDrawerDrawable, getSupportFragmentManager(), toolbar, null) {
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
        // A null action bar throws NullPointerException here. It is caught and logged, so setup
        // still registers the toolbar listener below.
        try {
            actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        catch (NullPointerException n){
            n.printStackTrace();
        }
        mToolbarManager.registerOnToolbarGroupChangedListener(this);
    }

    /**
     * Required by the listener interface; group changes need no response on this screen.
     */
    @Override
    public void onToolbarGroupChanged(int fromGroup, int toGroup) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Points ViewController back at this activity on every resume.
        viewController.setContext(this);
    }

    /**
     * Ends the loader on the UI thread, so it can be called from any thread.
     */
    public void disableLoader() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loader.end();
            }
        });
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        // Only the info item is handled. true is returned for every item, so none of them, the
        // home item included, reaches super.
        if(id==R.id.data_info){
            DialogUtils.showInfoDialog(getSupportFragmentManager(),
                    DataController.getInstance().getResources().getString(R.string.description_reset_password_view),
                    DataController.getInstance().getResources().getString(R.string.title_info));
        }
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_personal_data, menu);
        // Both branches show item 2, so the info item is visible whatever isMobile returns. The
        // other items keep their visibility from the menu resource.
        if(DataController.getInstance().isMobile()){
            menu.getItem(2).setVisible(true);
        }else {
            menu.getItem(2).setVisible(true);
        }

        return true;
    }
}
