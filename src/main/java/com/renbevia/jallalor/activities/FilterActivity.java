/*
 * Hosts a four-tab filter screen in a ViewPager and keeps the tab strip and pager in sync in both
 * directions. Reset clears FilterController state and then calls reset on each tab fragment. Apply
 * and the close icon only finish the activity. The game type from the launching intent is kept for
 * callers through getGameType.
 */
package com.renbevia.jallalor.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.renbevia.jallalor.R;
import com.renbevia.jallalor.adapters.FilterPagerAdapter;
import com.renbevia.jallalor.controllers.FilterController;
import com.renbevia.jallalor.fragments.jallalor.filters.BaseFilterTabFragment;
import com.google.android.material.tabs.TabLayout;

public class FilterActivity extends BaseActivity {

    private ViewPager viewPager;
    private TextView apply;
    private TextView reset;
    /**
     * Stays 0 until onCreate reads the game_type extra at its end. A missing extra also gives 0.
     */
    private int gameType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ADJUST_PAN pans the window to keep the focused field visible rather than resizing the
        // layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_filter);
        initToolbar();

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.filter_tab_status)));
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.filter_tab_bets)));
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.filter_tab_tables)));
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.filter_tab_count)));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        viewPager = (ViewPager) findViewById(R.id.pager);

        // The adapter is sized from the tab count, so every tab added above gets a matching page.
        final FilterPagerAdapter adapter = new FilterPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        // Swipes update the selected tab through this listener, while the tab listener below moves
        // the pager when a tab is tapped.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // With the limit equal to the page count, every tab page is kept alive off screen, so the
        // reset loop reaches each existing fragment.
        viewPager.setOffscreenPageLimit(viewPager.getAdapter().getCount());
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
                // Switching tabs hides any soft keyboard still open from a text field on the
                // previous page.
                hideKeyboard();
        }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Must run after initToolbar, which is where apply and reset are bound.
        initListeners();
        gameType = getIntent().getIntExtra("game_type", 0);
    }

    public int getGameType() {
        return gameType;
    }

    private void hideKeyboard(){
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View focusedView = getCurrentFocus();
        if (imm != null && focusedView != null) {
            // HIDE_NOT_ALWAYS leaves a keyboard that was shown with SHOW_FORCED in place.
            imm.hideSoftInputFromWindow(focusedView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
    private void initToolbar() {

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_filter);
        setSupportActionBar(toolbar);

        // The apply and reset views live in the toolbar layout, so they are bound here rather than
        // in onCreate.
        TextView filterTitle = (TextView) findViewById(R.id.tv_filter_title);
        apply = (TextView) findViewById(R.id.filter_apply);
        reset = (TextView) findViewById(R.id.filter_reset);
        filterTitle.setText(getBaseContext().getResources().getString(R.string.filters_title));

        ActionBar actionBar = getSupportActionBar();
        // Without an action bar only the close icon is skipped. The title and buttons are already
        // bound.
        if (actionBar == null) {
            return;
        }
        actionBar.setHomeAsUpIndicator(R.drawable.icon_close);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    private void initListeners() {
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FilterController filterController = FilterController.getFilterController();
                filterController.resetFilters();
                // Each page is cast to BaseFilterTabFragment, so every page the adapter returns
                // must be of that type.
                for (int i = 0; i < viewPager.getAdapter().getCount(); i++) {
                    BaseFilterTabFragment tabFragment = (BaseFilterTabFragment) viewPager.getAdapter().instantiateItem(viewPager, i);
                    if (tabFragment != null) {
                        tabFragment.reset();
                    }
                }
            }
        });

        apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Apply only closes the screen; nothing is sent from here.
                finish();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            // The close icon finishes the activity, and super still runs for the same item.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
