/*
 * Shows the player's past non-tournament tables and lets them open one. onCreate and onResume
 * register this instance with ViewController, and onResume requests player history from
 * NetworkController. setAdapter takes the returned list, drops tournament entries, reverses the
 * order and binds it to the RecyclerView. A row click stores the table id in GameController and
 * requests that table's game history, and goToGameInsideActivity opens the in-game screen in
 * history mode. canClick lets only one such request through until the next onResume.
 */
package com.renbevia.jallalor.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renbevia.jallalor.R;
import com.renbevia.jallalor.adapters.LobbyAdapter;
import com.renbevia.jallalor.controllers.DataController;
import com.renbevia.jallalor.controllers.GameController;
import com.renbevia.jallalor.controllers.NetworkController;
import com.renbevia.jallalor.controllers.ViewController;
import com.renbevia.jallalor.entities.jallalor.Lobby;
import com.renbevia.jallalor.interfaces.RecyclerViewOnItemClick;
import com.renbevia.jallalor.utils.LogUtils;
import com.renbevia.jallalor.utils.ToastUtils;
import com.renbevia.loginregistration.entity.UserProfileGlobal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GameHistoryActivity extends BaseActivity implements View.OnClickListener, RecyclerViewOnItemClick {

    private RecyclerView rvGameHistory;
    private ImageView ivDateIcon;
    private TextView tvDate;
    private ImageView ivBack;
    private TextView tvBallance;
    private LobbyAdapter adapter;
    /**
     * Cleared after a row click sends a history request and set again in onResume, so further taps
     * send nothing until the user comes back to this screen.
     */
    private boolean canClick = true;
    /**
     * Position of the last clicked row, which setAdapter scrolls to after rebuilding the list, so
     * returning keeps the user near that row. It indexes the filtered, reversed list, not the raw
     * input.
     */
    private int scrollToPosition = 0;

    /**
     * Same list object handed to the adapter; onItemClick indexes it with adapter positions, so
     * the two must stay in step.
     */
    private List<Lobby> historyData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_history);
        // Registered here and again in onResume, so the ViewController singleton points at this
        // instance whenever it is in front.
        ViewController.getViewController().setGameHistoryActivity(this);
        initViews();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    private void initViews() {
        rvGameHistory = findViewById(R.id.rv_game_history);
        tvDate = findViewById(R.id.tv_date);
        ivDateIcon = findViewById(R.id.iv_date_icon);
        tvBallance = findViewById(R.id.tv_balance_value);
        ivBack = findViewById(R.id.iv_back);

        ivBack.setOnClickListener(this);
        ivDateIcon.setOnClickListener(this);
    }

    /**
     * Does nothing when signed out or when no casino balance exists; the text change is posted to
     * the UI thread so callers on other threads can use it.
     */
    public void updateBalance() {
        if (DataController.getInstance().isSignIn()) {
            final UserProfileGlobal userProfile = DataController.getInstance().getProfileData().getUserProfileGlobal();
            if (userProfile.getCasinoBalance() != null) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        tvBallance.setText(DataController.getInstance().currencyConvertForBalance(userProfile.getCasinoBalance().getBalance()));
                    }
                });
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_date_icon:
                // The date icon is wired to this listener but has no action.
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ViewController.getViewController().setContext(this);
        ViewController.getViewController().setGameHistoryActivity(this);
        updateBalance();
        // Each resume asks for the history again, and setAdapter then rebuilds the list from the
        // new data.
        NetworkController.getNetworkController().getPlayerHistory();
        canClick = true;
    }

    /**
     * Builds a fresh adapter on every call. Example with tournament flags: input [A(0), B(1),
     * C(0)] becomes [A, C] after filtering and [C, A] after reversing. Only the RecyclerView calls
     * run inside runOnUiThread.
     */
    public void setAdapter(List<Lobby> elements) {
        adapter = new LobbyAdapter(getContext());
        historyData = removeTournamentTables(elements);
        LogUtils.i("HK_LOG_history_adapter_before", elements.toString());
        Collections.reverse(historyData);
        LogUtils.i("HK_LOG_history_adapter_after", historyData.toString());
        LogUtils.i("HK_LOG_history_adapter", "---------------------------------");
        adapter.setLobbyItemsGameHistory(historyData);
        adapter.setOnLobbyItemClickListener(GameHistoryActivity.this);
        adapter.setGameHistoryType(true);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                rvGameHistory.setAdapter(adapter);
                LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
                rvGameHistory.setLayoutManager(layoutManager);
                // Restores the last clicked row; before any click this is 0, the top.
                layoutManager.scrollToPosition(scrollToPosition);
            }
        });
    }

    /**
     * Copies into a new list, keeping only entries whose tournament flag is exactly 0; an empty
     * input gives an empty list and the input list is left unchanged.
     */
    private List<Lobby> removeTournamentTables(List<Lobby> data) {
        List<Lobby> removedData = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getIsTournamnt() == 0) {
                removedData.add(data.get(i));
            }
        }
        return removedData;
    }

    @Override
    public void onItemClick(View view, int position) {
        Lobby lobby = historyData.get(position);
        if(lobby.getIsTournamnt()==1) {
            ToastUtils.t("isTournament, Sam's bug");
            return;
        }
        // The position is saved for scrolling and the table id goes to GameController before the
        // per-table history request is sent.
        if (canClick) {
            scrollToPosition = position;
            GameController.getInstance().setSelectedTableId(lobby.getTableId());
            NetworkController.getNetworkController().getPlayerGameHistory(lobby.getTableId());
            canClick = false;
        }
    }

    /**
     * Opens the in-game screen with GAME_MODE set to true.
     */
    public void goToGameInsideActivity() {

        Intent intent = new Intent(this, GameInsideActivity.class);
        intent.putExtra(GameInsideActivity.GAME_MODE, true);
        startActivity(intent);
    }

    private Activity getContext() {
        return this;
    }
}
