/*
 * Lets the user change their account password from three masked fields, each with its own
 * show/hide toggle. The change button checks the input locally: all three fields must be filled,
 * the current password must match the one stored in preferences under "__PASSWORD__", the new one
 * must pass DataController.isValidPassword, and it must equal the confirmation. Only then does it
 * start the loader and hand both passwords to NetworkController. The activity registers itself
 * with the ViewController singleton. It exposes disableLoader and saveNewPassword for outside
 * callers; saveNewPassword copies the new-password field into the same preference key.
 */
package com.renbevia.jallalor.activities;

import android.content.Context;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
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
import com.renbevia.jallalor.utils.PrefUtils;
import com.renbevia.jallalor.utils.UtilsDevice;
import com.rey.material.app.ToolbarManager;
import com.rey.material.widget.Button;
import com.rey.material.widget.EditText;

public class ChangePasswordActivity extends BaseActivity implements ToolbarManager.OnToolbarGroupChangedListener {

    /**
     * Shared singleton, fetched once in onCreate; onResume points it back at this activity.
     */
    private ViewController viewController;
    private EditText currentPassword;
    private EditText newPassword;
    private EditText confirmNewPassword;
    private TextView showHideCurrentPassword;
    private TextView showHideNewPassword;
    private TextView showHideConfirmPassword;
    private Button changePassword;
    private Loader loader;

    private Context context;

    /**
     * Sentinel default for the stored-password lookup, so "no password saved" can be told apart
     * from any real value.
     */
    private static final String NA = "not_argument";
    /**
     * Visibility state for each password field: false means masked, and all three start masked.
     * showHidePasswords flips them.
     */
    private boolean isCurrentPassShow;
    private boolean isConfirmPassShow;
    private boolean isNewPassShow;
    private ToolbarManager mToolbarManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.change_password);
        context = this;
        currentPassword = (EditText) findViewById(R.id.current_password);
        newPassword = (EditText) findViewById(R.id.new_password);
        confirmNewPassword = (EditText) findViewById(R.id.repeated_new_password);

        newPassword.setSingleLine();
        newPassword.setTransformationMethod(new PasswordTransformationMethod());
        confirmNewPassword.setSingleLine();
        confirmNewPassword.setTransformationMethod(new PasswordTransformationMethod());

        viewController = ViewController.getViewController();
        // Registers this instance with the controller before the early return below, so
        // registration happens even when the screen is about to close.
        viewController.setChangePasswordActivity(this);
        loader = (Loader) findViewById(R.id.loading_view);
        changePassword = (Button) findViewById(R.id.change_password_button);
        showHideCurrentPassword = findViewById(R.id.current_pass_show_hide);
        showHideNewPassword = findViewById(R.id.new_password_show_hide);
        showHideConfirmPassword = findViewById(R.id.repeated_pass_show_hide);

        // Icons not loaded yet: go back to the welcome screen
        if (DataController.getInstance().iconsConteyner == null || DataController.getInstance().iconsConteyner.icon_visibility_off == null) {
            WelcomeViewActivity.startActivity(this, true);
            finish();
            return;
        }

        IconsUtils.setIcon(showHideCurrentPassword, DataController.getInstance().iconsConteyner.icon_visibility_off, IconsTypeEnum.icon_visibility_off);
        IconsUtils.setIcon(showHideNewPassword, DataController.getInstance().iconsConteyner.icon_visibility_off, IconsTypeEnum.icon_visibility_off);
        IconsUtils.setIcon(showHideConfirmPassword, DataController.getInstance().iconsConteyner.icon_visibility_off, IconsTypeEnum.icon_visibility_off);
        // Each toggle passes a fixed index to showHidePasswords: 1 for the current field, 2 for
        // the new field, 3 for the confirmation.
        showHideCurrentPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showHidePasswords(1);
            }
        });
        showHideNewPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showHidePasswords(2);
            }
        });
        showHideConfirmPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showHidePasswords(3);
            }
        });
        currentPassword.setSingleLine();
        currentPassword.setTransformationMethod(new PasswordTransformationMethod());
        newPassword.setSingleLine();
        newPassword.setTransformationMethod(new PasswordTransformationMethod());
        confirmNewPassword.setSingleLine();
        confirmNewPassword.setTransformationMethod(new PasswordTransformationMethod());


        changePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String current = currentPassword.getEditableText().toString();
                String newPass = newPassword.getEditableText().toString();
                String confirmNewPass = confirmNewPassword.getEditableText().toString();
                // Yields NA when nothing has been saved under "__PASSWORD__", which the second
                // check below catches.
                String savedPassword = PrefUtils.getString(context, "__PASSWORD__", NA);
                // Checks run in a fixed order and the first failure shows a single dialog. The
                // order is: all fields filled, a stored password exists, current matches stored,
                // new is valid, new equals confirm. Example: stored "abc", current "abc", new and
                // confirm both "x1", and isValidPassword("x1") true. That reaches the connectivity
                // check and, if it passes, starts the loader and the network call.
                if (!current.equals("") && !newPass.equals("") && !confirmNewPass.equals("")) {
                    // With no stored password the current entry cannot be verified, so the user
                    // only gets a retry message.
                    if (savedPassword.equals(NA)) {
                        DialogUtils.showErrorDialog(getSupportFragmentManager(), context.getString(R.string.try_again), false);
                    } else {
                        if (current.equals(savedPassword)) {
                            if(DataController.getInstance().isValidPassword(newPass)) {
                                if (newPass.equals(confirmNewPass)) {
                                    // If isConnected returns false, this handler does nothing more
                                    // and the loader is never started.
                                    if (NetworkController.getNetworkController().isConnected(true)) {
                                        // The loader starts before the request so the screen shows
                                        // progress until disableLoader ends it.
                                        loader.start();
                                        NetworkController.getNetworkController().changePassword(current, newPass);
                                    }
                                } else {
                                    DialogUtils.showErrorDialog(getSupportFragmentManager(),
                                            context.getString(R.string.msg_change_password_not_match), false);
                                }
                            }else{
                                DialogUtils.showWarningDialog(getSupportFragmentManager(),context.getString(R.string.invalid_reg_password));
                            }
                        } else {
                            DialogUtils.showErrorDialog(getSupportFragmentManager(), context.getString(R.string.invalid_current_password), false);
                        }
                    }
                } else {
                    DialogUtils.showWarningDialog(getSupportFragmentManager(), context.getString(R.string.fill_all_fields));
                }
            }
        });

        initToolbar();
    }

    /**
     * Toggles masking on one field, chosen by the index set in onCreate (1 current, 2 new, 3
     * confirm); any other value does nothing. A null transformation method shows plain text, and a
     * fresh PasswordTransformationMethod masks it again. The icon is swapped to match, and the
     * flag records the new state.
     */
    private void showHidePasswords(int type) {
        switch (type) {
            case 1:
                if (!isCurrentPassShow) {
                    currentPassword.setTransformationMethod(null);
                    IconsUtils.setIcon(showHideCurrentPassword, DataController.getInstance().iconsConteyner.icon_visibility, IconsTypeEnum.icon_visibility);
                    isCurrentPassShow = true;
                } else {
                    currentPassword.setTransformationMethod(new PasswordTransformationMethod());
                    IconsUtils.setIcon(showHideCurrentPassword, DataController.getInstance().iconsConteyner.icon_visibility_off, IconsTypeEnum.icon_visibility_off);
                    isCurrentPassShow = false;
                }
                // Puts the caret at the end of the text after the swap, so typing carries on after
                // the last character.
                currentPassword.setSelection(currentPassword.length());

                break;
            case 2:
                if (!isNewPassShow) {
                    newPassword.setTransformationMethod(null);
                    IconsUtils.setIcon(showHideNewPassword, DataController.getInstance().iconsConteyner.icon_visibility, IconsTypeEnum.icon_visibility);
                    isNewPassShow = true;
                } else {
                    newPassword.setTransformationMethod(new PasswordTransformationMethod());
                    IconsUtils.setIcon(showHideNewPassword, DataController.getInstance().iconsConteyner.icon_visibility_off, IconsTypeEnum.icon_visibility_off);
                    isNewPassShow = false;
                }
                newPassword.setSelection(newPassword.length());
                break;
            case 3:
                if (!isConfirmPassShow) {
                    confirmNewPassword.setTransformationMethod(null);
                    IconsUtils.setIcon(showHideConfirmPassword, DataController.getInstance().iconsConteyner.icon_visibility, IconsTypeEnum.icon_visibility);
                    isConfirmPassShow = true;
                } else {
                    confirmNewPassword.setTransformationMethod(new PasswordTransformationMethod());
                    IconsUtils.setIcon(showHideConfirmPassword, DataController.getInstance().iconsConteyner.icon_visibility_off, IconsTypeEnum.icon_visibility_off);
                    isConfirmPassShow = false;
                }
                confirmNewPassword.setSelection(confirmNewPassword.length());
                break;
        }
    }

    /**
     * Posts to the UI thread so callers on any thread can stop the loader view.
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
    protected void onResume() {
        super.onResume();
        // Re-points the shared controller at this activity each time it returns to the foreground.
        viewController.setContext(this);
    }


    /**
     * Sets up the toolbar as the action bar with a back arrow. A ToolbarManager is given a
     * navigation manager that always reports back state, does not sync a drawer, and finishes the
     * activity on navigation click.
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

        TextView title = (TextView) findViewById(R.id.title);
        // The screen title is set on a separate title view in the layout.
        title.setText(getBaseContext().getResources().getString(R.string.change_password_account_view));

        ActionBar actionBar = getSupportActionBar();
        // If getSupportActionBar returns null, the NullPointerException is caught and printed
        // instead of crashing the screen.
        try {
            actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
            actionBar.setDisplayHomeAsUpEnabled(true);
        } catch (NullPointerException n) {
            n.printStackTrace();
        }
        mToolbarManager.registerOnToolbarGroupChangedListener(this);
    }

    /**
     * Stores whatever the new-password field holds when this is called, so later comparisons in
     * the change handler use that value.
     */
    public void saveNewPassword(){
        PrefUtils.putString(context, "__PASSWORD__", newPassword.getEditableText().toString());
    }

    /**
     * Required by OnToolbarGroupChangedListener; this activity does nothing on group changes.
     */
    @Override
    public void onToolbarGroupChanged(int oldGroupItemId, int newGroupItemId) {
    }
}
