/*
 * Lists TestModel items as tournament_item rows and reports the tapped row's model to an
 * OnTournamentsClickListener. Items come from setCashGames, and each holder only remembers its
 * model; no row content is filled from it.
 */
package com.renbevia.jallalor.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.renbevia.jallalor.R;
import com.renbevia.jallalor.entities.TestModel;

import java.util.ArrayList;

public class TournamentsAdapter extends RecyclerView.Adapter<TournamentsAdapter.ViewHolder> {

    /**
     * Starts empty so getItemCount returns 0 before setCashGames is called.
     */
    private ArrayList<TestModel> cashGameItems = new ArrayList<>();
    private Context context;
    private OnTournamentsClickListener onTournamentsClickListener;

    public TournamentsAdapter(Context context) {
        this.context = context;

    }

    public interface OnTournamentsClickListener {
        void onTournamentClick(TestModel testModel);
    }

    @Override
    public TournamentsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tournament_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TournamentsAdapter.ViewHolder holder, int position) {
        holder.bind(cashGameItems.get(position));
    }

    @Override
    public int getItemCount() {
        return cashGameItems.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private TestModel cashGameItem;
        public LinearLayout view;

        ViewHolder(View itemView) {
            super(itemView);

            view = itemView.findViewById(R.id.cash_game_layout);
            // The listener is attached once per holder and reads cashGameItem at click time, so it
            // reports whichever model was bound last; setOnCashGameItemClickListener must be
            // called before any click.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onTournamentsClickListener.onTournamentClick(cashGameItem);


                }
            });

        }

        void bind(TestModel cashGameItem) {
            this.cashGameItem = cashGameItem;

        }
    }

    public void setOnCashGameItemClickListener(OnTournamentsClickListener onTournamentsClickListener) {
        this.onTournamentsClickListener = onTournamentsClickListener;
    }

    public void setCashGames(ArrayList<TestModel> tournamentsItems) {
        // The given list is stored by reference, not copied, and every row is redrawn.
        this.cashGameItems = tournamentsItems;
        notifyDataSetChanged();
    }

}
