/*
 * Shows a list of score strings in a RecyclerView, one item_score row each, with the first row
 * drawn in yellow and the rest in the dark primary text color. Rows come only from addScore, which
 * replaces the list and redraws everything.
 */
package com.renbevia.jallalor.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.renbevia.jallalor.R;

import java.util.List;

public class TotalScoreAdapter extends RecyclerView.Adapter<TotalScoreAdapter.MyViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private List<String> score;


    public TotalScoreAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        View layout = inflater.inflate(R.layout.item_score, parent, false);
        MyViewHolder holder = new MyViewHolder(layout);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder viewHolder, int position) {
        // Both branches set a color because a recycled holder keeps the color of its previous row;
        // position 0 is the only highlighted one.
        if (position == 0) {
            viewHolder.scoreText.setTextColor(ContextCompat.getColor(context, R.color.score_yellow));
        } else {
            viewHolder.scoreText.setTextColor(ContextCompat.getColor(context, R.color.myTextPrimaryColorDark));
        }
        viewHolder.scoreText.setText(score.get(position));
    }

    @Override
    public int getItemCount() {
        // Until addScore is first called the list is null, so the adapter reports zero rows
        // instead of failing.
        return score == null ? 0 : score.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView scoreText;

        MyViewHolder(View itemView) {
            super(itemView);
            scoreText = (TextView) itemView.findViewById(R.id.score_text);
        }
    }


    /**
     * Keeps the caller's list reference rather than a copy and refreshes all rows; passing null
     * empties the view.
     */
    public void addScore(List<String> score) {
        this.score = score;
        notifyDataSetChanged();
    }
}
