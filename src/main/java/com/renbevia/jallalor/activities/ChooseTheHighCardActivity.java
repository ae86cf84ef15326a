/*
 * Settings screen for the "combination of trumps" option, kept as a boolean preference. The switch
 * starts from the stored value, defaulting to true, and each change is written back by a shared
 * listener. Tapping the row item flips the switch, so every change goes through that listener. The
 * toolbar shows a title, a visible confirm button and a close icon as the up indicator, and
 * pressing up finishes the activity.
 */
package com.renbevia.jallalor.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import com.renbevia.jallalor.R;
import com.renbevia.jallalor.utils.PrefUtils;
import com.rey.material.widget.TextView;

public class ChooseTheHighCardActivity extends BaseActivity {

    private TextView combinationOfTrumps;
    private RadioButton radioButtonA;
    private RadioButton radioButtonK;
    private RadioButton radioButtonQ;
    private RadioButton radioButtonB;
    private RadioButton radioButton10;
    private Button confirm;
    private android.widget.TextView title;
    private View toolbarContent;
    private SwitchCompat combinationOfTrumpsSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_the_high_card);
        radioButtonA = findViewById(R.id.radioButtonA);
        radioButtonK = findViewById(R.id.radioButtonK);
        radioButtonQ = findViewById(R.id.radioButtonQ);
        radioButtonB = findViewById(R.id.radioButtonB);
        radioButton10 = findViewById(R.id.radioButton10);
        combinationOfTrumpsSwitch = findViewById(R.id.sc_combination_of_trumps_switch);

        // Loads the saved state before the listener is attached, so setting the initial value does
        // not write it back.
        combinationOfTrumpsSwitch.setChecked(PrefUtils.getBoolean(this, "combination_of_trumps", true));
        combinationOfTrumpsSwitch.setOnCheckedChangeListener(mSwitchListener);

        initToolbar();
        combinationOfTrumps = findViewById(R.id.combination_of_trumps_item_view);
        combinationOfTrumps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flipping the switch here fires mSwitchListener, so the row and the switch save
                // through the same path.
                combinationOfTrumpsSwitch.setChecked(!combinationOfTrumpsSwitch.isChecked());
            }
        });
    }

    /**
     * Initialised with the instance, before onCreate runs, so it already exists when it is
     * attached to the switch.
     */
    private final CompoundButton.OnCheckedChangeListener mSwitchListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            switch (buttonView.getId()) {
            }
            // Persists each new checked state at once; nothing else is needed to save the option.
            PrefUtils.putBoolean(getBaseContext(), PrefUtils.COMBINATION_OF_TRUMPS, isChecked);
        }
    };

    /**
     * Fills in the toolbar: sets the title, shows the confirm button and toolbar content, and
     * installs a close icon as the home-as-up indicator.
     */
    private void initToolbar() {

        title = findViewById(R.id.title);
        title.setText(R.string.title_available_combinations);
        confirm = findViewById(R.id.toolbar_confirm);
        confirm.setVisibility(View.VISIBLE);
        toolbarContent = findViewById(R.id.toolbar_content);
        toolbarContent.setVisibility(View.VISIBLE);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar supportActionBar = getSupportActionBar();
        // A missing action bar raises a NullPointerException, which is caught and printed rather
        // than crashing.
        try {
            supportActionBar.setHomeAsUpIndicator(R.drawable.icon_close);
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        } catch (NullPointerException n) {
            n.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the up button configured with the close icon; after finish the call
        // still falls through to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
