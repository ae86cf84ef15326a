/*
 * Screen titled for available combinations, with a toolbar that shows a say button and a close
 * icon that finishes the activity.
 */
package com.renbevia.jallalor.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.renbevia.jallalor.R;

public class AvailableCombinationsActivity extends BaseActivity {

    private TextView title;
    private RadioButton radioButton;
    private Button say;
    private View toolbarContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_available_combinations);

        radioButton = (RadioButton) findViewById(R.id.radioButton);
        // Runs after setContentView because it looks up the toolbar views in that layout.
        initToolbar();
    }

    private void initToolbar() {
        title = (TextView) findViewById(R.id.title);
        title.setText(R.string.title_available_combinations);
        say = (Button) findViewById(R.id.toolbar_say);
        say.setVisibility(View.VISIBLE);
        toolbarContent = findViewById(R.id.toolbar_content);
        toolbarContent.setVisibility(View.VISIBLE);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar can return null; the resulting NullPointerException is logged and
        // the toolbar is left without a close icon.
        try {
            actionBar.setHomeAsUpIndicator(R.drawable.icon_close);
            actionBar.setDisplayHomeAsUpEnabled(true);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the id the close indicator sends; after finishing, the item is
        // still passed on to super.
        if (item.getItemId() == android.R.id.home) {
                finish();
        }

        return super.onOptionsItemSelected(item);
    }
}
