/*
 * Shows the player's active tables as RecyclerView rows, each with a table id, a score, a type
 * icon and a circular countdown. Binding reads the table's GameInfo from the GameController
 * singleton and picks one of three modes: not the player's turn, lost-time countdown, or normal
 * turn countdown. The holder's progress listener then drives the timer text and writes the
 * remaining seconds back into GameInfo during the normal countdown. A row that reaches zero is
 * switched into the lost-time countdown, and a finished timer is reported to the
 * OnTimeFinishListener. Tapping a row selects its table and asks the NetworkController for that
 * table's status.
 */
package com.renbevia.jallalor.adapters;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.renbevia.jallalor.R;
import com.renbevia.jallalor.controllers.DataController;
import com.renbevia.jallalor.controllers.GameController;
import com.renbevia.jallalor.controllers.NetworkController;
import com.renbevia.jallalor.controllers.ViewController;
import com.renbevia.jallalor.controllers.containers.IconsTypeEnum;
import com.renbevia.jallalor.entities.jallalor.ActiveTable;
import com.renbevia.jallalor.entities.jallalor.GameInfo;
import com.renbevia.jallalor.interfaces.OnTimeFinishListener;
import com.renbevia.jallalor.interfaces.RecyclerViewOnItemClick;
import com.renbevia.jallalor.utils.IconsUtils;
import com.renbevia.jallalor.utils.LogUtils;
import com.renbevia.jallalor.views.circleprogressbar.ProgressBarCircle;

import java.util.List;

public class ActiveTablesAdapter
        extends RecyclerView.Adapter<ActiveTablesAdapter.ViewHolder>{

    /**
     * Row tint: YELLOW for a running turn countdown, GRAY for lost time or a turn that is not the
     * player's, RED for lost time with 5 or fewer left.
     */
    enum ItemColor {
        YELLOW,
        GRAY,
        RED
    }

    private List<ActiveTable> activeTables;
    private LayoutInflater inflater;
    /**
     * Full span of the lost-time countdown in seconds; it is used as the progress maximum whenever
     * GameInfo carries a lost time.
     */
    private final int MAX_LOST_TIME = 240;
    private RecyclerViewOnItemClick recyclerViewOnItemClick;
    private OnTimeFinishListener onTimeFinishListener;
    private GameController gameController = GameController.getInstance();
    private Context context;

    public ActiveTablesAdapter(RecyclerViewOnItemClick recyclerViewOnItemClick,
                               List<ActiveTable> activeTables,
                               OnTimeFinishListener listener) {
        // The context comes from the ViewController, not from a parameter, and setColor also uses
        // it to resolve colours.
        context = ViewController.getViewController().getContext();
        inflater = LayoutInflater.from(context);
        this.recyclerViewOnItemClick = recyclerViewOnItemClick;
        this.activeTables = activeTables;
        this.onTimeFinishListener = listener;
    }

    @Override
    public ActiveTablesAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_active_tables, parent, false);
        return new ActiveTablesAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ActiveTablesAdapter.ViewHolder holder, int position) {

        // The row's table id is read by position, and the same id keys the GameInfo lookup below.
        String name = "#" + activeTables.get(position).getActiveTableData().getTableId();
        holder.txtId.setText(name);
        GameInfo gameInfo = gameController.getGameInfo(activeTables.get(position)
                .getActiveTableData().getTableId());

        // Without GameInfo only the id is written, so the timer, score, icon and colour keep
        // whatever the reused holder showed before.
        if (gameInfo != null) {

            LogUtils.i("ELENA", gameInfo.toString());

            Integer timeToWait = 0;
            Integer maxTime = 0;
            Integer lostTime;
            Integer updateTime = gameInfo.getUpdateTime();
            // Only the exact string "2" sets this flag; null or any other value takes the first
            // branch and shows a zero timer.
            boolean isMyWaiting = "2".equals(gameInfo.getWaitingToPlayer());

            // The flag is set before setTime, so the zero is formatted as lost time and not
            // written back to GameInfo; the maximum stays 0.
            if (!isMyWaiting) {
                holder.isLostTimeSet = true;
                timeToWait = 0;
                holder.setTime(0);
            } else if ((updateTime == null || updateTime <= 0)) {

                // With no update time left the row shows lost time: a lost time of 125 shows
                // "2:05" against a maximum of 240, while a null lost time gives 0 against 0.
                holder.isLostTimeSet = true;

                if (gameInfo.getLostTime() != null) {
                    lostTime = gameInfo.getLostTime();
                } else {
                    lostTime = 0;
                }

                if (gameInfo.getLostTime() != null) {
                    maxTime = MAX_LOST_TIME;
                }
                timeToWait = lostTime;
                holder.txtTimer.setText(holder.splitToComponentTimes(timeToWait));

                holder.txtMsg.setText(R.string.waiting_for_opponent);
            } else {
                // Normal countdown: setTime shows the raw seconds and stores them in GameInfo. The
                // maximum is the waiting time, or the update time itself when that is absent, so
                // an update time of 30 with no waiting time starts a full circle.
                holder.isLostTimeSet = false;
                holder.setTime(updateTime);
                timeToWait = updateTime;
                if (gameInfo.getWaitingTime() != null) {
                    maxTime = gameInfo.getWaitingTime();
                } else {
                    maxTime = timeToWait;
                }
            }

            // A rebound holder stops the countdown of the row it showed before and starts this
            // row's.
            holder.progressBarCircle.stopTime();
            // Cleared so that setProgressTime installs a fresh listener and timer instead of
            // returning early.
            holder.isProgressSet = false;
            holder.setProgressTime(timeToWait, maxTime);

            // Missing points show as "0", giving for example "Score: 3 - 0".
            String points1 = gameInfo.getPlayer1Points() != null ?
                    gameInfo.getPlayer1Points() : "0";
            String points2 = gameInfo.getPlayer2Points() != null ?
                    gameInfo.getPlayer2Points() : "0";
            holder.setScore(points1, points2);
            holder.setIcon(activeTables.get(position).getActiveTableData().getIsTournament());

            ItemColor yellow = ItemColor.YELLOW;
            ItemColor gray = ItemColor.GRAY;

            // The colour follows the mode chosen above; red is set only later, by ticks during the
            // lost-time countdown.
            holder.setColor(holder.isLostTimeSet ? gray : yellow);

        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return activeTables != null ? activeTables.size() : 0;
    }

    /**
     * Holds one row's views and its countdown state; isLostTimeSet and isProgressSet are set again
     * on every bind that finds GameInfo, while block and lastProgress carry over.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout llRow;
        private TextView txtTimer;
        private TextView txtId;
        private TextView txtScore;
        private TextView txtMsg;
        private ImageView imgTimerBg;
        private ImageView imgIconBg;
        private ProgressBarCircle progressBarCircle;
        /**
         * True once a listener and timer are installed; setProgressTime does nothing while it is
         * set.
         */
        private boolean isProgressSet = false;
        /**
         * True in lost time and when it is not the player's turn: the timer text is then formatted
         * as minutes and seconds, and nothing is written back to GameInfo.
         */
        private boolean isLostTimeSet = false;
        /**
         * Set while the row switches to lost time, so ticks that arrive during the 900 ms gap are
         * ignored.
         */
        private boolean block = false;
        /**
         * Last tick value, checked 1500 ms after a zero to decide whether the timer has really
         * finished.
         */
        private int lastProgress;

        private TextView txtIcon;

        ViewHolder(View itemView) {
            super(itemView);
            llRow = itemView.findViewById(R.id.ll_active_row);
            txtTimer = itemView.findViewById(R.id.txt_timer);
            txtIcon = itemView.findViewById(R.id.txt_icon);
            txtId = itemView.findViewById(R.id.txtId);
            txtScore = itemView.findViewById(R.id.txt_score);
            txtMsg = itemView.findViewById(R.id.txt_msg);
            imgTimerBg = itemView.findViewById(R.id.img_timer_bg);
            imgIconBg = itemView.findViewById(R.id.img_icon_bg);
            progressBarCircle = itemView.findViewById(R.id.item_progress);

            // The listener is set once per holder and reads positions at click time, so it follows
            // whichever row the holder is bound to.
            llRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (recyclerViewOnItemClick != null) {
                        recyclerViewOnItemClick.onItemClick(view, getAdapterPosition());
                    }
                    // The layout position can be -1 or past the end of a replaced list; such
                    // clicks reach only the item-click callback.
                    if (getLayoutPosition() >= 0 && activeTables.size() > getLayoutPosition()) {
                        String tableId = activeTables.get(getLayoutPosition()).
                                getActiveTableData().getTableId();
                        int gameType = activeTables.get(getLayoutPosition()).
                                getActiveTableData().getGameType();
                        // The selected table id is stored before the status request, and the
                        // table's game type and tournament flag go with it.
                        gameController.setSelectedTableId(tableId);
                        NetworkController.getNetworkController().getTableStatus(tableId, false,
                                gameType, activeTables.get(getLayoutPosition()).getActiveTableData().getIsTournament());
                    }
                }
            });
        }

        /**
         * Writes the timer text and, only during the normal countdown, stores the value as the
         * table's update time, so a later bind resumes from the remaining seconds.
         */
        private void setTime(int value) {
            txtTimer.setText(isLostTimeSet ? splitToComponentTimes(value) : String.valueOf(value));
            // GameInfo is found by the holder's layout position, so a holder without a valid
            // position updates only its text.
            int position = getLayoutPosition();
            GameInfo gameInfo = null;
            if (activeTables != null && position >= 0 && activeTables.size() > position) {
                ActiveTable activeTable = activeTables.get(position);
                gameInfo = gameController.getGameInfo(activeTable.getActiveTableData().getTableId());
            }
            if (gameInfo != null && !isLostTimeSet) {
                gameInfo.setUpdateTime(value);
            }
        }


        public void setScore(String pl1Score, String pl2Score) {
            String text = "Score: " + pl1Score + " - " + pl2Score;
            txtScore.setText(text);
        }

        /**
         * Installs the tick listener and starts the circle, converting seconds to milliseconds: 30
         * of 60 becomes 30000 of 60000.
         */
        public void setProgressTime(long current, long max) {

            if (isProgressSet) { return; }

            progressBarCircle.setIProgressUpdate(new ProgressBarCircle.IProgressUpdate() {
                @Override
                public void onProgressUpdate(int progress) {

                    if (block) { return; }

                    setTime(progress);
                    lastProgress = progress;

                    ItemColor gray = ItemColor.GRAY;
                    ItemColor yellow = ItemColor.YELLOW;
                    ItemColor red = ItemColor.RED;

                    // Reaching zero in the normal countdown switches the holder to lost time.
                    // block mutes ticks, and isProgressSet is cleared so the delayed task can
                    // install a new timer.
                    if (progress <= 0) {
                        if (!isLostTimeSet) {
                            block = true;
                            isLostTimeSet = true;
                            isProgressSet = false;
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // After 900 ms the row is looked up again by layout position,
                                    // because by then the holder may show another table or none.
                                    if (activeTables != null && getLayoutPosition() >= 0
                                            && getLayoutPosition() < activeTables.size()) {
                                        GameInfo gameInfo = gameController.getGameInfo(activeTables.get(getLayoutPosition()).
                                                getActiveTableData().getTableId());
                                        if (gameInfo == null) {
                                            return;
                                        }
                                        Integer maxTime = 0;
                                        int current = 0;
                                        // The start value prefers the lost time, then the update
                                        // time, then 0. The maximum prefers 240 when a lost time
                                        // exists, then the waiting time, then the start value
                                        // itself.
                                        if (gameInfo.getLostTime() != null) {
                                            current = gameInfo.getLostTime();
                                        } else if (gameInfo.getUpdateTime() != null) {
                                            current = gameInfo.getUpdateTime();
                                        }

                                        if (gameInfo.getLostTime() != null) {
                                            maxTime = MAX_LOST_TIME;
                                        } else if (gameInfo.getWaitingTime() != null){
                                            maxTime = gameInfo.getWaitingTime();
                                        } else {
                                            maxTime = current;
                                        }
                                        setProgressTime(current, maxTime);
                                        block = false;
                                        txtMsg.setText(R.string.waiting_for_opponent);
                                        setColor(gray);
                                    }
                                }
                            }, 900);

                        }
                    } else if (isLostTimeSet) {
                        // In lost time, 5 or fewer remaining turns the row red, except while block
                        // is set.
                        if (progress <= 5 && !block) {
                            setColor(red);
                        }
                    }

                    // This also runs right after the switch above, because isLostTimeSet is now
                    // true. 1500 ms later the listener fires only if no later tick has changed
                    // lastProgress from 0.
                    if (progress <= 0 && isLostTimeSet) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (onTimeFinishListener != null && lastProgress == 0) {
                                    onTimeFinishListener.onTimeFinished();
                                }
                            }
                        }, 1500);
                    }
                }
            });
            isProgressSet = true;
            progressBarCircle.setTimerForProgress(current * 1000, max * 1000);
        }

        public void setIcon(boolean isTournament) {
            // The icon comes from DataController's icon container: the tournament icon for
            // tournament tables, and the game-type icon for the rest.
            if (!isTournament) {
                IconsUtils.setIcon(txtIcon, DataController.getInstance().iconsConteyner.icon_type_jallalor,
                        IconsTypeEnum.icon_type_jallalor);
            } else {
                IconsUtils.setIcon(txtIcon, DataController.getInstance().iconsConteyner.icon_tournament,
                        IconsTypeEnum.icon_tournament);
            }
        }

        /**
         * Tints both background images and the score text with one colour; a null colour changes
         * nothing.
         */
        public void setColor(ActiveTablesAdapter.ItemColor color) {

            if (color == ItemColor.YELLOW) {
                imgTimerBg.setColorFilter(ContextCompat.getColor(context, R.color.score_yellow));
                imgIconBg.setColorFilter(ContextCompat.getColor(context, R.color.score_yellow));
                txtScore.setTextColor(ContextCompat.getColorStateList(context, R.color.score_yellow));
            } else if (color == ItemColor.GRAY) {
                imgTimerBg.setColorFilter(ContextCompat.getColor(context, R.color.status_score_gray_color));
                imgIconBg.setColorFilter(ContextCompat.getColor(context, R.color.status_score_gray_color));
                txtScore.setTextColor(ContextCompat.getColorStateList(context, R.color.status_score_gray_color));
            } else if (color == ItemColor.RED) {
                imgTimerBg.setColorFilter(ContextCompat.getColor(context, R.color.button_color_pink));
                imgIconBg.setColorFilter(ContextCompat.getColor(context, R.color.button_color_pink));
                txtScore.setTextColor(ContextCompat.getColorStateList(context, R.color.button_color_pink));
            }
        }

        /**
         * Formats seconds as "m:ss", or as bare seconds when under a minute: 125 gives 2 minutes
         * and 5 seconds, "2:05", and 45 gives "45". Whole hours are subtracted first and are not
         * shown.
         */
        public String splitToComponentTimes(long seconds) {
            int secondsInt = (int) seconds;
            int hours = (int) secondsInt / 3600;
            secondsInt = secondsInt - (hours * 3600);
            int mins = secondsInt / 60;
            secondsInt = secondsInt - (mins * 60);
            int secs = (int) secondsInt;
            return mins == 0 ? String.valueOf(secs) :
                    mins + ":" + (secs < 10 ? "0" + secs : secs);
        }
    }

    /**
     * Only the reference is replaced and no notify call is made here; click handlers and delayed
     * tasks read the new list from then on.
     */
    public void setActiveTables(List<ActiveTable> activeTables) {
        this.activeTables = activeTables;
    }
}
