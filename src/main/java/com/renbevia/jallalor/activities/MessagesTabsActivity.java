/*
 * Shows a messages screen with an inbox tab and a sent tab, swiped through a pager and labelled by
 * a tab indicator. onCreate first checks the shared DataController for loaded icons and sends the
 * user to WelcomeViewActivity if they are missing. Otherwise it builds the toolbar and then the
 * tabs, starts the loader and asks NetworkController for both inbox and sent messages. The static
 * resources field must be set in onCreate before Tab is first touched, because the Tab constants
 * read their names from it. Destroying the screen clears the user messages held by ViewController.
 */
package com.renbevia.jallalor.activities;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.renbevia.jallalor.entities.AppConfig;
import com.renbevia.jallalor.fragments.InboxMessagesFragment;
import com.renbevia.jallalor.fragments.SentMessagesFragment;
import com.renbevia.jallalor.networker.NetworkBroadcastReceiver;
import com.renbevia.jallalor.thirdview.CustomViewPager;
import com.renbevia.jallalor.thirdview.Loader;
import com.renbevia.jallalor.utils.UtilsDevice;
import com.rey.material.app.ToolbarManager;
import com.rey.material.widget.TabPageIndicator;

public class MessagesTabsActivity extends BaseActivity implements ToolbarManager.OnToolbarGroupChangedListener {
	private ViewController viewController;
	/**
	 * Static so the Tab enum constants can read strings from it; it is assigned in onCreate before
	 * mItems first references Tab.
	 */
	private static Resources resources;
	private ToolbarManager mToolbarManager;
	private DrawerLayout mDrawerLayout;
	private Loader loader;

	private PagerAdapter mPagerAdapter;

	private CustomViewPager mCustomViewPager;
	private TabPageIndicator mTabPageIndicator;

	private DataController dataController;
	private Tab[] mItems;
	private RelativeLayout mainTpiLayout;
	private AppConfig.MainConfig config;

	/**
	 * Shows a long toast when told the device has lost internet access; a regained connection
	 * produces no message.
	 */
	private NetworkBroadcastReceiver.OnConnectionListener onConnectionListener = new NetworkBroadcastReceiver.OnConnectionListener() {

		@Override
		public void onConnectionChanged(boolean isConnectedToInternet) {
			if (!isConnectedToInternet) {
				Toast.makeText(MessagesTabsActivity.this.getBaseContext(), R.string.no_internet_error, Toast.LENGTH_LONG).show();
			}
		}
	};

	/**
	 * Each constant's display name is read once, when the enum class is initialized, and is kept
	 * for the life of the process.
	 */
	public enum Tab {
		INBOX(resources.getString(R.string.inbox_message_view)),
		SENT(resources.getString(R.string.sent_message_view));

		private final String name;

		Tab(String name) {
			this.name = name;
		}

		/**
		 * Null-safe exact comparison against the display name, not against the constant's name.
		 */
		public boolean equalsName(String otherName) {
			return otherName != null && name.equals(otherName);
		}

		@Override
		public String toString() {
			return name;
		}
	}

	/**
	 * Holds one fragment per page and creates them lazily; the config flag for inbox-only messages
	 * shrinks it to a single pre-built inbox page.
	 */
	private class PagerAdapter extends FragmentStatePagerAdapter {

		Tab mTabs[];
		Fragment mFragments[];

		public PagerAdapter(FragmentManager fm, Tab mTabs[]) {
			super(fm);
			this.mTabs = mTabs;
			// With the inbox-only flag the count is 1 and the tab strip is hidden; otherwise the
			// count equals the tab array length (2 for mItems) and every slot starts as null.
			if (config != null && config.isHaveOnlyInboxMessages()) {
				mFragments = new Fragment[]{InboxMessagesFragment.newInstance()};
				mainTpiLayout.setVisibility(View.GONE);
			} else {
				mainTpiLayout.setVisibility(View.VISIBLE);
				mFragments = new Fragment[this.mTabs.length];
			}
		}

		@Override
		public Fragment getItem(int position) {
			// A null slot is filled on first request and reused afterwards; in the inbox-only case
			// slot 0 is already set, so the switch never runs.
			if (mFragments[position] == null) {
				switch (mTabs[position]) {
					case INBOX:
						mFragments[position] = InboxMessagesFragment.newInstance();
						break;

					case SENT:
						mFragments[position] = SentMessagesFragment.newInstance();
						break;
				}
			}

			return mFragments[position];
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Positions 0 and 1 read the strings directly; any later position falls back to that
			// Tab's own name.
			switch (position) {
				case 0:
					return resources.getString(R.string.inbox_message_view).toUpperCase();
				case 1:
					return resources.getString(R.string.sent_message_view).toUpperCase();

				default:
					return mTabs[position].toString().toUpperCase();
			}
		}

		@Override
		public int getCount() {
			return mFragments.length;
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_messages_tab);
		loader = (Loader) findViewById(R.id.loading_view);
		mainTpiLayout = (RelativeLayout) findViewById(R.id.main_tpi_layout);

		// Must happen before mItems is built below, since building it initializes Tab, which reads
		// this field.
		resources = getResources();
		config = DataController.getInstance().getAppConfig().getMain();
		mItems = new Tab[]{Tab.INBOX, Tab.SENT};
		viewController = ViewController.getViewController();
		dataController = DataController.getInstance();
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

		// Without the icon container the welcome screen is opened, this activity finishes, and the
		// early return skips all toolbar, tab and network setup.
		if (DataController.getInstance().iconsConteyner == null || DataController.getInstance().iconsConteyner.icon_game == null) {
			WelcomeViewActivity.startActivity(this, true);
			finish();
			return;
		}
		// Toolbar first, then tabs; the loader is started before both message requests are sent.
		initToolbar();
		initTabs();
		getLoader().start();
		NetworkController.getNetworkController().getInboxMessages();
		NetworkController.getNetworkController().getSentMessages();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Makes this activity the shared ViewController's current context each time it returns to
		// the foreground.
		viewController.setContext(this);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		viewController.clearUserMessages();
	}

	public Loader getLoader() {
		return loader;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// In inbox-only mode no create-message menu is built through the toolbar manager.
		if (!dataController.getAppConfig().getMain().isHaveOnlyInboxMessages()) {
			mToolbarManager.createMenu(R.menu.menu_create_message);
		}
		return true;
	}


	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The create item is inflated only when it is missing or still visible, and is hidden
		// afterwards. Example: the first call finds null, inflates and hides it; a later call
		// finds it hidden and does not inflate it again.
		MenuItem existingCreate = menu.findItem(R.id.action_create);
		if (existingCreate == null || existingCreate.isVisible()) {
			getMenuInflater().inflate(R.menu.menu_create_message, menu);
		}
		mToolbarManager.onPrepareMenu();
		menu.findItem(R.id.action_create).setVisible(false);
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		// The create action opens the compose screen; the event is still passed on to super.
		if (itemId == R.id.action_create) {
			startActivity(new Intent(this, NewMessagesActivity.class));
		}
		return super.onOptionsItemSelected(item);
	}

	private void initTabs() {
		mCustomViewPager = (CustomViewPager) findViewById(R.id.viewPager);
		mTabPageIndicator = (TabPageIndicator) findViewById(R.id.main_tpi);

		// Shown before the adapter is built because the adapter constructor may hide it again in
		// inbox-only mode.
		mainTpiLayout.setVisibility(View.VISIBLE);
		mTabPageIndicator.setVisibility(View.VISIBLE);

		mPagerAdapter = new PagerAdapter(getSupportFragmentManager(), mItems);

		mCustomViewPager.setAdapter(mPagerAdapter);
		mTabPageIndicator.setViewPager(mCustomViewPager);
		mTabPageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
			}
		});

		// Opens on the first page, which is the inbox in mItems.
		mCustomViewPager.setCurrentItem(0);
	}

	private void initToolbar() {
		Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);



		setSupportActionBar(mToolbar);
		mToolbar.setNavigationIcon(R.drawable.ic_arrow_back);

		mToolbar.setLayoutParams(UtilsDevice.setStatusBar(mToolbar, this));
		TextView toolbarText = (TextView) findViewById(R.id.title);

		toolbarText.setText(this.getBaseContext().getResources().getString(R.string.menu_view_messages));
		// Created after setSupportActionBar so it works on the toolbar that is already installed
		// as the action bar.
		mToolbarManager = new ToolbarManager(getDelegate(), mToolbar, 0, R.style.ToolbarRippleStyle, R.anim.abc_fade_in, R.anim.abc_fade_out);

		// The navigation button always acts as back: it finishes this activity, and drawer sliding
		// progress is not synced.
		mToolbarManager.setNavigationManager(new ToolbarManager.BaseNavigationManager(R.style.NavigationDrawerDrawable, getSupportFragmentManager(), mToolbar, mDrawerLayout) {
			@Override
			public void onNavigationClick() {
				MessagesTabsActivity.this.finish();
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
		// getSupportActionBar may return null; the resulting NullPointerException is caught and
		// printed so that toolbar setup continues.
		try {
			actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
			actionBar.setDisplayHomeAsUpEnabled(true);
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		try {
			actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
			actionBar.setDisplayHomeAsUpEnabled(true);
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		mToolbarManager.registerOnToolbarGroupChangedListener(this);
	}

	@Override
	public void onToolbarGroupChanged(int oldGroup, int newGroup) {
		// Refreshes the navigation icon state whenever the toolbar group changes.
		mToolbarManager.notifyNavigationStateChanged();
	}
}
