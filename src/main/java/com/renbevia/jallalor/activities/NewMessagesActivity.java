/*
 * Compose screen for a new message with subject and body fields. onCreate sends the user to
 * WelcomeViewActivity if DataController has no resources; otherwise it caches them, binds the
 * views and builds a toolbar whose navigation button closes the screen. Choosing the send action
 * calls sendMessage, which hands non-empty text to NetworkController and starts the loader. The
 * isMessageSent flag blocks further sends until enableClicking resets it. clearOldDataFromView and
 * disableLoader post their UI changes through runOnUiThread, so they can be called from any
 * thread.
 */
package com.renbevia.jallalor.activities;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.renbevia.jallalor.R;
import com.renbevia.jallalor.controllers.DataController;
import com.renbevia.jallalor.controllers.NetworkController;
import com.renbevia.jallalor.controllers.ViewController;
import com.renbevia.jallalor.thirdview.Loader;
import com.renbevia.jallalor.utils.DialogUtils;
import com.rey.material.app.ToolbarManager;
import com.rey.material.widget.EditText;

public class NewMessagesActivity extends AppCompatActivity implements ToolbarManager.OnToolbarGroupChangedListener {
	private ViewController viewController;
	private static Resources resources;
	private ToolbarManager mToolbarManager;
	private DrawerLayout mDrawerLayout;
	private EditText msgSubjectEdText, msgBodyEdText;
	private String msgSubject, msgBody;
	private View newMsgCont;

	/**
	 * True from a send request until enableClicking is called; while it is true, sendMessage
	 * ignores taps.
	 */
	boolean isMessageSent = false;
	private Loader loader;

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_messages);
		// Checked before any view is bound, so the early return leaves every view field unset.
		if (DataController.getInstance().getResources() == null) {
			WelcomeViewActivity.startActivity(this, true);
			finish();
			return;
		}
		resources = DataController.getInstance().getResources();
		newMsgCont = findViewById(R.id.new_message_layout);
		loader = (Loader) findViewById(R.id.loading_view);
		viewController = ViewController.getViewController();
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		initToolbar();
		msgSubjectEdText = (EditText) findViewById(R.id.new_message_subject);
		msgBodyEdText = (EditText) findViewById(R.id.new_message_body);

	}

	private void initToolbar() {
		Toolbar toolbar = (Toolbar) findViewById( R.id.toolbar );
		setSupportActionBar(toolbar);                         // Setting toolbar as the ActionBar with setSupportActionBar() call

		ActionBar actionBar = getSupportActionBar();
		actionBar.setHomeAsUpIndicator( R.drawable.ic_arrow_back );
		actionBar.setTitle(R.string.new_message_message_view);
		mToolbarManager = new ToolbarManager(getDelegate(), toolbar, 0, R.style.ToolbarRippleStyle, R.anim.abc_fade_in, R.anim.abc_fade_out);
		mToolbarManager.setNavigationManager(new ToolbarManager.BaseNavigationManager(R.style.NavigationDrawerDrawable, getSupportFragmentManager(), toolbar, mDrawerLayout) {
			// Navigation is always treated as back, and clicking it just finishes the activity.
			@Override public boolean isBackState() {
				System.out.println("menu click BACK");
				return true;
			}

			@Override public void onNavigationClick() {
				System.out.println("menu click OnNavClick");
				finish();
			}

			@Override protected boolean shouldSyncDrawerSlidingProgress() {
				System.out.println("menu click shouldSyncDrawerSlidingProgress");
				return false;
			}
		});

		try {
			actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
			actionBar.setDisplayHomeAsUpEnabled(true);
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		mToolbarManager.registerOnToolbarGroupChangedListener(this);
	}

	@Override protected void onResume() {
		super.onResume();
		ViewController.getViewController().setContext(this);
	}

	@Override public boolean onCreateOptionsMenu(Menu menu) {
		mToolbarManager.createMenu(R.menu.menu_send_message);
		return true;
	}

	/**
	 * Inflates the send menu into the given menu on every prepare, lets ToolbarManager prepare its
	 * own menu, then hides action_send in this menu.
	 */
	@Override public boolean onPrepareOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_send_message, menu);
		mToolbarManager.onPrepareMenu();
		menu.findItem(R.id.action_send).setVisible(false);
		return super.onPrepareOptionsMenu(menu);
	}

	@Override public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		if (itemId == R.id.action_send) {
			sendMessage();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override public void onToolbarGroupChanged(int oldGroup, int newGroup) {
		mToolbarManager.notifyNavigationStateChanged();
	}

	public void clearOldDataFromView() {
		// Posted to the UI thread so the fields can be cleared from a non-UI thread.
		runOnUiThread(new Runnable() {
			@Override public void run() {
				msgSubjectEdText.setText("");
				msgBodyEdText.setText("");
			}
		});
	}

	/**
	 * Re-arms sendMessage by clearing the sent flag.
	 */
	public void enableClicking() {
		isMessageSent = false;
	}

	public void sendMessage() {
		// The field text is read on every call, even while a send is still pending.
		msgSubject = msgSubjectEdText.getText().toString();
		msgBody = msgBodyEdText.getText().toString();
		if (!isMessageSent) {
			// Both fields must be non-empty, and whitespace counts as text. Example: subject "Hi"
			// with an empty body shows the fill-all-fields toast and sends nothing.
			if (!msgSubject.equals("") && !msgBody.equals("")) {
				loader.start();
				NetworkController.getNetworkController().sendNewMessage(msgSubject, msgBody);
				// Set after the request is issued, so a second tap before enableClicking does
				// nothing.
				isMessageSent = true;
			} else {
				DialogUtils.showToast(this, resources.getString(R.string.fill_all_fields_message_view));
			}
		}
	}

	public void disableLoader() {
		// Posted to the UI thread so the loader can be stopped from a non-UI thread.
		runOnUiThread(new Runnable() {
			@Override public void run() {
				loader.end();
			}
		});

	}
}
