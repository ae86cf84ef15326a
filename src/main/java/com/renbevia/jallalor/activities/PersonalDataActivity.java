/*
 * Shows the signed-in user's details on two swipeable tabs, personal and address-and-contact, with
 * an edit mode on the second tab. onCreate sends the user to the welcome screen when
 * DataController holds no resources. Otherwise it builds the toolbar and tabs, registers itself
 * with the shared ViewController, starts the loader and asks NetworkController for the profile and
 * its settings. The page listener, the two menu items, the close button and the AdditionalFragment
 * held by ViewController together switch between viewing and editing. One menu item enters edit
 * mode, the other saves, and the close button leaves edit mode; which of them show depends on the
 * tab and on whether the fragment's edit view is visible.
 */
package com.renbevia.jallalor.activities;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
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
import com.renbevia.jallalor.fragments.AdditionalFragment;
import com.renbevia.jallalor.fragments.PersonalFragment;
import com.renbevia.jallalor.thirdview.CustomViewPager;
import com.renbevia.jallalor.thirdview.Loader;
import com.renbevia.jallalor.utils.UtilsDevice;
import com.rey.material.app.ToolbarManager;
import com.rey.material.widget.TabPageIndicator;

import java.util.List;

@SuppressWarnings("deprecation")
public class PersonalDataActivity extends BaseActivity implements ToolbarManager.OnToolbarGroupChangedListener {

    // Loader
    private Loader loader;
    /**
     * Static so that the static PagerAdapter and the Tab enum can read strings; onCreate assigns
     * it before anything touches Tab.
     */
    private static Resources resources;
    private CustomViewPager mCustomViewPager;
    private TabPageIndicator mTabPageIndicator;
    private DrawerLayout mDrawerLayout;
    private Toolbar mToolbar;
    private ToolbarManager mToolbarManager;
    private Tab[] mItems;
    private PagerAdapter mPagerAdapter;
    private ViewController viewController;
    private Menu optionsMenu;
    private ImageView closeButton;
    private View toolbarContent;
    private ActionBar actionBar = null;

    /**
     * Time of the last edit or save tap in elapsedRealtime milliseconds; both items share it for
     * the 400 ms tap filter.
     */
    private long mLastClickTime = 0;

    @Override
    public void onToolbarGroupChanged(int oldGroup, int newGroup) {
        // Lets the toolbar manager redraw the navigation icon for the new group.
        mToolbarManager.notifyNavigationStateChanged();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Points the shared ViewController at this activity each time it comes to the foreground,
        // since ReadMessageActivity sets it to itself the same way.
        viewController.setContext(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_details_activity);
        // The welcome screen is opened with true and this activity finishes; return keeps the rest
        // of setup from running on a finishing activity.
        if (DataController.getInstance().getResources() == null) {
            WelcomeViewActivity.startActivity(this, true);
            this.finish();
            return;
        }
        // Must come before the next line, because the first touch of Tab runs its constructors,
        // and they read this field.
        resources = getResources();
        mItems = new Tab[]{Tab.PERSONAL, Tab.ADDITIONAL};

        viewController = ViewController.getViewController();
        loader = (Loader)findViewById(R.id.loading_view);

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Locked closed because the toolbar icon acts as a back button here, not as a drawer
        // opener.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        initToolbar();
        initTabs();

        viewController.setPersonalDataActivity(this);

        // The loader keeps running until disableLoader is called.
        startLoader();
        NetworkController.getNetworkController().getUserProfile();
        NetworkController.getNetworkController().getUserProfileSettings();
    }

    /**
     * Posts to the UI thread, so callers on any thread can stop or start the loader.
     */
    public void disableLoader() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loader.end();
            }
        });
    }

    public void startLoader() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loader.start();
            }
        });
    }

    private void initToolbar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        //Set specified title
        TextView title = (TextView) findViewById(R.id.title);
        title.setText(getBaseContext().getResources().getString(R.string.personal_details_account_view));
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        mToolbar.setLayoutParams(UtilsDevice.setStatusBar(mToolbar, this));
        // The navigation manager below makes the toolbar icon close the screen: isBackState always
        // returns true, so the icon stays in back state; drawer sliding is not mirrored; a tap
        // finishes the activity.
        mToolbarManager = new ToolbarManager(getDelegate(), mToolbar, 0, R.style.ToolbarRippleStyle, R.anim.abc_fade_in, R.anim.abc_fade_out);

        mToolbarManager.setNavigationManager(new ToolbarManager.BaseNavigationManager(R.style.NavigationDrawerDrawable, getSupportFragmentManager(), mToolbar, mDrawerLayout) {
            @Override
            public void onNavigationClick() {
                System.out.println("menu click OnNavClick");
                finish();
            }

            @Override
            public boolean isBackState() {
                System.out.println("menu click BACK");
                return true;
            }

            @Override
            protected boolean shouldSyncDrawerSlidingProgress() {
                System.out.println("menu click shouldSyncDrawerSlidingProgress");
                return false;
            }
        });

        toolbarContent = (View) findViewById(R.id.toolbar_content);

        closeButton = (ImageView) findViewById(R.id.close_button);
        // Leaves edit mode: hides the close button, switches AdditionalFragment back to its
        // non-edit view and calls setUserProfileSettingsData on it.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHideCloseButton(false);
                viewController.getAdditionalFragment().changeView(false);
                viewController.getAdditionalFragment().setUserProfileSettingsData();
            }
        });


        actionBar = getSupportActionBar();
        // getSupportActionBar can return null; the catch only logs, so setup continues.
        try {
            actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
            actionBar.setDisplayHomeAsUpEnabled(true);

        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        mToolbarManager.registerOnToolbarGroupChangedListener(this);

    }

    private void initTabs() {
        mCustomViewPager = (CustomViewPager) findViewById(R.id.viewPager);
        mTabPageIndicator = (TabPageIndicator) findViewById(R.id.main_tpi);
        // The order in mItems fixes the page order: index 0 is personal, index 1 is additional.
        mPagerAdapter = new PagerAdapter(getSupportFragmentManager(), mItems);
        mCustomViewPager.setAdapter(mPagerAdapter);
        mTabPageIndicator.setViewPager(mCustomViewPager);
        mTabPageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Page 1 is the additional tab. If its edit view is open, item 1 and the close
                // button show; otherwise item 0 shows. Going back to page 0 hides both items and
                // the close button. optionsMenu is null until onCreateOptionsMenu has run, and
                // nothing changes before then.
                if (position == 1) {

                    if (viewController.getAdditionalFragment().getEditViewVisibility() == View.VISIBLE) {
                        if (optionsMenu != null) {
                            optionsMenu.getItem(1).setVisible(true);
                            showHideCloseButton(true);
                        }
                    } else {
                        if (optionsMenu != null) {
                            optionsMenu.getItem(0).setVisible(true);
                        }
                    }
                } else {
                    if (optionsMenu != null) {
                        showHideCloseButton(false);
                        optionsMenu.getItem(0).setVisible(false);
                        optionsMenu.getItem(1).setVisible(false);
                    }
                }
            }

            @Override
            public void onPageScrolled(int i, float v, int i2) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        mCustomViewPager.setCurrentItem(0);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_personal_data, menu);
        this.optionsMenu = menu;
        // Both items start hidden because the pager opens on page 0; the page listener reveals
        // them on page 1.
        menu.getItem(1).setVisible(false);
        menu.getItem(0).setVisible(false);
        return true;
    }

    /**
     * Puts the menu back in view mode, with item 0 shown and item 1 hidden; it does nothing before
     * the menu exists.
     */
    public void cancelEdit() {
        if (optionsMenu != null) {
            optionsMenu.getItem(0).setVisible(true);
            optionsMenu.getItem(1).setVisible(false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.data_edit) {
            // A tap within 400 ms of the previous edit or save tap is ignored, and the time is
            // updated even for ignored taps. Example: taps at 10000, 10300 and 10800 ms. The
            // second comes 300 ms after the first and is dropped. The third comes 500 ms after the
            // second and acts.
            if (SystemClock.elapsedRealtime() - mLastClickTime > 400) {
                // AdditionalFragment gathers the user's entered information and switches to its
                // edit view; this item hides and item 1 shows.
                viewController.getAdditionalFragment().getUserAddedInformation();
                viewController.getAdditionalFragment().changeView(true);
                item.setVisible(false);
                if (optionsMenu != null) {
                    optionsMenu.getItem(1).setVisible(true);
                }
            }
            mLastClickTime = SystemClock.elapsedRealtime();
        } else if (id == R.id.data_save) {
            if (SystemClock.elapsedRealtime() - mLastClickTime > 400) {
                // The fragment is flagged as saving from the button before it sends the profile
                // update.
                viewController.getAdditionalFragment().setFromSaveButton(true);
                viewController.getAdditionalFragment().updateUserProfile();
            }
            mLastClickTime = SystemClock.elapsedRealtime();
        }
        // Returns true for every item, so no item reaches the superclass handler.
        return true;
    }

    /**
     * Showing swaps the up arrow for the close button and makes the toolbar content visible.
     * Hiding removes the close button and restores the arrow, but leaves the toolbar content
     * visible.
     */
    public void showHideCloseButton(boolean show) {
        if (show) {
            actionBar.setDisplayHomeAsUpEnabled(false);
            toolbarContent.setVisibility(View.VISIBLE);
            closeButton.setVisibility(View.VISIBLE);
        } else {
            closeButton.setVisibility(View.GONE);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Holds one fragment per tab; mFragments and mTabs share indexes.
     */
    private static class PagerAdapter extends FragmentStatePagerAdapter {
        Fragment[] mFragments;
        Tab[] mTabs;
        public PagerAdapter(FragmentManager fm, Tab[] objs) {
            super(fm);

            mTabs = objs;
            mFragments = new Fragment[objs.length];
            try {
                // After the activity is recreated, the FragmentManager already holds fragments
                // restored by the system. Matching them by type lets getItem return them instead
                // of creating duplicates. Any exception here is swallowed and leaves the slots
                // empty, so getItem then creates fresh fragments.
                List<Fragment> activeFragments = fm.getFragments();
                if (activeFragments != null) {
                    for (Fragment fragment : activeFragments) {
                        if (fragment instanceof PersonalFragment) {
                            setFragment(Tab.PERSONAL, fragment);
                        } else if (fragment instanceof AdditionalFragment) {
                            setFragment(Tab.ADDITIONAL, fragment);
                        }
                    }
                }
            } catch (Exception e) {
            }
        }

        /**
         * Stores the fragment at the first index holding the tab; a tab not in mTabs is ignored.
         */
        private void setFragment(Tab tab, Fragment fragment) {
            for (int i = 0; i < mTabs.length; ++i) {
                if (mTabs[i] == tab) {
                    mFragments[i] = fragment;
                    return;
                }
            }
        }

        @Override
        public Fragment getItem(int position) {
            // Creates each fragment on its first request and returns the same instance after that.
            if (mFragments[position] == null) {
                switch (mTabs[position]) {
                    case PERSONAL:
                        mFragments[position] = PersonalFragment.newInstance();
                        break;
                    case ADDITIONAL:
                        mFragments[position] = AdditionalFragment.newInstance();
                        break;
                }
            }
            return mFragments[position];
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Positions 0 and 1 use the string resources in upper case; any other position falls
            // back to the tab's name.
            switch (position) {
                case 0:
                    return resources.getString(R.string.personal_section).toUpperCase();
                case 1:
                    return resources.getString(R.string.address_and_contact_number_section).toUpperCase();
                default:
                    return mTabs[position].toString().toUpperCase();
            }
        }

        @Override
        public int getCount() {
            // Equals the number of tabs, since mFragments is sized from them.
            return mFragments.length;
        }
    }

    /**
     * Each constant holds its localized title, read from the static resources field once, when the
     * enum is first used.
     */
    public enum Tab {
        PERSONAL(resources.getString(R.string.personal_section)),
        ADDITIONAL(resources.getString(R.string.address_and_contact_number_section));

        private final String name;

        private Tab(String s) {
            name = s;
        }

        /**
         * Case-sensitive comparison with the localized title.
         */
        public boolean equalsName(String otherName) {
            // (otherName == null) check is not needed because name.equals(null) returns false
            return otherName != null && name.equals(otherName);
        }

        public String toString() {
            return this.name;
        }
    }

}
