/*
 * Sign-in screen that collects a user name and password, stores them and the remember-me flag in
 * DataController, and sends a login request through NetworkController while a loader shows. If the
 * password-visibility icons are not loaded, it returns to WelcomeViewActivity instead of wiring
 * its buttons. The clickedOnButton flag blocks repeat requests once one is sent, until
 * enableSignInButton clears it. The public disableLoader and enableSignInButton let other code end
 * an attempt, and the toolbar offers back navigation and a link to registration.
 */
package com.renbevia.jallalor.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.renbevia.jallalor.R;
import com.renbevia.jallalor.controllers.DataController;
import com.renbevia.jallalor.controllers.NetworkController;
import com.renbevia.jallalor.controllers.ViewController;
import com.renbevia.jallalor.controllers.containers.IconsTypeEnum;
import com.renbevia.jallalor.thirdview.Loader;
import com.renbevia.jallalor.utils.DialogUtils;
import com.renbevia.jallalor.utils.IconsUtils;
import com.renbevia.jallalor.utils.UtilsDevice;
import com.rey.material.app.ToolbarManager;
import com.rey.material.widget.Button;
import com.rey.material.widget.EditText;

public class SignInActivity extends BaseActivity implements ToolbarManager.OnToolbarGroupChangedListener {
    private ViewController viewController;
    private DataController dataController;
    private EditText userNameEditText, passwordEditText;
    private CheckBox checkBox;
    private String password, userName;
    private Button signInBtn, forgetPasswordBtn, registrationBtn;
    private View toolbarContent;
    private Toolbar mToolbar;
    private ToolbarManager mToolbarManager;
    private Loader loader;
    private boolean clickedOnButton = false;
    private TextView showHidePassword;
    private boolean isPassShow = false;

    /**
     * With clearTasks, CLEAR_TASK together with NEW_TASK empties the existing task so sign-in
     * becomes its root; NEW_TASK also allows a non-Activity context.
     */
    public static void startActivity(Context context, boolean clearTasks) {
        Intent intent = new Intent(context, SignInActivity.class);
        if (clearTasks) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sign_in_activity);
        viewController = ViewController.getViewController();
        dataController = DataController.getInstance();
        // Registers this instance with the ViewController singleton.
        viewController.setSignInActivity(this);
        initToolbar();
        checkBox = (CheckBox) findViewById(R.id.checkbox_autologin);
        loader = (Loader) findViewById(R.id.loading_view);
        userNameEditText = (EditText) findViewById(R.id.login_user_name);
        passwordEditText = (EditText) findViewById(R.id.login_user_password);
        showHidePassword = (TextView) findViewById(R.id.pass_show_hide);
        // All button and toggle listeners are wired only when the visibility icons exist;
        // otherwise the user is sent to the welcome screen and this activity finishes.
        if(DataController.getInstance().iconsConteyner != null && DataController.getInstance().iconsConteyner.icon_visibility_off!=null) {
            IconsUtils.setIcon(showHidePassword, DataController.getInstance().iconsConteyner.icon_visibility_off, IconsTypeEnum.icon_visibility_off);
            signInBtn = (Button) findViewById(R.id.sign_in_btn);
            forgetPasswordBtn = (Button) findViewById(R.id.forget_password_btn);

            forgetPasswordBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goToForgetPassword();
                }
            });

            signInBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    login();
                }
            });

            showHidePassword.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showHidePassword();
                }
            });
        }else{
            WelcomeViewActivity.startActivity(this, true);
            finish();
        }
    }

    private void showHidePassword() {
        if (!isPassShow) {
            // A null transformation shows the password as plain text and the icon switches to the
            // visible variant; the else branch restores masking.
            passwordEditText.setTransformationMethod(null);
            IconsUtils.setIcon(showHidePassword, DataController.getInstance().iconsConteyner.icon_visibility, IconsTypeEnum.icon_visibility);
            isPassShow = true;
        } else {
            passwordEditText.setTransformationMethod(new PasswordTransformationMethod());
            IconsUtils.setIcon(showHidePassword, DataController.getInstance().iconsConteyner.icon_visibility_off, IconsTypeEnum.icon_visibility_off);
            isPassShow = false;
        }
        // Moves the cursor to the end of the text after the transformation changes.
        passwordEditText.setSelection(passwordEditText.length());

    }



    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        viewController.setContext(this);
    }

    @Override
    public void onToolbarGroupChanged(int oldGroupId, int newGroupId) {
    }

    private void initToolbar() {
        // Sets up the toolbar with a back arrow that finishes this activity.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setLayoutParams(UtilsDevice.setStatusBar(toolbar, this));
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);

        mToolbarManager = new ToolbarManager(getDelegate(), toolbar, 0, R.style.ToolbarRippleStyle,
                R.anim.abc_fade_in, R.anim.abc_fade_out);

        mToolbarManager.setNavigationManager(new ToolbarManager.BaseNavigationManager(R.style.NavigationDrawerDrawable, getSupportFragmentManager(), toolbar, null) {

            @Override
            public void onNavigationClick() {
                SignInActivity.this.finish();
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

        toolbarContent = findViewById(R.id.toolbar_content);
        toolbarContent.setVisibility(View.VISIBLE);
        TextView title = (TextView) findViewById(R.id.title);
        title.setText(getBaseContext().getResources().getString(R.string.sign_in_welcome_view));

        // Opens RegistrationActivity on top of this screen.
        Button registrationBtn = (Button) findViewById(R.id.registration);

        registrationBtn.setVisibility(View.VISIBLE);
        registrationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent registerIntent = new Intent(SignInActivity.this.getApplicationContext(), RegistrationActivity.class);
                SignInActivity.this.startActivity(registerIntent);
            }
        });

        // getSupportActionBar can return null; the NullPointerException is caught so onCreate
        // continues.
        final ActionBar actionBar = getSupportActionBar();
        try {
            actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
            actionBar.setDisplayHomeAsUpEnabled(true);
        } catch (NullPointerException e) {
            e.printStackTrace();
            mToolbarManager.registerOnToolbarGroupChangedListener(SignInActivity.this);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Reports every menu item as handled without acting on it.
        item.getItemId();
        return true;
    }

    public void login() {
        // Ignores taps while a login request is pending.
        if (!clickedOnButton) {
            userName = userNameEditText.getText().toString();
            password = passwordEditText.getText().toString();
            // The remember-me flag and credentials are stored before validation, so even empty
            // values overwrite the previous ones.
            dataController.setRememberMe(checkBox.isChecked());
            dataController.setUserName(userName);
            dataController.setPassword(password);
            // The user name is checked first, so when both fields are empty only the user-name
            // message is shown.
            if (userName.equals("") || password.equals("")) {
                String errorMessage;
                if (userName.equals("")) {
                    errorMessage = getResources().getString(R.string.msg_username_empty_login_view);
                } else {
                    errorMessage = getResources().getString(R.string.msg_password_empty_login_view);
                }
                DialogUtils.showWarningDialog(getSupportFragmentManager(), errorMessage );
                clickedOnButton = false;
            } else {
                // The flag is set and the request sent only when the network controller reports a
                // connection; otherwise the flag stays false and the next tap tries again.
                if (NetworkController.getNetworkController().isConnected(true)) {
                    clickedOnButton = true;
                    startLoader();
                    NetworkController.getNetworkController().login(userName, password);
                }
            }
        }
    }

    /**
     * Posts to the UI thread so the loader can be driven from any thread.
     */
    private void startLoader() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loader.start();
            }
        });
    }

    public void disableLoader() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loader.end();
            }
        });
    }

    private void goToForgetPassword() {
        Intent forgetPassIntent = new Intent(SignInActivity.this, ForgetPasswordActivity.class);
        startActivity(forgetPassIntent);
    }

    /**
     * Clears the pending-request guard so the next tap sends a new login.
     */
    public void enableSignInButton() {
        clickedOnButton = false;
    }
}
