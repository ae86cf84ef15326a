/*
 * A RecyclerView adapter that shows one row per prize percentage, each labelled with the range of
 * finishing places it pays. The constructor stores the percent array and builds keyList and
 * placeMap, which run parallel to it by row position. The inner ViewHolder reads those two
 * structures to build the place label, so they must exist before any row is bound. The row count
 * comes only from the percent array.
 */
package com.renbevia.jallalor.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renbevia.jallalor.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WinningPlacesAdapter
        extends RecyclerView.Adapter<WinningPlacesAdapter.ViewHolder> {
    /**
     * One entry per row, stored without a percent sign; its length also sets the sizes of keyList
     * and placeMap.
     */
    private String[] percents;
    /**
     * Indexed by row position; each value is the first place of that row's range.
     */
    private List<Integer> keyList;
    /**
     * Keyed by first place; the value is the row's last place, 2^i for row i.
     */
    private Map<Integer, Integer> placeMap;

    public WinningPlacesAdapter(String[] winningPlacesArray) {
        this.percents = winningPlacesArray;
        // Must run here, before any binding, because setPlaceText looks up keyList and placeMap by
        // position.
        initPlaceMap(winningPlacesArray.length);
    }

    // Maps the first place of each prize range to its last place (1, 2, 3-4, 5-8, ...)
    private void initPlaceMap(int size) {
        placeMap = new HashMap<>(size);
        keyList = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            // For i = 3 this gives 8 - 4 + 1 = 5. Rows 0 and 1 use keys 0 and 1, which are never
            // printed; they only act as distinct map keys.
            keyList.add(i == 0 || i == 1
                    ? i
                    : (int) (Math.pow(2, i) - Math.pow(2, i - 1) + 1));
            // For i = 3 the value is 8, so row 3 reads "5-8".
            placeMap.put(
                    keyList.get(i),
                    (int) Math.pow(2, i));

        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_winning_places, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The same position indexes keyList and percents, so both stay matched row for row.
        holder.setPlaceText(position);
        holder.setPercentText(percents[position]);
    }

    @Override
    public int getItemCount() {
        return percents.length;
    }


    /**
     * Non-static so it can read the adapter's keyList and placeMap.
     */
    class ViewHolder
            extends RecyclerView.ViewHolder {

        private TextView tvPlace, tvPercent;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvPlace = itemView.findViewById(R.id.tv_place);
            tvPercent = itemView.findViewById(R.id.tv_percent);
        }

        void setPlaceText(int position) {
            // Only keys above 2 get a "first-" prefix, so rows 0 and 1 show just their map values,
            // "1" and "2".
            final String place = (keyList.get(position) > 2
                    ? keyList.get(position)
                    + "-"
                    : "")
                    + placeMap.get(keyList.get(position));
            tvPlace.setText(place);
        }

        void setPercentText(String percent) {
            String text = percent + "%";
            tvPercent.setText(text);
        }
    }
}
