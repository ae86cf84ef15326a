/*
 * Lets the user request a self-exclusion period and sends it through the shared NetworkController.
 * There are two paths. The menu save action reads which of three radio buttons is checked. The
 * set-exclusion button takes the spinner's period, asks for confirmation in a dialog and, when the
 * app config requires it, checks the typed current password before sending. Both paths start the
 * loader just before the request, and the public disableLoader ends it on the UI thread. Row taps
 * and checked-change events clear the other radio buttons when one is chosen and restyle the
 * labels to match.
 */
package com.renbevia.jallalor.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.renbevia.jallalor.R;
import com.renbevia.jallalor.controllers.DataController;
import com.renbevia.jallalor.controllers.NetworkController;
import com.renbevia.jallalor.controllers.ViewController;
import com.renbevia.jallalor.controllers.containers.IconsTypeEnum;
import com.renbevia.jallalor.entities.AppConfig;
import com.renbevia.jallalor.thirdview.Loader;
import com.renbevia.jallalor.utils.DialogUtils;
import com.renbevia.jallalor.utils.IconsUtils;
import com.renbevia.jallalor.utils.UtilsDevice;
import com.rey.material.app.SimpleDialog;
import com.rey.material.app.ToolbarManager;
import com.rey.material.widget.Button;
import com.rey.material.widget.EditText;
import com.rey.material.widget.Spinner;
import com.rey.material.widget.TextView;

/**
 * Serves as click listener for the three row views and as checked-change listener for the three
 * radio buttons; the toolbar-group callback does nothing.
 */
public class SelfExclusionActivity extends BaseActivity implements ToolbarManager.OnToolbarGroupChangedListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener {


    /**
     * True while the current-password field shows plain text; only the show/hide view's click
     * listener flips it.
     */
    private boolean isPassShow = false;
    private Menu menu;
    private RadioGroup radioGroup;
    /**
     * The loader belongs to this instance, so disableLoader ends the loader of the instance it is
     * called on.
     */
    private Loader loader;
    private ViewController viewController;
    private AppConfig appConfig;
    private TextView foreverRow;
    private RadioButton foreverRB;
    private RadioButton sixMonthRB;
    private TextView sixMonthRow;
    private android.widget.TextView sixMonthText;
    private RadioButton oneYearRB;
    private TextView oneYearRow;
    private android.widget.TextView oneYearText;
    private android.widget.TextView foreverText;
    /**
     * Spinner labels; positions 0 to 2 map to the day counts in setSelfExclusionMobile, and the
     * selected label is also put into the confirmation message.
     */
    private String[] selfExclusionPeriodMenu;
    private Button setExclusionButton;
    private Spinner selfExclusionPeriodSpinner;
    private ArrayAdapter<String> exclusionPeriodSpinnerAdapter;
    private EditText currentPassEt;
    private RelativeLayout currentPasswordLayout;
    private android.widget.TextView showPass;
    /**
     * Kept in a field so the dialog's own confirm listener can reach and dismiss it; it holds the
     * dialog from the latest button press.
     */
    private SimpleDialog.Builder dialogWarning;
    private ToolbarManager mToolbarManager;
    private DrawerLayout mDrawerLayout;

    @Override
    protected void onResume() {
        super.onResume();
        // onCreate runs once, but this runs on every return to the screen, so the shared
        // ViewController is pointed back at this activity each time.
        viewController.setContext(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.self_exclusion);
        mDrawerLayout = (DrawerLayout)findViewById(R.id.drawer_layout);

        viewController = ViewController.getViewController();
        appConfig = DataController.getInstance().getAppConfig();
        radioGroup = (RadioGroup) findViewById(R.id.self_exclusion_radio_group);
        loader = (Loader) findViewById(R.id.loading_view);
        sixMonthText = (android.widget.TextView) findViewById(R.id.six_month_text);
        sixMonthRB = (RadioButton) findViewById(R.id.six_month_radio_btn);
        sixMonthRB.setOnCheckedChangeListener(this);
        sixMonthRow = (TextView) findViewById(R.id.six_month_row);
        sixMonthRow.setOnClickListener(this);
        oneYearRB = (RadioButton) findViewById(R.id.one_year_radio_btn);
        oneYearRB.setOnCheckedChangeListener(this);
        oneYearRow = (TextView) findViewById(R.id.one_year_row);
        oneYearRow.setOnClickListener(this);
        oneYearText = (android.widget.TextView) findViewById(R.id.one_year_text);
        foreverRB = (RadioButton) findViewById(R.id.forever_radio_btn);
        foreverRB.setOnCheckedChangeListener(this);
        foreverText = (android.widget.TextView) findViewById(R.id.forever_text);
        foreverRow = (TextView) findViewById(R.id.forever_row);
        selfExclusionPeriodMenu = DataController.getInstance().getResources().getStringArray(R.array.self_exclusion_period_menu);
        setExclusionButton = (Button) findViewById(R.id.set_exclusion_button);
        selfExclusionPeriodSpinner = (Spinner) findViewById(R.id.self_exclusion_period_spinner);
        // The same label array backs both the adapter and the message lookup, so spinner positions
        // index selfExclusionPeriodMenu directly.
        exclusionPeriodSpinnerAdapter = new ArrayAdapter<>(this, R.layout.row_spn, selfExclusionPeriodMenu);
        exclusionPeriodSpinnerAdapter.setDropDownViewResource(R.layout.row_spn_dropdown_dark);
        selfExclusionPeriodSpinner.setAdapter(exclusionPeriodSpinnerAdapter);

        currentPasswordLayout = (RelativeLayout) findViewById(R.id.current_password_layout);
        currentPassEt = (EditText) findViewById(R.id.current_password);
        showPass = (android.widget.TextView) findViewById(R.id.pass_show_hide);
        setExclusionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty password is rejected here, before any dialog; whether the password is
                // correct is only checked later in setSelfExclusionMobile.
                if (appConfig.getMain().isHaveSelfExclusionPassConfirmation() && TextUtils.isEmpty(currentPassEt.getText().toString())) {
                    String warningMessage = DataController.getInstance().getResources().getString(R.string.fill_all_fields_message_view);
                    viewController.showWarningDialog(warningMessage);
                    return;
                }
                // The selected label is lowercased and placed between the two warning string
                // parts, with a space on each side.
                String message = DataController.getInstance().getResources().getString(R.string.self_exclusion_warning_info_first_part) + " " +
                        selfExclusionPeriodMenu[selfExclusionPeriodSpinner.getSelectedItemPosition()].toLowerCase() + " " +
                        DataController.getInstance().getResources().getString(R.string.self_exclusion_warning_info_second_part);
                dialogWarning = viewController.showSelfExclusionDialog(getSupportFragmentManager(),
                        message, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The request is sent first and the dialog dismissed after;
                                // setSelfExclusionMobile may itself show an incorrect-password
                                // warning.
                                setSelfExclusionMobile();
                                dialogWarning.getDialog().dismiss();
                            }
                        });
            }
        });

        foreverRow.setOnClickListener(this);
        // Registers this instance with the shared ViewController, which makes it reachable from
        // outside the activity.
        viewController.setSelfExclusionActivity(this);
        initToolbar();
        // The password row is shown only when the config flag is set, the same flag that gates the
        // checks in the button listener and in setSelfExclusionMobile.
        if (appConfig.getMain().isHaveSelfExclusionPassConfirmation()) {
            showPassConfirmationLayout();
        }
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setLayoutParams(UtilsDevice.setStatusBar(toolbar,this));

        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);

        mToolbarManager = new ToolbarManager(getDelegate(), toolbar, 0,
                R.style.ToolbarRippleStyle,
                R.anim.abc_fade_in,
                R.anim.abc_fade_out);
        // isBackState always returns true, so the navigation icon acts as a back arrow and a tap
        // finishes the activity instead of opening a drawer.
        ToolbarManager.BaseNavigationManager navMenu =
                new ToolbarManager.BaseNavigationManager(
                        R.style.NavigationDrawerDrawable,
                        getSupportFragmentManager(),
                        toolbar,
                        null) {
                    @Override
                    protected boolean shouldSyncDrawerSlidingProgress() {
                        return false;
                    }
                    @Override
                    public boolean isBackState() {
                        return true;
                    }

                    @Override
                    public void onNavigationClick() {
                          finish();
                    }
                };
        mToolbarManager.setNavigationManager(navMenu);

        ActionBar actionBar = getSupportActionBar();

        // getSupportActionBar may return null; the resulting NullPointerException is caught and
        // printed, so toolbar setup still continues to the listener registration.
        try {
            actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
            actionBar.setDisplayHomeAsUpEnabled(true);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        mToolbarManager.registerOnToolbarGroupChangedListener(this);

    }


    private void showPassConfirmationLayout() {
        currentPassEt.setSingleLine();
        // The field starts masked, matching isPassShow being false and the visibility-off icon set
        // just below.
        currentPassEt.setTransformationMethod(new PasswordTransformationMethod());
        currentPasswordLayout.setVisibility(View.VISIBLE);
        IconsUtils.setIcon(showPass, DataController.getInstance().iconsConteyner.icon_visibility_off, IconsTypeEnum.icon_visibility_off);
        showPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null transformation method shows the raw text; a new
                // PasswordTransformationMethod masks it again, and the icon and flag follow each
                // change.
                if (!isPassShow) {
                    currentPassEt.setTransformationMethod(null);
                    IconsUtils.setIcon(showPass, DataController.getInstance().iconsConteyner.icon_visibility, IconsTypeEnum.icon_visibility);
                    isPassShow = true;
                } else {
                    currentPassEt.setTransformationMethod(new PasswordTransformationMethod());
                    IconsUtils.setIcon(showPass, DataController.getInstance().iconsConteyner.icon_visibility_off, IconsTypeEnum.icon_visibility_off);
                    isPassShow = false;
                }
                // Changing the transformation method can move the cursor, so it is put back at the
                // end of the text.
                currentPassEt.setSelection(currentPassEt.length());
            }
        });
    }

    @Override
    public void onToolbarGroupChanged(int oldGroup, int newGroup) {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_personal_data, menu);
        this.menu = menu;
        // Item 0 is always hidden; only item 1 shows when not mobile and only item 2 when mobile.
        if (!DataController.getInstance().isMobile()) {
            menu.getItem(0).setVisible(false);
            menu.getItem(1).setVisible(true);
            menu.getItem(2).setVisible(false);
        } else {
            menu.getItem(0).setVisible(false);
            menu.getItem(1).setVisible(false);
            menu.getItem(2).setVisible(true);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // data_save runs the radio-button path, while data_info only opens an info dialog; every
        // item returns true.
        if (id == R.id.data_save) {
            setSelfExclusion();
        } else if (id == R.id.data_info) {
            DialogUtils.showInfoDialog(getSupportFragmentManager(), DataController.getInstance().getResources().getString
                    (R.string.self_exclusion_info_text_all_self_exclusion_view), DataController.getInstance().getResources().getString
                    (R.string.title_info));
        }
        return true;
    }

    public void disableLoader() {
        // loader.end runs on the UI thread, so disableLoader can be called from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loader.end();
            }
        });
    }


    private void setSelfExclusion() {
        // Each branch yields a JSON key-value fragment rather than a whole object; when no button
        // is checked the empty string is still sent.
        String reqStr = "";
        if (sixMonthRB.isChecked()) {
            reqStr = "\"months\":\"6\"";
        } else if (oneYearRB.isChecked()) {
            reqStr = "\"years\":\"1\"";
        } else if (foreverRB.isChecked()) {
            reqStr = "\"years\":\"100\"";
        }
        // The loader is started before the request so that disableLoader has a running loader to
        // end.
        loader.start();
        NetworkController.getNetworkController().setClientSelfExclusion(reqStr);
    }

    private void setSelfExclusionMobile() {
        String reqStr = "";
        int index = selfExclusionPeriodSpinner.getSelectedItemPosition();
        // Position 0 gives 1 day, 1 gives 3 days and 2 gives 7 days; any other position adds no
        // period field.
        switch (index) {
            case 0:
                reqStr = "\"days\":\"1\"";
                break;
            case 1:
                reqStr = "\"days\":\"3\"";
                break;
            case 2:
                reqStr = "\"days\":\"7\"";
                break;
        }
        // The exc_type field is appended on every path, so position 1 yields "days":"3",
        // "exc_type":"2".
        reqStr = reqStr + ", \"exc_type\":\"2\"";
        // The loader starts before the password check, which is why the mismatch branch ends it
        // again itself.
        loader.start();
        if (appConfig.getMain().isHaveSelfExclusionPassConfirmation()) {
            // The typed text must equal the stored password exactly. Backslashes are doubled
            // before quotes are escaped, so the backslashes added for quotes are not doubled
            // again: a"b\c becomes a\"b\\c.
            if (currentPassEt.getText().toString().equals(DataController.getInstance().getPassword())) {
                // escape the password so it stays a valid JSON string value
                String escapedPass = currentPassEt.getText().toString().replace("\\", "\\\\").replace("\"", "\\\"");
                reqStr = reqStr + ", \"password\":\"" + escapedPass + "\"";
                NetworkController.getNetworkController().setClientSelfExclusion(reqStr);
                return;
            }
            // On a mismatch nothing is sent; the loader is stopped and an incorrect-password
            // warning shown.
            loader.end();
            String message = DataController.getInstance().getResources().getString(R.string.incorrect_password);
            viewController.showWarningDialog(message);
        } else {
            NetworkController.getNetworkController().setClientSelfExclusion(reqStr);
        }
    }

    @Override
    public void onClick(View v) {
        // Everything is cleared first, so after a row tap only that row's button is checked and
        // only its label uses the highlighted style.
        setAllChildUnchecked();
        if (v.getId() == R.id.six_month_row) {
            sixMonthRB.setChecked(true);
            sixMonthText.setTextAppearance(this, R.style.TextLimitSmallDark);
        } else if (v.getId() == R.id.one_year_row) {
            oneYearRB.setChecked(true);
            oneYearText.setTextAppearance(this, R.style.TextLimitSmallDark);
        } else if (v.getId() == R.id.forever_row) {
            foreverRB.setChecked(true);
            foreverText.setTextAppearance(this, R.style.TextLimitSmallDark);
        }
    }

    /**
     * Resets all three buttons and labels to the unselected style; both onClick and
     * onCheckedChanged call it before applying a single selection.
     */
    public void setAllChildUnchecked() {
        sixMonthRB.setChecked(false);
        oneYearRB.setChecked(false);
        foreverRB.setChecked(false);
        sixMonthText.setTextAppearance(this, R.style.TextDarkForPersonalFragment);
        oneYearText.setTextAppearance(this, R.style.TextDarkForPersonalFragment);
        foreverText.setTextAppearance(this, R.style.TextDarkForPersonalFragment);
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Clearing all buttons also clears the one that fired, so its new state is set again
        // afterwards.
        setAllChildUnchecked();
        buttonView.setChecked(isChecked);
    }
}
