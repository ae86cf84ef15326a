/*
 * Shows details for the table selected in GameController as a two-tab pager, score and details,
 * under a full-screen toolbar titled with that table id. The TabLayout and ViewPager stay in sync
 * both ways: page swipes move the selected tab through TabLayoutOnPageChangeListener, and tab taps
 * set the pager's current item.
 */
package com.renbevia.jallalor.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.renbevia.jallalor.R;
import com.renbevia.jallalor.adapters.GameInfoPagerAdapter;
import com.renbevia.jallalor.controllers.GameController;
import com.renbevia.jallalor.utils.ActivityUtils;
import com.renbevia.jallalor.utils.UtilsDevice;
import com.google.android.material.tabs.TabLayout;

public class GameInfoActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.setFullScreenActivity(this);
        setContentView(R.layout.activity_game_info);
        initToolbar();
        final TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.game_info_score)));
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.game_info_details)));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        final ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
        // The tabs are added first, so the adapter is built with a count of 2; tabs added after
        // this line would not change the page count.
        final GameInfoPagerAdapter adapter = new GameInfoPagerAdapter
                (getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        TextView title = (TextView) findViewById(R.id.title);
        LinearLayout toolbarFilter = (LinearLayout) findViewById(R.id.filter_toolbar_layout);
        toolbarFilter.setVisibility(View.VISIBLE);
        toolbarFilter.findViewById(R.id.filter_toolbar_layout).setVisibility(View.VISIBLE);
        // Uses the id stored when a table was selected; for example, id 42 gives the title "Game #
        // 42".
        title.setText("Game #" + " " + GameController.getInstance().getSelectedTableId());

        //Set status bar position
        toolbar.setLayoutParams(UtilsDevice.setStatusBar(toolbar, this));

        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        ActionBar bar = getSupportActionBar();
        // getSupportActionBar can return null; the catch only prints the trace and leaves the
        // toolbar without the close indicator.
        try {
            bar.setHomeAsUpIndicator(R.drawable.icon_close);
            bar.setDisplayHomeAsUpEnabled(true);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return false;
    }
}
