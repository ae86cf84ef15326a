/*
 * Shows game tables in a RecyclerView, in either lobby mode or game-history mode depending on the
 * isGameHistoryType flag. onCreateViewHolder and onBindViewHolder choose a full row or an empty
 * placeholder row for each position; getItemViewType asks the FilterController singleton whether
 * the row's table fails any active filter. setLobbyItems keeps the caller's list and sorts it by
 * table status. updateItem later applies add, edit and remove events pulled from DataController
 * and re-sorts that same list. Row taps pass through a debounce that is static, so it is shared by
 * every row and every adapter instance, and then go to the registered RecyclerViewOnItemClick.
 */
package com.renbevia.jallalor.adapters;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.renbevia.jallalor.R;
import com.renbevia.jallalor.controllers.DataController;
import com.renbevia.jallalor.controllers.FilterController;
import com.renbevia.jallalor.controllers.containers.IconsTypeEnum;
import com.renbevia.jallalor.entities.CardsCombinations;
import com.renbevia.jallalor.entities.jallalor.Lobby;
import com.renbevia.jallalor.entities.jallalor.UpdateLobby;
import com.renbevia.jallalor.gameinside.gutils.GUtils;
import com.renbevia.jallalor.interfaces.RecyclerViewOnItemClick;
import com.renbevia.jallalor.utils.IconsUtils;
import com.renbevia.jallalor.utils.LogUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class LobbyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds one inflated item_lobby row and fills it from a Lobby. Because holders are recycled,
     * each setter either writes every view it owns or leaves the value from an earlier bind in
     * place.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvRound;
        private TextView tvGameId;
        private TextView tvBetAmount;
        private TextView tvGameStatus;
        private TextView tvVs;
        private TextView tvStatusScore;
        private TextView lobbyTimerView;
        private TextView lobbyTimerViewPortrait;
        private View lobbyTimerViewPortraitDivider;
        private LinearLayout llTill;
        private TextView tvVSGameHistory;
        private TextView tvCombinations;
        private TextView tvBoy;
        private View tvBoyView;
        private View tvBoyViewDivider;
        private TextView tvPrivate;
        private View tvPrivateView;
        private ImageView ivStatusIcon;
        private GradientDrawable bgShape;
        private RelativeLayout rlLobbyRow;
        private LinearLayout portraitLobbyrot;
        private RelativeLayout.LayoutParams params;
        private TextView tvWinLostGameHistory;
        private ImageView ivGameHistoryIcon;
        private RelativeLayout rlIcon;
        private View itemView;

        ViewHolder(View view) {
            super(view);
            itemView = view;
            tvRound = view.findViewById(R.id.tv_round);
            tvGameId = view.findViewById(R.id.tv_game_id);
            tvGameStatus = view.findViewById(R.id.tv_game_status);
            tvVs = view.findViewById(R.id.tv_vs);
            tvStatusScore = view.findViewById(R.id.tv_status_score);
            tvBetAmount = view.findViewById(R.id.tv_bet_amount);
            tvCombinations = view.findViewById(R.id.tv_combinations);
            tvBoy = view.findViewById(R.id.tv_boy);
            tvBoyView = view.findViewById(R.id.tv_boy_view);
            tvBoyViewDivider = view.findViewById(R.id.tv_boy_view_divider);
            tvPrivate = view.findViewById(R.id.tv_private);
            tvPrivateView = view.findViewById(R.id.tv_private_view);
            ivStatusIcon = view.findViewById(R.id.iv_game_status);
            rlLobbyRow = view.findViewById(R.id.rl_lobby_row);
            rlIcon = view.findViewById(R.id.rl_icon);
            portraitLobbyrot = view.findViewById(R.id.ll_portrait_lobby_rot);
            // The iv_game_status background must be a GradientDrawable or this cast throws at
            // holder creation; setStatusIcon recolours this same drawable on each bind.
            bgShape = (GradientDrawable) ivStatusIcon.getBackground();
            lobbyTimerView = view.findViewById(R.id.lobby_timer_view);
            lobbyTimerViewPortrait = view.findViewById(R.id.lobby_timer_view_portrait);
            lobbyTimerViewPortraitDivider = view.findViewById(R.id.lobby_timer_view_portrait_divider);
            llTill = view.findViewById(R.id.ll_till);
            tvVSGameHistory = view.findViewById(R.id.tv_vs_game_history);
            tvWinLostGameHistory = view.findViewById(R.id.tv_win_lost_game_history);
            ivGameHistoryIcon = view.findViewById(R.id.iv_history_icon);


            // Only hideRow and showRow use this field; bind works on the row's own layout params
            // through a local variable of the same name.
            params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
        }

        void bind(Lobby model) {

            // A new listener is attached on every bind, so the recycled view always reports its
            // current holder's position.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // lastClickTime is static and starts at class-load time, so taps in the first
                    // 1500 ms after load are also dropped, and a tap on any row blocks taps on
                    // every other row for the interval.
                    long now = System.currentTimeMillis();
                    // ignore repeated taps within the click interval
                    if (now - lastClickTime < CLICK_INTERVAL) {
                        return;
                    }
                    // The timestamp is updated before the position check, so a tap on a row that
                    // is being removed still starts the interval.
                    lastClickTime = now;
                    // getAdapterPosition is negative (NO_POSITION) while the holder is detached or
                    // its data is pending a layout pass; there is then no row to report.
                    if(getAdapterPosition() < 0){
                        return;
                    }
                    // The listener is called without a null check, so setOnLobbyItemClickListener
                    // must have been called before any row can be tapped.
                    onLobbyItemClickListener.onItemClick(view, getAdapterPosition());
                }
            });

            // History rows reuse the lobby layout: the till block is hidden and the player names,
            // the played amount and won or lost are shown. The lobby branch below never restores
            // these views.
            if (isGameHistoryType) {
                tvWinLostGameHistory.setVisibility(View.VISIBLE);
                llTill.setVisibility(View.GONE);
                tvVSGameHistory.setVisibility(View.VISIBLE);
                setTvVsGameHistory(model);
                tvGameId.setText(context.getString(R.string.game) + " #" + model.getTableId() + ", " + model.getLogTime());
                tvStatusScore.setTextColor(context.getResources().getColor(R.color.no_matching_games_color));
                // A missing played amount is shown as the converted text for 0.0 rather than left
                // blank.
                if (model.getPlayedAmount() != null) {
                    tvStatusScore.setText(DataController.getInstance().currencyConverterForText(model.getPlayedAmount().doubleValue()));
                } else {
                    tvStatusScore.setText(DataController.getInstance().currencyConverterForText(0.0));
                }

                Double winAmount;
                // When the win amount is null, the bet amount, won/lost label and status colour
                // are not written, so a recycled row keeps the values from its last bind.
                if ((winAmount = model.getWinAmount()) != null) {
                    // Only a strictly positive amount counts as a win. Zero or a negative amount
                    // shows "+" with the 0.0 text, a red lost label and a red status dot.
                    if (winAmount > 0) {
                        tvBetAmount.setTextColor(context.getResources().getColor(R.color.green));
                        tvBetAmount.setText("+ " + DataController.getInstance().currencyConverterForText(model.getWinAmount().doubleValue()));

                        tvWinLostGameHistory.setTextColor(context.getResources().getColor(R.color.green));
                        tvWinLostGameHistory.setText(context.getString(R.string.won));

                        setStatusIcon(R.color.green);

                    } else {
                        tvBetAmount.setTextColor(context.getResources().getColor(R.color.white));
                        tvBetAmount.setText("+ " + DataController.getInstance().currencyConverterForText(0.0));

                        tvWinLostGameHistory.setTextColor(context.getResources().getColor(R.color.status_score_red_color));
                        tvWinLostGameHistory.setText(context.getString(R.string.lost));

                        setStatusIcon(R.color.status_score_red_color);
                    }
                }

                // Game type 1 gets the open jallalor icon; every other or null type gets the plain
                // jallalor icon.
                if (nonNull(model.getGameType()) && model.getGameType() == 1) {
                    IconsUtils.setIcon(lobbyTimerView, DataController.getInstance().iconsConteyner.icon_type_jallalor_open,
                            IconsTypeEnum.icon_type_jallalor_open);
                    IconsUtils.setIcon(lobbyTimerViewPortrait, DataController.getInstance().iconsConteyner.icon_type_jallalor_open,
                            IconsTypeEnum.icon_type_jallalor_open);
                } else {
                    IconsUtils.setIcon(lobbyTimerView, DataController.getInstance().iconsConteyner.icon_type_jallalor,
                            IconsTypeEnum.icon_type_jallalor);
                    IconsUtils.setIcon(lobbyTimerViewPortrait, DataController.getInstance().iconsConteyner.icon_type_jallalor,
                            IconsTypeEnum.icon_type_jallalor);
                }
                // Returning here skips all lobby-mode setters, including the divider logic.
                return;
            }

            Integer type = null;
            if (nonNull(model.getGameType())) {
                type = model.getGameType();
            }

            // getTablePoints is a string and is shown as it is; getCountFilter parses the same
            // value as an integer.
            tvRound.setText(model.getTablePoints());
            tvBetAmount.setText(DataController.getInstance().currencyConverterForText(model.getMinBet().doubleValue()));
            tvGameId.setText("#" + model.getTableId());

            lobbyTimerView.setText(model.getWaitingTime());
            lobbyTimerViewPortrait.setText(model.getWaitingTime());

            int marginRight = 0;
            // In landscape the icon block is shown and the portrait timer and divider are hidden,
            // and the portrait container gets a 14 dp right margin. In portrait the margin is
            // reset to 0, so a recycled row does not keep the landscape margin.
            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                lobbyTimerViewPortrait.setVisibility(View.GONE);
                rlIcon.setVisibility(View.VISIBLE);
                marginRight = (int) GUtils.convertDpToPixel(14f, context);
                lobbyTimerViewPortraitDivider.setVisibility(View.GONE);
            } else {
                rlIcon.setVisibility(View.GONE);
                lobbyTimerViewPortrait.setVisibility(View.VISIBLE);
                lobbyTimerViewPortraitDivider.setVisibility(View.VISIBLE);
            }

            // The cast requires ll_portrait_lobby_rot to sit directly inside a RelativeLayout.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) portraitLobbyrot.getLayoutParams();
            params.setMargins(0, 0, marginRight, 0);
            portraitLobbyrot.setLayoutParams(params);
            // The order matters: setPrivateIcon reads the combinations text that setCombinations
            // wrote, and setDividers reads the text left by all three setters.
            setVs(model);
            setCombinations(model);
            setBoy(model);
            setPrivateIcon(model);

            setDividers();
        }

        /**
         * Divider visibility is derived only from the current text of the combinations, boy and
         * private views, so it must run after those views are filled.
         */
        private void setDividers() {
            // The boy divider shows when at least one of the three icon texts is non-empty.
            if (!TextUtils.isEmpty(tvCombinations.getText().toString())) {
                tvBoyViewDivider.setVisibility(View.VISIBLE);
            } else if (!TextUtils.isEmpty(tvBoy.getText().toString())) {
                tvBoyViewDivider.setVisibility(View.VISIBLE);
            } else if (!TextUtils.isEmpty(tvPrivate.getText().toString())) {
                tvBoyViewDivider.setVisibility(View.VISIBLE);
            } else {
                tvBoyViewDivider.setVisibility(View.GONE);
            }


            // The separator between combinations and the next icon needs combinations plus at
            // least one of boy or private. For example, non-empty combinations and private text
            // with empty boy text shows tvBoyView and leaves tvPrivateView gone.
            if (!TextUtils.isEmpty(tvCombinations.getText().toString())
                    && !TextUtils.isEmpty(tvBoy.getText().toString())) {
                tvBoyView.setVisibility(View.VISIBLE);
            } else if (!TextUtils.isEmpty(tvCombinations.getText().toString()) && !TextUtils.isEmpty(tvPrivate.getText().toString())) {
                tvBoyView.setVisibility(View.VISIBLE);
            } else {
                tvBoyView.setVisibility(View.GONE);
            }


            // With all three texts present, the separator moves: tvPrivateView is shown and
            // tvBoyView, set just above, is hidden again.
            if (!TextUtils.isEmpty(tvCombinations.getText().toString()) &&
                    !TextUtils.isEmpty(tvBoy.getText().toString())
                    && !TextUtils.isEmpty(tvPrivate.getText().toString())) {
                tvPrivateView.setVisibility(View.VISIBLE);
                tvBoyView.setVisibility(View.GONE);
            } else {
                tvPrivateView.setVisibility(View.GONE);
            }
        }

        private void setTvVsGameHistory(Lobby model) {
            // If either player name is null the text is not written, so a recycled row keeps its
            // earlier names.
            if (model.getPlayer1() != null && model.getPlayer2() != null) {
                tvVSGameHistory.setText(model.getPlayer1() + " vs " + model.getPlayer2());
            }
        }

        /**
         * Table status 1 has a free seat and shows only the first player with a green label.
         * Status 2 shows both players and the score in yellow, and status 3 shows them in red. The
         * same numbers are matched by the free, busy and started filters in getStatusFilters.
         */
        private void setVs(Lobby model) {
            if (model.getTableStatus() != null) {
                if (model.getTableStatus() == 2) {

                    tvVs.setText(model.getPlayer1() + " " + getStringResource(R.string.versus) + " " + model.getPlayer2());
                    tvStatusScore.setText(getStringResource(R.string.score) + ": " + model.getGamePoints());
                    tvStatusScore.setTextColor(ContextCompat.getColor(context, R.color.score_yellow));

                    setStatusIcon(R.color.status_score_yellow_color);

                } else if (model.getTableStatus() == 3) {

                    tvVs.setText(model.getPlayer1() + " " + getStringResource(R.string.versus) + " " + model.getPlayer2());
                    tvStatusScore.setText(getStringResource(R.string.score) + ": " + model.getGamePoints());
                    tvStatusScore.setTextColor(ContextCompat.getColor(context, R.color.status_score_red_color));

                    setStatusIcon(R.color.status_score_red_color);

                } else if (model.getTableStatus() == 1) {

                    tvVs.setText(model.getPlayer1());
                    tvStatusScore.setText(getStringResource(R.string.status_available_seat));
                    tvStatusScore.setTextColor(ContextCompat.getColor(context, R.color.green));

                    setStatusIcon(R.color.green);

                } else {
                    // Any other status clears only tvGameStatus; tvVs, the score text and the icon
                    // colour keep whatever an earlier bind left.
                    tvGameStatus.setText("");
                }
            }
        }

        /**
         * color is a colour resource id, resolved against the adapter context before it is
         * applied.
         */
        private void setStatusIcon(Integer color) {

            bgShape.setColor(ContextCompat.getColor(context, color));
            // Devices from Jelly Bean on use setBackground; older ones need the deprecated
            // setBackgroundDrawable.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {

                ivStatusIcon.setBackground(bgShape);

            } else {
                ivStatusIcon.setBackgroundDrawable(bgShape);
            }

        }

        private void setCombinations(Lobby model) {

            if (model.getGameType() != null) {
                int type = model.getGameType();

                // Types 10 and 11 get the with-combination and without-combination icons, and 0
                // clears the text. Any other value leaves the previous text, which setDividers and
                // setPrivateIcon then read.
                switch (type) {
                    case 0:
                        tvCombinations.setText("");

                        break;
                    case 10:
                        IconsUtils.setIcon(tvCombinations, DataController.getInstance().iconsConteyner.icon_with_combination,
                                IconsTypeEnum.icon_with_combination);

                        break;
                    case 11:
                        IconsUtils.setIcon(tvCombinations, DataController.getInstance().iconsConteyner.icon_without_combination,
                                IconsTypeEnum.icon_without_combination);

                        break;
                }

            } else {
                tvCombinations.setText("");
            }
        }

        /**
         * Sets height 0 on the field params built in the constructor (MATCH_PARENT width) and
         * tints the row with the selected-tab colour.
         */
        private void hideRow() {
            params.height = 0;
            rlLobbyRow.setBackgroundColor(ContextCompat.getColor(context, R.color.tab_color_selected));
            rlLobbyRow.setLayoutParams(params);
        }

        private void showRow() {
            // The height is in raw pixels, not dp.
            params.height = 144;
            rlLobbyRow.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
            rlLobbyRow.setLayoutParams(params);
        }

        private void setBoy(Lobby model) {
            // getIsBoy is unboxed here directly, unlike in getTablesFilter, which checks it for
            // null first.
            if (model.getIsBoy()) {
                IconsUtils.setIcon(tvBoy, DataController.getInstance().iconsConteyner.icon_without_boy,
                        IconsTypeEnum.icon_without_boy);
            } else {
                tvBoy.setText("");
            }
        }

        private void setPrivateIcon(Lobby model) {
            // Both views are reset to visible first because a recycled holder may still have them
            // GONE from a private table.
            tvBoy.setVisibility(View.VISIBLE);
            tvCombinations.setVisibility(View.VISIBLE);
            if (model.getIsPrivate() != null && model.getIsPrivate()) {
                if (!model.getIsBoy()) {
                    tvBoy.setVisibility(View.GONE);
                }
                // This test depends on setCombinations having run first in bind; an empty
                // combinations text on a private table hides that view entirely.
                if (TextUtils.isEmpty(tvCombinations.getText().toString())) {
                    tvCombinations.setVisibility(View.GONE);
                }
                IconsUtils.setIcon(tvPrivate, DataController.getInstance().iconsConteyner.icon_lock,
                        IconsTypeEnum.icon_lock);
            } else {
                tvPrivate.setText("");
            }
        }


        private String getStringResource(int id) {
            return context.getString(id);
        }
    }

    /**
     * Placeholder for rows hidden by the active filters; it inflates item_lobby_empty_row and is
     * never bound to data.
     */
    class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(View view) {
            super(view);

        }
    }

    /**
     * Supplies strings, colours, the current orientation and dp conversion for every bind.
     */
    private Context context;

    /**
     * Sorts rows by ascending table status, so with statuses 1, 2 and 3 the free tables come
     * first. A null row or null status compares as equal to anything.
     */
    private Comparator<Lobby> comparateByStatus = new Comparator<Lobby>() {
        @Override
        public int compare(Lobby obj1, Lobby obj2) {
            if (obj1 != null && obj1.getTableStatus() != null &&
                    obj2 != null && obj2.getTableStatus() != null) {
                return obj1.getTableStatus().compareTo(obj2.getTableStatus());
            }
            return 0;
        }
    };

    /**
     * The caller's list itself, not a copy: sorting and update events change the list the caller
     * passed in.
     */
    private List<Lobby> lobbyItems;

    private RecyclerViewOnItemClick onLobbyItemClickListener;

    public LobbyAdapter(Context context) {
        this.context = context;
        lobbyItems = new ArrayList<>();
    }

    /**
     * Any view type other than ITEM_VIEW_TYPE_STANDARD gets the empty layout in
     * onCreateViewHolder.
     */
    private final int ITEM_VIEW_TYPE_STANDARD = 0;
    private final int ITEM_VIEW_TYPE_EMPTY = 1;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == ITEM_VIEW_TYPE_STANDARD) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lobby, parent, false);
            return new ViewHolder(itemView);
        } else {
            View emptyItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lobby_empty_row, parent, false);
            return new EmptyViewHolder(emptyItemView);
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The view type is computed again from the filters here, and only standard rows are bound.
        if (getItemViewType(position) == ITEM_VIEW_TYPE_STANDARD) {
            ((ViewHolder) holder).bind(lobbyItems.get(position));
        }
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so after a re-sort the same id can refer to a different table.
        return position;
    }

    @Override
    public int getItemCount() {
        // Filtered rows still count, since they are shown as empty rows, so the count is always
        // the full list size.
        return lobbyItems != null ? lobbyItems.size() : 0;
    }

    public void setOnLobbyItemClickListener(RecyclerViewOnItemClick onLobbyItemClickListener) {
        this.onLobbyItemClickListener = onLobbyItemClickListener;
    }

    public void setLobbyItems(List<Lobby> lobbyItems) {
        this.lobbyItems = lobbyItems;
        try {
            // The list is sorted in place. Any exception, including one from a null list, is
            // printed and the unsorted list is still used.
            Collections.sort(lobbyItems, comparateByStatus);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * History rows keep the order in which they were given.
     */
    public void setLobbyItemsGameHistory(List<Lobby> lobbyItems) {
        this.lobbyItems = lobbyItems;
    }

    /**
     * Read on every bind, so after changing it the rows must be rebound to take the new mode.
     */
    private boolean isGameHistoryType = false;

    public boolean isGameHistoryType() {
        return isGameHistoryType;
    }

    public void setGameHistoryType(boolean gameHistoryType) {
        isGameHistoryType = gameHistoryType;
    }

    @Override
    public int getItemViewType(int position) {
        FilterController filterController = FilterController.getFilterController();
        // When no filter is set, the per-item checks are skipped and every row is standard.
        if (filterController.isAnyFilterSet()) {
            if (shouldHideItem(filterController, lobbyItems.get(position))) {
                return ITEM_VIEW_TYPE_EMPTY;
            }
        }

        return ITEM_VIEW_TYPE_STANDARD;
    }

    /**
     * A row is hidden as soon as any one filter group rejects it; later groups are not evaluated
     * once one returns true.
     */
    private boolean shouldHideItem(FilterController filterController, Lobby tableItem) {
        if(getStatusFilters(filterController, tableItem)
                || getBetsFilter(filterController, tableItem)
                || getTablesFilter(filterController ,tableItem)
                || getCountFilter(filterController, tableItem)){
            return true;
        }

        return false;
    }

    /**
     * Within this group the selected options combine as OR. A matching option returns false at
     * once, and a mismatch only marks the row and moves to the next option. For example, with both
     * with-all and without-any selected, a without-any table is marked by the first check and then
     * shown by the third. A null game type or null getIsBoy shows the row.
     */
    private boolean getTablesFilter(FilterController filterController, Lobby tableItem) {
        boolean shouldHide = false;

        if (filterController.isWithAllTheCombinations()) {
            if (nonNull(tableItem.getGameType())) {
                if (tableItem.getGameType() != CardsCombinations.WITH_ALL_COMBINATIONS.getValue()) {
                    shouldHide = true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        }

        if (filterController.isWithout4CardsAnd100()) {
            if (nonNull(tableItem.getGameType())) {
                if (tableItem.getGameType() != CardsCombinations.WITHOUT_4CARDS_100.getValue()) {
                    shouldHide = true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        }

        if (filterController.isWithoutCombinations()) {
            if (nonNull(tableItem.getGameType())) {
                if (tableItem.getGameType() != CardsCombinations.WITHOUT_ANY_COMBINATION.getValue()) {
                    shouldHide = true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        }

        if (filterController.isWithoutTrumps()) {
            if (nonNull(tableItem.getIsBoy())) {
                if (!tableItem.getIsBoy()) {
                    shouldHide = true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        }

        return shouldHide;
    }

    /**
     * Selecting all counts disables this group. Null or empty table points never hide a row.
     */
    private boolean getCountFilter(FilterController filterController, Lobby tableItem) {
        boolean shouldHide = false;

        if (filterController.isAllCount()) {
            return false;
        }

        if (tableItem.getTablePoints() != null && !tableItem.getTablePoints().isEmpty()) {
            // A non-numeric value makes parseInt throw NumberFormatException, which this method
            // does not catch.
            int tablePoints = Integer.parseInt(tableItem.getTablePoints());
            // Same OR rule as the table filters. With 51 and 101 both selected, a 101-point table
            // is marked by the 51 check and then shown by the 101 check.
            if (filterController.isPlayTill51()) {
                if (tablePoints != 51) {
                    shouldHide = true;
                } else {
                    return false;
                }
            }

            if (filterController.isPlayTill101()) {
                if (tablePoints != 101) {
                    shouldHide = true;
                } else {
                    return false;
                }
            }

            if (filterController.isPlayTill201()) {
                if (tablePoints != 201) {
                    shouldHide = true;
                } else {
                    return false;
                }
            }

            if (filterController.isPlayTill301()) {
                if (tablePoints != 301) {
                    shouldHide = true;
                } else {
                    return false;
                }
            }

            if (filterController.isPlatTill1()) {
                if (tablePoints != 1) {
                    shouldHide = true;
                } else {
                    return false;
                }
            }

            if (filterController.isPlayTill3()) {
                if (tablePoints != 3) {
                    shouldHide = true;
                } else {
                    return false;
                }
            }

            if (filterController.isPlayTill5()) {
                if (tablePoints != 5) {
                    shouldHide = true;
                } else {
                    return false;
                }
            }
        }

        return shouldHide;
    }

    /**
     * A row with no minimum bet is never hidden by bet. For example, with a filter min of 5 and
     * max of 20, a table minimum of 3 is hidden by the lower bound, 25 by the upper bound, and 10
     * is shown.
     */
    private boolean getBetsFilter(FilterController filterController, Lobby tableItem) {
        if (tableItem.getMinBet() != null) {
            if (filterController.getMinBet() != null && filterController.getMinBet() > 0) {
                if (filterController.getMinBet() > tableItem.getMinBet()) {
                    return true;
                }
            }

            // The upper bound applies only when it is positive and greater than the filter
            // minimum; a max of 0 or a max at or below the min leaves the range open upward.
            if (filterController.getMaxBet() != null && filterController.getMaxBet() > 0) {
                if (filterController.getMaxBet() > filterController.getMinBet()) {
                    if (filterController.getMaxBet() < tableItem.getMinBet()) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Selecting all statuses disables this group. Otherwise the free, started, private and busy
     * options combine as OR, as in getTablesFilter, and a null status or null private flag shows
     * the row.
     */
    private boolean getStatusFilters(FilterController filterController, Lobby tableItem) {
        if (!filterController.isAllStatus()) {
            boolean shouldHide = false;

            if (filterController.isFreeTables()) {
                // seats are available
                if (tableItem.getTableStatus() != null) {
                    if (tableItem.getTableStatus() != 1) {
                        shouldHide = true;
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            }

            if (filterController.isStarted()) {
                if (tableItem.getTableStatus() != null) {
                    if (tableItem.getTableStatus() != 3) {
                        shouldHide = true;
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            }

            if (filterController.isPrivate()) {
                // private tables
                if (nonNull(tableItem.getIsPrivate())) {
                    if (!tableItem.getIsPrivate()) {
                        shouldHide = true;
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            }

            if (filterController.isBusyTables()) {
                if (tableItem.getTableStatus() != null) {
                    if (tableItem.getTableStatus() != 2) {
                        shouldHide = true;
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            }

            return shouldHide;
        } else {
            return false;
        }
    }

    /**
     * Position 0 reads the table updates and 1 the open jallalor updates. Any other value applies
     * nothing. The list is re-sorted after each event so an added or edited status lands in its
     * status block. The adapter is not notified here.
     */
    public void updateItem(int fragmentPosition) {
        LogUtils.i("HK_LOG", "table row was updated ");
        // Starts as an empty list, so a fragment position other than 0 or 1 runs no events.
        List<UpdateLobby> updateItems = new ArrayList<>();
        if (fragmentPosition == 0) {
            updateItems = DataController.getInstance().getUpdateLobbyTables();
        } else if (fragmentPosition == 1) {
            updateItems = DataController.getInstance().getUpdateLobbyOpenJallalor();
        }


        if (updateItems != null && updateItems.size() > 0) {
            for (int i = 0; i < updateItems.size(); i++) {
                // Events are applied in list order, so an add followed by a remove of the same
                // table id leaves that table out.
                updateCurrentRow(updateItems.get(i).getEventType(), updateItems.get(i));

                try {
                    Collections.sort(lobbyItems, comparateByStatus);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void updateCurrentRow(int eventType, UpdateLobby updateItem) {
        // Event type 0 adds, 1 edits and 2 removes; any other type is ignored.
        switch (eventType) {
            case 0: tableAdded(updateItem);
                    break;
            case 1: tableEdited(updateItem.getTableId(), updateItem);
                    break;
            case 2: tableRemoved(updateItem.getTableId());
        }
    }

    private void tableAdded(UpdateLobby updateItem) {
        // Only tables that arrive with status 1 (free seat) are added; an added table with any
        // other or null status is dropped. The UpdateLobby itself becomes the row object.
        if(updateItem.getTableStatus() != null) {
            if (updateItem.getTableStatus() == 1) {
                lobbyItems.add(updateItem);
            }
        }
    }

    private void tableEdited(String tableId, UpdateLobby updateItem) {
        // The map is rebuilt from the whole list on each edit. If two rows share a table id, the
        // later one wins in the map, so only that row is edited.
        HashMap<String, Lobby> mappedMatches = convertListToMap();

        if (mappedMatches.containsKey(tableId)) {
            Lobby editingItem = mappedMatches.get(tableId);
            updateObjectOfClass(editingItem, updateItem);
        }
    }

    private HashMap<String, Lobby> convertListToMap() {
        HashMap<String, Lobby> map = new HashMap<>();
        for (Lobby item : lobbyItems) {
            map.put(item.getTableId(), item);
        }
        return map;
    }

    private void tableRemoved(String tableId) {
        // Rows are removed through the iterator, so removal during the loop does not throw
        // ConcurrentModificationException, and every row with the id is removed.
        Iterator<Lobby> iterator = lobbyItems.iterator();
        while (iterator.hasNext()) {
            if (tableId.equals(iterator.next().getTableId())) {
                iterator.remove();
            }
        }
    }

    /**
     * Minimum gap in milliseconds between two accepted row taps.
     */
    private static final long CLICK_INTERVAL = 1500;
    private static long lastClickTime = System.currentTimeMillis();

    // copies every non-null getter value of newObject into oldObject through the matching setter
    private void updateObjectOfClass(Lobby oldObject, Lobby newObject) {
        try {
            // getDeclaredMethods lists only methods declared on Lobby itself, in no fixed order,
            // so inherited getters are not copied.
            Method[] methods = Lobby.class.getDeclaredMethods();
            int len = methods.length;

            for (int i = 0; i < len; i++) {
                String fieldName = null;
                String methodName = methods[i].getName();
                if (methodName.startsWith("get")) {
                    // The field name is what follows the prefix. For example, a getter named
                    // getTableStatus gives TableStatus, and the setter setTableStatus is then
                    // looked up with the getter's return type as its parameter type.
                    fieldName = methodName.replaceFirst("get", "");
                } else if (methodName.startsWith("is")) {
                    fieldName = methodName.replaceFirst("is", "");
                }

                if (fieldName == null) {
                    continue;
                }

                if ((methodName.startsWith("get") || methodName.startsWith("is"))) {
                    Object value = methods[i].invoke(newObject);
                    Class<?> clazz = methods[i].getReturnType();
                    // Null values are skipped, so an update that carries only some fields leaves
                    // the others on the existing row unchanged.
                    if (value != null) {
                        // getMethod finds only public setters whose parameter type exactly matches
                        // the getter's return type. A declared get or is method without such a
                        // setter throws here, which ends the whole copy and leaves the remaining
                        // fields as they were.
                        Method method = oldObject.getClass().getMethod("set" + fieldName, clazz);
                        method.invoke(oldObject, methods[i].invoke(newObject));
                    }
                }

            }

        } catch (Throwable e) {
            // Any failure, whether a missing setter, access or invocation error, is only logged;
            // the row stays partly updated.
            LogUtils.e("updateObjectOfClass", e.toString());
        }
    }

    /**
     * Plain null test, used where the filter and bind code checks boxed values before unboxing
     * them.
     */
    private boolean nonNull(Object value) {
        return value != null;
    }
}
