/*
 * Holds the views for a table-creation form: switches for private game and interval, spinners for
 * table options, time per move and set count, and minimum and maximum fields. Its toolbar setup
 * titles the screen, shows the done button and uses a close icon as the up indicator.
 */
package com.renbevia.jallalor.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import com.renbevia.jallalor.R;
import com.rey.material.app.ToolbarManager;
import com.rey.material.widget.EditText;
import com.rey.material.widget.Spinner;

public class CreateTableActivity extends BaseActivity {
    private RelativeLayout privateGame;
    private RelativeLayout privateGame1;
    private RelativeLayout useInterval;
    private Button done;
    private SwitchCompat privateGameSwitch;
    private SwitchCompat privateGameSwitch1;
    private SwitchCompat useIntervalSwitch;
    private ToolbarManager mToolbarManager;
    private View toolbarContent;
    private TextView title;
    private Spinner tableOptionsSpinner;
    private Spinner timePerMoveSpinner;
    private Spinner setCountSpinner;
    private EditText maxValue;
    private EditText minValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    /**
     * Looks up the title, done button and toolbar content in the current layout, so a layout
     * holding those ids must already be set.
     */
    private void initToolbar() {

        title = findViewById(R.id.title);
        title.setText(R.string.create_a_table);
        done = findViewById(R.id.toolbar_done);
        done.setVisibility(View.VISIBLE);
        toolbarContent = findViewById(R.id.toolbar_content);
        toolbarContent.setVisibility(View.VISIBLE);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar supportActionBar = getSupportActionBar();
        // If getSupportActionBar returns null, the NullPointerException is caught and printed
        // rather than crashing.
        try {
            supportActionBar.setHomeAsUpIndicator(R.drawable.icon_close);
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        } catch (NullPointerException n) {
            n.printStackTrace();
        }
    }
}
