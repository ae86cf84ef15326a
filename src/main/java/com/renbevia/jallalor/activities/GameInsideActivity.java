/*
 * Draws a two-player card table and keeps it in step with game snapshots: either live updates for
 * the selected table, or a replay of the history steps stored in DataController. updateGameInfo is
 * the hub. It posts its work to the UI thread, builds the static views on the first snapshot, and
 * on later snapshots applies the new one to gameData's global object through GUtils before
 * redrawing hands, center cards, timers, messages and dialogs from it. A change in round step
 * starts the center-card animation, and its end starts the trick-winner animation, which moves the
 * two cards into the small last-trick slots. History mode walks the snapshot list by button, by a
 * two-second auto-play timer, or by skipping steps where live play would open a dialog. Choices
 * made in the dialogs come back through the IDialogView callbacks, which pass them on to
 * NetworkController.
 */
package com.renbevia.jallalor.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;

import com.renbevia.jallalor.R;
import com.renbevia.jallalor.controllers.DataController;
import com.renbevia.jallalor.controllers.GameController;
import com.renbevia.jallalor.controllers.NetworkController;
import com.renbevia.jallalor.controllers.ViewController;
import com.renbevia.jallalor.controllers.containers.IconsTypeEnum;
import com.renbevia.jallalor.entities.jallalor.ActiveTable;
import com.renbevia.jallalor.entities.jallalor.DeclareCombinationData;
import com.renbevia.jallalor.entities.jallalor.GameInfo;
import com.renbevia.jallalor.entities.jallalor.PlayerCombinationHistory;
import com.renbevia.jallalor.gameinside.GameInsidePresenter;
import com.renbevia.jallalor.gameinside.IGameInsideView;
import com.renbevia.jallalor.gameinside.game_inside_dialogs.GIDialogPresenter;
import com.renbevia.jallalor.gameinside.game_inside_dialogs.IDialogView;
import com.renbevia.jallalor.gameinside.ganim_listeners.OnCardClickListener;
import com.renbevia.jallalor.gameinside.ganim_utils.GAnimUtils;
import com.renbevia.jallalor.gameinside.ganim_utils.GViewElementsCreaterUtil;
import com.renbevia.jallalor.gameinside.gcontrollers.GDC;
import com.renbevia.jallalor.gameinside.gcontrollers.SC;
import com.renbevia.jallalor.gameinside.gcontrollers.SoundManager;
import com.renbevia.jallalor.gameinside.gutils.GUtils;
import com.renbevia.jallalor.gameinside.gutils.SoundHelper;
import com.renbevia.jallalor.interfaces.OnTimeFinishListener;
import com.renbevia.jallalor.interfaces.RecyclerViewOnItemClick;
import com.renbevia.jallalor.thirdview.Loader;
import com.renbevia.jallalor.utils.ActivityUtils;
import com.renbevia.jallalor.utils.DialogUtils;
import com.renbevia.jallalor.utils.IconsUtils;
import com.renbevia.jallalor.utils.LogUtils;
import com.renbevia.jallalor.views.circleprogressbar.JallalorCircularProgress;
import com.renbevia.jallalor.views.circleprogressbar.ProgressBarCircle;
import com.renbevia.jallalor.views.game_isnide.BubbleMessages;
import com.renbevia.jallalor.views.game_isnide.card.Card;
import com.renbevia.loginregistration.entity.UserProfileGlobal;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Table screen for one jallalor game, either live for the selected table or as a replay of history
 * snapshots. Updates may arrive off the UI thread, so redraws are posted to it.
 */
public class GameInsideActivity extends BaseActivity implements View.OnClickListener, IDialogView,
        OnTimeFinishListener, IGameInsideView
{

    /**
     * Intent extra key read as a boolean in setToolbarMode. When the extra is true, the screen
     * starts in history-replay mode instead of live play. When it is absent, the default false
     * means live play.
     */
    public static String GAME_MODE = "game_mode";

    private BubbleMessages bblMsgPlayer1;
    private BubbleMessages bblMsgPlayer2;
    private TextView ivCombination;

    private TextView ivInfo;

    private JallalorCircularProgress gameTimeCircularProgressPlayer1;
    private JallalorCircularProgress gameTimeCircularProgressPlayer2;

    private RelativeLayout rlRoot;
    private RelativeLayout rlLastCardsBottom;
    private RelativeLayout rlLastCardsTop;
    private RelativeLayout rlBigPrevCardsContainer;

    private TextView tvLostTime1;
    private TextView tvLostTime2;

    private ImageView ivSmallCardTop1;
    private ImageView ivSmallCardTop2;
    private ImageView ivSmallCardBottom1;
    private ImageView ivSmallCardBottom2;


    private TextView tvBetAmount;
    private TextView tvTill;
    private TextView tvBoy;

    private Loader loader;
    private TextView tvPlayer1Id;

    private LinearLayout llTimersPanel;
    private LinearLayout llBalance;
    private LinearLayout llGAmeHistorySteps;
    private LinearLayout llGameHistoryPlayer;
    private LinearLayout llCombinationsRoot;

    private ConstraintLayout root;

    private TextView playerMessageIcon;
    private ImageView playerAvatarIcon;

    private RelativeLayout rlOpenJallalorP1Container;
    private RelativeLayout rlOpenJallalorP2Container;

    private TextView tvInfo;
    private ImageView ivCloseGameIcon;

    private ImageView imgTournamentBg;
    private ImageView imgCashBg;
    private ImageView imgOpenCashBg;
    private TextView txtActiveTournamentCount;
    private TextView txtActiveCashCount;
    private TextView txtActiveOpenCashCount;

    private LinearLayout llOpenJallalorCombinationHistoryPanel;
    private LinearLayout llOpenJallalorCombHistoryP1;
    private LinearLayout llOpenJallalorCombHistoryP2;
    private ImageView ivOpenJallalorEmptyCombHistoryP1;
    private ImageView ivOpenJallalorEmptyCombHistoryP2;

    private ConstraintLayout clInfoPanelContainer;

    private TextView tvScoreLayoutPlayer1;
    private TextView tvScoreLayoutPlayer2;
    private TextView tvScoreHistoryPlayer1;
    private TextView tvScoreHistoryPlayer2;
    private ImageView ivGoodCardPlater1;
    private ImageView ivGoodCardPlater2;
    private Toolbar toolbarGameInside;
    private LinearLayout llScoreLayout;
    private ImageView ivCloseScoreLayout;

    private RelativeLayout rlPlayerButton;

    private ImageView ivDots;
    private TextView tvMe;
    private TextView tvYou;
    private TextView tvPointsPlayer1;
    private TextView tvPointsPlayer2;


    /**
     * Captured once when the activity is constructed. Every lookup of the selected table, active
     * tables, per-table game info and the viewer flag goes through this shared instance.
     */
    private GameController gameController = GameController.getInstance();

    /**
     * Rebuilt from scratch by updateActiveTableInfo on each call. The tournament, cash and
     * open-cash tab click handlers read these three lists to decide whether to jump straight to a
     * single table or open a picker dialog. onTimeFinished also reads them.
     */
    private ArrayList<ActiveTable> tournamentActiveTables = new ArrayList<>();
    private ArrayList<ActiveTable> cashActiveTables = new ArrayList<>();
    private ArrayList<ActiveTable> openCashActiveTables = new ArrayList<>();

    /**
     * Taken from the controller at construction and held for the activity's lifetime. Its global
     * object is the accumulated game state that the fallbacks throughout this class read when the
     * latest gameInfo lacks a field. onBackPressed nulls it in history mode.
     */
    private GDC gameData = gameController.getGameData();
    /**
     * The snapshot being drawn. In live mode updateGameInfo refetches it for the selected table on
     * every call. In history mode it is set from the history list by setToolbarMode,
     * updateForGameHistory and skipHistoryStep.
     */
    private GameInfo gameInfo;

    /**
     * Round step seen at the last center-card redraw. updateGameInfo compares each new step
     * against it, so only an actual change animates cards to the center. A step of 0 resets it to
     * 0.
     */
    private Integer roundStepGlobal;
    /**
     * Written by currRoundWasStartedFrom whenever a table card is present. It is read back when
     * the table card is empty, to name the other player as the one who started.
     */
    private int firstStartPlayer = 0;
    private boolean isGameHistoryMode = false;


    private GameInsidePresenter gameInsidePresenter;

    private boolean isMyTurn;

    /**
     * Player whose card was last animated into the center, as set by the center-card runnables in
     * updateCenterCardsV2.
     */
    public int getCurrPlayer() {
        return currPlayer;
    }

    /**
     * Forwards the value to the player-two card click listener when one is set, then stores it.
     */
    public void setCurrPlayer(int currPlayer) {
        if (nonNull(onPlayerTwoCardClickListener)) {
            onPlayerTwoCardClickListener.setCurrPlayer(currPlayer);
        }
        this.currPlayer = currPlayer;
    }

    private int currPlayer;

    private Card goodCard;

    /**
     * Index 0 holds the trick's first card (the table card) and index 1 holds the answering card.
     * Both null means nothing is in the center. updateCenterCardsV2 uses that state to decide
     * which card still has to be created.
     */
    private Card[] centerCards = new Card[2];
    private ImageView ivToLast;
    private ImageView ivToFirst;
    private CheckBox cbPlay;
    private HistoryPlayPauseListener historyPlayPauseListener;
    private AudioManager audio;
    private ImageView ivNext;
    /**
     * Two enlarged copies of the last trick, kept in rlBigPrevCardsContainer. initPrevCards
     * recreates them, and they are filled on the first update or when a trick-winner animation
     * ends.
     */
    private Card[] previuesCards = new Card[2];

    /**
     * True until the first snapshot with an action type has been drawn. It selects the full build
     * in updateGameInfo (card grids, deck, previous cards, toolbar) over the incremental path.
     */
    private boolean isFirstUpdate = true;
    private GIDialogPresenter giDialogPresenter;


    /**
     * While true, updatePlayerCardsByCount makes every player-two card selectable for showing a
     * combination instead of checking available moves. The player-button handler sets it, and
     * showCards and onDiscardShowCards clear it.
     */
    private boolean canShowCombinationGlobal = false;
    /**
     * Tracked separately from roundStepGlobal. It decides when hands, points, score history and
     * the waiting dialog are refreshed, and it stays 0 until a step is read. For example, last 4
     * and current 4 skips the refresh, while current 5 refreshes and stores 5.
     */
    private Integer lastRoundStepGlobal = 0;


    /**
     * Index into the history list, where 0 is the first snapshot. It keeps its value across resume.
     */
    private int historyPosition = 0;
    private String tableIdForGameHistory = "";


    /**
     * Shows "position/last index" in history mode. For example, the fourth of thirteen snapshots
     * reads "3/12".
     */
    private TextView tvSteps;
    /**
     * Acts only for a live, non-viewing player whose turn it is (waiting player "2"). The branches
     * are tried in a fixed order, and the first match wins. Open jallalor (game type 1) always opens
     * the declare dialog. Then come: 9 cards in hand with a combination allowed, action type 7
     * (high card), showing a combination with fewer than 9 cards, and finally throwing cards from
     * round step 3 on.
     */
    private View.OnClickListener onPlayerButtonClickListenre = new View.OnClickListener()
    {
        @Override
        public void onClick(View v) {
            if (!isGameHistoryMode && !GameController.getInstance().isViewer()) {

                // Nothing happens before any snapshot has reached gameData's global object.
                if (nonNull(gameData.getGameGlobal())) {
                    if (gameData.getGameGlobal().getWaitingToPlayer().equals("2")) {
                        /**********     current player's move     ***************/


                        Integer player2CardsCount = gameData.getGameGlobal().getPlayer2CardsCount();

                        String selectedTableId = gameController.getSelectedTableId();
                        boolean isTournament = false;
                        // When the selected table has no active-table info, isTournament stays
                        // false and that value is passed to the dialog.
                        if (nonNull(gameController.getActiveTableInfoById(selectedTableId))) {
                            isTournament = gameController.getActiveTableInfoById(selectedTableId)
                                    .getIsTournament();
                        }
                        Boolean canShowCombination = gameData.getGameGlobal().getCanShowCombination();
                        int gameType = gameData.getGameGlobal().getGameType();


                        Integer actionType = gameData.getGameGlobal().getActionType();
                        if (gameType == 1) {
                            if (isGameHistoryMode) {
                                skipHistoryStep();
                            }else {
                                giDialogPresenter.showDeclareCombinationDialog(getContext(), selectedTableId, gameType, isTournament);
                            }

                        } else if (nonNull(player2CardsCount) && player2CardsCount == 9 && gameData.getGameGlobal().getCanSayCombination()) {
                            if (isGameHistoryMode) {
                                skipHistoryStep();
                            }else {
                                giDialogPresenter.showDeclareCombinationDialog(getContext(), selectedTableId, gameType, isTournament);
                            }


                        } else if (nonNull(actionType) && actionType == 7) {
                            if (isGameHistoryMode) {
                                skipHistoryStep();
                            }else {
                                giDialogPresenter.showHightCardDialog(getContext(), selectedTableId, gameType, isTournament);
                            }


                        } else if (nonNull(canShowCombination) && canShowCombination && nonNull(player2CardsCount) && player2CardsCount < 9) {
                            // Clears any earlier card selection before the combination dialog
                            // opens, so showCards sends only the cards picked in this round.
                            gameController.getGameData().resetShowCardsData();

                            if (isGameHistoryMode) {
                                skipHistoryStep();
                            }else {

                                giDialogPresenter.showCombinationDialog(getContext(), selectedTableId, gameType, isTournament);
                            }

                            // Setting the flag and then redrawing the hand makes every player-two
                            // card selectable for the combination while the dialog is open.
                            canShowCombinationGlobal = true;

                            updatePlayerCardsByCount();
                        } else if (nonNull(gameData.getGameGlobal().getRoundStep())) {
                            // The round step is a string. Only all-digit values are parsed, so a
                            // non-numeric step leaves the button inactive instead of throwing.
                            if (gameData.getGameGlobal().getRoundStep().matches("\\d+")) {
                                if (Integer.valueOf(gameData.getGameGlobal().getRoundStep()) >= 3) {

                                    if (isGameHistoryMode) {
                                        skipHistoryStep();
                                    }else {
                                        giDialogPresenter.showThrowCardsDialog(getContext(), selectedTableId, isTournament, gameType);
                                    }



                                }
                            }

                        }
                    }
                }
            }
        }
    };

    /**
     * Stays 0 until an update carries a game type. The value 1 selects the open-jallalor layout
     * throughout this class.
     */
    private int gameType = 0;
    private OnCardClickListener onPlayerTwoCardClickListener;
    /**
     * A card click by the local player restarts both timer rings from full through
     * resetCowntDownTimer.
     */
    private OnCardClickListener.OnCardClickSimple onCardClickSimple = new OnCardClickListener.OnCardClickSimple()
    {
        @Override
        public void onCardClicked(View view, String cardId) {
            resetCowntDownTimer();
        }
    };
    /**
     * Only the last-trick container tagged "can_show" reacts. Pressing fades in the enlarged
     * previous cards and releasing fades them out. Returning true consumes ACTION_DOWN, which is
     * what lets the later ACTION_UP reach this listener.
     */
    private View.OnTouchListener previuesCardTouchListener = new View.OnTouchListener()
    {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (nonNull(v.getTag()) && v.getTag().equals("can_show")) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        showBigPrevCards();
                        break;
                    case MotionEvent.ACTION_UP:
                        hideBigPrevCards();
                        break;
                }
            }

            return true;
        }
    };


    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ActivityUtils.setFullScreenActivity(this);
        setContentView(R.layout.activity_game_inside);
        // Registers this screen with ViewController so that code outside the activity can reach it
        // for updates.
        ViewController.getViewController().setGameInsideActivity(this);

        GUtils.disableLockScreen(this);


        // The presenters are created only if absent. init and the orientation methods below use
        // them, so they must exist first.
        if (giDialogPresenter == null) {
            giDialogPresenter = new GIDialogPresenter(this);
        }
        if (gameInsidePresenter == null) {
            gameInsidePresenter = new GameInsidePresenter(this);
        }


        // Drops any center cards, so the first trick is drawn from an empty center.
        centerCards[0] = null;
        centerCards[1] = null;
        centerCards = new Card[2];


        // Must run before the orientation layout, because setOrientationLandscape and
        // setOrientationPortrait change constraints on views that init looks up.
        init();


        // Applies the matching layout at startup. onConfigurationChanged reapplies it whenever the
        // orientation changes while the activity stays alive.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setOrientationLandscape();
        } else {

            setOrientationPortrait();
        }
    }


    private void setToolbarMode() {
        // Read before anything uses isGameHistoryMode. updateGameInfo, which runs right after this
        // in init, depends on it.
        isGameHistoryMode = getIntent().getBooleanExtra(GAME_MODE, false);
        if (isGameHistoryMode) {

            llTimersPanel.setVisibility(View.GONE);
            llGameHistoryPlayer.setVisibility(View.VISIBLE);
            // Orientation value 1 is Configuration.ORIENTATION_PORTRAIT. In portrait the history
            // player controls sit to the left of the close icon. The second setMargins call
            // replaces the first, leaving a 16 px right margin.
            if (getResources().getConfiguration().orientation == 1) {
                //for portrait

                RelativeLayout.LayoutParams portraitLlGameHistoryPlayer = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                portraitLlGameHistoryPlayer.setMargins(180, 0, 0, 0);
                portraitLlGameHistoryPlayer.addRule(RelativeLayout.LEFT_OF, ivCloseGameIcon.getId());
                portraitLlGameHistoryPlayer.setMargins(0, 0, 16, 0);
                llGameHistoryPlayer.setLayoutParams(portraitLlGameHistoryPlayer);


            }


            llGAmeHistorySteps.setVisibility(View.VISIBLE);
            llBalance.setVisibility(View.GONE);

            // Seeds both gameInfo and gameData with the first snapshot so that updateGameInfo has
            // data to draw. The history list must not be empty, or get(0) throws.
            gameInfo = DataController.getInstance().getGameHistoryData().get(0);
            gameData.setGameGlobal(gameInfo);


            // Converts the dimension from pixels to a number used as an sp size, truncated to int.
            // For example, 33 px at density 3 gives 11.
            float scaledDensity = (int) (getResources().getDimension(R.dimen._11sp) / getResources().getDisplayMetrics().density);

            tvBetAmount.setTextSize(scaledDensity);
            tvTill.setTextSize(scaledDensity);
            // For example, density 3 gives 15 / 3 = 5.
            ivCombination.setTextSize(15 / getResources().getDisplayMetrics().density);

            LogUtils.i("gameHistory_first_step", gameInfo.toString());


        }

    }


    @Override
    public void onResume() {
        super.onResume();
        // Points ViewController back at this screen when it returns to the foreground, since
        // another screen may have registered itself while this one was paused.
        ViewController.getViewController().setContext(this);
        ViewController.getViewController().setGameInsideActivity(this);
    }


    public void init() {
        // Order matters. Views are looked up first, the layout listener and action bar use them,
        // and setToolbarMode seeds gameInfo in history mode before updateGameInfo draws it.
        // onKeyDown uses the audio manager fetched at the end.
        initFindViews();
        initScreenPixelsValues();
        initActionBar();
        setToolbarMode();
        updateGameInfo();


        audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

    }

    private void initFindViews() {

        loader = findViewById(R.id.loading_view);

        gameTimeCircularProgressPlayer1 = findViewById(R.id.dragon_ball_progress_player_1);
        gameTimeCircularProgressPlayer2 = findViewById(R.id.dragon_ball_progress_player_2);
        rlRoot = findViewById(R.id.rl_root);
        rlLastCardsBottom = findViewById(R.id.rl_last_cards_bottom);
        rlLastCardsTop = findViewById(R.id.rl_last_cards_top);
        rlBigPrevCardsContainer = findViewById(R.id.rl_previues_cards_container);
        toolbarGameInside = findViewById(R.id.toolbar_game_inside);

        bblMsgPlayer1 = findViewById(R.id.bubble_msg_player_1);
        bblMsgPlayer2 = findViewById(R.id.bubble_msg_player_2);

        ivInfo = findViewById(R.id.iv_info);
        // The info icon is set only when the icon container and its info entry both exist.
        // Otherwise the view keeps its layout default.
        if (DataController.getInstance().iconsConteyner != null &&
                DataController.getInstance().iconsConteyner.icon_info != null) {

            IconsUtils.setIcon(
                    ivInfo,
                    DataController.getInstance().iconsConteyner.icon_info,
                    IconsTypeEnum.icon_info);
        }


        ivSmallCardTop1 = findViewById(R.id.iv_small_card_top_1);
        ivSmallCardTop2 = findViewById(R.id.iv_small_card_top_2);
        ivSmallCardBottom1 = findViewById(R.id.iv_small_card_bottom_1);
        ivSmallCardBottom2 = findViewById(R.id.iv_small_card_bottom_2);

        ivDots = findViewById(R.id.iv_dots);
        tvPointsPlayer1 = findViewById(R.id.points_player_1);
        tvPointsPlayer2 = findViewById(R.id.points_player_2);
        tvMe = findViewById(R.id.tv_me);
        tvYou = findViewById(R.id.tv_you);

        tvLostTime1 = findViewById(R.id.tv_lost_time_1);
        tvLostTime2 = findViewById(R.id.tv_lost_time_2);
        tvInfo = findViewById(R.id.tv_balance);
        tvTill = findViewById(R.id.tv_till);
        tvBetAmount = findViewById(R.id.tv_bet_amount);
        ivCombination = findViewById(R.id.tv_combinations);
        tvBoy = findViewById(R.id.tv_boy);

        tvScoreLayoutPlayer1 = findViewById(R.id.tv_score_player_one);
        tvScoreLayoutPlayer2 = findViewById(R.id.tv_score_player_two);
        tvScoreHistoryPlayer2 = findViewById(R.id.tv_score_history_player_two);
        tvScoreHistoryPlayer1 = findViewById(R.id.tv_score_history_player_one);

        ivGoodCardPlater1 = findViewById(R.id.good_card_player_1);
        ivGoodCardPlater2 = findViewById(R.id.good_card_player_2);

        llScoreLayout = findViewById(R.id.layout_score);
        ivCloseScoreLayout = findViewById(R.id.iv_close_score_layout);


        rlPlayerButton = findViewById(R.id.rl_player_button);

        rlOpenJallalorP1Container = findViewById(R.id.rl_open_jallalor_player1_container);
        rlOpenJallalorP2Container = findViewById(R.id.rl_open_jallalor_player2_container);

        playerMessageIcon = findViewById(R.id.player_message_icon);
        playerAvatarIcon = findViewById(R.id.player_avatar_icon);

        ivCloseGameIcon = toolbarGameInside.findViewById(R.id.iv_close);

        imgTournamentBg = findViewById(R.id.img_tournament_bg);
        imgCashBg = findViewById(R.id.img_cash_bg);
        imgOpenCashBg = findViewById(R.id.img__open_cash_bg);
        txtActiveTournamentCount = findViewById(R.id.tournament_count);
        txtActiveCashCount = findViewById(R.id.cash_count);
        txtActiveOpenCashCount = findViewById(R.id.open_cash_count);
        tvPlayer1Id = findViewById(R.id.tv_player1_id);

        llOpenJallalorCombinationHistoryPanel = findViewById(R.id.ll_open_jallalor_combination_history_panel);
        llOpenJallalorCombHistoryP1 = findViewById(R.id.ll_open_jallalor_comb_history_player1);
        llOpenJallalorCombHistoryP2 = findViewById(R.id.ll_open_jallalor_comb_history_player2);
        ivOpenJallalorEmptyCombHistoryP1 = findViewById(R.id.iv_open_jallalor_empty_p1);
        ivOpenJallalorEmptyCombHistoryP2 = findViewById(R.id.iv_open_jallalor_empty_p2);


        llTimersPanel = findViewById(R.id.cash_tournament_layout);
        llGameHistoryPlayer = findViewById(R.id.ll_game_history_player);
        llGAmeHistorySteps = findViewById(R.id.ll_game_history_steps);
        llBalance = findViewById(R.id.ll_ballance);

        tvSteps = findViewById(R.id.tv_steps);
        ivToLast = findViewById(R.id.iv_to_last);
        ivToFirst = findViewById(R.id.iv_to_first);
        cbPlay = findViewById(R.id.cb_play);
        ivPrev = findViewById(R.id.iv_prev);
        ivNext = findViewById(R.id.iv_next);
        clInfoPanelContainer = findViewById(R.id.game_inside_info_panel_container);
        llCombinationsRoot = findViewById(R.id.ll_combinations_root);
        root = findViewById(R.id.root);

        // One listener class serves all four history controls and tells them apart by view id.
        ivToLast.setOnClickListener(new OnHistoryClickListener());

        ivToFirst.setOnClickListener(new OnHistoryClickListener());
        historyPlayPauseListener = new HistoryPlayPauseListener();
        cbPlay.setOnCheckedChangeListener(historyPlayPauseListener);
        ivPrev.setOnClickListener(new OnHistoryClickListener());
        ivNext.setOnClickListener(new OnHistoryClickListener());


        // The close, info and score controls all go to this activity's onClick, which switches on
        // view id.
        ivCloseGameIcon.setOnClickListener(this);
        ivInfo.setOnClickListener(this);
        ivCloseScoreLayout.setOnClickListener(this);
        ivDots.setOnClickListener(this);

        tvYou.setOnClickListener(this);
        tvMe.setOnClickListener(this);
        tvPointsPlayer1.setOnClickListener(this);
        tvPointsPlayer2.setOnClickListener(this);


        // Both last-trick containers share one listener. Each container's tag decides whether a
        // touch shows anything.
        rlLastCardsTop.setOnTouchListener(previuesCardTouchListener);
        rlLastCardsBottom.setOnTouchListener(previuesCardTouchListener);
        this.rlPlayerButton.setOnClickListener(onPlayerButtonClickListenre);


        TextView tvTournamentIcon = findViewById(R.id.tournament_icon);
        TextView casTvCashIcon = findViewById(R.id.cash_icon);
        TextView openTvCashIcon = findViewById(R.id.open_cash_icon);

        IconsUtils.setIcon(tvTournamentIcon,
                DataController.getInstance().iconsConteyner.icon_tournament,
                IconsTypeEnum.icon_tournament);
        IconsUtils.setIcon(casTvCashIcon,
                DataController.getInstance().iconsConteyner.icon_type_jallalor,
                IconsTypeEnum.icon_type_jallalor);
        IconsUtils.setIcon(openTvCashIcon,
                DataController.getInstance().iconsConteyner.icon_type_jallalor_open,
                IconsTypeEnum.icon_type_jallalor_open);

        IconsUtils.setIcon(playerMessageIcon,
                DataController.getInstance().iconsConteyner.icon_player_message,
                IconsTypeEnum.icon_player_message);

        // One-element arrays let the three tab listeners share mutable state. dialog holds the
        // open active-tables dialog. blockByDismissing marks a dismissal caused by switching tabs,
        // so that dismissal's listener does not restore the tab colours. selectedPos is the tab
        // whose dialog opened last: 0 tournament, 1 cash, 2 open cash, -1 none.
        final Dialog[] dialog = new Dialog[1];
        final boolean[] blockByDismissing = {false};
        final int[] selectedPos = {-1};
        // Viewers see the avatar icon and players see the message icon.
        playerAvatarIcon.setVisibility(gameController.isViewer() ? View.VISIBLE : View.GONE);
        playerMessageIcon.setVisibility(gameController.isViewer() ? View.GONE : View.VISIBLE);

        findViewById(R.id.tournament_time_lay).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                // With a dialog already open, tapping the same tab only closes it. Tapping another
                // tab closes it and blocks the colour reset in its dismiss listener, because this
                // tab recolours the backgrounds itself.
                if (dialog[0] != null && dialog[0].isShowing()) {
                    dialog[0].dismiss();
                    if (selectedPos[0] == 0)
                        return;

                    blockByDismissing[0] = true;
                }
                imgTournamentBg.setColorFilter(ContextCompat.getColor(getContext(), R.color.white));
                imgCashBg.setColorFilter(ContextCompat.getColor(getContext(), R.color.tab_color_selected));
                imgOpenCashBg.setColorFilter(ContextCompat.getColor(getContext(), R.color.tab_color_selected));
                // With exactly one tournament table there is no picker. The table is selected, its
                // status is requested, and the screen goes back.
                if (tournamentActiveTables.size() == 1) {
                    String selectedTableId = tournamentActiveTables.get(0).getActiveTableData().getTableId();
                    gameController.setSelectedTableId(selectedTableId);
                    NetworkController.getNetworkController().getTableStatus(selectedTableId, false, 0, tournamentActiveTables.get(0).getActiveTableData().getIsTournament());
                    GameInsideActivity.this.onBackPressed();
                    return;
                }
                dialog[0] = DialogUtils.showActiveTablesDialog(GameInsideActivity.this, new RecyclerViewOnItemClick()
                {
                    @Override
                    public void onItemClick(View view, int position) {

                    }
                }, tournamentActiveTables, false, new DialogInterface.OnDismissListener()
                {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // A dismissal not caused by a tab switch restores highlighting from the
                        // currently selected table. If that table has no info, all three tabs look
                        // unselected. A blocked dismissal only clears the flag for next time.
                        if (!blockByDismissing[0]) {
                            String selectedTableId = gameController.getSelectedTableId();
                            if (gameController.getActiveTableInfoById(selectedTableId) != null) {
                                boolean isTournament = gameController.getActiveTableInfoById(selectedTableId)
                                        .getIsTournament();
                                setActiveTableTimersBackground(isTournament);

                            } else {
                                imgCashBg.setColorFilter(ContextCompat.getColor(getContext(), R.color.tab_color_selected));
                                imgTournamentBg.setColorFilter(ContextCompat.getColor(getContext(), R.color.tab_color_selected));
                                imgOpenCashBg.setColorFilter(ContextCompat.getColor(getContext(), R.color.tab_color_selected));
                            }

                        } else
                            blockByDismissing[0] = false;
                    }
                }, GameInsideActivity.this);
                selectedPos[0] = 0;

            }
        });
        findViewById(R.id.cash_time_lay).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                if (dialog[0] != null && dialog[0].isShowing()) {
                    dialog[0].dismiss();
                    if (selectedPos[0] == 1)
                        return;

                    blockByDismissing[0] = true;
                }
                imgOpenCashBg.setColorFilter(ContextCompat.getColor(getContext(), R.color.tab_color_selected));
                imgTournamentBg.setColorFilter(ContextCompat.getColor(getContext(), R.color.tab_color_selected));
                imgCashBg.setColorFilter(ContextCompat.getColor(getContext(), R.color.white));

                // The single-table shortcut applies only when one of the two lists is empty. For
                // example, one cash table and no open-cash tables jumps to that cash table. One
                // cash table with two open-cash tables opens the picker instead.
                if (cashActiveTables.size() <= 0 || openCashActiveTables.size() <= 0) {
                    if (cashActiveTables.size() == 1) {
                        String selectedTableId = cashActiveTables.get(0).getActiveTableData().getTableId();
                        gameController.setSelectedTableId(selectedTableId);
                        NetworkController.getNetworkController().getTableStatus(selectedTableId, false, 0, cashActiveTables.get(0).getActiveTableData().getIsTournament());
                        // The viewer flag is cleared before leaving, so the chosen table is joined
                        // as a player.
                        if (gameController.isViewer()) {
                            gameController.setViewer(false);
                        }
                        GameInsideActivity.this.onBackPressed();

                        return;
                    } else if (openCashActiveTables.size() == 1) {
                        String selectedTableId = openCashActiveTables.get(0).getActiveTableData().getTableId();
                        gameController.setSelectedTableId(selectedTableId);
                        // Unlike the cash branch, this passes 1 as the third argument to
                        // getTableStatus.
                        NetworkController.getNetworkController().getTableStatus(selectedTableId, false, 1, openCashActiveTables.get(0).getActiveTableData().getIsTournament());
                        if (gameController.isViewer()) {
                            gameController.setViewer(false);
                        }
                        GameInsideActivity.this.onBackPressed();

                        return;
                    }
                }

                dialog[0] = DialogUtils.showActiveTablesDialog(GameInsideActivity.this, new RecyclerViewOnItemClick()
                {
                    @Override
                    public void onItemClick(View view, int position) {
                    }
                }, cashActiveTables, false, new DialogInterface.OnDismissListener()
                {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (!blockByDismissing[0]) {
                            String selectedTableId = gameController.getSelectedTableId();

                            if (gameController.getActiveTableInfoById(selectedTableId) != null) {
                                boolean isTournament = gameController.getActiveTableInfoById(selectedTableId).getIsTournament();
                                setActiveTableTimersBackground(isTournament);
                            } else {
                                imgCashBg.setColorFilter(ContextCompat.getColor(getContext(), R.color.tab_color_selected));
                                imgTournamentBg.setColorFilter(ContextCompat.getColor(getContext(), R.color.tab_color_selected));
                                imgOpenCashBg.setColorFilter(ContextCompat.getColor(getContext(), R.color.tab_color_selected));
                            }

                        } else
                            blockByDismissing[0] = false;

                    }
                }, GameInsideActivity.this);
                selectedPos[0] = 1;
            }
        });
        findViewById(R.id.open_cash_time_lay).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                if (dialog[0] != null && dialog[0].isShowing()) {
                    dialog[0].dismiss();
                    if (selectedPos[0] == 2)
                        return;

                    blockByDismissing[0] = true;
                }
                imgOpenCashBg.setColorFilter(ContextCompat.getColor(getContext(), R.color.white));
                imgTournamentBg.setColorFilter(ContextCompat.getColor(getContext(), R.color.tab_color_selected));
                imgCashBg.setColorFilter(ContextCompat.getColor(getContext(), R.color.tab_color_selected));

                // The open-cash tab has no single-table shortcut and always opens the picker.
                dialog[0] = DialogUtils.showActiveTablesDialog(GameInsideActivity.this, new RecyclerViewOnItemClick()
                {
                    @Override
                    public void onItemClick(View view, int position) {
                    }
                }, openCashActiveTables, false, new DialogInterface.OnDismissListener()
                {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (!blockByDismissing[0]) {
                            String selectedTableId = gameController.getSelectedTableId();

                            if (gameController.getActiveTableInfoById(selectedTableId) != null) {
                                boolean isTournament = gameController.getActiveTableInfoById(selectedTableId).getIsTournament();
                                setActiveTableTimersBackground(isTournament);

                            } else {
                                imgCashBg.setColorFilter(ContextCompat.getColor(getContext(), R.color.tab_color_selected));
                                imgTournamentBg.setColorFilter(ContextCompat.getColor(getContext(), R.color.tab_color_selected));
                                imgOpenCashBg.setColorFilter(ContextCompat.getColor(getContext(), R.color.tab_color_selected));
                            }

                        } else
                            blockByDismissing[0] = false;

                    }
                }, GameInsideActivity.this);
                selectedPos[0] = 2;
            }
        });


    }

    private void initActionBar() {

        setSupportActionBar(toolbarGameInside);

        if (nonNull(getSupportActionBar())) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            // Orientation value 2 is landscape, which shows a back arrow. Portrait hides the up
            // button.
            if (getResources().getConfiguration().orientation == 2) {

                getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            } else getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
        updateBalance();
    }

    public void updateBalance() {
        // Only a signed-in user with a casino balance gets a value. The text is set on the UI
        // thread, so this method can be called from any thread.
        if (DataController.getInstance().isSignIn()) {
            final UserProfileGlobal userProfile = DataController.getInstance().getProfileData().getUserProfileGlobal();
            if (userProfile.getCasinoBalance() != null) {
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run() {
                        tvInfo.setText(DataController.getInstance().currencyConvertForBalance(userProfile.getCasinoBalance().getBalance()));
                    }
                });
            }
        }
    }


    private void initScreenPixelsValues() {
        // Positions are only valid after layout. The listener removes itself first, so the two
        // containers' coordinates are passed to SC's setters exactly once.
        rlRoot.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener()
                {
                    @Override
                    public void onGlobalLayout() {
                        rlRoot.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        SC.setXwt(rlLastCardsTop.getX());
                        SC.setYwt(rlLastCardsTop.getY());
                        SC.setXwb(rlLastCardsBottom.getX());
                        SC.setYwb(rlLastCardsBottom.getY());
                    }
                });
    }


    public void updateGameInfo() {
        runOnUiThread(new Runnable()
        {
            @Override
            public void run() {
                // In history mode gameInfo has already been set by the caller. In live mode it is
                // refetched for the selected table on every call.
                if (isGameHistoryMode) {
                    LogUtils.i("HK_UPDATE_isGameHistoryMode", gameInfo.toString());
                    LogUtils.i("HK_UPDATE_isGameHistoryMode", "-------------------------------------------------------------");
                } else {
                    gameInfo = gameController.getGameInfo(gameController.getSelectedTableId());
                }

                // With no snapshot available, the update is dropped.
                if (gameInfo == null) return;
                LogUtils.i("HK_UPDATE", gameInfo.toString());
                LogUtils.i("HK_UPDATE_2comb_history", "-------------------------------------------------------------");
                // The field gameType keeps its last value when neither the snapshot nor the global
                // state carries a type.
                if (nonNull(gameInfo.getGameType())) {
                    gameType = gameInfo.getGameType();

                    // Portrait only. For example, open jallalor (type 1) gets ch / 2 × 1.2 = 0.6 ch
                    // and cw / 1.4 × 1.2 ≈ 0.857 cw. Other types get ch / 2.6 × 1.2 ≈ 0.46 ch and
                    // cw / 1.6 × 1.2 = 0.75 cw.
                    if (getResources().getConfiguration().orientation == 1) {
                        float chs = gameType != 1 ? 2.6f : 2;
                        float cws = gameType != 1 ? 1.6f : 1.4f;
                        float opponentScaleX = (float) 1.2;
                        float opponentScaleY = (float) 1.2;

                        SC.setChs((SC.getCh() / chs) * opponentScaleY);
                        SC.setCws((SC.getCw() / cws) * opponentScaleX);
                    }
                } else {
                    if (nonNull(gameData) && nonNull(gameData.getGameGlobal()) && nonNull(gameData.getGameGlobal().getGameType())) {
                        gameType = gameData.getGameGlobal().getGameType();
                    }
                }

                // Open jallalor builds its two card grids only on the first update. Later updates
                // just change the faces in them.
                if (gameType == 1) {

                    if (isFirstUpdate) {
                        drawCardsForOpenJallalor();
                    }

                }
                // The first update builds the static views. Open jallalor gets its card grid, other
                // types get the deck, and every type gets the enlarged last-trick cards.
                if (isFirstUpdate) {
                    if (gameType != 1) {
                        initCardDeck();
                    }
                    initPrevCards(gameType);
                }


                // Falls back to the accumulated action type when this snapshot carries none.
                // Without any action type, nothing below is drawn.
                Integer actionType = gameInfo.getActionType();
                if (!nonNull(actionType)) {
                    if (nonNull(gameData.getGameGlobal())) {
                        actionType = gameData.getGameGlobal().getActionType();

                    }
                }

                if (nonNull(actionType)) {
                    // A viewer leaves the table on action type 8, and nothing else is drawn for
                    // that update.
                    if (actionType == 8 && gameController.isViewer()) {
                        goToLobby(gameController.getSelectedTableId());
                    } else {
                        if (isFirstUpdate) {
                            // On the first update the snapshot becomes the global object itself,
                            // and then every part of the table is drawn once from it.
                            gameData.setGameGlobal(gameInfo);
                            updateToolbarInfo(gameInfo);

                            updateActiveTableInfo();
                            updateTableCard();
                            updatePrevCardsForFirstStep();
                            updateCircularProgress(true);

                            if (nonNull(gameInfo.getRoundStep())) {
                                // Integer.parseInt throws NumberFormatException if the step is not
                                // numeric.
                                roundStepGlobal = Integer.parseInt(gameInfo.getRoundStep());
                            } else {
                                roundStepGlobal = 0;
                            }
                            isFirstUpdate = false;
                            // For example, 13 stored snapshots at position 0 show "0/12".
                            if (isGameHistoryMode) {
                                int historySize = DataController.getInstance().getGameHistoryData().size() - 1;
                                tvSteps.setText(historyPosition + "/" + historySize);
                            }


                        } else {


                            // Later updates are applied to the existing global object through
                            // GUtils.updateObjectOfClass instead of replacing it. The fallbacks
                            // below then read that object whenever gameInfo leaves a field null.
                            GUtils.updateObjectOfClass(gameData.getGameGlobal(), gameInfo);

                            LogUtils.i("HK_UPDATE_GDC", gameData.getGameGlobal().toString());
                            updateCircularProgress(false);


                            int currentRoundStep;
                            if (nonNull(gameInfo.getRoundStep())) {
                                currentRoundStep = Integer.parseInt(gameInfo.getRoundStep());
                            } else {
                                currentRoundStep = Integer.parseInt(gameData.getGameGlobal().getRoundStep());
                            }
                            // Step 0 resets the stored step without drawing center cards, so the
                            // next non-zero step always counts as a change.
                            if (currentRoundStep == 0) {
                                roundStepGlobal = 0;

                            } else if (currentRoundStep != roundStepGlobal) {

                                updateCenterCardsV2();
                                if (!gameController.isViewer())
                                    updateActiveTableInfo();

                                roundStepGlobal = currentRoundStep;

                            }


                        }

                        // Read again separately from the step above. -1 means no step is known,
                        // and then nothing is refreshed.
                        int currentRoundStep = -1;
                        if (nonNull(gameInfo.getRoundStep())) {
                            currentRoundStep = Integer.parseInt(gameInfo.getRoundStep());

                        } else if (nonNull(gameData.getGameGlobal().getRoundStep())) {
                            currentRoundStep = Integer.parseInt(gameData.getGameGlobal().getRoundStep());
                        }
                        LogUtils.i("HK_LOG_UpdateByCount", "currenRound " + currentRoundStep + " lastRoundStep " + String.valueOf(lastRoundStepGlobal));

                        // Step 0 refreshes on every update, and other steps refresh only when they
                        // change. Open jallalor updates the faces in its grid, while other types
                        // rebuild the hand.
                        if (currentRoundStep != lastRoundStepGlobal || currentRoundStep == 0) {
                            if (currentRoundStep != -1) {
                                lastRoundStepGlobal = currentRoundStep;
                                updatePlayerPoints();
                                giDialogPresenter.dismissWaitingDialog();

                                if (gameType == 1) {
                                    updateOpenJallalorCards();
                                } else {
                                    updatePlayerCardsByCount();
                                }
                                updatePlayersScoreHistory();
                            }
                        }


                        // The combination history, bubble messages, good card and dialogs are
                        // updated on every snapshot, whether or not the step changed.
                        if (gameType == 1) {
                            updateCombinationHistoryForOpenJallalor();
                        }

                        updateBubbleMsgs();
                        updateGoodCard();

                        updateActionTypes();


                    }
                }
            }
        });


    }

    private void updateOpenJallalorCards() {
        // Player 1's cards go to the top container and player 2's to the bottom. Only player 2's
        // playable cards get click listeners.
        setOpenJallalorCards(rlOpenJallalorP1Container, gameData.getGameGlobal().getPlayer1CardsUnder(), gameData.getGameGlobal().getPlayer1Cards(), true);
        setOpenJallalorCards(rlOpenJallalorP2Container, gameData.getGameGlobal().getPlayer2CardsUnder(), gameData.getGameGlobal().getPlayer2Cards(), false);
    }

    /**
     * Fills an open-jallalor hand by slot. "0" in either list means the slot is empty: its view is
     * hidden. The under list sets the loop length, so playerCardsList must have at least as many
     * entries. Under cards are hidden here but never shown again; they become visible only when
     * the container is rebuilt.
     */
    private void setOpenJallalorCards(RelativeLayout rlContainer, List<String> playerCardsUnderList, List<String> playerCardsList, boolean isPlayer1) {
        if (nonNull(playerCardsUnderList)) {
            String tagCard;
            String tagUnderCard;
            if (isPlayer1) {
                tagCard = "p1_card_";
                tagUnderCard = "p1_under_";
            } else {
                tagUnderCard = "p2_under_";
                tagCard = "p2_card_";
            }
            for (int i = 0; i < playerCardsUnderList.size(); i++) {
                // An under card marked "0" is hidden.
                if (playerCardsUnderList.get(i).equals("0")) {
                    rlContainer.findViewWithTag(tagUnderCard + i).setVisibility(View.GONE);
                }
                Card card = rlContainer.findViewWithTag(tagCard + i);


                // A slot whose card is "0" is hidden. Any other value shows the card with that
                // face.
                if (playerCardsList.get(i).equals("0")) {
                    card.setVisibility(View.GONE);
                } else {
                    card.setVisibility(View.VISIBLE);
                    card.setCard(playerCardsList.get(i));

                    // Only a player (not a viewer) checks their own player-two cards. The
                    // available-moves entry at the same index must be "1" for the card to be
                    // playable. A missing or empty list marks every card wrong.
                    if (!gameController.isViewer() && card.getTag().equals("p2_card_" + i)) {
                        List<String> playerAvailableMoves = gameData.getGameGlobal().getAvailableMoves();
                        boolean cardWrong;
                        if (nonNull(playerAvailableMoves) && !playerAvailableMoves.isEmpty() && playerAvailableMoves.get(i).equals("1")) {
                            cardWrong = false;
                        } else {
                            cardWrong = true;
                        }

                        if (cardWrong) {
                            card.setWrongCard(true);

                        } else {
                            card.setWrongCard(false);
                            if (!isGameHistoryMode) {
                                // The listener gets the slot as a 1-based position, so i = 0 is
                                // sent as 1. History mode adds no listener, so replayed cards
                                // cannot be played.
                                card.setOnClickListener(
                                        new OnCardClickListener(gameInfo.getWaitingToPlayer(), gameController.getSelectedTableId(),
                                                i + 1, gameType,
                                                nonNull(GameController.getInstance().getActiveTableInfoById(gameController.getSelectedTableId()))
                                                        && GameController.getInstance().getActiveTableInfoById(gameController.getSelectedTableId()).getIsTournament(), onCardClickSimple));
                            }
                        }


                    }
                }
            }
        }
    }

    private void drawCardsForOpenJallalor() {
        // Rebuilds both 16-card grids, and only then anchors the last-trick containers to them,
        // since the anchors use the containers' ids.
        resetOpenJallalorContainer(rlOpenJallalorP1Container, true);

        resetOpenJallalorContainer(rlOpenJallalorP2Container, false);
        drawOpenJallalorViews();

    }

    private void drawOpenJallalorViews() {
        // The combination history panel is shown only in landscape. setOrientationPortrait hides
        // it.
        if (getResources().getConfiguration().orientation == 2) {
            llOpenJallalorCombinationHistoryPanel.setVisibility(View.VISIBLE);
        }
        setLayoutParamsForLastCardsInOpenJallalor(this.rlLastCardsTop, true);
        setLayoutParamsForLastCardsInOpenJallalor(this.rlLastCardsBottom, false);
        GAnimUtils.animateLastCardsForOpenJallalor(this.rlLastCardsTop, isLandscape());
        GAnimUtils.animateLastCardsForOpenJallalor(this.rlLastCardsBottom, isLandscape());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);


        // Runs first, so that the values passed to SC match the new orientation before cards and
        // decks are rebuilt below.
        changeScreenSize();

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setOrientationLandscape();
        } else {
            setOrientationPortrait();
        }
        // Open jallalor rebuilds its grids and refills them. Other types redraw the hand, the deck
        // and the good card.
        if (gameType == 1) {
            changeCardSizeIfConfigurationChanged();
        } else {
            updatePlayerCardsByCount();
            initCardDeck();
            updateGoodCard();
        }

        // The center is cleared and only the table card is redrawn. An answering card that was on
        // the table is not recreated here.
        initPrevCards(gameType);
        resetCenterCards();
        updateTableCard();
        updateBubbleMsgs();
        if (isGameHistoryMode) {
            changeToolbarHistoryPlayer(newConfig);
        }

    }

    private void changeScreenSize() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        int h = displayMetrics.heightPixels;
        int w = displayMetrics.widthPixels;

        // For example, a height of 2200 below GUtils.X_LARGE_HEIGHT becomes 2280, while a height
        // of 1920 becomes 1840.
        if (h >= 2000 && h < GUtils.X_LARGE_HEIGHT) {
            h += 80;
        } else h -= 80;

        SC.setFrh(h, GameInsideActivity.this, isLandscape());
        SC.setFrw(w, GameInsideActivity.this, isLandscape());

    }

    private void changeToolbarHistoryPlayer(Configuration newConfig) {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Portrait puts the history controls left of the close icon with a 16 px right margin.
        // Landscape centers them in the toolbar.
        if (newConfig.orientation == 1) {
            lp.addRule(RelativeLayout.LEFT_OF, ivCloseGameIcon.getId());
            lp.setMargins(0, 0, 16, 0);
        } else {
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            lp.setMargins(0, 0, 0, 0);
        }
        llGameHistoryPlayer.setLayoutParams(lp);
    }

    private void changeCardSizeIfConfigurationChanged() {
        drawCardsForOpenJallalor();
        updateOpenJallalorCards();
    }

    private void setOrientationLandscape() {
        // Landscape puts the info panel in a 94 dp column on the left, running from the toolbar's
        // bottom to the root's bottom, with the game panel filling the rest to its right.
        gameInsidePresenter.setBackgroundTheme(this, true);

        if (nonNull(getSupportActionBar())) {

            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        }

        if (gameType == 1) {
            llOpenJallalorCombinationHistoryPanel.setVisibility(View.VISIBLE);
        }


        tvPlayer1Id.setVisibility(View.VISIBLE);
        llCombinationsRoot.setVisibility(View.VISIBLE);


        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams((int) getResources()
                .getDimension(R.dimen.last_cart_container_width), (int) getResources()
                .getDimension(R.dimen.last_cart_container_height));
        // The top last-trick container sits 72 dp from the top, and the bottom one 16 dp above the
        // parent's bottom.
        lp1.topMargin = (int) GUtils.convertDpToPixel(72, GameInsideActivity.this);
        rlLastCardsTop.setLayoutParams(lp1);

        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams((int) getResources()
                .getDimension(R.dimen.last_cart_container_width), (int) getResources()
                .getDimension(R.dimen.last_cart_container_height));
        lp2.bottomMargin = (int) GUtils.convertDpToPixel(16, GameInsideActivity.this);
        lp2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rlLastCardsBottom.setLayoutParams(lp2);


        ConstraintLayout.LayoutParams infoPanelLayoutParams = (ConstraintLayout.LayoutParams) clInfoPanelContainer.getLayoutParams();
        infoPanelLayoutParams.width = (int) GUtils.convertDpToPixel(94, GameInsideActivity.this);
        // A height of 0 in a ConstraintLayout means the height follows the top and bottom
        // constraints set below.
        infoPanelLayoutParams.height = 0;
        clInfoPanelContainer.setLayoutParams(infoPanelLayoutParams);
        clInfoPanelContainer.requestLayout();

        ConstraintSet constraintSet = new ConstraintSet();

        // Each set is cloned from the current layout, so constraints not touched here keep their
        // values when it is applied.
        constraintSet.clone(root);
        constraintSet.connect(R.id.game_inside_info_panel_container, ConstraintSet.BOTTOM, R.id.root, ConstraintSet.BOTTOM, 0);
        constraintSet.connect(R.id.game_inside_info_panel_container, ConstraintSet.LEFT, R.id.root, ConstraintSet.LEFT, 0);
        constraintSet.connect(R.id.game_inside_info_panel_container, ConstraintSet.TOP, R.id.toolbar_game_inside, ConstraintSet.BOTTOM, 0);
        constraintSet.clear(R.id.game_inside_info_panel_container, ConstraintSet.RIGHT);

        ConstraintSet constraintSetInfo = new ConstraintSet();
        constraintSetInfo.clone(clInfoPanelContainer);

        // In the column, player 1's timer sits above the center border and player 2's sits below
        // the dots. Each good card is placed beside its player's timer, and each lost-time label
        // on the outer side of its timer.
        constraintSetInfo.connect(R.id.dragon_ball_progress_player_1, ConstraintSet.BOTTOM, R.id.center_border, ConstraintSet.TOP, 0);
        constraintSetInfo.connect(R.id.dragon_ball_progress_player_1, ConstraintSet.LEFT, R.id.game_inside_info_panel_container, ConstraintSet.LEFT, 0);
        constraintSetInfo.connect(R.id.dragon_ball_progress_player_1, ConstraintSet.RIGHT, R.id.game_inside_info_panel_container, ConstraintSet.RIGHT, 0);
        constraintSetInfo.connect(R.id.dragon_ball_progress_player_1, ConstraintSet.TOP, R.id.game_inside_info_panel_container, ConstraintSet.TOP, 0);
        constraintSetInfo.connect(R.id.dragon_ball_progress_player_2, ConstraintSet.RIGHT, R.id.game_inside_info_panel_container, ConstraintSet.RIGHT, 0);
        constraintSetInfo.connect(R.id.dragon_ball_progress_player_2, ConstraintSet.BOTTOM, R.id.game_inside_info_panel_container, ConstraintSet.BOTTOM, (int) GUtils.convertDpToPixel(8, GameInsideActivity.this));
        constraintSetInfo.connect(R.id.dragon_ball_progress_player_2, ConstraintSet.LEFT, R.id.game_inside_info_panel_container, ConstraintSet.LEFT, 0);
        constraintSetInfo.connect(R.id.dragon_ball_progress_player_2, ConstraintSet.TOP, R.id.iv_dots, ConstraintSet.BOTTOM, 0);
        constraintSetInfo.connect(R.id.good_card_player_2, ConstraintSet.RIGHT, R.id.game_inside_info_panel_container, ConstraintSet.RIGHT, 0);
        constraintSetInfo.connect(R.id.good_card_player_2, ConstraintSet.LEFT, R.id.game_inside_info_panel_container, ConstraintSet.LEFT, 0);
        constraintSetInfo.connect(R.id.good_card_player_2, ConstraintSet.BOTTOM, R.id.dragon_ball_progress_player_2, ConstraintSet.TOP, 0);
        constraintSetInfo.clear(R.id.good_card_player_2, ConstraintSet.TOP);
        constraintSetInfo.connect(R.id.good_card_player_1, ConstraintSet.LEFT, R.id.game_inside_info_panel_container, ConstraintSet.LEFT, 0);
        constraintSetInfo.connect(R.id.good_card_player_1, ConstraintSet.TOP, R.id.dragon_ball_progress_player_1, ConstraintSet.BOTTOM, 0);
        constraintSetInfo.connect(R.id.good_card_player_1, ConstraintSet.RIGHT, R.id.game_inside_info_panel_container, ConstraintSet.RIGHT, 0);
        constraintSetInfo.clear(R.id.good_card_player_1, ConstraintSet.BOTTOM);
        constraintSetInfo.connect(R.id.center_border, ConstraintSet.TOP, R.id.game_inside_info_panel_container, ConstraintSet.TOP, 0);
        constraintSetInfo.connect(R.id.center_border, ConstraintSet.BOTTOM, R.id.game_inside_info_panel_container, ConstraintSet.BOTTOM, 0);
        constraintSetInfo.connect(R.id.center_border, ConstraintSet.LEFT, R.id.game_inside_info_panel_container, ConstraintSet.LEFT, 0);
        constraintSetInfo.connect(R.id.center_border, ConstraintSet.RIGHT, R.id.game_inside_info_panel_container, ConstraintSet.RIGHT, 0);
        constraintSetInfo.connect(R.id.tv_lost_time_1, ConstraintSet.LEFT, R.id.dragon_ball_progress_player_1, ConstraintSet.LEFT, 0);
        constraintSetInfo.connect(R.id.tv_lost_time_1, ConstraintSet.RIGHT, R.id.dragon_ball_progress_player_1, ConstraintSet.RIGHT, 0);
        constraintSetInfo.connect(R.id.tv_lost_time_1, ConstraintSet.BOTTOM, R.id.dragon_ball_progress_player_1, ConstraintSet.TOP, 0);
        constraintSetInfo.clear(R.id.tv_lost_time_1, ConstraintSet.TOP);
        constraintSetInfo.connect(R.id.tv_lost_time_2, ConstraintSet.LEFT, R.id.dragon_ball_progress_player_2, ConstraintSet.LEFT, 0);
        constraintSetInfo.connect(R.id.tv_lost_time_2, ConstraintSet.RIGHT, R.id.dragon_ball_progress_player_2, ConstraintSet.RIGHT, 0);
        constraintSetInfo.connect(R.id.tv_lost_time_2, ConstraintSet.TOP, R.id.dragon_ball_progress_player_2, ConstraintSet.BOTTOM, 0);
        constraintSetInfo.clear(R.id.tv_lost_time_2, ConstraintSet.BOTTOM);
        constraintSetInfo.connect(R.id.tv_me, ConstraintSet.LEFT, R.id.center_border, ConstraintSet.RIGHT, (int) GUtils.convertDpToPixel(8, GameInsideActivity.this));
        constraintSetInfo.clear(R.id.tv_me, ConstraintSet.RIGHT);
        constraintSetInfo.connect(R.id.points_player_2, ConstraintSet.LEFT, R.id.center_border, ConstraintSet.RIGHT, (int) GUtils.convertDpToPixel(8, GameInsideActivity.this));
        constraintSetInfo.clear(R.id.points_player_2, ConstraintSet.RIGHT);
        constraintSetInfo.connect(R.id.tv_you, ConstraintSet.RIGHT, R.id.center_border, ConstraintSet.RIGHT, (int) GUtils.convertDpToPixel(8, GameInsideActivity.this));
        constraintSetInfo.clear(R.id.tv_you, ConstraintSet.LEFT);
        constraintSetInfo.connect(R.id.points_player_1, ConstraintSet.RIGHT, R.id.center_border, ConstraintSet.RIGHT, (int) GUtils.convertDpToPixel(8, GameInsideActivity.this));
        constraintSetInfo.clear(R.id.points_player_1, ConstraintSet.LEFT);
        constraintSetInfo.connect(R.id.center_border, ConstraintSet.BOTTOM, R.id.game_inside_info_panel_container, ConstraintSet.BOTTOM);


        constraintSetInfo.applyTo(clInfoPanelContainer);


        // The game panel is attached to the right edge of the info panel, so it fills the space
        // left of the column.
        constraintSet.connect(R.id.game_inside_game_panel, ConstraintSet.LEFT, R.id.game_inside_info_panel_container, ConstraintSet.RIGHT, 0);
        constraintSet.connect(R.id.game_inside_game_panel, ConstraintSet.RIGHT, R.id.root, ConstraintSet.RIGHT, 0);
        constraintSet.connect(R.id.game_inside_game_panel, ConstraintSet.TOP, R.id.root, ConstraintSet.TOP, 0);
        constraintSet.connect(R.id.game_inside_game_panel, ConstraintSet.BOTTOM, R.id.root, ConstraintSet.BOTTOM, 0);


        constraintSet.applyTo(root);


    }


    private void setOrientationPortrait() {
        // Portrait turns the info panel into a full-width 94 dp strip at the bottom, with the
        // timers at its two ends and the game panel filling the space above it.
        gameInsidePresenter.setBackgroundTheme(this, false);

        if (nonNull(getSupportActionBar()))
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        llOpenJallalorCombinationHistoryPanel.setVisibility(View.GONE);
        // Only when both views exist is the table id shown and the combinations row hidden.
        if (nonNull(tvPlayer1Id) && nonNull(llCombinationsRoot)) {
            tvPlayer1Id.setVisibility(View.VISIBLE);
            llCombinationsRoot.setVisibility(View.GONE);
        }


        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams((int) getResources()
                .getDimension(R.dimen.last_cart_container_width), (int) getResources()
                .getDimension(R.dimen.last_cart_container_height));
        // The top last-trick container sits 160 dp from the top, and the bottom one 96 dp above
        // the parent's bottom, leaving room for the strip.
        lp1.topMargin = (int) GUtils.convertDpToPixel(160, GameInsideActivity.this);
        rlLastCardsTop.setLayoutParams(lp1);

        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams((int) getResources()
                .getDimension(R.dimen.last_cart_container_width), (int) getResources()
                .getDimension(R.dimen.last_cart_container_height));
        lp2.bottomMargin = (int) GUtils.convertDpToPixel(96, GameInsideActivity.this);
        lp2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rlLastCardsBottom.setLayoutParams(lp2);


        ConstraintLayout.LayoutParams infoPanelLayoutParams = (ConstraintLayout.LayoutParams) clInfoPanelContainer.getLayoutParams();
        infoPanelLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        infoPanelLayoutParams.height = (int) GUtils.convertDpToPixel(94, GameInsideActivity.this);
        clInfoPanelContainer.setLayoutParams(infoPanelLayoutParams);
        clInfoPanelContainer.requestLayout();

        ConstraintSet constraintSet = new ConstraintSet();

        constraintSet.clone(root);
        constraintSet.connect(R.id.game_inside_info_panel_container, ConstraintSet.BOTTOM, R.id.root, ConstraintSet.BOTTOM, 0);
        constraintSet.connect(R.id.game_inside_info_panel_container, ConstraintSet.RIGHT, R.id.root, ConstraintSet.RIGHT, 0);
        constraintSet.connect(R.id.game_inside_info_panel_container, ConstraintSet.LEFT, R.id.root, ConstraintSet.LEFT, 0);
        constraintSet.clear(R.id.game_inside_info_panel_container, ConstraintSet.TOP);

        ConstraintSet constraintSetInfo = new ConstraintSet();
        constraintSetInfo.clone(clInfoPanelContainer);


        constraintSetInfo.connect(R.id.dragon_ball_progress_player_1, ConstraintSet.RIGHT, R.id.tv_you, ConstraintSet.LEFT, 0);
        constraintSetInfo.clear(R.id.dragon_ball_progress_player_1, ConstraintSet.BOTTOM);
        constraintSetInfo.connect(R.id.dragon_ball_progress_player_1, ConstraintSet.LEFT, R.id.game_inside_info_panel_container, ConstraintSet.LEFT, 0);
        constraintSetInfo.connect(R.id.dragon_ball_progress_player_1, ConstraintSet.TOP, R.id.game_inside_info_panel_container, ConstraintSet.TOP, (int) GUtils.convertDpToPixel(4, GameInsideActivity.this));
        constraintSetInfo.connect(R.id.dragon_ball_progress_player_2, ConstraintSet.RIGHT, R.id.game_inside_info_panel_container, ConstraintSet.RIGHT, 0);
        constraintSetInfo.clear(R.id.dragon_ball_progress_player_2, ConstraintSet.BOTTOM);
        constraintSetInfo.connect(R.id.dragon_ball_progress_player_2, ConstraintSet.LEFT, R.id.tv_me, ConstraintSet.RIGHT, 0);
        constraintSetInfo.connect(R.id.dragon_ball_progress_player_2, ConstraintSet.TOP, R.id.game_inside_info_panel_container, ConstraintSet.TOP, (int) GUtils.convertDpToPixel(4, GameInsideActivity.this));
        constraintSetInfo.connect(R.id.good_card_player_2, ConstraintSet.RIGHT, R.id.dragon_ball_progress_player_2, ConstraintSet.LEFT, 0);
        constraintSetInfo.connect(R.id.good_card_player_2, ConstraintSet.TOP, R.id.game_inside_info_panel_container, ConstraintSet.TOP, 0);
        constraintSetInfo.connect(R.id.good_card_player_2, ConstraintSet.BOTTOM, R.id.game_inside_info_panel_container, ConstraintSet.BOTTOM, 0);
        constraintSetInfo.clear(R.id.good_card_player_2, ConstraintSet.LEFT);
        constraintSetInfo.connect(R.id.good_card_player_1, ConstraintSet.LEFT, R.id.dragon_ball_progress_player_1, ConstraintSet.RIGHT, 0);
        constraintSetInfo.connect(R.id.good_card_player_1, ConstraintSet.TOP, R.id.game_inside_info_panel_container, ConstraintSet.TOP, 0);
        constraintSetInfo.connect(R.id.good_card_player_1, ConstraintSet.BOTTOM, R.id.game_inside_info_panel_container, ConstraintSet.BOTTOM, 0);
        constraintSetInfo.clear(R.id.good_card_player_1, ConstraintSet.RIGHT);
        constraintSetInfo.connect(R.id.tv_lost_time_1, ConstraintSet.LEFT, R.id.dragon_ball_progress_player_1, ConstraintSet.LEFT, 0);
        constraintSetInfo.connect(R.id.tv_lost_time_1, ConstraintSet.RIGHT, R.id.dragon_ball_progress_player_1, ConstraintSet.RIGHT, 0);
        constraintSetInfo.connect(R.id.tv_lost_time_1, ConstraintSet.TOP, R.id.dragon_ball_progress_player_1, ConstraintSet.BOTTOM, 0);
        constraintSetInfo.clear(R.id.tv_lost_time_1, ConstraintSet.BOTTOM);
        constraintSetInfo.clear(R.id.center_border, ConstraintSet.BOTTOM);
        constraintSetInfo.connect(R.id.center_border, ConstraintSet.TOP, R.id.game_inside_info_panel_container, ConstraintSet.TOP, (int) GUtils.convertDpToPixel(16, GameInsideActivity.this));
        constraintSetInfo.connect(R.id.tv_me, ConstraintSet.LEFT, R.id.center_border, ConstraintSet.RIGHT, (int) GUtils.convertDpToPixel(8, GameInsideActivity.this));
        constraintSetInfo.clear(R.id.tv_me, ConstraintSet.RIGHT);
        constraintSetInfo.connect(R.id.points_player_2, ConstraintSet.LEFT, R.id.center_border, ConstraintSet.RIGHT, (int) GUtils.convertDpToPixel(8, GameInsideActivity.this));
        constraintSetInfo.clear(R.id.points_player_2, ConstraintSet.RIGHT);
        constraintSetInfo.connect(R.id.tv_you, ConstraintSet.RIGHT, R.id.center_border, ConstraintSet.RIGHT, (int) GUtils.convertDpToPixel(8, GameInsideActivity.this));
        constraintSetInfo.clear(R.id.tv_you, ConstraintSet.LEFT);
        constraintSetInfo.connect(R.id.points_player_1, ConstraintSet.RIGHT, R.id.center_border, ConstraintSet.RIGHT, (int) GUtils.convertDpToPixel(8, GameInsideActivity.this));
        constraintSetInfo.clear(R.id.points_player_1, ConstraintSet.LEFT);
        constraintSetInfo.applyTo(clInfoPanelContainer);


        constraintSet.connect(R.id.game_inside_game_panel, ConstraintSet.LEFT, R.id.root, ConstraintSet.LEFT, 0);
        constraintSet.connect(R.id.game_inside_game_panel, ConstraintSet.RIGHT, R.id.root, ConstraintSet.RIGHT, 0);
        constraintSet.connect(R.id.game_inside_game_panel, ConstraintSet.TOP, R.id.root, ConstraintSet.TOP, 0);
        // The game panel ends at the strip's top, so the two never overlap.
        constraintSet.connect(R.id.game_inside_game_panel, ConstraintSet.BOTTOM, R.id.game_inside_info_panel_container, ConstraintSet.TOP, 0);


        constraintSet.applyTo(root);


    }

    private boolean isLandscape() {
        // The value 2 is Configuration.ORIENTATION_LANDSCAPE.
        return getResources().getConfiguration().orientation == 2;
    }


    private void setLayoutParamsForLastCardsInOpenJallalor(RelativeLayout rlCardsContainer, boolean isTop) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rlCardsContainer.getLayoutParams();
        // Margins are raw pixels here, not dp.
        lp.setMargins(0, 32, 0, 32);

        // removeRule exists only from API 17 on. Below that, ALIGN_PARENT_BOTTOM stays set
        // together with the new rule.
        if (Build.VERSION.SDK_INT >= 17) {
            lp.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        }
        // The top container goes below player 1's grid and the bottom one above player 2's, so the
        // last trick sits between the two hands.
        if (isTop) {
            lp.addRule(RelativeLayout.BELOW, rlOpenJallalorP1Container.getId());
        } else {
            lp.addRule(RelativeLayout.ABOVE, rlOpenJallalorP2Container.getId());
        }

        rlCardsContainer.setLayoutParams(lp);
    }


    /**
     * Creates 16 cards per player. Indices 0–7 get tags "p1_under_0".."p1_under_7" (or p2), and
     * 8–15 get "p1_card_0".."p1_card_7". For example, i = 10 for player 2 gives "p2_card_2".
     * setOpenJallalorCards finds the views by these exact tags, so they must exist first.
     */
    private void resetOpenJallalorContainer(RelativeLayout rlContainer, boolean isPlayer1) {
        if (rlContainer.getVisibility() != View.VISIBLE) {
            rlContainer.setVisibility(View.VISIBLE);
        }
        if (rlContainer.getChildCount() > 0) {
            rlContainer.removeAllViews();
        }


        for (int i = 0; i < 16; i++) {
            String containerTag = "";
            if (isPlayer1) {
                containerTag = "p1_";
            } else
                containerTag = "p2_";
            int tag;
            if (i < 8) {
                tag = i;
                containerTag = containerTag + "under_" + tag;
            } else {
                tag = i - 8;
                containerTag = containerTag + "card_" + tag;
            }
            Card card = GViewElementsCreaterUtil.createOpenJallalorCard(getContext(), containerTag);
            GAnimUtils.drawCardsForOpenJallalor(rlContainer, card, isPlayer1, i, isLandscape());
            // Each call sets the container height to 0.9 × SC.getChs(), truncated. For example,
            // 200 gives 180. The call repeats for each of the 16 cards with the same result.
            setLayoutParamsToContainers(rlContainer);
        }

    }

    private void updateCombinationHistoryForOpenJallalor() {
        // Each player's history list fills its own panel, with its own empty-state image.
        updateCombinationHistoryLogic(gameData.getGameGlobal().getPlayer1CombHistory(), llOpenJallalorCombHistoryP1, ivOpenJallalorEmptyCombHistoryP1);
        updateCombinationHistoryLogic(gameData.getGameGlobal().getPlayer2CombHistory(), llOpenJallalorCombHistoryP2, ivOpenJallalorEmptyCombHistoryP2);
    }

    private void updateCombinationHistoryLogic(List<PlayerCombinationHistory> playerCombinationHistories, LinearLayout llCombHistory, ImageView ivEmptyCombHistory) {
        // A null list leaves the panel untouched. Otherwise the panel is cleared and rebuilt from
        // the list on every update.
        if (nonNull(playerCombinationHistories)) {
            llCombHistory.removeAllViews();
            if (playerCombinationHistories.isEmpty()) {
                ivEmptyCombHistory.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE instead of GONE keeps the placeholder's space while lines are shown.
                ivEmptyCombHistory.setVisibility(View.INVISIBLE);
                for (int i = 0; i < playerCombinationHistories.size(); i++) {


                    int messageTypeOCombHist = playerCombinationHistories.get(i).getMessageType();
                    String highCardKeyOCombHist = playerCombinationHistories.get(i).getHighCard();


                    String messageStringCombKeyOCombHist = "player_message_" + messageTypeOCombHist;

                    // Entries with message type 0 add no line.
                    if (messageTypeOCombHist != 0 && !messageStringCombKeyOCombHist.isEmpty()) {


                        String messageStringValueOCombHist = GUtils.getStringResourceByName(GameInsideActivity.this, messageStringCombKeyOCombHist);
                        // Only the second character of the high-card key is used, so the key needs
                        // at least two characters. GUtils.getHighCardByKey turns that character
                        // into the text shown.
                        String highCardHistOCombHist = highCardKeyOCombHist.charAt(1) + "";

                        highCardHistOCombHist = GUtils.getHighCardByKey(highCardHistOCombHist);

                        TextView tvCombHistoryLine = GViewElementsCreaterUtil.createCombinationHistoryTextView(getContext());
                        tvCombHistoryLine.setMaxLines(1);

                        // Each line reads "+ ", then the message text looked up from the string
                        // resource "player_message_N", then the high card.
                        tvCombHistoryLine.setText("+ " + messageStringValueOCombHist + " " + highCardHistOCombHist);
                        llCombHistory.addView(tvCombHistoryLine);
                    }
                }
            }
        }
    }

    private void setLayoutParamsToContainers(RelativeLayout rlContainer) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rlContainer.getLayoutParams();
        lp.height = (int) (SC.getChs() * 0.9f);
    }


    private void updatePrevCardsForFirstStep() {
        if (nonNull(gameData.getGameGlobal())) {
            List<String> previousCards = gameData.getGameGlobal().getPreviousCards();
            // Runs only between tricks, when previous cards exist and the table card is empty.
            // This shows the last trick when the screen opens in the middle of a game.
            if (nonNull(previousCards) && !previousCards.isEmpty() && nonNull(gameData.getGameGlobal().getTableCard()) && gameData.getGameGlobal().getTableCard().isEmpty()) {

                boolean isTop = false;
                if (nonNull(gameData.getGameGlobal().getRoundStep())) {
                    // Round start player 1 puts the last trick on the top side. Anything else,
                    // including a null value, puts it on the bottom.
                    Integer raundPlayer = gameData.getGameGlobal().getRaundStartPlayer();
                    if (nonNull(raundPlayer) && raundPlayer == 1) {
                        isTop = true;
                    } else isTop = false;
                }

                if (isTop) {
                    // The list must hold at least two cards. The side without the trick gets the
                    // placeholder back image.
                    ivSmallCardTop1.setImageDrawable(getImageFromDrawable(getContext(), previousCards.get(0)));
                    ivSmallCardTop2.setImageDrawable(getImageFromDrawable(getContext(), previousCards.get(1)));
                    ivSmallCardBottom1.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_last_combination_card_test));
                    ivSmallCardBottom2.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_last_combination_card_test));

                    rlLastCardsTop.setTag("can_show");
                    rlLastCardsBottom.setTag("can_not_show");

                } else {
                    ivSmallCardBottom1.setImageDrawable(getImageFromDrawable(getContext(), previousCards.get(0)));
                    ivSmallCardBottom2.setImageDrawable(getImageFromDrawable(getContext(), previousCards.get(1)));
                    ivSmallCardTop1.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_last_combination_card_test));
                    ivSmallCardTop2.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_last_combination_card_test));


                    rlLastCardsTop.setTag("can_not_show");
                    rlLastCardsBottom.setTag("can_show");
                }

                // The enlarged copies shown on touch get the same two cards.
                previuesCards[0].setCard(previousCards.get(0));
                previuesCards[1].setCard(previousCards.get(1));
            } else {
                // A history step without a last trick resets all four slots, so nothing from
                // another step stays visible.
                if (isGameHistoryMode) {
                    ivSmallCardBottom1.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_last_combination_card_test));
                    ivSmallCardBottom2.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_last_combination_card_test));
                    ivSmallCardTop1.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_last_combination_card_test));
                    ivSmallCardTop2.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_last_combination_card_test));
                }
            }
        }
    }

    private Drawable getImageFromDrawable(Context context, String cardEnum) {
        Resources res = getResources();
        // The drawable name is "card_" followed by the card value. getIdentifier returns 0 when no
        // such drawable exists, and getDrawable then throws Resources.NotFoundException.
        int resourceId = context.getResources().getIdentifier("card_" + cardEnum, "drawable", context.getPackageName());
        Drawable drawable = res.getDrawable(resourceId);
        return drawable;
    }

    private void updateTableCard() {
        // Draws only the trick's first card, in slot 0. Its animation starts from the side given
        // by currRoundWasStartedFrom.
        if (nonNull(gameData.getGameGlobal().getTableCard()) && !gameData.getGameGlobal().getTableCard().isEmpty()) {

            centerCards[0] = GViewElementsCreaterUtil.createCenterCard(getContext(), rlRoot, gameType, gameData.getGameGlobal().getTableCard(), isLandscape());

            runOnUiThread(new Runnable()
            {
                @Override
                public void run() {
                    GAnimUtils.animateCardToCenter(centerCards[0], gameType, currRoundWasStartedFrom(), true, null);
                }
            });


        }
    }

    public void updateActiveTableInfo() {

        // The lists and counts are rebuilt from the controller's active tables on each call. The
        // update and waiting times start at -1, which means no table in that category qualified.
        tournamentActiveTables = new ArrayList<>();
        cashActiveTables = new ArrayList<>();
        openCashActiveTables = new ArrayList<>();

        int tournamentUpdateTime = -1;
        int cashUpdateTime = -1;
        int openCashUpdateTime = -1;

        int tournamentWaitingTime = -1;
        int cashWaitingTime = -1;
        int openCashWaitingTime = -1;

        int tournamentCount = 0;
        int cashCount = 0;
        int openCashCount = 0;


        if (gameController.getActiveTables() != null && gameController.getActiveTables().size() > 0) {
            for (ActiveTable activeTable : gameController.getActiveTables()) {
                if (activeTable == null) continue;
                GameInfo gameInfo;
                // This local gameInfo is looked up per table and hides the field of the same name.
                gameInfo = gameController.getGameInfo(activeTable.getActiveTableData().getTableId());

                if (activeTable.getActiveTableData().getGameType() == 1) {

                    // An open-jallalor table is counted only when it has both an update time and a
                    // waiting player. Tournament and cash tables are counted regardless.
                    if (gameInfo != null && nonNull(gameInfo.getUpdateTime()) && nonNull(gameInfo.getWaitingToPlayer())) {
                        if (gameInfo != null) {
                            // Within each category the earliest update time among tables waiting
                            // for player "2" with a known waiting time is kept. For example, cash
                            // tables with update times 40 then 25 end at 25. Open-jallalor and
                            // cash tables also need an update time above 0, while tournament
                            // tables do not.
                            if (openCashUpdateTime < 0 && "2".equals(gameInfo.getWaitingToPlayer()) &&
                                    gameInfo.getUpdateTime() > 0 && nonNull(gameInfo.getWaitingTime())) {
                                openCashUpdateTime = gameInfo.getUpdateTime();
                                openCashWaitingTime = gameInfo.getWaitingTime();
                            } else {
                                if (nonNull(gameInfo.getWaitingTime()) && gameInfo.getUpdateTime() < openCashUpdateTime &&
                                        "2".equals(gameInfo.getWaitingToPlayer()) && gameInfo.getUpdateTime() > 0) {
                                    openCashUpdateTime = gameInfo.getUpdateTime();
                                    openCashWaitingTime = gameInfo.getWaitingTime();
                                }
                            }
                        }
                        openCashCount++;
                        openCashActiveTables.add(activeTable);
                    }

                } else {
                    if (activeTable.getActiveTableData().getIsTournament()) {

                        if (gameInfo != null) {
                            if (tournamentUpdateTime < 0 && "2".equals(gameInfo.getWaitingToPlayer()) && nonNull(gameInfo.getWaitingTime())) {
                                tournamentUpdateTime = gameInfo.getUpdateTime();
                                tournamentWaitingTime = gameInfo.getWaitingTime();
                            } else {
                                if (nonNull(gameInfo.getWaitingTime()) && gameInfo.getUpdateTime() < tournamentUpdateTime && "2".equals(gameInfo.getWaitingToPlayer())) {
                                    tournamentUpdateTime = gameInfo.getUpdateTime();
                                    tournamentWaitingTime = gameInfo.getWaitingTime();
                                }
                            }
                        }
                        tournamentCount++;
                        tournamentActiveTables.add(activeTable);
                    } else {

                        if (gameInfo != null) {
                            if (cashUpdateTime < 0 && "2".equals(gameInfo.getWaitingToPlayer()) && gameInfo.getUpdateTime() > 0 && nonNull(gameInfo.getWaitingTime())) {
                                cashUpdateTime = gameInfo.getUpdateTime();
                                cashWaitingTime = gameInfo.getWaitingTime();
                            } else {
                                if (nonNull(gameInfo.getWaitingTime()) && gameInfo.getUpdateTime() < cashUpdateTime && "2".equals(gameInfo.getWaitingToPlayer()) && gameInfo.getUpdateTime() > 0) {
                                    cashUpdateTime = gameInfo.getUpdateTime();
                                    cashWaitingTime = gameInfo.getWaitingTime();
                                }
                            }
                        }
                        cashCount++;
                        cashActiveTables.add(activeTable);
                    }
                }
            }


        }

        // A tab is shown only when at least one table in its category exists.
        if (cashCount > 0) {
            findViewById(R.id.cash_time_lay).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.cash_time_lay).setVisibility(View.GONE);
        }

        if (tournamentCount > 0) {
            findViewById(R.id.tournament_time_lay).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.tournament_time_lay).setVisibility(View.GONE);
        }

        if (openCashCount > 0) {
            findViewById(R.id.open_cash_time_lay).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.open_cash_time_lay).setVisibility(View.GONE);
        }

        // The currently selected table decides which tab is highlighted. A table with no info
        // leaves all three unselected.
        String currentGameTableId = gameController.getSelectedTableId();
        if (nonNull(gameController.getActiveTableInfoById(currentGameTableId))) {
            boolean isTournament = gameController.getActiveTableInfoById(currentGameTableId).getIsTournament();
            setActiveTableTimersBackground(isTournament);
        } else {
            imgCashBg.setColorFilter(ContextCompat.getColor(getContext(), R.color.tab_color_selected));
            imgTournamentBg.setColorFilter(ContextCompat.getColor(getContext(), R.color.tab_color_selected));
            imgOpenCashBg.setColorFilter(ContextCompat.getColor(getContext(), R.color.tab_color_selected));

        }

        txtActiveTournamentCount.setText(String.valueOf(tournamentCount));
        txtActiveCashCount.setText(String.valueOf(cashCount));
        txtActiveOpenCashCount.setText(String.valueOf(openCashCount));

        ProgressBarCircle ProgressBarCircleTournament = findViewById(R.id.tournament_progress);
        ProgressBarCircle ProgressBarCircleCash = findViewById(R.id.cash_progress);
        ProgressBarCircle ProgressBarCircleOpenCash = findViewById(R.id.open_cash_progress);
        // Each ring is stopped and restarted with the times multiplied by 1000. For example, 25
        // and 60 become 25000 and 60000. A category with no qualifying table passes -1000 for
        // both.
        ProgressBarCircleTournament.stopTime();
        ProgressBarCircleTournament.setTimerForProgress(tournamentUpdateTime * 1000, tournamentWaitingTime * 1000);

        ProgressBarCircleCash.stopTime();
        ProgressBarCircleCash.setTimerForProgress(cashUpdateTime * 1000, cashWaitingTime * 1000);

        ProgressBarCircleOpenCash.stopTime();
        ProgressBarCircleOpenCash.setTimerForProgress(openCashUpdateTime * 1000, openCashWaitingTime * 1000);


    }


    private void setActiveTableTimersBackground(boolean isTournament) {
        // A viewer sees no highlighted tab. A player's tab is tournament or cash. The open-cash
        // tab is never highlighted by this method.
        if (gameController.isViewer()) {
            imgCashBg.setColorFilter(ContextCompat.getColor(getContext(), R.color.tab_color_selected));
            imgTournamentBg.setColorFilter(ContextCompat.getColor(getContext(), R.color.tab_color_selected));
            imgOpenCashBg.setColorFilter(ContextCompat.getColor(getContext(), R.color.tab_color_selected));
        } else {
            if (isTournament) {
                imgTournamentBg.setColorFilter(ContextCompat.getColor(getContext(), R.color.tabTextColorActive));

                imgCashBg.setColorFilter(ContextCompat.getColor(getContext(), R.color.tab_color_selected));
                imgOpenCashBg.setColorFilter(ContextCompat.getColor(getContext(), R.color.tab_color_selected));

            } else {
                imgCashBg.setColorFilter(ContextCompat.getColor(getContext(), R.color.tabTextColorActive));
                imgTournamentBg.setColorFilter(ContextCompat.getColor(getContext(), R.color.tab_color_selected));
                imgOpenCashBg.setColorFilter(ContextCompat.getColor(getContext(), R.color.tab_color_selected));
            }
        }
    }

    private void updateToolbarInfo(GameInfo gameInfo) {
        // The label and the value get separate colours. The split falls at the label's length, so
        // the space and the points take the second colour.
        if (nonNull(gameInfo.getTablePoints())) {
            String tillText = getString(R.string.game_till) + " " + gameInfo.getTablePoints();
            Spannable spann = new SpannableString(tillText);
            spann.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.toolbar_info_color)), 0, getString(R.string.game_till).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spann.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.white)), getString(R.string.game_till).length(), tillText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvTill.setText(spann, TextView.BufferType.SPANNABLE);

        }
        if (nonNull(gameInfo.getBetAmount())) {

            String betAmouns = getString(R.string.game_bet) + " " + DataController.getInstance().currencyConverterForText(gameInfo.getBetAmount());
            Spannable spann = new SpannableString(betAmouns);
            spann.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.toolbar_info_color)), 0, getString(R.string.game_bet).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spann.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.green)), getString(R.string.game_bet).length(), betAmouns.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvBetAmount.setText(spann, TextView.BufferType.SPANNABLE);
        }


        // This local copy hides the field. It uses the same fallback as updateGameInfo, ending at
        // 0 when no type is known.
        int gameType;
        if (nonNull(gameInfo.getGameType())) {
            gameType = gameInfo.getGameType();
        } else {
            if (nonNull(gameData) && nonNull(gameData.getGameGlobal()) && nonNull(gameData.getGameGlobal().getGameType())) {
                gameType = gameData.getGameGlobal().getGameType();
            } else {
                gameType = 0;
            }
        }

        if (gameType == 0) {
            ivCombination.setText("");
            ivCombination.setVisibility(View.GONE);
        } else {
            // Only game types 10 and 11 get an icon. Type 0 and every other type clear and hide
            // the view.
            switch (gameType) {
                case 10:
                    IconsUtils.setIcon(
                            ivCombination,
                            DataController.getInstance().iconsConteyner.icon_with_combination,
                            IconsTypeEnum.icon_with_combination);
                    ivCombination.setVisibility(View.VISIBLE);
                    break;
                case 11:
                    IconsUtils.setIcon(
                            ivCombination,
                            DataController.getInstance().iconsConteyner.icon_without_combination,
                            IconsTypeEnum.icon_without_combination);
                    ivCombination.setVisibility(View.VISIBLE);
                    break;


                default:
                    ivCombination.setText("");
                    ivCombination.setVisibility(View.GONE);

            }
        }
        // A null withoutBoy flag shows the with-boy icon.
        if (nonNull(gameInfo.getWithoutBoy()) && gameInfo.getWithoutBoy()) {
            IconsUtils.setIcon(
                    tvBoy,
                    DataController.getInstance().iconsConteyner.icon_without_boy,
                    IconsTypeEnum.icon_without_boy);
        } else {
            IconsUtils.setIcon(
                    tvBoy,
                    DataController.getInstance().iconsConteyner.icon_with_boy,
                    IconsTypeEnum.icon_with_boy);
        }

        if (nonNull(gameController.getSelectedTableId())) {

            // The selected table id is shown with a "#" prefix.
            tvPlayer1Id.setText("#" + gameController.getSelectedTableId());
        }
    }


    private void updateGoodCard() {
        // The good card and table action fall back to the accumulated state when this snapshot
        // leaves them null.
        String goodCardEnum = gameInfo.getGoodCard();
        if (!nonNull(goodCardEnum)) {
            goodCardEnum = gameData.getGameGlobal().getGoodCard();
        }

        if (nonNull(goodCardEnum) && !goodCardEnum.isEmpty()) {
            Integer TableAction = gameInfo.getTableAction();
            if (!nonNull(TableAction)) {
                TableAction = gameData.getGameGlobal().getTableAction();
            }
            Integer masterPlayer;
            if (nonNull(TableAction)) {
                switch (TableAction) {
                    case 5:
                        Drawable goodCardImage = null;
                        masterPlayer = gameInfo.getMasterPlayer();
                        if (!nonNull(masterPlayer)) {
                            masterPlayer = gameData.getGameGlobal().getMasterPlayer();
                        }
                        if (nonNull(masterPlayer)) {
                            // Only the first character of the good card is used. "1" through "5"
                            // select drawables "card_10" through "card_50", so "3" gives
                            // "card_30". Any other character leaves the image null.
                            String s = String.valueOf(goodCardEnum.charAt(0));

                            switch (s) {
                                case "1":
                                    goodCardImage = GUtils.getImageFromDrawable(this, "card_10");
                                    break;
                                case "2":
                                    goodCardImage = GUtils.getImageFromDrawable(this, "card_20");
                                    break;
                                case "3":
                                    goodCardImage = GUtils.getImageFromDrawable(this, "card_30");
                                    break;
                                case "4":
                                    goodCardImage = GUtils.getImageFromDrawable(this, "card_40");
                                    break;
                                case "5":
                                    goodCardImage = GUtils.getImageFromDrawable(this, "card_50");
                                    break;
                            }


                            // Master player 1 gets the icon on the player 1 slot. Any other value
                            // uses the player 2 slot.
                            if (masterPlayer == 1) {
                                ivGoodCardPlater1.setImageDrawable(goodCardImage);
                                ivGoodCardPlater1.setVisibility(View.VISIBLE);

                            } else {
                                ivGoodCardPlater2.setImageDrawable(goodCardImage);
                                ivGoodCardPlater2.setVisibility(View.VISIBLE);
                            }

                        }
                        break;
                    case 8:
                        // Table action 8 clears and hides both good-card icons.
                        ivGoodCardPlater1.setImageDrawable(null);
                        ivGoodCardPlater2.setImageDrawable(null);
                        ivGoodCardPlater1.setVisibility(View.INVISIBLE);
                        ivGoodCardPlater2.setVisibility(View.INVISIBLE);
                        break;
                    case 1:
                    case 2:
                        // Table actions 1 and 2 only change the face of the deck's good card, and
                        // only if the deck has been built.
                        if (nonNull(this.goodCard)) {
                            this.goodCard.setCard(goodCardEnum);
                        }
                        break;
                }

            }

            // For types other than open jallalor, the deck's good card is looked up again by tag.
            // It is hidden after round step 2 and shown up to step 2. For example, step 3 hides
            // it.
            if (nonNull(gameInfo.getRoundStep()) && gameType != 1) {
                this.goodCard = rlRoot.findViewWithTag("good_card_tag");
                if (nonNull(this.goodCard)) {
                    if (Integer.valueOf(gameInfo.getRoundStep()) > 2) {
                        this.goodCard.setVisibility(View.INVISIBLE);
                    } else {
                        this.goodCard.setVisibility(View.VISIBLE);
                    }
                }
            }
        } else {
            // In history mode a step without a good card hides the deck card that an earlier step
            // showed.
            if (isGameHistoryMode && nonNull(this.goodCard)) {
                this.goodCard.setVisibility(View.INVISIBLE);
            }
        }

    }


    private ImageView ivPrev;

    private void initCardDeck() {
        // Four removals by tag clear an earlier deck: i = 3, 2, 1 each remove one back card, and i
        // = 0 removes the good card.
        for (int i = 3; i >= 0; i--) {
            String tag;
            if (i > 0) {
                tag = "good_card_deck_tag";
            } else {
                tag = "good_card_tag";
            }
            rlRoot.removeView(rlRoot.findViewWithTag(tag));
        }

        for (int i = 0; i < 4; i++) {
            final Card card;
            // Index 0 is the face card kept in goodCard and tagged so updateGoodCard can find it
            // again. Indices 1 to 3 are the deck's back cards.
            if (i == 0) {
                card = GViewElementsCreaterUtil.createCardsForDeck(getContext(), true);
                goodCard = card;
                goodCard.setTag("good_card_tag");
            } else {
                card = GViewElementsCreaterUtil.createCardsForDeck(getContext(), false);
                card.setTag("good_card_deck_tag");
            }
            rlRoot.addView(card);
            final int finalI = i;
            // Each card's animation is posted with its own index, copied into finalI, so each card
            // gets its own position.
            runOnUiThread(new Runnable()
            {
                @Override
                public void run() {
                    GAnimUtils.animateCardDeck(card, finalI, isLandscape());
                }
            });
        }
    }

    private void initPrevCards(int gameType) {
        // Two removals by tag drop the earlier pair before the two new enlarged cards are made.
        for (int i = previuesCards.length - 1; i >= 0; i--) {
            rlBigPrevCardsContainer.removeView(rlBigPrevCardsContainer.findViewWithTag("previous_card"));
        }
        for (int i = previuesCards.length - 1; i >= 0; i--) {

            previuesCards[i] = GViewElementsCreaterUtil.createCardsForPrevCards(getContext(), gameType);
            previuesCards[i].setTag("previous_card");
            rlBigPrevCardsContainer.addView(previuesCards[i]);

            // Index 0 passes true to the animation and index 1 passes false, which places the two
            // cards differently.
            if (i > 0) {
                GAnimUtils.animateCardToPrevCards(previuesCards[i], false, gameType, isLandscape());
            } else {
                GAnimUtils.animateCardToPrevCards(previuesCards[i], true, gameType, isLandscape());
            }
        }
    }

    public void startLoader() {
        // Posted to the UI thread so that network callbacks can call it directly.
        runOnUiThread(new Runnable()
        {
            @Override
            public void run() {
                loader.start();
            }
        });
    }

    public void disableLoader() {
        runOnUiThread(new Runnable()
        {
            @Override
            public void run() {
                loader.end();
            }
        });
    }


    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.iv_info) {
            startActivity(new Intent(this, GameInfoActivity.class));

        } else if (i == R.id.iv_dots || i == R.id.tv_me || i == R.id.tv_you || i == R.id.points_player_1 || i == R.id.points_player_2) {
            llScoreLayout.setVisibility(View.VISIBLE);

        } else if (i == R.id.iv_close_score_layout) {
            llScoreLayout.setVisibility(View.GONE);
        } else if (i == R.id.iv_close) {
            closeTheGame();
        }
    }

    private void closeTheGame() {
        // Viewers and history mode leave straight away. A player gets a confirmation dialog first.
        if (gameController.isViewer()) {
            goToLobby(gameController.getSelectedTableId());
        } else if (isGameHistoryMode) {
            goToLobby(gameController.getSelectedTableId());
        } else
            giDialogPresenter.showCloseGameDialog(GameInsideActivity.this);
    }

    private void updateActionTypes() {
        // Only players get dialogs. A missing game type or a missing active-table entry also ends
        // the method here.
        if (gameController.isViewer()) return;
        String currentGameTableId = gameController.getSelectedTableId();
        int gameType;

        if (!nonNull(gameData.getGameGlobal().getGameType())) {
            return;
        } else gameType = gameData.getGameGlobal().getGameType();


        if (!nonNull(gameController.getActiveTableById(currentGameTableId))) {
            return;
        }


        boolean isTournament = gameController.getActiveTableInfoById(currentGameTableId).getIsTournament();
        // The game info for the selected table must exist, or reading player 1 throws.
        String player1Id = gameController.getGameInfoById(currentGameTableId).getPlayer1();
        Integer actionType = gameData.getGameGlobal().getActionType();
        if (!nonNull(actionType)) {
            actionType = gameData.getGameGlobal().getActionType();
        }
        if (nonNull(actionType)) {
            switch (actionType) {
                case 1:
                    // Action types 1, 2 and 3 open waiting or confirmation dialogs in live play.
                    // History mode advances one snapshot instead.
                    if (isGameHistoryMode) {
                        skipHistoryStep();
                    } else
                        giDialogPresenter.showWaitingForPlayer2Dialog(getContext(), currentGameTableId, gameType, isTournament);
                    break;
                case 2:

                    if (isGameHistoryMode) {
                        skipHistoryStep();
                    } else
                        giDialogPresenter.showConfirmPlayer2Dialog(getContext(), player1Id, currentGameTableId, gameType);
                    break;
                case 4:
                    // Action type 4 closes this screen.
                    finishActivity();

                    break;
                case 3:

                    if (isGameHistoryMode) {
                        skipHistoryStep();
                    } else
                        giDialogPresenter.showWaitingForPlayer1Approve(getContext(), currentGameTableId, gameType, isTournament);
                    break;
                case 5:
                    // Action type 5 clears the waiting dialogs and passes control to the
                    // table-action handling.
                    giDialogPresenter.dismissWaitingDialog();
                    giDialogPresenter.dismissWaitingForPlayer1ApproveDialog();
                    updateTableActions(currentGameTableId, gameType, isTournament);
                    break;
                case 6:
                    // Action types 6 and 7 stop the lost-time countdown and open the result
                    // dialog. 7 passes true and 6 passes false.
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }

                    giDialogPresenter.showResultDialog(getContext(), false, currentGameTableId, gameType, isTournament);
                    break;
                case 7:

                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    giDialogPresenter.showResultDialog(getContext(), true, currentGameTableId, gameType, isTournament);
                    break;
                case 8:
                    if (gameController.isViewer()) {
                        goToLobby(gameController.getSelectedTableId());
                    }
                    break;
                default:
                    break;
            }
        }

    }

    private void updateTableActions(String currentGameTableId, int gameType, boolean isTournament) {
        // Reads the trump-related state. withoutBoy and the current dealer are unboxed here, so
        // both must be set.
        Integer gameTableAction = gameData.getGameGlobal().getTableAction();

        String goodCardEnum = gameData.getGameGlobal().getGoodCard();
        boolean withoutBoy = gameData.getGameGlobal().getWithoutBoy();
        Integer roundStartPlayer = gameInfo.getRaundStartPlayer();
        int currentDealerId = gameInfo.getCurrentDealer();
        if (!nonNull(roundStartPlayer)) {
            roundStartPlayer = gameData.getGameGlobal().getRaundStartPlayer();
        }
        String waitingPlayer = gameInfo.getWaitingToPlayer();
        if (!nonNull(waitingPlayer)) {
            waitingPlayer = gameData.getGameGlobal().getWaitingToPlayer();
        }
        // Without a waiting player, round start player and table action, nothing is done.
        if (nonNull(waitingPlayer) && nonNull(roundStartPlayer) && nonNull(gameTableAction)) {

            if (gameController.isViewer()) return;
            switch (gameTableAction) {
                // Table actions 1 and 2 offer the suggested trump, but only when player "2" is
                // waiting. Open jallalor has its own dialog.
                case 1:
                case 2:
                    if (waitingPlayer.equals("2")) {
                        if (gameType == 1) {
                            if (isGameHistoryMode) {
                                skipHistoryStep();
                            } else
                                giDialogPresenter.showTakeTrumpOpenJallalorDialog(getContext(), false, isTournament, gameType, currentGameTableId);
                        } else {
                            if (isGameHistoryMode) {
                                skipHistoryStep();
                            } else
                                giDialogPresenter.showTakeTrumpDialog(getContext(), roundStartPlayer, goodCardEnum, currentGameTableId, gameType, isTournament);

                        }
                    }

                    break;
                case 3:
                case 4:
                    // Table actions 3 and 4 offer another trump. The dealer flag passed to the
                    // dialog is true when the current dealer is 2.
                    if (waitingPlayer.equals("2")) {

                        if (gameType == 1) {
                            if (isGameHistoryMode) {
                                skipHistoryStep();
                            } else
                                giDialogPresenter.showTakeTrumpOpenJallalorDialog(getContext(), currentDealerId == 2, isTournament, gameType, currentGameTableId);
                        } else {
                            if (isGameHistoryMode) {
                                skipHistoryStep();
                            } else

                                giDialogPresenter.showTakeAnoutherTrumpDialog(getContext(),
                                        goodCardEnum, withoutBoy, currentDealerId == 2, currentGameTableId, gameType, isTournament);
                        }
                    }


                    break;
                case 7:

                    // Table action 7 opens the high-card choice when player "2" is waiting, and
                    // otherwise shows a waiting message. History mode skips the step either way.
                    if (waitingPlayer.equals("2")) {
                        giDialogPresenter.dismissWaitingDialog();

                        if (isGameHistoryMode) {
                            skipHistoryStep();
                        } else
                            giDialogPresenter.showHightCardDialog(getContext(), currentGameTableId, gameType, isTournament);

                    } else {
                        if (isGameHistoryMode) {
                            skipHistoryStep();
                        } else
                            giDialogPresenter.showWaitingDialog(getContext(), getString(R.string.waiting_for_answer));
                    }
                    break;
                case 5:
                    // At round step 0, all four last-trick slots are shown with the placeholder
                    // image.
                    if (nonNull(gameData.getGameGlobal().getRoundStep())
                            && Integer.parseInt(gameData.getGameGlobal().getRoundStep()) == 0) {

                        this.ivSmallCardBottom1.setVisibility(View.VISIBLE);
                        this.ivSmallCardBottom2.setVisibility(View.VISIBLE);
                        this.ivSmallCardTop1.setVisibility(View.VISIBLE);
                        this.ivSmallCardTop2.setVisibility(View.VISIBLE);

                        ivSmallCardBottom1.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_last_combination_card_test));

                        ivSmallCardBottom2.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_last_combination_card_test));

                        ivSmallCardTop1.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_last_combination_card_test));
                        ivSmallCardTop2.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_last_combination_card_test));
                    }
                    break;
                case 8:
                    // Table action 8 clears the last trick and stops the lost-time countdown.
                    resetPrevCards();
                    if (nonNull(countDownTimer)) {
                        countDownTimer.cancel();

                    }
                    break;
                default:
                    break;
            }
        }

    }

    private void resetPrevCards() {
        // Puts the placeholder in all four slots and marks both containers "can_not_show", so
        // touching them no longer shows the enlarged cards.
        ivSmallCardBottom1.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_last_combination_card_test));

        ivSmallCardBottom2.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_last_combination_card_test));

        ivSmallCardTop1.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_last_combination_card_test));
        ivSmallCardTop2.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_last_combination_card_test));

        rlLastCardsTop.setTag("can_not_show");
        rlLastCardsBottom.setTag("can_not_show");
    }

    private void resetOpenJallalorCards() {
        // Both grids are reset when a deal ends.
        resetCardsInOpenJallalorContainerOnRoundEnded(this.rlOpenJallalorP1Container);
        resetCardsInOpenJallalorContainerOnRoundEnded(this.rlOpenJallalorP2Container);
    }

    private void resetCardsInOpenJallalorContainerOnRoundEnded(RelativeLayout container) {
        if (container.getChildCount() > 0) {
            for (int i = 0; i < container.getChildCount(); i++) {
                // Every Card child is turned face down and made visible again. This also shows the
                // under cards that setOpenJallalorCards hid, so the next deal starts with a full
                // grid.
                if (container.getChildAt(i) instanceof Card) {
                    ((Card) container.getChildAt(i)).setTurnedCard(true);
                    container.getChildAt(i).setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    private void updatePlayerCardsByCount() {

        // Player 1's count comes only from this snapshot. Player 2's count falls back to the
        // accumulated state.
        Integer player1CardsCount = gameInfo.getPlayer1CardsCount();
        Integer player2CardsCount = gameInfo.getPlayer2CardsCount();


        if (nonNull(player1CardsCount)) {
            boolean isPlayer1 = true;
            SC.refreshAllCardsWidth(player1CardsCount, isPlayer1);
            // The old cards are removed from the table and the stored list is cleared. A new list
            // is then filled and stored.
            ArrayList<Card> cards = removeViewsFromRoot(gameData.getPlayer1Cards());

            // In portrait player 1's cards are 20 larger than SC.getChs() in both width and
            // height, and in landscape they match it. They are always face down.
            float addSize = 20;
            if (isLandscape()) {
                addSize = 0;
            }
            for (int i = 0; i < player1CardsCount; i++) {
                Card card = new Card(GameInsideActivity.this);
                card.setCardSize((SC.getChs() + addSize),
                        (SC.getChs() + addSize));
                card.setTurnedCard(true);

                cards.add(card);

            }
            gameData.setPlayer1Cards(cards);
            addCardsToPlayerTest(player1CardsCount, gameData.getPlayer1Cards(), isPlayer1);
        }
        if (!nonNull(player2CardsCount)) {
            player2CardsCount = gameData.getGameGlobal().getPlayer2CardsCount();
        }

        if (nonNull(player2CardsCount)) {
            boolean isPlayer1 = false;
            SC.refreshAllCardsWidth(player2CardsCount, isPlayer1);
            ArrayList<Card> cards = removeViewsFromRoot(gameData.getPlayer2Cards());
            for (int i = 0; i < player2CardsCount; i++) {
                Card card = new Card(GameInsideActivity.this);
                // In portrait player 2's cards are 40 larger than SC's width and height, or 30 at
                // density 3.0. In landscape they get no extra size.
                float addSize2 = 40;
                if (isLandscape()) {
                    addSize2 = 0;
                }
                if (SC.getDensity() == 3.0f) {
                    if (!isLandscape()){
                        addSize2 = 30;
                    }else {
                        addSize2 = 0;
                    }

                }
                card.setCardSize((SC.getCw() + addSize2),
                        (SC.getCh() + addSize2));

                if (!GameController.getInstance().isViewer()) {
                    // A player sees the face at the same index in the cards list. Indices past the
                    // end of that list stay blank.
                    if (nonNull(gameData.getGameGlobal()) && nonNull(gameData.getGameGlobal().getCards())) {
                        if (!gameData.getGameGlobal().getCards().isEmpty()) {
                            if (gameData.getGameGlobal().getCards().size() > i) {
                                card.setCard(gameData.getGameGlobal().getCards().get(i));

                                List<String> playerAvailableMoves = gameData.getGameGlobal().getAvailableMoves();
                                boolean cardWrong;
                                // A card is playable only when the available-moves entry at its
                                // index is "1".
                                if (nonNull(playerAvailableMoves) && !playerAvailableMoves.isEmpty() && playerAvailableMoves.get(i).equals("1")) {
                                    cardWrong = false;
                                } else {
                                    cardWrong = true;
                                }

                                // In combination mode every card is selectable and gets the
                                // combination listener. Available moves are ignored.
                                if (canShowCombinationGlobal) {
                                    card.setWrongForShowCombination(false);
                                    if (!isGameHistoryMode) {

                                        card.setOnClickListener(new OnCardClickListener(gameInfo.getWaitingToPlayer(), canShowCombinationGlobal));
                                    }
                                } else {
                                    String waitingToPlayer = gameData.getGameGlobal().getWaitingToPlayer();

                                    if (cardWrong) {

                                        // An unplayable card is marked without the grey overlay
                                        // when it is not player "2"'s turn, or when the table
                                        // action is 1 to 4. Otherwise it is greyed out.
                                        if (!waitingToPlayer.equals("2")) {
                                            card.setWrongCardWithoutGrayLayout(true);
                                        } else {
                                            if (!gameController.isViewer()) {

                                                Integer currentTableAction = gameData.getGameGlobal().getTableAction();

                                                if (nonNull(currentTableAction)) {
                                                    if (waitingToPlayer.equals("2")) {
                                                        if (currentTableAction == 2 || currentTableAction == 1 || currentTableAction == 3 || currentTableAction == 4) {
                                                            card.setWrongCardWithoutGrayLayout(true);
                                                        } else
                                                            card.setWrongCard(true);
                                                    }
                                                } else {
                                                    card.setWrongCard(true);
                                                }
                                            } else {
                                                card.setWrongCard(true);
                                            }
                                        }
                                    }
                                    else {

                                        card.setWrongCard(false);
                                        String currentGameTableId = gameController.getSelectedTableId();
                                        int gameType = gameData.getGameGlobal().getGameType();

                                        // In live mode a missing active table makes the method
                                        // return here, before gameData's player-two list is set or
                                        // any card is added to the view.
                                        if (!nonNull(GameController.getInstance().getActiveTableById(currentGameTableId))
                                                && !isGameHistoryMode) {
                                            return;
                                        }
                                        if (!isGameHistoryMode) {
                                            boolean isTournament = GameController.getInstance().getActiveTableInfoById(currentGameTableId).getIsTournament();

                                            // The listener gets a 1-based position, so the card at
                                            // i = 2 is sent as 3. It also gets the touch handling
                                            // for this card.
                                            OnCardClickListener onCardClickListener = new OnCardClickListener(gameInfo.getWaitingToPlayer(), currentGameTableId, (i + 1), gameType, isTournament, onCardClickSimple);
                                            card.setOnClickListener(onCardClickListener);
                                            onCardClickListener.setOnTouchListener(card);
                                        }

                                    }
                                }


                            }
                        }
                    }
                } else {


                    // Viewers see player 2's cards face down.
                    card.setTurnedCard(true);
                }

                cards.add(card);
            }
            gameData.setPlayer2Cards(cards);


            addCardsToPlayerTest(player2CardsCount, cards, isPlayer1);

        }

    }

    private ArrayList<Card> removeViewsFromRoot(ArrayList<Card> cards) {
        // Removes each card from rlRoot and clears the caller's list in place. The new empty list
        // returned is what callers fill and store.
        for (int i = 0; i < cards.size(); i++) {
            rlRoot.removeView(cards.get(i));
        }
        cards.clear();
        return new ArrayList<Card>();
    }

    /**
     * Open jallalor (type 1) keeps cards unrotated. Other types fan each card by its index within
     * the total.
     */
    private void addCardsToPlayerTest(int currentTotalCardsCount, ArrayList<Card> cards, boolean isPlayer1Cards) {
        for (int i = 0; i < cards.size(); i++) {
            if (gameType != 1){
                if(isPlayer1Cards) {
                    cards.get(i).setRotation(GUtils.calculateRotationV3(i, currentTotalCardsCount, isPlayer1Cards));
                }
                else {
                    cards.get(i).setRotation(GUtils.calculateRotationV3(i, currentTotalCardsCount, isPlayer1Cards));
                }
            }

            // Each card is added and then animated with its index and the total count, so the fan
            // is positioned card by card.
            rlRoot.addView(cards.get(i));

            GAnimUtils.animateCardsCountChange(cards.get(i), i, currentTotalCardsCount, isPlayer1Cards, isLandscape());
        }
    }


    /**
     * Runs on destroy: stops sound, clears the controller's game data unless a game screen opened
     * in this one's place (a tournament game) holds it, and drops every view from the table.
     */
    private void resetData() {
        SoundHelper.getInstance().stopPlayer();
        // The controller's data is reset only while ViewController still points at this instance.
        if (ViewController.getViewController().getGameInsideActivity() == this) gameController.resetData();
        rlRoot.removeAllViews();

    }

    @Override
    protected void onDestroy() {
        // Cleanup runs before super.onDestroy, while the views still exist.
        resetData();

        super.onDestroy();
    }

    public void updateCenterCardsV2() {
        // History steps can jump, so the center is cleared before each step is drawn.
        if (isGameHistoryMode) {
            resetCenterCards();
        }

        if (nonNull(gameInfo.getTableCard())) {
            if (!gameInfo.getTableCard().isEmpty()) {

                // A non-empty table card means the trick's first card is down. It is created only
                // when the center is empty, so a repeated update does not add it twice.
                if (!nonNull(centerCards[1]) && !nonNull(centerCards[0])) {
                    centerCards[0] = GViewElementsCreaterUtil.createCenterCard(getContext(), rlRoot, gameType, gameInfo.getTableCard(), isLandscape());
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run() {

                            // The player who led becomes the current player, and it is not the
                            // local player's turn.
                            setCurrPlayer(currRoundWasStartedFrom());
                            setMyTurn(false);

                            GAnimUtils.animateCardToCenter(centerCards[0], gameType, currRoundWasStartedFrom(), true, null);
                            SoundManager.playMove();
                        }
                    });


                }
            } else {

                // An empty table card with a snapshot means the trick is complete. In history mode
                // the first card comes from the player opposite the starter. For example, a
                // starter of 2 gives 1. Live mode uses the starter itself.
                int raundAnswerPlayer = currRoundWasStartedFrom() == 2 ? 1 : 2;
                if (!isGameHistoryMode) {
                    raundAnswerPlayer = currRoundWasStartedFrom();
                }
                // previousCards must be non-null here. Its first entry is drawn as the first card
                // only if slot 0 is empty.
                if (!nonNull(centerCards[0]) && !gameInfo.getPreviousCards().isEmpty()) {
                    centerCards[0] = GViewElementsCreaterUtil.createCenterCard(getContext(), rlRoot, gameType, gameInfo.getPreviousCards().get(0), isLandscape());
                    final int finalRaundAnswerPlayer = raundAnswerPlayer;
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run() {
                            setCurrPlayer(finalRaundAnswerPlayer);
                            setMyTurn(false);

                            GAnimUtils.animateCardToCenter(centerCards[0], gameType, finalRaundAnswerPlayer, true, null);
                            SoundManager.playMove();
                        }
                    });

                }

                if (!nonNull(centerCards[1])) {

                    // The answering card comes from the last played card. Its animation end starts
                    // the trick-winner animation through onCenterAnimEndListener.
                    centerCards[1] = GViewElementsCreaterUtil.createCenterCard(getContext(), rlRoot, gameType, gameInfo.getLastPlayedCard(), isLandscape());
                    final int finalRaundAnswerPlayer1 = currRoundWasStartedFrom();
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run() {


                            setCurrPlayer(finalRaundAnswerPlayer1);
                            setMyTurn(true);

                            GAnimUtils.animateCardToCenter(centerCards[1], gameType, finalRaundAnswerPlayer1, false, onCenterAnimEndListener);
                            SoundManager.playMove();
                        }
                    });
                }
            }


        } else {
            // A null table card clears a finished trick from the center.
            if (nonNull(centerCards[1])) {
                resetCenterCards();
            }
        }
    }


    public boolean isMyTurn() {
        return isMyTurn;
    }

    public void setMyTurn(boolean myTurn) {
        // Forwards to the player-two card listener when one is set, then stores the new value.
        if (nonNull(onPlayerTwoCardClickListener)) {
            onPlayerTwoCardClickListener.setMyTurn(isMyTurn);
        }
        isMyTurn = myTurn;
    }

    private Animator.AnimatorListener onCenterAnimEndListener = new Animator.AnimatorListener()
    {
        @Override
        public void onAnimationStart(Animator animator) {

        }

        @Override
        public void onAnimationEnd(Animator animator) {
            // The winner side comes from the round start player, falling back to the accumulated
            // state. Without it the cards stay in the center.
            Integer roundStartPlayer = gameInfo.getRaundStartPlayer();
            if (!nonNull(roundStartPlayer)) {
                if (nonNull(gameData.getGameGlobal())) {
                    roundStartPlayer = gameData.getGameGlobal().getRaundStartPlayer();
                }
            }

            if (nonNull(roundStartPlayer)) {
                // Round start player 1 sends the cards to the top side. After a 300 ms pause on a
                // Timer thread, both cards are animated on the UI thread, each with its own end
                // listener.
                final boolean isTop = roundStartPlayer == 1;
                new Timer().schedule(new TimerTask()
                {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run() {
                                GAnimUtils.winner1Animate(centerCards[0], isTop, new OnHandWinnderAnimEndListenerV2(isTop), isGameHistoryMode);
                                GAnimUtils.winner1Animate(centerCards[1], isTop, new OnHandWinnderAnimEndListenerV2(isTop), isGameHistoryMode);
                            }
                        });
                    }
                }, 300);
            }
        }




        @Override
        public void onAnimationCancel(Animator animator) {

        }

        @Override
        public void onAnimationRepeat(Animator animator) {

        }
    };

    private void resetCenterCards() {
        // Removes both cards from the table and replaces the array, so both slots read null.
        rlRoot.removeView(centerCards[0]);
        centerCards[0] = null;
        rlRoot.removeView(centerCards[1]);
        centerCards[1] = null;

        centerCards = new Card[2];
    }

    private void resetCowntDownTimer() {
        // Both rings are set to full using the accumulated waiting time, both lost-time labels are
        // hidden, and any countdown is cancelled and dropped.
        Integer waitingTime = gameData.getGameGlobal().getWaitingTime();
        gameTimeCircularProgressPlayer1.setValue2(waitingTime, waitingTime);
        gameTimeCircularProgressPlayer2.setValue2(waitingTime, waitingTime);

        gameTimeCircularProgressPlayer1.resetT();
        gameTimeCircularProgressPlayer2.resetT();
        if (tvLostTime1.getVisibility() == View.VISIBLE) {
            tvLostTime1.setVisibility(View.INVISIBLE);
        }

        if (tvLostTime2.getVisibility() == View.VISIBLE) {
            tvLostTime2.setVisibility(View.INVISIBLE);
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    private void updateCircularProgress(boolean isFirstUpdateValue) {

        String waitingToPlayer;
        // The waiting player and waiting time fall back to the accumulated state. The update time
        // is taken only from this snapshot.
        if(nonNull(gameInfo.getWaitingToPlayer())){
            waitingToPlayer = gameInfo.getWaitingToPlayer();
        }else waitingToPlayer = gameData.getGameGlobal().getWaitingToPlayer();

        if (nonNull(waitingToPlayer)) {

            Integer waitingTime;
            if(nonNull(gameInfo.getWaitingTime())){
                waitingTime = gameInfo.getWaitingTime();
            }else{
                waitingTime = gameData.getGameGlobal().getWaitingTime();
            }

            Integer updateTime = gameInfo.getUpdateTime();
            if (nonNull(updateTime)) {
                // Player "1" waiting drives ring 1 and player "2" drives ring 2. When the update
                // time is not 0, the other ring is reset first.
                if (waitingToPlayer.equals("1")) {
                    if (updateTime != 0) {
                        gameTimeCircularProgressPlayer2.resetT();
                        gameTimeCircularProgressPlayer1.setMax(waitingTime);
                    }
                    setProgressValue(gameTimeCircularProgressPlayer1, tvLostTime1, waitingTime, updateTime, isFirstUpdateValue);
                } else if (waitingToPlayer.equals("2")) {
                    if (updateTime != 0) {
                        gameTimeCircularProgressPlayer1.resetT();
                        gameTimeCircularProgressPlayer2.setMax(waitingTime);
                    }
                    setProgressValue(gameTimeCircularProgressPlayer2, tvLostTime2, waitingTime, updateTime, isFirstUpdateValue);
                }
            }
        }
    }


    public void setProgressValue(JallalorCircularProgress jallalorCircularProgress, TextView tvLostTime, Integer waitingTime, Integer updateTime, boolean isFirstUpdateValue) {
        // Every call first resets both rings and cancels any countdown, so only one timer is ever
        // running.
        resetCowntDownTimer();
        if (nonNull(updateTime)) {
            // An update time of 0 starts the lost-time countdown from the accumulated lost time,
            // when one is known.
            if (updateTime == 0) {
                jallalorCircularProgress.resetT();
                Integer lostTime = gameData.getGameGlobal().getLostTime();
                if (nonNull(gameInfo.getLostTime()) && nonNull(countDownTimer)) {
                    countDownTimer.cancel();
                }
                if (nonNull(lostTime)) {
                    tvLostTime.setVisibility(View.VISIBLE);
                    setCountDOwnTimer(tvLostTime, lostTime);
                }
            } else {
                // A non-zero update time stops the timer sound, hides the label, and sets the
                // ring's maximum to the waiting time.
                if (nonNull(countDownTimer)) {
                    countDownTimer.cancel();
                }
                SoundHelper.getInstance().stopPlayer();
                tvLostTime.setVisibility(View.INVISIBLE);
                jallalorCircularProgress.resetT();
                jallalorCircularProgress.setMax(waitingTime);
                // History mode jumps the ring to the value. The first live update sets both
                // maximum and value, and later live updates animate to the new value.
                if (isGameHistoryMode) {
                    jallalorCircularProgress.setValueWithoutAnimation(updateTime);
                } else {
                    if (isFirstUpdateValue) {
                        jallalorCircularProgress.setValue2(waitingTime, updateTime);
                    } else {
                        jallalorCircularProgress.setValue(updateTime);
                    }

                    LogUtils.i("setProgressValue", "waitingTime " + waitingTime + " updateTime " + updateTime);
                }


            }

        }
    }

    private CountDownTimer countDownTimer;

    private void setCountDOwnTimer(final TextView tvLostTime, int lostTime) {
        tvLostTime.setVisibility(View.VISIBLE);
        // History mode shows the lost time as fixed text. Live play counts down once per second,
        // updating the text and playing the timer sound each tick.
        if (isGameHistoryMode) {
            setTimeToLostTimeTextView(lostTime * 1000, tvLostTime);
        } else {
            // For example, a lost time of 75 gives 75000 ms, and the first tick shows "1:15".
            countDownTimer = new CountDownTimer(lostTime * 1000, 1000)
            {
                @Override
                public void onTick(long l) {
                    setTimeToLostTimeTextView(l, tvLostTime);
                    SoundManager.playTimer();
                }

                @Override
                public void onFinish() {
                    tvLostTime.setVisibility(View.INVISIBLE);
                }
            }.start();
        }

    }

    private void setTimeToLostTimeTextView(long time, TextView tvLostTime) {
        int[] timeMS = convertTime(time);

        // Seconds below 10 get a leading zero. For example, 65000 ms gives [1, 5] and shows
        // "1:05".
        String ms = timeMS[1] < 10 ? ":0" : ":";
        tvLostTime.setText(timeMS[0] + ms + timeMS[1]);
    }

    private int[] convertTime(long time) {
        // Both values wrap at 60. For example, 3725000 ms gives 2 minutes and 5 seconds, because
        // the hour is dropped.
        int seconds = (int) (time / 1000) % 60;
        int minutes = (int) ((time / (1000 * 60)) % 60);
        return new int[]{minutes, seconds};
    }

    private void updatePlayerPoints() {

        // Each player's points go to both the info panel and the score panel. Null points leave
        // the old text in place.
        if (nonNull(gameInfo.getPlayer1Points())) {
            tvPointsPlayer1.setText(gameInfo.getPlayer1Points());
            tvScoreLayoutPlayer1.setText(gameInfo.getPlayer1Points());
        }
        if (nonNull(gameInfo.getPlayer2Points())) {
            tvPointsPlayer2.setText(gameInfo.getPlayer2Points());
            tvScoreLayoutPlayer2.setText(gameInfo.getPlayer2Points());
        }
    }

    private void updatePlayersScoreHistory() {
        List<String> player1PointsHistory = gameInfo.getPlayer1PointsHistory();
        List<String> player2PointsHistory = gameInfo.getPlayer2PointsHistory();

        // Each history list falls back to the accumulated state. The list's toString form is
        // passed through GUtils.filterScoreText before display.
        if (!nonNull(player1PointsHistory) && nonNull(gameData.getGameGlobal())) {
            player1PointsHistory = gameData.getGameGlobal().getPlayer1PointsHistory();
        }
        if (!nonNull(player2PointsHistory) && nonNull(gameData.getGameGlobal())) {
            player2PointsHistory = gameData.getGameGlobal().getPlayer2PointsHistory();
        }

        if (nonNull(player1PointsHistory)) {
            tvScoreHistoryPlayer1.setText(" " + GUtils.filterScoreText(player1PointsHistory.toString()));
            tvScoreHistoryPlayer2.setText(" " + GUtils.filterScoreText(player2PointsHistory.toString()));

        }
    }

    private void updateBubbleMsgs() {
        if (nonNull(gameInfo.getPlayer1Message())) {
            if (nonNull(gameInfo.getPlayer1Message().getMessageType())) {
                Integer messageType = gameInfo.getPlayer1Message().getMessageType();
                // The bubble text comes from the string resource named "player_message_N". Type 0
                // or a null type hides the bubble.
                String messageStringCombKey = "player_message_" + messageType;


                if (messageType != 0) {
                    if (!messageStringCombKey.isEmpty()) {
                        String messageStringValue = GUtils.getStringResourceByName(GameInsideActivity.this, messageStringCombKey);
                        bblMsgPlayer1.showBubbleMSG(messageStringValue, gameType);
                    }
                } else {
                    bblMsgPlayer1.hideBubbleMsg();
                }
            } else bblMsgPlayer1.hideBubbleMsg();
            // Cards shown in a combination turn the matching number of player 1's cards face up,
            // in order. Each card is flipped with scaleY -1 and animated. Extra entries beyond the
            // hand size are ignored.
            List<String> cardsToShow = gameInfo.getPlayer1Message().getCardsToShow();
            if (nonNull(cardsToShow) && cardsToShow.size() > 0) {

                if (!gameData.getPlayer1Cards().isEmpty()) {
                    for (int i = 0; i < cardsToShow.size(); i++) {
                        if (gameData.getPlayer1Cards().size() > i) {
                            Card card = gameData.getPlayer1Cards().get(i);
                            card.setCard(cardsToShow.get(i));
                            card.setScaleY(-1f);
                            GAnimUtils.animateCardShowCombination(card);
                        }
                    }
                }

            }
        }

        if (nonNull(gameInfo.getPlayer2Message())) {
            if (nonNull(gameInfo.getPlayer2Message().getMessageType())) {
                Integer messageType = gameInfo.getPlayer2Message().getMessageType();
                String messageStringCombKey = "player_message_" + messageType;


                if (messageType != 0) {
                    if (!messageStringCombKey.isEmpty()) {
                        String messageStringValue = GUtils.getStringResourceByName(GameInsideActivity.this, messageStringCombKey);
                        bblMsgPlayer2.showBubbleMSG(messageStringValue, gameType);
                    }
                } else {
                    bblMsgPlayer2.hideBubbleMsg();
                }
            } else bblMsgPlayer2.hideBubbleMsg();

            // Player 2's shown cards are applied only for viewers. Each entry needs a card at the
            // same index.
            if (gameController.isViewer()) {

                List<String> cardsToShow = gameInfo.getPlayer2Message().getCardsToShow();
                if (nonNull(cardsToShow) && cardsToShow.size() > 0) {
                    if (!gameData.getPlayer2Cards().isEmpty()) {
                        for (int i = 0; i < cardsToShow.size(); i++) {
                            gameData.getPlayer2Cards().get(i).setCard(cardsToShow.get(i));
                        }

                    }
                }
            }
        }
    }


    @Override
    public void onBackPressed() {

        // A viewer leaving clears the selected table and the viewer flag, so the next table is
        // joined as a player.
        if (gameController.isViewer()) {
            gameController.setSelectedTableId("");
            gameController.setViewer(false);
        }
        // History mode drops its references to the replayed data before the screen closes.
        if (isGameHistoryMode) {
            gameData = null;
            gameInfo = null;
        }
        super.onBackPressed();
    }

    @Override
    public void resultIsYours() {
    }

    @Override
    public void player2Confirmed(String currentGameTableId, boolean isTourneament, int tableType) {
        // The player's agreement to play is sent for this table.
        NetworkController.getNetworkController().agreeToPlay(currentGameTableId, isTourneament, false, tableType);
    }

    @Override
    public void quitFromMyEmptyTable(String selectedTableId, int tableType, boolean isTournament) {
        // Closes the table with 3 as the final argument, where closeGame below passes the current
        // action type.
        NetworkController.getNetworkController().closeGame(selectedTableId, tableType, isTournament, 3);
    }

    @Override
    public void wantToPlayAgain(String selectedTableId, int tableType, boolean isTournament, boolean isVsVicPlayers) {
        NetworkController.getNetworkController().wantToPlayAgain(selectedTableId, tableType, isTournament, isVsVicPlayers);
    }

    @Override
    public void closeGame() {
        // The loader shows until the close result arrives. The tournament flag stays false when
        // the table has no info.
        startLoader();

        String currentGameTableId = gameController.getSelectedTableId();
        boolean isTourneament = false;
        if (nonNull(gameController.getActiveTableInfoById(currentGameTableId))) {
            isTourneament = gameController.getActiveTableInfoById(currentGameTableId).getIsTournament();
        }
        Integer currentActionType;

        currentActionType = gameData.getGameGlobal().getActionType();


        NetworkController.getNetworkController().closeGame(currentGameTableId, gameData.getGameGlobal().getGameType(), isTourneament, currentActionType);
    }

    @Override
    public void takeTrump(String currentGameTableId, boolean isTournament, int tableType, boolean cardType) {
        // Forwards the trump choice. cardType comes from the dialog unchanged.
        NetworkController.getNetworkController().takeSuggestedTrump(currentGameTableId, isTournament, tableType, cardType);
    }


    @Override
    public void takeAnotherTrump(String selectedTableId, String trumpCard, int gameType, boolean isTournament, boolean isOpenJallalorCard) {
        NetworkController.getNetworkController().takeAnotherTrump(trumpCard, selectedTableId, gameType, isTournament, isOpenJallalorCard);
    }

    @Override
    public void highCardChoosed(String selectedTableId, String cardId, int gameType, boolean isTournament, boolean isOpenJallalorCard) {
        NetworkController.getNetworkController().sayCombinationHighCard(selectedTableId, cardId, gameType, isTournament, isOpenJallalorCard);
    }

    @Override
    public void combinationDeclared(DeclareCombinationData declareCombinationData, String selectedTableId, int gameType, boolean isTournament) {
        NetworkController.getNetworkController().declareCombination(selectedTableId, gameType, isTournament, declareCombinationData);
    }

    @Override
    public void showCards(String selectedTableId, int gameType, boolean isTournament) {


        // The selected cards are sent only when there are some. In every case combination mode
        // ends and the hand is redrawn with normal playability.
        if (nonNull(gameData.getShowCardsData()) && !gameData.getShowCardsData().isEmpty()) {
            NetworkController.getNetworkController().showCombinationCards(selectedTableId, gameType, isTournament, gameData.getShowCardsData());
        }
        canShowCombinationGlobal = false;
        updatePlayerCardsByCount();

    }

    @Override
    public void throwCards(String selectedTableId, int gameType, boolean isTournament) {
        NetworkController.getNetworkController().throwCards(selectedTableId, gameType, isTournament);
    }

    @Override
    public void onDiscardShowCards() {

        // Leaving combination mode and redrawing restores the normal playable and greyed states.
        canShowCombinationGlobal = false;
        updatePlayerCardsByCount();
    }


    private void goToLobby(String selectedTableId) {
        // Acts only when the id matches the currently selected table, so a close meant for another
        // table is ignored.
        if (selectedTableId.equals(gameController.getSelectedTableId())) {
            gameController.setViewer(false);
            finishActivity();
        }
    }

    private void finishActivity() {
        finish();
    }


    public void closeActiveTable(final String selectedTableId) {
        // Posted to the UI thread, so other threads can ask this screen to close.
        runOnUiThread(new Runnable()
        {
            @Override
            public void run() {
                goToLobby(selectedTableId);
            }
        });
    }

    public void dismissChooseTheHighCardDialog() {
        giDialogPresenter.dismissChooseTheHighCardDialog();
    }

    @Override
    public void onTimeFinished() {
        // A table timer ran out, so the panel is recounted and empty tabs are hidden.
        updateActiveTableInfo();
        if (tournamentActiveTables.size() <= 0) {
            findViewById(R.id.tournament_time_lay).setVisibility(View.GONE);
        }
        if (cashActiveTables.size() <= 0) {
            findViewById(R.id.cash_time_lay).setVisibility(View.GONE);
        }
        if (openCashActiveTables.size() <= 0) {
            findViewById(R.id.open_cash_time_lay).setVisibility(View.GONE);
        }

    }

    @Override
    public void setBackgroundTheme(int backgroundResId) {
        // The presenter calls this with the background for the chosen orientation.
        root.setBackgroundResource(backgroundResId);
    }


    private Integer currRoundWasStartedFrom() {
        // The table card and waiting player fall back to the accumulated state. The table card
        // must then be non-null, and outside history mode the waiting player must be too.
        String tableCard = gameInfo.getTableCard();
        if (!nonNull(tableCard)) {
            tableCard = gameData.getGameGlobal().getTableCard();
        }
        int playerId = 0;
        String waitingPlayer = gameInfo.getWaitingToPlayer();
        if (!nonNull(waitingPlayer)) {
            waitingPlayer = gameData.getGameGlobal().getWaitingToPlayer();
        }
        // An empty table card returns the player opposite the last recorded starter. For example,
        // 2 gives 1, while 0 or 1 gives 2.
        if (tableCard.isEmpty()) {
            playerId = firstStartPlayer == 2 ? 1 : 2;
        } else if (isGameHistoryMode && !nonNull(waitingPlayer)) {
            playerId = 1;
        } else if (waitingPlayer.equals("2")) {
            playerId = 1;
            firstStartPlayer = playerId;
        } else {
            playerId = 2;
            firstStartPlayer = playerId;
        }
        return playerId;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing resets the dialogs' state, stops auto-play and cancels the lost-time countdown.
        giDialogPresenter.resetDialogsValues();
        if (historyPlayPauseListener != null) {
            historyPlayPauseListener.stop();
        }
        if (nonNull(countDownTimer)) {
            countDownTimer.cancel();
        }
    }

    private void showBigPrevCards() {

        // The container becomes visible only when the 100 ms fade ends.
        rlBigPrevCardsContainer.animate().alpha(1.1f).setDuration(100).setListener(new AnimatorListenerAdapter()
        {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                rlBigPrevCardsContainer.setVisibility(View.VISIBLE);
            }
        });
    }

    private void hideBigPrevCards() {
        // Fades out over 100 ms and then removes the container from layout with GONE.
        rlBigPrevCardsContainer.animate().alpha(0).setDuration(100).setListener(new AnimatorListenerAdapter()
        {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                rlBigPrevCardsContainer.setVisibility(View.GONE);
            }
        });
    }


    /**
     * Ties the play checkbox to a timer that taps the next button every 2000 ms, with the first
     * tap at once. Each tap is posted to the UI thread because the timer runs on its own thread.
     */
    private class HistoryPlayPauseListener implements CompoundButton.OnCheckedChangeListener
    {
        private Timer timer;
        private TimerTask timerTask;

        private void touchViewInOriginalThread() {
            runOnUiThread(new Runnable()
            {
                @Override
                public void run() {
                    ivNext.callOnClick();
                }
            });
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            if (isChecked) {
                start();
            } else {
                stop();
            }
        }

        private void stop() {
            // Cancels and drops the timer, then unchecks the box. Unchecking calls this method
            // again, but by then the timer is null, so the second call does nothing.
            if (nonNull(timer)) {
                timer.cancel();
                timer = null;
                cbPlay.setChecked(false);
            }
        }

        private void start() {
            // Starts only before the last snapshot, and never a second timer. At the last snapshot
            // it stops instead.
            if (historyPosition < DataController.getInstance().getGameHistoryData().size() - 1) {
                if (nonNull(timer)) return;
                timer = new Timer();
                timerTask = new TimerTask()
                {
                    @Override
                    public void run() {
                        touchViewInOriginalThread();
                    }
                };
                timer.scheduleAtFixedRate(timerTask, 0, 2000);

            } else {
                stop();
            }

        }
    }

    private class OnHistoryClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v) {
            // First goes to 0 and clears the last trick. Last jumps to the final index and stops
            // auto-play. Prev steps back when above 0. Next steps forward, or wraps to 0 and stops
            // play. For example, with 10 snapshots, Next at 9 gives 0.
            int viewId = v.getId();
            if (viewId == R.id.iv_to_first) {
                historyPosition = 0;
                resetPrevCards();
            } else if (viewId == R.id.iv_to_last) {
                historyPosition = DataController.getInstance().getGameHistoryData().size() - 1;
                cbPlay.setChecked(false);
            } else if (viewId == R.id.iv_prev) {
                if (historyPosition > 0) {
                    --historyPosition;
                    resetPrevCards();
                }
            } else if (viewId == R.id.iv_next) {
                if (historyPosition < DataController.getInstance().getGameHistoryData().size() - 1) {
                    ++historyPosition;
                } else {
                    cbPlay.setChecked(false);
                    historyPosition = 0;
                }
            }
            updateForGameHistory(historyPosition);
        }
    }

    private void updateForGameHistory(int position) {
        // The snapshot replaces both gameInfo and the global object before updateGameInfo redraws
        // the table from it.
        gameInfo = DataController.getInstance().getGameHistoryData().get(position);
        gameData.setGameGlobal(gameInfo);
        int historySize = DataController.getInstance().getGameHistoryData().size() - 1;
        tvSteps.setText(position + "/" + historySize);
        updateGameInfo();
    }

    private void skipHistoryStep(){
        // Used wherever live play would open a dialog. It advances one snapshot unless already at
        // the last. The redraw is posted, so it happens after the current update finishes.
        if(historyPosition < DataController.getInstance().getGameHistoryData().size() - 1){
            ++historyPosition;
            updateForGameHistory(historyPosition);
        }
    }

    /**
     * Each trick card's winner animation gets its own instance, so onAnimationEnd runs twice. The
     * first run moves the trick into the last-trick slots and clears the center. In the second,
     * centerCards[1] is already null, and a waiting table card is drawn as the next trick's first
     * card.
     */
    private class OnHandWinnderAnimEndListenerV2 implements Animator.AnimatorListener
    {
        private boolean isTop;

        public OnHandWinnderAnimEndListenerV2(boolean isTop) {
            this.isTop = isTop;
        }

        @Override
        public void onAnimationStart(Animator animation) {
            SoundManager.playTake();
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (nonNull(gameData) && nonNull(gameData.getGameGlobal())) {
                LogUtils.i("previousCards_a", gameData.getGameGlobal().getPreviousCards().toString());

                if (nonNull(centerCards[1])) {


                    hideBigPrevCards();
                    // The winning side's slots get the answering card, then the first card. The
                    // other side gets the placeholder, and only the winning side's container
                    // responds to touch.
                    if (isTop) {
                        ivSmallCardTop1.setImageDrawable(centerCards[1].getDrawable());

                        if (isGameHistoryMode) {
                            if (nonNull(centerCards[0])) {
                                ivSmallCardTop2.setImageDrawable(centerCards[0].getDrawable());

                            }
                        } else {
                            ivSmallCardTop2.setImageDrawable(centerCards[0].getDrawable());
                        }

                        ivSmallCardBottom1.setImageDrawable(ContextCompat.getDrawable(GameInsideActivity.this, R.drawable.ic_last_combination_card_test));
                        ivSmallCardBottom2.setImageDrawable(ContextCompat.getDrawable(GameInsideActivity.this, R.drawable.ic_last_combination_card_test));

                        rlLastCardsTop.setTag("can_show");
                        rlLastCardsBottom.setTag("can_not_show");

                    } else {
                        ivSmallCardBottom1.setImageDrawable(centerCards[1].getDrawable());
                        if (nonNull(centerCards[0])) {
                            ivSmallCardBottom2.setImageDrawable(centerCards[0].getDrawable());
                        }

                        ivSmallCardTop1.setImageDrawable(ContextCompat.getDrawable(GameInsideActivity.this, R.drawable.ic_last_combination_card_test));
                        ivSmallCardTop2.setImageDrawable(ContextCompat.getDrawable(GameInsideActivity.this, R.drawable.ic_last_combination_card_test));


                        rlLastCardsTop.setTag("can_not_show");
                        rlLastCardsBottom.setTag("can_show");
                    }


                    // The enlarged copies hold the answering card at index 0 and the first card at
                    // index 1.
                    previuesCards[0].setCard(centerCards[1].getCardId());
                    if (isGameHistoryMode) {
                        if (nonNull(centerCards[0])) {
                            previuesCards[1].setCard(centerCards[0].getCardId());
                        }
                    } else {
                        previuesCards[1].setCard(centerCards[0].getCardId());
                    }


                    // Clearing both slots and replacing the array makes the next trick start from
                    // an empty center.
                    rlRoot.removeView(centerCards[0]);
                    centerCards[0] = null;
                    rlRoot.removeView(centerCards[1]);
                    centerCards[1] = null;

                    centerCards = new Card[2];
                    // Table action 8 after a trick closes the deal. History mode advances a
                    // snapshot instead of showing the waiting dialog, and open-jallalor hands are
                    // turned face down for the next deal.
                    if (nonNull(gameData.getGameGlobal().getTableAction()) && gameData.getGameGlobal().getTableAction() == 8) {

                        if (isGameHistoryMode) {
                            skipHistoryStep();
                        } else {
                            giDialogPresenter.showWaitingDialog(getContext(), getString(R.string.cards_distributed_soon_msg));
                        }
                        giDialogPresenter.resetDialogsValues();

                        resetOpenJallalorCards();
                    }
                } else {


                    // The new table card is taken from this snapshot. Its animation starts from
                    // the side given by currRoundWasStartedFrom.
                    if (nonNull(gameData.getGameGlobal().getTableCard()) && !gameData.getGameGlobal().getTableCard().isEmpty()) {
                        centerCards[0] = GViewElementsCreaterUtil.createCenterCard(getContext(), rlRoot, gameType, gameInfo.getTableCard(), isLandscape());
                        runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run() {
                                GAnimUtils.animateCardToCenter(centerCards[0], gameType, currRoundWasStartedFrom(), true, null);
                                SoundManager.playMove();
                            }
                        });


                    }


                }
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The volume keys adjust the music stream with the system volume UI and are consumed. All
        // other keys go to the default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }

    }

    /**
     * Returns this activity typed as GameInsideActivity, for the dialog and view helpers that take
     * a context.
     */
    private GameInsideActivity getContext() {
        return this;
    }

    private boolean nonNull(Object object) {
        return object != null;
    }

}
