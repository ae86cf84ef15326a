/*
 * Shows a list of score strings in a RecyclerView, with the first entry in a highlight color and
 * the rest in the normal text color. The list stays null until addScore supplies one, which
 * replaces it and redraws every row.
 */
package com.renbevia.jallalor.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.renbevia.jallalor.R;

import java.util.List;

public class MyScoreAdapter extends RecyclerView.Adapter<MyScoreAdapter.MyViewHolder> {


    private Context context;
    private LayoutInflater inflater;
    private List<String> score;

    public MyScoreAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View v = inflater.inflate(R.layout.item_score, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // Color is set on every bind in both branches, so a recycled holder never keeps the
        // highlight from the first row.
        if (position == 0) {
            holder.scoreText.setTextColor(ContextCompat.getColor(context, R.color.score_yellow));
        } else {
            holder.scoreText.setTextColor(ContextCompat.getColor(context, R.color.myTextPrimaryColorDark));
        }
        holder.scoreText.setText(score.get(position));
    }

    @Override
    public int getItemCount() {
        // Treats a null list as empty, so the view can be bound before any scores arrive.
        return score == null ? 0 : score.size();
    }

    public void addScore(List<String> score) {
        // Keeps the caller's list reference; later changes to it are shown only after another
        // notify.
        this.score = score;
        notifyDataSetChanged();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView scoreText;

        MyViewHolder(View view) {
            super(view);
            scoreText = view.findViewById(R.id.score_text);
        }
    }
}
