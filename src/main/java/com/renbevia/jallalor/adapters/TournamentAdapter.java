/*
 * Displays tournaments in a RecyclerView as two groups, joined tournaments still in registration
 * and all others, each preceded by a title row. setTournamentItems and updateItem sort the source
 * list with compareByStatus, and then filterTournamentTables rebuilds totalItemList, the mix of
 * title and tournament containers that the view-type, create and bind methods read by position.
 * updateItem applies queued add, edit and remove events from DataController, copying edited fields
 * onto the existing object by reflection. Row clicks are debounced through a static timestamp and
 * passed to the registered RecyclerViewOnItemClick with the adapter position.
 */
package com.renbevia.jallalor.adapters;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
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
import com.renbevia.jallalor.entities.jallalor.Tournament;
import com.renbevia.jallalor.entities.jallalor.TournamentContainer;
import com.renbevia.jallalor.entities.jallalor.TournamentGroupTitle;
import com.renbevia.jallalor.entities.jallalor.UpdateTournament;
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

public class TournamentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Static, so the debounce window is shared by every row and every instance of this adapter; it
     * starts at class load time.
     */
    private static long lastClickTime = System.currentTimeMillis();
    private static final long CLICK_INTERVAL = 400;
    /**
     * Display list built by filterTournamentTables, mixing group title containers with tournament
     * containers and indexed by adapter position.
     */
    private List<TournamentContainer> totalItemList = new ArrayList<>();
    private Context context;
    /**
     * Source list that update events change in place; it is sorted before each rebuild of
     * totalItemList.
     */
    private List<Tournament> tournaments;
    private RecyclerViewOnItemClick onTournamentItemClickListener;

    // Joined tournaments still in registration (status 0) go first, the rest are ordered by status
    private Comparator <Tournament> compareByStatus = new Comparator<Tournament>() {
        @Override
        public int compare(Tournament o1, Tournament o2) {
            // A tournament counts as joined only if its registration flag is true and its status is 0.
            boolean joined1 = Boolean.TRUE.equals(o1.isRegistered()) && o1.getstatus().intValue() == 0;
            boolean joined2 = Boolean.TRUE.equals(o2.isRegistered()) && o2.getstatus().intValue() == 0;
            // Example: a joined tournament against an unjoined one returns -1, so the joined one
            // sorts first whatever the other's status.
            if (joined1 != joined2) {
                return joined1 ? -1 : 1;
            }
            // Otherwise statuses are compared in natural order, e.g. 0 before 1 before 2; both
            // statuses are dereferenced here, so every tournament in the list needs a non-null
            // status.
            return o1.getstatus().compareTo(o2.getstatus());
        }
    };

    public TournamentAdapter(Context context) {
        this.context = context;
        tournaments = new ArrayList<>();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is a group title row and 1 a tournament row; onCreateViewHolder accepts only
        // these two values.
        return totalItemList.get(position).isGroupView() ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tournament_group_item_view, parent, false);

            return new ViewHolderTitle(view);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tournament, parent, false);

            return new ViewHolderItem(view);
        } else {
            // Any other view type means getItemViewType and this method no longer agree.
            throw new RuntimeException("there is no type that matches the type " + viewType + " + make sure your using types correctly");
        }

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof ViewHolderItem) {

            ViewHolderItem itemViewHolder = (ViewHolderItem) holder;
            // The inner object is cast to match the holder type, so a container flagged as a group
            // must hold a TournamentGroupTitle and every other container a Tournament.
            itemViewHolder.bind((Tournament) totalItemList.get(position).getInnerObject());
        } else if (holder instanceof ViewHolderTitle) {
            ViewHolderTitle headerViewHolder = (ViewHolderTitle) holder;
            headerViewHolder.bind((TournamentGroupTitle) totalItemList.get(position).getInnerObject());
        }

    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes whenever titles or tournaments are inserted
        // above a row.
        return position;
    }

    @Override
    public int getItemCount() {

        // Recreates the list if it was set to null so the later clear and add calls in
        // filterTournamentTables still work.
        if (totalItemList == null) {
            totalItemList = new ArrayList<>();
            return 0;
        }

        return totalItemList.size();
    }

    class ViewHolderTitle extends RecyclerView.ViewHolder {

        TextView tvName;


        public ViewHolderTitle(final View view) {
            super(view);
            tvName = view.findViewById(R.id.group_title_txt);

        }

        void bind(TournamentGroupTitle groupTitle) {
            tvName.setText(groupTitle.getTitle());
            // The color is an already resolved color value, as filterTournamentTables passes from
            // getColor, not a resource id.
            tvName.setTextColor(groupTitle.getColor());
        }
    }

    class ViewHolderItem extends RecyclerView.ViewHolder {
        private View itemView;
        private TextView tvPlayersCount, tvPoints;
        private TextView tvName, tvGameId, lobbyTimerView, tvDate, tvGameStatus, tvBetAmount;
        private TextView tvMinMaxPlayers, tvEntryFeeOrRebuy;
        private ImageView ivStatusIcon;
        private TextView itemIcon;
        private RelativeLayout rlLobbyRow;
        private TextView lobbyTimerViewPortrait;
        private RelativeLayout.LayoutParams params;
        private View timerDivider, itemIconDivider;
        private GradientDrawable bgShape;
        private Tournament lobbyItem;

        ViewHolderItem(View itemView) {
            super(itemView);
            this.itemView = itemView;
            tvName = itemView.findViewById(R.id.tv_name);
            tvPoints = itemView.findViewById(R.id.tv_points);
            tvPlayersCount = itemView.findViewById(R.id.tv_players_count);
            tvMinMaxPlayers = itemView.findViewById(R.id.tv_min_max_players);
            tvEntryFeeOrRebuy = itemView.findViewById(R.id.tv_entry_fee_or_rebuy);
            itemIcon = itemView.findViewById(R.id.item_icon);
            lobbyTimerViewPortrait = itemView.findViewById(R.id.lobby_timer_view_portrait);
            tvGameId = itemView.findViewById(R.id.tv_game_id);
            tvGameStatus = itemView.findViewById(R.id.tv_game_status);
            tvDate = itemView.findViewById(R.id.tv_date);
            tvBetAmount = itemView.findViewById(R.id.tv_bet_amount);
            ivStatusIcon = itemView.findViewById(R.id.iv_game_status);
            rlLobbyRow = itemView.findViewById(R.id.rl_lobby_row);
            // The status dot is drawn by recoloring this background shape in setStatusIcon, so the
            // iv_game_status background must be a GradientDrawable or this cast fails.
            bgShape = (GradientDrawable) ivStatusIcon.getBackground();
            lobbyTimerView = itemView.findViewById(R.id.lobby_timer_view);
            timerDivider = itemView.findViewById(R.id.timer_divider);
            itemIconDivider = itemView.findViewById(R.id.item_icon_divider);
            // One RelativeLayout params object is shared by hideRow and showRow for the whole row.
            params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        void bind(Tournament lobbyItem) {
            // The listener is replaced on every bind and reads getAdapterPosition at click time
            // rather than the bound position, so it stays correct after items move.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    long currentTimestamp = System.currentTimeMillis();

                    // Ignore clicks that come too quickly after the previous one
                    if ((currentTimestamp - lastClickTime) < CLICK_INTERVAL) {
                        return;
                    }

                    lastClickTime = currentTimestamp;

                    // getAdapterPosition is -1 (RecyclerView.NO_POSITION) while the holder is not
                    // laid out or is being removed, so such clicks are ignored; the listener must
                    // already be set or this call fails.
                    if (getAdapterPosition() >= 0) {
                        onTournamentItemClickListener.onItemClick(v, getAdapterPosition());
                    }
                }
            });
            this.lobbyItem = lobbyItem;
            tvName.setText(lobbyItem.getname());
            tvPoints.setText(lobbyItem.getPoints());
            // Landscape shows the inline timer and portrait the separate portrait timer; the timer
            // divider is hidden in both orientations.
            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                lobbyTimerView.setVisibility(View.VISIBLE);
                lobbyTimerViewPortrait.setVisibility(View.GONE);
                timerDivider.setVisibility(View.GONE);
            } else {
                lobbyTimerView.setVisibility(View.GONE);
                lobbyTimerViewPortrait.setVisibility(View.VISIBLE);
                timerDivider.setVisibility(View.GONE);
            }

            tvPlayersCount.setText(String.valueOf(lobbyItem.getPlayersCount()));
            String maxMinPlayersText = "(" + lobbyItem.getPlayerMin() + "/" + lobbyItem.getPlayerMax() + ")";
            tvMinMaxPlayers.setText(maxMinPlayersText);

            // A running tournament (status 1) that has already had rounds shows the rebuy amount;
            // every other case, registration included, shows the entry fee.
            if (lobbyItem.getstatus().intValue() == 1 && lobbyItem.gettoursCount().intValue() > 0) {
                String tourCount = DataController.getInstance().currencyConverterForText(lobbyItem.getrebuy());
                tvEntryFeeOrRebuy.setText(tourCount);
            } else {
                String entryFee = DataController.getInstance().currencyConverterForText(lobbyItem.getentryFee());
                tvEntryFeeOrRebuy.setText(entryFee);
            }

            // This local LinearLayout params for the portrait timer shadows the holder's
            // RelativeLayout params field that sets the row height.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) lobbyTimerViewPortrait.getLayoutParams();
            if (lobbyItem.getgameType() != null) {
                // Game type 0 hides the icon, 10 and 11 show their combination icons with a
                // divider and push the portrait timer right by 8dp; other values only reset that
                // margin.
                switch (lobbyItem.getgameType()) {
                    case 0:
                        itemIcon.setText("");
                        itemIcon.setVisibility(View.GONE);
                        itemIconDivider.setVisibility(View.GONE);
                        params.leftMargin = 0;
                        break;
                    case 10:
                        IconsUtils.setIcon(itemIcon, DataController.getInstance().iconsConteyner.icon_with_combination, IconsTypeEnum.icon_with_combination);
                        itemIconDivider.setVisibility(View.VISIBLE);
                        params.leftMargin = (int) context.getResources().getDimension(R.dimen._8dp);
                        break;
                    case 11:
                        IconsUtils.setIcon(itemIcon, DataController.getInstance().iconsConteyner.icon_without_combination, IconsTypeEnum.icon_without_combination);
                        itemIconDivider.setVisibility(View.VISIBLE);
                        params.leftMargin = (int) context.getResources().getDimension(R.dimen._8dp);
                        break;
                    default:
                        params.leftMargin = 0;
                        break;
                }
            } else {
                itemIcon.setText("");
                itemIcon.setVisibility(View.GONE);
                itemIconDivider.setVisibility(View.GONE);
                params.leftMargin = 0;
            }

            // setLayoutParams applies the changed left margin and requests a new layout of the
            // portrait timer.
            lobbyTimerViewPortrait.setLayoutParams(params);

            // getPrizeFound must be non-null here because doubleValue is called on it.
            tvBetAmount.setText(DataController.getInstance().currencyConverterForText(this.lobbyItem.getPrizeFound().doubleValue()));
            String gameId = "#" + lobbyItem.getTournamentId();
            tvGameId.setText(gameId);
            lobbyTimerView.setText(lobbyItem.getWaitingTime());
            lobbyTimerViewPortrait.setText(lobbyItem.getWaitingTime());
            tvDate.setText(lobbyItem.getstartTime());
            setVs(lobbyItem);

        }

        /**
         * Applies the four filter groups in order, and only when some filter is active; each group
         * writes the same row height through hideRow or showRow, so a later group can show a row
         * that an earlier one hid.
         */
        private void setFilters(Lobby lobbyItem) {
            FilterController filterController = FilterController.getFilterController();
            if (filterController.isAnyFilterSet()) {
                setStatusFilters(filterController, lobbyItem);
                setBetsFilter(filterController, lobbyItem);
                setCountFilter(filterController, lobbyItem);
                setTablesFilter(filterController, lobbyItem);
            }
        }

        private void setStatusFilters(FilterController filterController, Lobby lobbyItem) {
            if (!filterController.isAllStatus()) {
                // Table status 1 counts as free and 2 as started; a null table status always shows
                // the row in these checks.
                if (filterController.isFreeTables()) {
                    if (lobbyItem.getTableStatus() != null && lobbyItem.getTableStatus().intValue() != 1) {
                        hideRow();
                    } else {
                        showRow();
                    }
                }

                if (filterController.isStarted()) {
                    if (lobbyItem.getTableStatus() != null && lobbyItem.getTableStatus().intValue() != 2) {
                        hideRow();
                    } else {
                        showRow();
                    }
                }

                if (filterController.isPrivate()) {
                    if (!lobbyItem.getIsPrivate()) {
                        hideRow();
                    } else {
                        showRow();
                    }
                }

                // Busy means table status 2 or above, so statuses 0 and 1 are hidden.
                if (filterController.isBusyTables()) {

                    if (lobbyItem.getTableStatus() != null && lobbyItem.getTableStatus().intValue() < 2) {
                        hideRow();
                    } else {
                        showRow();
                    }
                }
            }
        }

        private void setBetsFilter(FilterController filterController, Lobby lobbyItem) {
            // A minimum bet of zero in the filter disables this check; otherwise tables whose
            // minimum bet is above the filter value are hidden, e.g. filter 5 hides a table at 10
            // and shows one at 5.
            if (filterController.getMinBet().floatValue() != 0.0F) {
                if (lobbyItem.getMinBet() != null && lobbyItem.getMinBet() > filterController.getMinBet().floatValue()) {
                    hideRow();
                } else {
                    showRow();
                }
            }
        }

        private void setCountFilter(FilterController filterController, Lobby lobbyItem) {
            if (filterController.isAllCount()) {
                showRow();
            } else {
                // The row starts hidden and is shown only if its points match a selected target;
                // e.g. "101" with play-till-101 selected is shown, "51" with only that option is
                // not. Integer.parseInt throws NumberFormatException if the points text is not a
                // whole number.
                hideRow();
                if (lobbyItem.getTablePoints() != null && !lobbyItem.getTablePoints().isEmpty()) {
                    int tablePoints = Integer.parseInt(lobbyItem.getTablePoints());
                    if (filterController.isPlayTill51() && tablePoints == 51) {
                        showRow();
                    }
                    if (filterController.isPlayTill101() && tablePoints == 101) {
                        showRow();
                    }
                    if (filterController.isPlatTill1() && tablePoints == 1) {
                        showRow();
                    }
                    if (filterController.isPlayTill3() && tablePoints == 3) {
                        showRow();
                    }
                }
            }
        }

        private void setTablesFilter(FilterController filterController, Lobby lobbyItem) {
            // Each exclusion hides tables whose game type equals that CardsCombinations value;
            // when both exclusions are set, the second one decides the final height.
            if (!filterController.isWithAllTheCombinations()) {
                if (filterController.isWithout4CardsAnd100()) {
                    if (lobbyItem.getGameType().intValue() == CardsCombinations.WITHOUT_4CARDS_100.getValue()) {
                        hideRow();
                    } else {
                        showRow();
                    }
                }
                if (filterController.isWithoutCombinations()) {
                    if (lobbyItem.getGameType().intValue() == CardsCombinations.WITHOUT_ANY_COMBINATION.getValue()) {
                        hideRow();
                    } else {
                        showRow();
                    }
                }
            }
        }

        /**
         * Status 2 is finished, 3 canceled and 1 running with its round number; any other status
         * shows joined if registered and registration otherwise. A null status leaves the text and
         * color from the row this holder showed before.
         */
        private void setVs(Tournament lobbyItem) {
            if (lobbyItem.getstatus() != null) {
                if (lobbyItem.getstatus().intValue() == 2) {
                    tvGameStatus.setText(getStringFromResource(R.string.table_status_finished));
                    setStatusIcon(R.color.status_score_gray_color);
                } else if (lobbyItem.getstatus().intValue() == 3) {
                    tvGameStatus.setText(getStringFromResource(R.string.table_status_canceled));
                    setStatusIcon(R.color.status_score_red_color);
                } else if (lobbyItem.getstatus().intValue() == 1) {
                    String stringValue = getStringFromResource(R.string.table_status_round) + " " + lobbyItem.gettour();
                    tvGameStatus.setText(stringValue);
                    setStatusIcon(R.color.green);
                } else if (lobbyItem.isRegistered() != null && lobbyItem.isRegistered()) {
                    tvGameStatus.setText(getStringFromResource(R.string.table_status_joined));
                    setStatusIcon(R.color.myAccentColor);
                } else {
                    tvGameStatus.setText(getStringFromResource(R.string.table_status_registration));
                    setStatusIcon(R.color.green);
                }
            }
        }

        private void setStatusIcon(Integer color) {
            bgShape.setColor(ContextCompat.getColor(context, color));
            // setBackground exists only from API 16, so older devices fall back to
            // setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                ivStatusIcon.setBackground(bgShape);
            } else {
                ivStatusIcon.setBackgroundDrawable(bgShape);
            }
        }

        private void hideRow() {
            // Zero height collapses the row while keeping it in the adapter, so positions and
            // clicks are unchanged.
            params.height = 0;
            rlLobbyRow.setLayoutParams(params);
        }

        private void showRow() {
            // 144 is a raw pixel height, since LayoutParams heights are pixel values and this one
            // is not scaled by density.
            params.height = 144;
            rlLobbyRow.setLayoutParams(params);
        }

        private String getStringFromResource(int id) {
            return context.getString(id);
        }
    }

    public void setOnTournamentItemClickListener(RecyclerViewOnItemClick onTournamentItemClickListener) {
        this.onTournamentItemClickListener = onTournamentItemClickListener;
    }

    public void setTournamentItems(List<Tournament> tournaments) {
        // A null argument becomes an empty list and skips sorting; otherwise the caller's list
        // itself is kept and sorted in place, so later update events change that same list.
        this.tournaments = tournaments != null ? tournaments : new ArrayList<Tournament>();
        if (tournaments != null) {
            Collections.sort(this.tournaments, compareByStatus);
        }
        filterTournamentTables();
    }

    public void updateItem() {
        // Only the head of the update queue is read here; updateCurrentRow asks DataController to
        // remove a queued item after each update in this batch.
        List<UpdateTournament> updateTournamentList = (List) DataController.getInstance().getUpdateTournamentQueue().peek();
        if (updateTournamentList != null && updateTournamentList.size() > 0) {
            for (int i = 0, size = updateTournamentList.size(); i < size; i++) {
                updateCurrentRow(updateTournamentList.get(i).getEventType(), updateTournamentList.get(i));
                // The list is re-sorted after each event so additions and status changes are
                // reordered before the rebuild.
                Collections.sort(this.tournaments, compareByStatus);
            }

            filterTournamentTables();
        }
    }

    /**
     * Rebuilds totalItemList from the sorted tournaments and hands it to DataController; this
     * method does not notify the RecyclerView itself.
     */
    public void filterTournamentTables() {
        if (totalItemList.size() > 0) {
            totalItemList.clear();
        }

        int index = 0;
        int runningTournaments = 0;
        // Every tournament becomes a non-group container in sorted order; only registered ones
        // with status 0 are counted as joined.
        for (int i = 0; i < tournaments.size(); i++) {
            if (tournaments.get(i).isRegistered() != null && tournaments.get(i).isRegistered() &&
                    tournaments.get(i).getstatus().intValue() == 0) {
                runningTournaments++;
            }

            totalItemList.add(new TournamentContainer(tournaments.get(i), false));
        }

        // The all-tournaments title goes right after the joined block, which relies on the sort
        // having put every joined one first. Example: five tournaments with two joined give
        // [joined title, T1, T2, all title, T3, T4, T5], with index 1 + 2 = 3. With none joined,
        // index stays 0 and only the all title is added, even for an empty list.
        if (runningTournaments > 0) {
            totalItemList.add(0, new TournamentContainer(new TournamentGroupTitle(context.getResources().getString(R.string.joined_tournaments), context.getResources().getColor(R.color.myAccentColor)), true));
            index++;
            index += runningTournaments;
        }

        totalItemList.add(index, new TournamentContainer(new TournamentGroupTitle(context.getResources().getString(R.string.all_tournaments), context.getResources().getColor(R.color.money_and_live_score_color)), true));
        DataController.getInstance().setFilteredTournamentsTables(totalItemList);
    }


    private void updateCurrentRow(int eventType, UpdateTournament updateTournament) {
        // Event 3 adds, 0 edits and 4 removes by tournament id; any other code changes nothing but
        // still removes an entry from the update queue.
        switch (eventType) {
            case 3:
                tableAdded(updateTournament);
                break;
            case 0:
                tableEdited(updateTournament.getTournamentId(), updateTournament);
                break;
            case 4:
                tableRemoved(updateTournament.getTournamentId());
                break;
        }

        DataController.getInstance().removeUpdatedItemFromQueue();

    }

    private void tableAdded(UpdateTournament updateTournament) {
        // Updates without a status are dropped because the status comparator dereferences every
        // status when sorting.
        if (updateTournament.getstatus() != null) {
            tournaments.add(updateTournament);
        }

    }

    private void tableEdited(String key, UpdateTournament updateTournament) {
        // The id map is rebuilt on every edit; with duplicate ids the last matching tournament in
        // list order is the one updated.
        HashMap<String, Tournament> map = convertListToMap();
        if (map.containsKey(key)) {
            updateObjectOfClass(map.get(key), updateTournament);
        }

    }

    private HashMap<String, Tournament> convertListToMap() {
        HashMap<String, Tournament> map = new HashMap<>();
        for (Tournament item : tournaments) {
            map.put(item.getTournamentId(), item);
        }

        return map;
    }

    private void tableRemoved(String tournamentId) {
        // Iterator.remove allows deleting during the loop without ConcurrentModificationException,
        // and every tournament with that id is removed, not just the first; each stored tournament
        // needs a non-null id.
        Iterator<Tournament> itr = tournaments.iterator();
        while (itr.hasNext()) {
            Tournament item = itr.next();
            if (item.getTournamentId().equals(tournamentId)) {
                itr.remove();
            }
        }
    }

    // Copies every non-null getter value of the new object onto the matching setter of the existing one
    private void updateObjectOfClass(Tournament objectOfClass, Tournament newObjectOfClass) {
        LogUtils.i("ACTIVE_TABLE_CHANNEL_NAME", newObjectOfClass.toString());
        try {
            // Only methods declared on Tournament itself are scanned, in no guaranteed order; for
            // each getX or isX whose value on the new object is non-null, setX taking the getter's
            // return type is called on the existing object, e.g. getname maps to setname.
            Method[] methods = Tournament.class.getDeclaredMethods();
            for (int i = 0; i < methods.length; i++) {
                String methodName = methods[i].getName();
                String methodFirstName = null;

                if (methodName.startsWith("get")) {
                    methodFirstName = methodName.replaceFirst("get", "");
                } else if (methodName.startsWith("is")) {
                    methodFirstName = methodName.replaceFirst("is", "");
                }

                if (methodName.startsWith("get") || methodName.startsWith("is")) {
                    // A getter that takes parameters, or one without a matching setter, throws
                    // here; the catch then ends the whole copy, leaving earlier fields updated and
                    // later ones unchanged.
                    Object parameter = methods[i].invoke(newObjectOfClass);
                    Class<?> classType = methods[i].getReturnType();
                    if (parameter != null) {
                        objectOfClass.getClass().getMethod("set" + methodFirstName, classType).invoke(objectOfClass, methods[i].invoke(newObjectOfClass));
                    }
                }
            }

        } catch (Throwable e) {
            LogUtils.e("UPDATE_BUG_updateObjectOfClass", e.toString());
        }
    }
}
