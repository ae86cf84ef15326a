/*
 * Cashier screen with five swipeable tabs (wallet, main history, casino history, deposit,
 * withdraw) under a toolbar whose back arrow closes the activity. onCreate stores Resources and
 * the FragmentManager in static fields and registers the activity with the shared ViewController.
 * If the calendar icon is not loaded, it sends the user back to WelcomeViewActivity; otherwise it
 * builds the toolbar and tabs, starts the loader and requests the user profile. A calendar button,
 * shown only on the two history tabs, opens a date-range dialog whose result is written back to
 * that tab's fragment before the fragment reloads. Payment results arriving in onActivityResult
 * are forwarded to the deposit fragment's payment view.
 */
package com.renbevia.jallalor.activities;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.renbevia.jallalor.R;
import com.renbevia.jallalor.controllers.DataController;
import com.renbevia.jallalor.controllers.NetworkController;
import com.renbevia.jallalor.controllers.ViewController;
import com.renbevia.jallalor.controllers.containers.IconsTypeEnum;
import com.renbevia.jallalor.fragments.CasinoHistoryFragment;
import com.renbevia.jallalor.fragments.DepositFragment;
import com.renbevia.jallalor.fragments.MainHistoryFragment;
import com.renbevia.jallalor.fragments.WalletFragment;
import com.renbevia.jallalor.fragments.WithdrawFragment;
import com.renbevia.jallalor.thirdview.CustomCalendar;
import com.renbevia.jallalor.thirdview.CustomViewPager;
import com.renbevia.jallalor.thirdview.Loader;
import com.renbevia.jallalor.utils.IconsUtils;
import com.renbevia.jallalor.utils.UtilsDevice;
import com.rey.material.app.ToolbarManager;
import com.rey.material.widget.TabPageIndicator;

import java.util.Calendar;
import java.util.List;

public class CashierTabsActivity extends BaseActivity implements ToolbarManager.OnToolbarGroupChangedListener {

    private CustomViewPager mCustomViewPager;
    private PagerAdapter mPagerAdapter;
    private TabPageIndicator mTabPageIndicator;
    private DrawerLayout mDrawerLayout;
    private ToolbarManager mToolbarManager;
    private TextView title;
    private TextView calendar;
    /**
     * Tab order fixes the pager positions: 0 wallet, 1 main history, 2 casino history, 3 deposit,
     * 4 withdraw; openCalendarView, onPageSelected and getPageTitle rely on these numbers.
     */
    private Tab[] mItems;
    private Loader loader;
    /**
     * Static so that the Tab constants and the static PagerAdapter can read strings without an
     * activity reference; each onCreate overwrites it.
     */
    private static Resources resources;
    private ViewController viewController;
    /**
     * Date range last read from a history fragment; it persists between calls, so a tab other than
     * 1 or 2 would reuse the previous range.
     */
    private Calendar from;
    private Calendar to;

    /**
     * Set in each onCreate and handed out by getManager, so it belongs to the most recently
     * created instance.
     */
    private static FragmentManager manager;
    private View toolbarContent;

    @Override
    protected void onResume() {
        super.onResume();
        // Points the shared ViewController back at this activity each time it returns to the
        // foreground.
        viewController.setContext(this);

    }

    /**
     * Posts to the UI thread, so callers on other threads can use it; a null loader (before
     * onCreate finds it, or after the early return) is ignored.
     */
    public void startLoader() {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loader != null) {
                    loader.start();
                }
            }
        });
    }

    /**
     * Counterpart of startLoader, with the same UI-thread posting and the same null guard.
     */
    public void disableLoader() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loader != null) {
                    loader.end();
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Each constant reads its label from the static resources when the enum is first loaded, so
     * resources must be set before that; the label then stays fixed and does not follow later
     * language changes.
     */
    public enum Tab {

        WALLET(resources.getString(R.string.tab_wallet_cashier_view)),
        MAIN_HISTORY(resources.getString(R.string.tab_main_history_cashier_view)),
        CASINO_HISTORY(resources.getString(R.string.tab_casino_history_cashier_view)),
        DEPOSIT(resources.getString(R.string.tab_deposit_cashier_view)),
        WITHDRAW(resources.getString(R.string.tab_withdraw_cashier_view));

        private final String name;

        Tab(final String s) {
            name = s;
        }

        /**
         * Compares against the label captured at load time; a null argument gives false.
         */
        public boolean equalsName(final String otherName) {
            return otherName != null && name.equals(otherName);
        }

        @Override
        public String toString() {
            return this.name;
        }
    }

    /**
     * Null until an instance has run onCreate.
     */
    public static FragmentManager getManager() {
        return manager;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cashier_tabs);
        // Assigned before mItems touches Tab, because loading Tab reads this field.
        resources = getResources();
        manager = getSupportFragmentManager();
        mItems = new Tab[]{Tab.WALLET, Tab.MAIN_HISTORY, Tab.CASINO_HISTORY, Tab.DEPOSIT, Tab.WITHDRAW};
        viewController = ViewController.getViewController();
        viewController.setCashierTabsActivity(this);

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        // Without a loaded calendar icon, the user is sent back to WelcomeViewActivity with the
        // flag true, and onCreate returns before any other view is set up.
        if (DataController.getInstance().iconsConteyner == null || DataController.getInstance().iconsConteyner.icon_calendar == null) {
            WelcomeViewActivity.startActivity(this, true);
            finish();
            return;
        }
        toolbarContent = findViewById(R.id.toolbar_content);
        toolbarContent.setVisibility(View.VISIBLE);
        calendar = (TextView) findViewById(R.id.action_open_calendar_view);
        // Hidden at start because the default tab 0 has no date range; onPageSelected shows it for
        // tabs 1 and 2.
        calendar.setVisibility(View.GONE);
        IconsUtils.setIcon(calendar, DataController.getInstance().iconsConteyner.icon_calendar, IconsTypeEnum.icon_calendar);
        calendar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCalendarView();
            }
        });
        loader = (Loader) findViewById(R.id.loading_view);
        initToolbar();
        initTabs();
        // The loader runs while the profile request goes out; it is ended through disableLoader.
        startLoader();
        NetworkController.getNetworkController().getUserProfile();
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        title = (TextView) findViewById(R.id.title);
        title.setText(getBaseContext().getResources().getString(R.string.menu_view_cashier));
        toolbar.setLayoutParams(UtilsDevice.setStatusBar(toolbar, this));
        // Initialize navigation drawer related changes.
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        mToolbarManager = new ToolbarManager(getDelegate(), toolbar, 0, R.style.ToolbarRippleStyle, R.anim.abc_fade_in,
                R.anim.abc_fade_out);
        // This navigation manager makes the toolbar's back arrow close the activity instead of
        // toggling a drawer: isBackState returns true, and the drawer's sliding progress is not
        // synced to the icon.
        mToolbarManager.setNavigationManager(new ToolbarManager.BaseNavigationManager(R.style.NavigationDrawerDrawable,
                getSupportFragmentManager(), toolbar, null) {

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

        // Initialize ActionBar.
        ActionBar actionBar = getSupportActionBar();

        try {
            actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
            actionBar.setDisplayHomeAsUpEnabled(true);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        mToolbarManager.registerOnToolbarGroupChangedListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A null intent, for example from a canceled result, is ignored; request and result codes
        // are not checked, so any result that carries an intent reaches the deposit fragment's
        // payment view.
        if (data == null) {
            return;
        }
        // If the "data" extra is absent, null is passed on.
        String result = data.getStringExtra("data");
        viewController.getDepositFragment().getPaymentView().resultHandlerPayment(result);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item opens the drawer from the start edge, then falls through to super.
        if (item.getItemId() == android.R.id.home) {
            mDrawerLayout.openDrawer(Gravity.START);
        }

        return super.onOptionsItemSelected(item);
    }

    private void openCalendarView() {
        final MainHistoryFragment hf = viewController.getMainHistoryFragment();
        final CasinoHistoryFragment chf = viewController.getCasinoHistoryFragment();
        // Tab 1 is main history and tab 2 is casino history: on tab 2, for example, the dialog
        // opens with the casino fragment's current from and to, and Done writes the picked range
        // back there and calls historyCall to reload.
        int currentTab = mCustomViewPager.getCurrentItem();
        switch (currentTab) {
            case 1:
                from = hf.getFrom();
                to = hf.getTo();
                break;
            case 2:
                from = chf.getFrom();
                to = chf.getTo();
                break;
        }
        final CustomCalendar calendar = new CustomCalendar(from, to);

        calendar.setDoneOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any tab other than 1 updates the casino fragment; the calendar button is only
                // visible on tabs 1 and 2.
                if (currentTab == 1) {
                    hf.setFrom(calendar.getFrom());
                    hf.setTo(calendar.getTo());
                    hf.historyCall();
                } else {
                    chf.setFrom(calendar.getFrom());
                    chf.setTo(calendar.getTo());
                    chf.historyCall();
                }
                // Dismissed only after the new range is stored and the reload has started.
                calendar.dismiss();

            }
        });
        calendar.setCancelOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calendar.dismiss();
            }
        });

        calendar.show(getSupportFragmentManager(), "dialog");
    }

    /**
     * Builds the pager and the tab strip; with five tabs, an offscreen limit of 4 keeps every page
     * within range of any other, so all five fragments are created and retained while the activity
     * lives.
     */
    private void initTabs() {

        // Initialize the components.
        mCustomViewPager = (CustomViewPager) findViewById(R.id.viewPager);
        mTabPageIndicator = (TabPageIndicator) findViewById(R.id.main_tpi);

        // Initialize a ViewPager.
        mCustomViewPager.setOffscreenPageLimit(4);
        // The adapter shares mItems, so its positions match the tab order.
        mPagerAdapter = new PagerAdapter(getSupportFragmentManager(), mItems);
        mCustomViewPager.setAdapter(mPagerAdapter);

        mTabPageIndicator.setViewPager(mCustomViewPager);

        // Page changes are received through the indicator that was just bound to the pager.
        mTabPageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only tabs 1 and 2 show the calendar button; the default label comes first but
                // still covers every other position.
                switch (position) {
                    default:
                        calendar.setVisibility(View.GONE);
                        break;
                    case 1:
                    case 2:
                        calendar.setVisibility(View.VISIBLE);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Set the ViewPager item to open by default.
        mCustomViewPager.setCurrentItem(0);


    }

    //=======================================================
// Interface methods.
//=======================================================

    @Override
    public void onToolbarGroupChanged(final int before, final int group) {
    }

    //=======================================================
    // Inner-classes.
//=======================================================
    private static class PagerAdapter extends FragmentStatePagerAdapter {

        /**
         * The same array as the activity's mItems; index i is pager position i.
         */
        Tab[] mTabs;
        /**
         * Fragment cache parallel to mTabs; its length is what getCount reports.
         */
        Fragment[] mFragments;

        /**
         * Reuses fragments that the manager already holds after a restore, matched by class,
         * instead of having getItem create new ones.
         */
        public PagerAdapter(final FragmentManager fm, final Tab[] tabs) {
            super(fm);

            mTabs = tabs;
            mFragments = new Fragment[tabs.length];

            // Any exception during reuse is swallowed; slots filled before it stay set, and
            // getItem creates the rest later.
            try {
                // Fragments that already exist after a restore; if none match, every slot stays
                // empty, so getItem creates new fragments.
                List<Fragment> a = fm.getFragments();

                if (a != null) {
                    for (Fragment f : a) {
                        // Fragments of other classes are skipped; if two of one class are present,
                        // the later one in the list wins.
                        if (f instanceof WalletFragment)

                            setFragment(Tab.WALLET, f);

                        else if (f instanceof MainHistoryFragment)

                            setFragment(Tab.MAIN_HISTORY, f);
                        else if (f instanceof CasinoHistoryFragment)

                            setFragment(Tab.CASINO_HISTORY, f);

                        else if (f instanceof DepositFragment)

                            setFragment(Tab.DEPOSIT, f);

                        else if (f instanceof WithdrawFragment)

                            setFragment(Tab.WITHDRAW, f);
                    }
                }

            } catch (final Exception e) {
            }
        }

        /**
         * Stores f at the first position that holds the selected tab; a tab absent from mTabs
         * stores nothing.
         */
        private void setFragment(final Tab selected, final Fragment f) {
            for (int i = 0; i < mTabs.length; i++) {
                if (mTabs[i] == selected) {
                    mFragments[i] = f;

                    break;
                }
            }
        }

        @Override
        public Fragment getItem(int position) {
            // Each fragment is created on first request and cached, so a position returns the same
            // instance from then on.
            if (mFragments[position] == null) {
                switch (mTabs[position]) {
                    case WALLET:
                        mFragments[position] = WalletFragment.newInstance();
                        break;
                    case MAIN_HISTORY:
                        mFragments[position] = MainHistoryFragment.newInstance();
                        break;
                    case CASINO_HISTORY:
                        mFragments[position] = CasinoHistoryFragment.newInstance();
                        break;
                    case DEPOSIT:
                        mFragments[position] = DepositFragment.newInstance();
                        break;
                    case WITHDRAW:
                        mFragments[position] = WithdrawFragment.newInstance();
                        break;
                    default:
                        break;
                }
            }

            // Get the current fragment.
            return mFragments[position];
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Labels are read from resources on each call and upper-cased; positions past 4 fall
            // back to the Tab label.
            switch (position) {
                case 0:
                    return resources.getString(R.string.tab_wallet_cashier_view).toUpperCase();
                case 1:
                    return resources.getString(R.string.tab_main_history_cashier_view).toUpperCase();
                case 2:
                    return resources.getString(R.string.tab_casino_history_cashier_view).toUpperCase();
                case 3:
                    return resources.getString(R.string.tab_deposit_cashier_view).toUpperCase();
                case 4:
                    return resources.getString(R.string.tab_withdraw_cashier_view).toUpperCase();
                default:
                    return mTabs[position].toString().toUpperCase();
            }
        }

        @Override
        public int getCount() {
            // Equals the number of tabs, five here.
            return mFragments.length;
        }
    }
}
