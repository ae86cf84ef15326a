/*
 * Shows tournament players in a RecyclerView with a 1-based rank, player id, finishing place,
 * status text and an optional icon for watching the player's table. The row of the current user is
 * highlighted by comparing ids with the data controller. Tapping the icon stores the table id in
 * the game controller, asks the network controller for that table's status and switches the game
 * controller into viewer mode, in that order.
 */
package com.renbevia.jallalor.adapters;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renbevia.jallalor.R;
import com.renbevia.jallalor.controllers.DataController;
import com.renbevia.jallalor.controllers.GameController;
import com.renbevia.jallalor.controllers.NetworkController;
import com.renbevia.jallalor.controllers.containers.IconsTypeEnum;
import com.renbevia.jallalor.entities.jallalor.TournamentPlayer;
import com.renbevia.jallalor.utils.IconsUtils;

import java.util.ArrayList;
import java.util.List;

public class PlayersAdapter extends RecyclerView.Adapter<PlayersAdapter.ViewHolder> {

    /**
     * Starts as an empty list so the adapter can be drawn before data arrives.
     */
    private List<TournamentPlayer> playerList = new ArrayList<>();

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_players, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.setPositionText(position);
        holder.setPlayerIdText(playerList.get(position).getPlayerId());
        Integer place = playerList.get(position).getPlace();
        // A place is shown only when it is positive, for example 3 followed by the place suffix
        // string; null or 0 hides it.
        if (place != null && place > 0) {
            holder.tvPlace.setVisibility(View.VISIBLE);
            holder.tvPlace.setText(place
                    + holder.tvPlace.getContext().getString(R.string.place));
        } else {
            holder.tvPlace.setVisibility(View.GONE);
        }
        // The watch icon appears only for a non-empty table id other than "0".
        if (!TextUtils.isEmpty(playerList.get(position).getTableId())
                && !"0".equals(playerList.get(position).getTableId())) {
            holder.tvRightIcon.setVisibility(View.VISIBLE);
        } else {
            holder.tvRightIcon.setVisibility(View.GONE);
        }


        int status = playerList.get(position).getStatus();
        // Only the status values 0, 2 and 3 have a label; every other value blanks the text so
        // recycled rows don't keep an old label.
        switch (status) {
            case 0:
                holder.tvStatus.setText(holder.tvPlace.getContext().getString(R.string.tournament_player_waiting));
                break;
            case 2:
                holder.tvStatus.setText(holder.tvPlace.getContext().getString(R.string.tournament_player_win));
                break;
            case 3:
                holder.tvStatus.setText(holder.tvPlace.getContext().getString(R.string.tournament_player_los));
                break;
            default:
                holder.tvStatus.setText("");
                break;
        }
    }

    @Override
    public int getItemCount() {
        return playerList.size();
    }

    /**
     * Replaces the list without notifying, so the caller must refresh the RecyclerView for the
     * change to show.
     */
    public void setPlayersList(List<TournamentPlayer> playersList) {
        this.playerList = playersList;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvPosition;
        private TextView tvPlayerId;
        private TextView tvPlace;
        private TextView tvRightIcon;
        private TextView tvStatus;
        private LinearLayout rootLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            tvPosition = itemView.findViewById(R.id.tv_pos);
            tvPlayerId = itemView.findViewById(R.id.tv_player_id);
            tvPlace = itemView.findViewById(R.id.tv_place);
            tvRightIcon = itemView.findViewById(R.id.tv_right_icon);
            tvStatus = itemView.findViewById(R.id.tv_player_status);
            rootLayout = itemView.findViewById(R.id.winning_places_lay);

            // The icon and its click listener are set once per holder and reused on every bind.
            IconsUtils.setIcon(tvRightIcon,
                    DataController.getInstance().iconsConteyner.icon_visibility,
                    IconsTypeEnum.icon_visibility);
            tvRightIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so the icon opens the table of the
                    // player bound to this holder now, not when the listener was created.
                    String tableId = playerList.get(getLayoutPosition()).getTableId();
                    GameController.getInstance().setSelectedTableId(tableId);
                    NetworkController.getNetworkController().getTableStatus(tableId, true, 0, false);
                    GameController.getInstance().setViewer(true);
                }
            });
        }

        void setPositionText(int pos) {
            // Converts the 0-based adapter position to a 1-based rank, for example 0 becomes "1".
            tvPosition.setText(String.valueOf(++pos));
        }

        void setPlayerIdText(String playerId) {
            tvPlayerId.setText(playerId);
            // Both branches set a color, so a recycled row never keeps the highlight meant for the
            // current user.
            if (playerId.equals(DataController.getInstance().getJallalorPlayerId())) {

                rootLayout.setBackgroundColor(itemView.getContext().getResources().getColor(R.color.myTextPrimaryColorLight));
            } else {
                rootLayout.setBackgroundColor(itemView.getContext().getResources().getColor(R.color.transparent_color));
            }

        }
    }
}
