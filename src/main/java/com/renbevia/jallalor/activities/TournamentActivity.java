/*
 * Shows one tournament: a toolbar filled from the Tournament passed in the intent, three tabs
 * paged by GameDetailsPagerAdapter, and a single action button. The button's state (join, rebuy or
 * unregister) is chosen once in onCreate from the tournament status, registration flag and player
 * status. A tap starts the loader and calls NetworkController to join or leave.
 * updateTournamentJoinedStatus then stops the loader and resets the button. onCreate depends on
 * order: initToolbar loads the tournament and initListeners finds the button, and both must run
 * before the state is chosen.
 */
package com.renbevia.jallalor.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.renbevia.jallalor.R;
import com.renbevia.jallalor.adapters.GameDetailsPagerAdapter;
import com.renbevia.jallalor.controllers.NetworkController;
import com.renbevia.jallalor.controllers.ViewController;
import com.renbevia.jallalor.entities.jallalor.Tournament;
import com.renbevia.jallalor.interfaces.Constants;
import com.renbevia.jallalor.thirdview.Loader;
import com.google.android.material.tabs.TabLayout;

public class TournamentActivity extends BaseActivity {

    private TextView btnAction;
    /**
     * While this is null, button taps are ignored.
     */
    private Constants.ButtonStates buttonStates;
    private Loader loader;
    private Tournament tournament;
    private GameDetailsPagerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_tournament);

        initToolbar();

        final TabLayout tabLayout = findViewById(R.id.tab_layout);
        ViewController.getViewController().getContext();
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.tournament_tab_main)));
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.tournament_tab_winning_places)));
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.tournament_tab_players)));

        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        final ViewPager viewPager = findViewById(R.id.pager);
        // The adapter's page count is the tab count, three here, so pages and tabs line up by
        // index.
        adapter = new GameDetailsPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        // Page swipes update the selected tab, and tab taps (below) move the pager, keeping the
        // two in step both ways.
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
        initListeners();

        // Join is offered only when the tournament status is 0 and the player is explicitly not
        // registered; a null status or a null registration flag skips this branch.
        if (tournament.getstatus() != null && tournament.getstatus() == 0 && tournament.isRegistered() != null && !tournament.isRegistered()) {
            buttonStates = Constants.ButtonStates.STATE_JOIN;
            btnAction.setText(getString(R.string.tournament_join));
        } else if (tournament.getPlayerStatus() == 3) {
            buttonStates = Constants.ButtonStates.STATE_REBUY;
            btnAction.setEnabled(true);
            btnAction.setText(getString(R.string.tournament_rebuy));
            // Blocked when the tour is above the rebuy tour count, e.g. tour 3 > 2 disables the
            // button.
            boolean isBlocked = tournament.gettour() != null && tournament.getrebuyTourCount() != null
                    && tournament.gettour() > tournament.getrebuyTourCount();
            if (isBlocked) {
                disableActionBtn();
            }
        } else if (tournament.isRegistered() != null && !tournament.isRegistered() && tournament.getPlayerStatus() == 0 && tournament.getstatus() != null && tournament.getstatus() != 3) {
                if (tournament.gettour() != null) {
                    buttonStates = Constants.ButtonStates.STATE_REBUY;
                    btnAction.setVisibility(View.VISIBLE);
                    btnAction.setText(getString(R.string.tournament_buy_in));
                    // A null rebuy tour count never blocks, e.g. tour 5 with a null count leaves
                    // the button active.
                    boolean isBlocked = tournament.getrebuyTourCount() != null
                            && tournament.gettour() > tournament.getrebuyTourCount();
                    if (isBlocked) {
                        disableActionBtn();
                    }
                }
            } else if (tournament.isRegistered() != null && tournament.isRegistered()) {
                buttonStates = Constants.ButtonStates.STATE_UNREGISTER;
                btnAction.setText(getString(R.string.unregister));
                if (tournament.getstatus() == null || tournament.getstatus() != 0) {
                    disableActionBtn();
                }
            } else if (tournament.isRegistered() != null && tournament.isRegistered()) {
                if (tournament.getrebuyTourCount() != null && tournament.gettour() != null) {
                    boolean isBlocked = tournament.gettour() > tournament.getrebuyTourCount();
                    if (isBlocked) {
                        disableActionBtn();
                    }
                }
            }
    }

    /**
     * The button is greyed out and its text is cleared; buttonStates is left unchanged, but a
     * disabled view receives no clicks.
     */
    private void disableActionBtn() {
        btnAction.setEnabled(false);
        btnAction.setText("");
        btnAction.setTextColor(getResources().getColor(R.color.status_score_gray_color));
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar_tournament_details);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // The caller must put a Tournament under "tournament_info"; it is dereferenced just below
        // without a null check.
        tournament = (Tournament) getIntent().getSerializableExtra("tournament_info");
        TextView tv_title = toolbar.findViewById(R.id.tournament_title);
        tv_title.setText(tournament.getname());
        TextView tv_game_id = toolbar.findViewById(R.id.game_id);
        tv_game_id.setText("#" + tournament.getTournamentId());
        TextView tv_game_info = toolbar.findViewById(R.id.game_info);
        // The subtitle joins a fixed prefix with the point total, e.g. 500 points gives "Jallalor,
        // Olympic/500  GTD".
        tv_game_info.setText("Jallalor, Olympic/" + tournament.getPoints() + "  GTD");
    }

    private void initListeners() {
        loader = findViewById(R.id.loading_view);
        btnAction = findViewById(R.id.filter_apply);
        btnAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buttonStates == null) {
                    return;
                }
                startLoader();
                // Join and rebuy both use the join request. The loader keeps running until
                // stopLoader or disableLoader is called.
                switch (buttonStates) {
                    case STATE_JOIN:
                    case STATE_REBUY:
                        NetworkController.getNetworkController().joinTournament(tournament.getTournamentId());
                        break;
                    case STATE_UNREGISTER:
                        NetworkController.getNetworkController().leaveTournament(tournament.getTournamentId());
                        break;
                }
            }
        });
    }

    public void startLoader() {
        // Posted to the UI thread so network callbacks can start the loader from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loader.start();
            }
        });
    }

    public void stopLoader() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loader.end();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home arrow closes the screen; the item is still handed to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-registers this instance with the shared controller each time it comes to the
        // foreground.
        ViewController.getViewController().setContext(this);
        ViewController.getViewController().setTournamentActivity(this);
    }

    /**
     * Unlike the loader methods, this touches btnAction directly, so it must be called on the main
     * thread. states must not be null, because switching on a null enum throws.
     */
    public void updateTournamentJoinedStatus(Constants.ButtonStates states) {
        stopLoader();
        buttonStates = states;
        switch (states) {
            case STATE_JOIN:
                btnAction.setText(getString(R.string.tournament_join));
                break;
            // After a successful rebuy or join under the rebuy state, the button is disabled
            // instead of relabelled.
            case STATE_REBUY:
                disableActionBtn();
                break;
            case STATE_UNREGISTER:
                // Unregister stays available only while the status is 0 or lower; a null status or
                // null tournament keeps the button enabled with the unregister label.
                if (tournament != null && tournament.getstatus() != null && tournament.getstatus() > 0) {
                    disableActionBtn();
                } else {
                    btnAction.setText(getString(R.string.unregister));
                }
                break;
        }
    }

    public void disableLoader() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Ends the loader only if it is running, whereas stopLoader ends it
                // unconditionally.
                if (loader.isStarting()) {
                    loader.end();
                }
            }
        });
    }
}
