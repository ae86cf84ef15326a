/*
 * Shows a player's deposit limits and lets them be edited and sent to the server. onCreate
 * registers the activity with ViewController, starts the loader and asks NetworkController for the
 * current limits. setDepositLimitsValue fills the screen from DataController's cached limits, and
 * disableLoader stops the spinner; both post their work to the UI thread. A read-only layout and
 * an editable layout are swapped by changeView with a cross-fade, and menu items 0 and 1 are
 * toggled in step with that swap. Saving reads the three edit fields into a DepositLimits and
 * hands it to NetworkController.setDepositLimits.
 */
package com.renbevia.jallalor.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.renbevia.jallalor.R;
import com.renbevia.jallalor.controllers.DataController;
import com.renbevia.jallalor.controllers.NetworkController;
import com.renbevia.jallalor.controllers.ViewController;
import com.renbevia.jallalor.thirdview.Loader;
import com.renbevia.jallalor.utils.DialogUtils;
import com.renbevia.jallalor.utils.UtilsDevice;
import com.renbevia.loginregistration.entity.DepositLimits;
import com.rey.material.app.ToolbarManager;
import com.rey.material.widget.Button;
import com.rey.material.widget.EditText;

public class DepositLimitsActivity extends BaseActivity implements
        ToolbarManager.OnToolbarGroupChangedListener {

    /**
     * Editable layout. changeView reads whether it is GONE to decide which way to swap.
     */
    private LinearLayout editView;
    /**
     * Read-only layout holding the four limit labels; it is the other half of changeView's swap.
     */
    private LinearLayout savedView;
    /**
     * Loading view of this activity instance, set in onCreate.
     */
    private Loader loader;
    private TextView dayDeposit;
    private TextView weekDeposit;
    private TextView monthDeposit;
    private TextView singleDeposit;
    private EditText dayDepositEdit;
    private EditText weekDepositEdit;
    private EditText monthDepositEdit;
    private ViewController viewController;
    /**
     * Options menu captured in onCreateOptionsMenu. cancelEdit and the edit-item handler index
     * into it, so they need the menu to have been created first.
     */
    private Menu menu;
    private ToolbarManager mToolbarManager;
    private Button cancel;
    private Button setLimitsButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.deposit_limits);

        editView = (LinearLayout) findViewById(R.id.editable_data);
        savedView = (LinearLayout) findViewById(R.id.saved_data);
        viewController = ViewController.getViewController();
        cancel = (Button) findViewById(R.id.btn_cancel);
        loader = (Loader) findViewById(R.id.loading_view);
        dayDepositEdit = (EditText) findViewById(R.id.edit_day_value);
        weekDepositEdit = (EditText) findViewById(R.id.edit_week_value);
        monthDepositEdit = (EditText) findViewById(R.id.edit_mount_value);
        singleDeposit = (TextView) findViewById(R.id.amount_value);
        dayDeposit = (TextView) findViewById(R.id.day_amount_value);
        weekDeposit = (TextView) findViewById(R.id.week_amount_value);
        monthDeposit = (TextView) findViewById(R.id.mount_value);
        setLimitsButton = (com.rey.material.widget.Button) findViewById(R.id.set_limits);
        // Sends the edited values at once. The loader is started inside
        // setDepositLimitEditableView, and only after all three fields pass the empty check.
        setLimitsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDepositLimitEditableView();
            }
        });
        // Cancel resets the menu items and then swaps the layouts back. Typed text stays in the
        // edit fields until setDepositLimitsValue next fills them.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelEdit();
                changeView();
            }
        });
        // Each editable amount gets the same shared currency input filter, applied as text is
        // typed.
        dayDepositEdit.setFilters(new InputFilter[]{UtilsDevice.CURRENCY_FORMAT_INPUT_FILTER});
        weekDepositEdit.setFilters(new InputFilter[]{UtilsDevice.CURRENCY_FORMAT_INPUT_FILTER});
        monthDepositEdit.setFilters(new InputFilter[]{UtilsDevice.CURRENCY_FORMAT_INPUT_FILTER});
        // The activity is registered and the loader started before the limits are requested. The
        // spinner keeps running until disableLoader is called.
        viewController.setDepositLimitsActivity(this);
        loader.start();
        NetworkController.getNetworkController().getDepositLimits();
        initToolbar();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Context is set again on every resume, so ViewController points back at this activity
        // after another activity has set its own.
        viewController.setContext(this);
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setLayoutParams(UtilsDevice.setStatusBar(toolbar, this));
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        // The navigation manager always reports a back state and closes the activity when the
        // navigation icon is tapped. Drawer progress sync is switched off.
        mToolbarManager = new ToolbarManager(getDelegate(),
                toolbar, 0,
                R.style.ToolbarRippleStyle, R.anim.abc_fade_in, R.anim.abc_fade_out);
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
        // getSupportActionBar may return null. The catch logs the stack trace and lets setup go on
        // to register the toolbar listener.
        try {
            actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
            actionBar.setDisplayHomeAsUpEnabled(true);
        } catch (NullPointerException n) {
            n.printStackTrace();
        }
        mToolbarManager.registerOnToolbarGroupChangedListener(this);
    }

    /**
     * Restores the non-editing menu state, with item 0 shown and item 1 hidden. It needs menu to
     * have been set by onCreateOptionsMenu.
     */
    public void cancelEdit() {
        menu.getItem(0).setVisible(true);
        menu.getItem(1).setVisible(false);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_personal_data, menu);
        this.menu = menu;
        // When isMobile is false, only item 0 starts visible. When it is true, only item 2 is
        // shown, so items 0 and 1 cannot be reached from the menu.
        if(!DataController.getInstance().isMobile()){
            menu.getItem(0).setVisible(true);
            menu.getItem(1).setVisible(false);
            menu.getItem(2).setVisible(false);
        }else {
            menu.getItem(0).setVisible(false);
            menu.getItem(1).setVisible(false);
            menu.getItem(2).setVisible(true);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Edit swaps to the other layout, hides the tapped item and reveals item 1. cancelEdit
        // undoes the menu part.
        if (id == R.id.data_edit) {
            changeView();
            item.setVisible(false);
            menu.getItem(1).setVisible(true);
        } else if (id == R.id.data_save) {
            loader.start();
            setDepositLimitEditableView();
        }
        else if(id==R.id.data_info){
            DialogUtils.showInfoDialog(getSupportFragmentManager(),
                    DataController.getInstance().getResources().getString(R.string.info_text_deposit_limits_view),
                    DataController.getInstance().getResources().getString(R.string.deposit_limits_info));
        }
        return true;
    }

    private void setDepositLimitEditableView() {

        // All three editable amounts are required. Any empty field ends the loader and shows the
        // fill-all-fields error, and nothing is sent.
        if (dayDepositEdit.getText().toString().isEmpty() ||
                weekDepositEdit.getText().toString().isEmpty() ||
                monthDepositEdit.getText().toString().isEmpty()) {
            loader.end();
            DialogUtils.showErrorDialog(getSupportFragmentManager(), getString(R.string.fill_all_fields_message_view), false);
        } else {
            // The new DepositLimits carries only the day, week and month values. The
            // single-deposit limit is shown on screen but never set here.
            DepositLimits depositLimits = new DepositLimits();
            depositLimits.setMaxDayDeposit(dayDepositEdit.getText().toString().equals("") ? "0" : dayDepositEdit.getText().toString());
            depositLimits.setMaxWeekDeposit(weekDepositEdit.getText().toString().equals("") ? "0" : weekDepositEdit.getText().toString());
            depositLimits.setMaxMonthDeposit(!monthDepositEdit.getText().toString().equals("") ? monthDepositEdit.getText().toString() : "0");
            loader.start();
            NetworkController.getNetworkController().setDepositLimits(depositLimits);
        }
    }

    @Override
    public void onToolbarGroupChanged(int fromGroup, int toGroup) {
    }

    /**
     * Cross-fades between the two layouts, each fade lasting 1000 ms. The direction comes from
     * editView's visibility, so two calls in a row return to the starting layout once the first
     * fade-out has finished.
     */
    public void changeView() {
        View showView;
        View hideView;

        // Example: if editView is GONE, it fades from alpha 0 to 1 while savedView fades to 0 and
        // is set GONE at the end. The next call then goes the other way.
        if (editView.getVisibility() == View.GONE) {
            showView = editView;
            hideView = savedView;
        } else {
            showView = savedView;
            hideView = editView;
        }

        // Make the shown view visible but fully transparent for the start
        // of the animation.
        showView.setAlpha(0f);
        showView.setVisibility(View.VISIBLE);

        // Fade the shown view in to 100% opacity, and clear any animation
        // listener set on the view.
        showView.animate()
                .alpha(1f)
                .setDuration(1000)
                .setListener(null);

        // Fade the hidden view out to 0% opacity. After the animation ends,
        // set its visibility to GONE.
        hideView.animate()
                .alpha(0f)
                .setDuration(1000)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Setting GONE only after the fade keeps the layout from vanishing
                        // mid-animation. That state is what the next changeView call reads.
                        hideView.setVisibility(View.GONE);
                    }
                });
    }


    /**
     * Can be called from any thread, because the loader end is posted to the UI thread.
     */
    public void disableLoader() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loader.end();
            }
        });
    }

    /**
     * Copies the cached limits from DataController, on the UI thread, into both the read-only
     * labels and the matching edit fields.
     */
    public void setDepositLimitsValue() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DepositLimits depositLimits = DataController.getInstance().getDepositLimits();

                // Returns without changes when a label is unbound or no limits are cached yet, so
                // the screen stays as it was.
                if (singleDeposit == null || dayDeposit == null || weekDeposit == null ||
                        monthDeposit == null || depositLimits == null)
                    return;
                // A null limit is shown as an empty string. The single-deposit value has no edit
                // field to fill.
                singleDeposit.setText(depositLimits.getMaxSingleDeposit() != null ? depositLimits.getMaxSingleDeposit() : "");
                dayDeposit.setText(depositLimits.getMaxDayDeposit() != null ? depositLimits.getMaxDayDeposit() : "");
                weekDeposit.setText(depositLimits.getMaxWeekDeposit() != null ? depositLimits.getMaxWeekDeposit() : "");
                monthDeposit.setText(depositLimits.getMaxMonthDeposit() != null ? depositLimits.getMaxMonthDeposit() : "");
                dayDepositEdit.setText(depositLimits.getMaxDayDeposit() != null ? depositLimits.getMaxDayDeposit() : "");
                weekDepositEdit.setText(depositLimits.getMaxWeekDeposit() != null ? depositLimits.getMaxWeekDeposit() : "");
                monthDepositEdit.setText(depositLimits.getMaxMonthDeposit() != null ? depositLimits.getMaxMonthDeposit() : "");
            }
        });
    }
}
