/*
 * Runs the main lobby screen with its navigation drawer, toolbar, balance and loader. onCreate
 * sends the user to the welcome screen if icons are not loaded yet. Otherwise it builds the views,
 * shows sign-in or signed-out toolbar state, adds LobbyFragment, requests lobby and tournament
 * tables and passes screen size and density to SC. The instance registers with ViewController in
 * onCreate and onResume, and its public methods for the loader, balance and sign-in state mostly
 * post their view changes to the UI thread. The lobby tab position reported by LobbyFragment feeds
 * the create-table and filter screens; finish unsubscribes from the lobby and onDestroy clears the
 * active table.
 */
package com.renbevia.jallalor.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.renbevia.jallalor.R;
import com.renbevia.jallalor.controllers.DataController;
import com.renbevia.jallalor.controllers.FilterController;
import com.renbevia.jallalor.controllers.GameController;
import com.renbevia.jallalor.controllers.NetworkController;
import com.renbevia.jallalor.controllers.ViewController;
import com.renbevia.jallalor.controllers.containers.IconsTypeEnum;
import com.renbevia.jallalor.fragments.jallalor.CreateTableFragment;
import com.renbevia.jallalor.fragments.jallalor.LobbyFragment;
import com.renbevia.jallalor.gameinside.gcontrollers.SC;
import com.renbevia.jallalor.gameinside.gutils.GUtils;
import com.renbevia.jallalor.interfaces.IActiveTableChange;
import com.renbevia.jallalor.navigationDrawer.NavigationDrawer;
import com.renbevia.jallalor.thirdview.Loader;
import com.renbevia.jallalor.utils.IconsUtils;
import com.renbevia.loginregistration.entity.UserProfileGlobal;
import com.google.android.material.tabs.TabLayout;
import com.rey.material.widget.Button;

public class MainActivity extends BaseActivity implements View.OnClickListener, LobbyFragment.OnGameTypeChangeListener {

    /**
     * Static, but reassigned in every onCreate to the DataController singleton.
     */
    private static DataController dataController;
    private Loader loader;
    public static final String GAME_TYPE = "game_type";

    private DrawerLayout mDrawerLayout;
    private NavigationDrawer navigationDrawer;
    private ViewController viewController;
    private Toolbar mToolbar;
    private TabLayout mTabLayout;
    private MenuItem mSearchItem;
    private TextView title;
    private TextView balanceIcon, balance;
    private FragmentManager fragmentManager;
    private LobbyFragment fragment;
    private Button createTable;
    private Button signInBtn;
    private ImageView filter;
    private NetworkController networkController;
    private IActiveTableChange iActiveTableChange;

    private RelativeLayout rlRoot;
    /**
     * Lobby tab position last reported by LobbyFragment, 0 until the first change; passed to
     * CreateTableFragment and to FilterActivity as GAME_TYPE.
     */
    private int gameTypeForCreateTable = 0;
    /**
     * Ensures the first switch to tab 1 starts the loader only once.
     */
    private boolean isFirstUpdate = true;

    private View toolbarContent;
    private LinearLayout toolbarBalanceBox;


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        viewController = ViewController.getViewController();
        viewController.setMainActivity(MainActivity.this);
        dataController = DataController.getInstance();
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);


        // initToolbar needs icon_balance, so without loaded icons the activity goes to the welcome
        // screen and returns before any other field is set. networkController then stays null,
        // which the finish override checks.
        if (DataController.getInstance().iconsConteyner == null || DataController.getInstance().iconsConteyner.icon_balance == null ) {
            WelcomeViewActivity.startActivity(this, true);
            finish();
            return;
        }
        //init navigation drawer
        navigationDrawer = new NavigationDrawer(mDrawerLayout);
        networkController = NetworkController.getNetworkController();

        loader = (Loader) findViewById(R.id.loading_view);
        rlRoot = (RelativeLayout) findViewById(R.id.rl_root);
        // Started before the lobby requests; disableLoader or stopLoader end it.
        startLoader();
        initToolbar();

        if (dataController.isSignIn()) {
            setSignInViews();
        } else {
            setSignOutViews();
        }

        fragmentManager = getSupportFragmentManager();
        fragment = new LobbyFragment();
        fragment.setOnGameTypeChangeListener(this);
        fragmentManager.beginTransaction().replace(R.id.main_container, fragment).commit();

        requestLobbyTables();
        requestTournamentyTables();

        viewController.setFragmentManager(getSupportFragmentManager());
        initScreenPixelsValues();
        SC.setDensity(getResources().getDisplayMetrics().density);
    }

    private void initScreenPixelsValues() {
        initScrenSize();
    }

    private boolean isLandscape() {
        boolean isLandscape = false;
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            isLandscape = true;
        }
        return isLandscape;
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Runs again on each configuration change delivered here, such as a rotation, so SC
        // receives the new size and orientation.
        initScrenSize();
    }

    private void requestLobbyTables() {
        networkController.getLobbyTables();
        networkController.getLobbyOpenJallalorTables();
    }

    public Loader getLoader() {
        return loader;
    }

    private void requestTournamentyTables() {
        networkController.getTournamentTables();
    }

    /**
     * Heights from 2000 up to just below GUtils.X_LARGE_HEIGHT get 80 px added, and all others
     * lose 80 px. For example, 1920 becomes 1840, while 2160 becomes 2240 if it is below that
     * limit. The adjusted height and the raw width go to SC with the current orientation.
     */
    private void initScrenSize() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;
        if (height >= 2000 && height < GUtils.X_LARGE_HEIGHT) {
            height = height + 80;
        } else {
            height = height - 80;
        }
        SC.setFrh(height, this, isLandscape());
        SC.setFrw(width, this, isLandscape());
    }

    @Override
    protected void onResume() {
        // Runs on every resume, including the return from FilterActivity: the filter icon is
        // tinted white when any lobby filter is set and multiplied with the active tab color
        // otherwise.
        if (FilterController.getFilterController().isAnyFilterSet()) {
            filter.setColorFilter(Color.argb(255, 255, 255, 255));
        } else {
            filter.setColorFilter(ContextCompat.getColor(this, R.color.tabTextColorActive), PorterDuff.Mode.MULTIPLY);
        }
        super.onResume();
        updateBalance();
        viewController.setContext(this);
        viewController.setNavigationDrawer(navigationDrawer);
        viewController.setMainActivity(this);

        // A fragment tagged "Dialog" that is still held by the manager has its view torn down on
        // resume.
        Fragment fragmentDialog = getSupportFragmentManager().findFragmentByTag("Dialog");
        if (fragmentDialog != null)
            fragmentDialog.onDestroyView();

    }

    /**
     * Ends the loader only if it is still running, while stopLoader ends it unconditionally; both
     * post to the UI thread.
     */
    public void disableLoader() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loader.isStarting()) {
                    loader.end();
                }
            }
        });
    }

    private void initToolbar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        toolbarBalanceBox = (LinearLayout) findViewById(R.id.toolbar_balance);
        balanceIcon = (TextView) findViewById(R.id.balance_icon);
        balance = (TextView) findViewById(R.id.balance_value);
        filter = (ImageView) findViewById(R.id.filter_lobby);
        createTable = (Button) findViewById(R.id.create_table);
        signInBtn = (Button) findViewById(R.id.sign_in_from_toolbar);

        toolbarContent = findViewById(R.id.toolbar_content);
        toolbarContent.setVisibility(View.VISIBLE);
        filter.setVisibility(View.VISIBLE);

        toolbarBalanceBox.setOnClickListener(this);
        signInBtn.setOnClickListener(this);
        filter.setOnClickListener(this);
        createTable.setOnClickListener(this);


        // Reads iconsConteyner.icon_balance, which onCreate checked for null before calling here.
        IconsUtils.setIcon(balanceIcon, DataController.getInstance().iconsConteyner.icon_balance, IconsTypeEnum.icon_balance);
        ActionBar bar = getSupportActionBar();
        bar.setHomeAsUpIndicator(R.drawable.ic_menu);
        bar.setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Posted to the UI thread so any thread can call it; hides the sign-in button and shows the
     * balance views.
     */
    public void setSignInViews() {
        runOnUiThread(new Runnable() {
            public void run() {
                signInBtn.setVisibility(View.GONE);
                balanceIcon.setVisibility(View.VISIBLE);
                balance.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sign_in_from_toolbar:
                ViewController.getViewController().goToActivity(WelcomeViewActivity.class);
                // Finishes the MainActivity last registered with ViewController, which onCreate
                // and onResume set to this instance; that finish also unsubscribes the lobby.
                viewController.getMainActivity().finish();
                break;
            case R.id.create_table:
                if (dataController.isSignIn()) {
                    // Opens only for signed-in users; the toolbar stays hidden while the fragment
                    // is shown, and onBackPressed shows it again.
                    ViewController.getViewController().addFragment(CreateTableFragment.newInstance(gameTypeForCreateTable), getSupportFragmentManager());
                    mToolbar.setVisibility(View.GONE);
                }
                break;
            case R.id.toolbar_balance:
                ViewController.getViewController().goToActivity(CashierTabsActivity.class);

                break;
            case R.id.filter_lobby:
                Intent lobbyFiltersIntent = new Intent(MainActivity.this, FilterActivity.class);
                lobbyFiltersIntent.putExtra(GAME_TYPE, gameTypeForCreateTable);
                startActivity(lobbyFiltersIntent);
                break;
            default:
                break;
        }
    }

    /**
     * Posted to the UI thread; INVISIBLE keeps the balance views' space in the toolbar while they
     * are hidden.
     */
    public void setSignOutViews() {
        runOnUiThread(new Runnable() {
            public void run() {
                createTable.setVisibility(View.GONE);
                signInBtn.setVisibility(View.VISIBLE);
                balanceIcon.setVisibility(View.INVISIBLE);
                balance.setVisibility(View.INVISIBLE);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The home button shows the menu icon set in initToolbar and opens the drawer from the
        // start edge.
        if (item.getItemId() == android.R.id.home) {
            mDrawerLayout.openDrawer(Gravity.START);
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The null check skips calls made before initToolbar has run; the amount is formatted with
     * currencyConvertForBalance and set on the UI thread.
     */
    public void setBalanceOnToolBar(final double blc) {
        if (balance != null) {
            runOnUiThread(new Runnable() {
                public void run() {
                    balance.setText(DataController.getInstance().currencyConvertForBalance(blc));
                }
            });
        }
    }

    /**
     * Unlike setBalanceOnToolBar, this sets the text directly, so it must run on the UI thread, as
     * it does from onResume.
     */
    public void updateBalance() {
        if (DataController.getInstance().isSignIn()) {
            final UserProfileGlobal userProfile = DataController.getInstance().getProfileData().getUserProfileGlobal();
            if (userProfile.getCasinoBalance() != null)
                balance.setText(DataController.getInstance().currencyConvertForBalance(userProfile.getCasinoBalance().getBalance()));
        }
    }


    public void stopLoader() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loader.end();
            }
        });
    }

    public void startLoader() {
        loader.start();
    }

    /**
     * Skipped while the activity is finishing; the dialog cannot be cancelled with back, and its
     * OK button only dismisses it.
     */
    public void showNoInternetDialog(int messageResId) {
        if (!isFinishing()) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.msg_no_internet)
                    .setMessage(messageResId)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })

                    .setCancelable(false)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show();
        }

    }

    public void openGameInsideActivity() {
        startActivity(new Intent(this, GameInsideActivity.class));
    }

    @Override
    public void onBackPressed() {
        // Stops the loader and restores the toolbar hidden by the create-table button before the
        // normal back handling.
        stopLoader();
        if (mToolbar.getVisibility() == View.GONE) {
            mToolbar.setVisibility(View.VISIBLE);
        }
        super.onBackPressed();
    }

    public Button getCreateTableBtn() {
        return createTable;
    }

    public void setiActiveTableChange(IActiveTableChange iActiveTableChange) {
        this.iActiveTableChange = iActiveTableChange;
    }

    /**
     * Updates the drawer's count from GameController, then notifies the listener set through
     * setiActiveTableChange, if there is one.
     */
    public void updateActiveTablesCount() {
        navigationDrawer.setLobbiesCount(GameController.getInstance().getActiveTablesCount());
        if (this.iActiveTableChange != null) {
            this.iActiveTableChange.onActiveTableChanged();
        }
    }

    public View getFilterBtn() {
        return filter;
    }

    @Override
    protected void onDestroy() {
        // The active table state in GameController is cleared whenever this screen is destroyed.
        GameController.getInstance().clearActiveTable();
        super.onDestroy();
    }

    @Override
    public void finish() {
        // Null when onCreate returned early to the welcome screen, because finish is then called
        // before networkController is set.
        if(networkController !=null) {
            networkController.unsubscribeLobby();
        }
        super.finish();
    }

    @Override
    public void OnGameTypeChanged(int position) {
        this.gameTypeForCreateTable = position;
        // Only the first switch to position 1 starts the loader; later switches and other
        // positions only record the type.
        if (position == 1 && isFirstUpdate) {
            startLoader();
            isFirstUpdate = false;
        }
    }
}
