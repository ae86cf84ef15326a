/*
 * RecyclerView adapter that lists scheme option items as rows with an image, a title and a
 * checkbox, with at most one row checked. selectedPosition decides which row is checked.
 * setSelectedPosition and setModel rebind every row, so the checkboxes always follow that field.
 * Clicks on a row or on its checkbox go to one RecyclerViewOnItemClick callback with the row's
 * adapter position. getCurrentTag returns the tag of the checked row.
 */
package com.renbevia.jallalor.fragments.settings.sheme_options.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renbevia.jallalor.R;
import com.renbevia.jallalor.fragments.settings.sheme_options.models.SchemeOptionsModel;
import com.renbevia.jallalor.interfaces.RecyclerViewOnItemClick;

import java.util.ArrayList;

public class SchemeOptionsAdapter extends RecyclerView.Adapter<SchemeOptionsAdapter.SchemeOptionsViewHolder> {
    private ArrayList<SchemeOptionsModel> model;
    private RecyclerViewOnItemClick onItemClick;
    /**
     * -1 means no row is checked; every position from 0 up is compared with it when a row is
     * bound.
     */
    private int selectedPosition = -1;
    private SchemeOptionsViewHolder holder;

    public SchemeOptionsAdapter(ArrayList<SchemeOptionsModel> model) {
        this.model = model;
    }

    @NonNull
    @Override
    public SchemeOptionsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return holder = new SchemeOptionsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.scheme_options_raw, parent, false));
    }


    @Override
    public void onBindViewHolder(@NonNull SchemeOptionsViewHolder holder, int position) {
        holder.styleImage.setBackgroundResource(model.get(position).getImage());
        holder.styleName.setText(model.get(position).getTitle());
        // Each row is set explicitly to checked or unchecked, because recycled holders still carry
        // the state of the row they showed before.
        holder.checkStyle.setChecked(selectedPosition == position);
        holder.checkStyle.setTag(model.get(position).getTag());


    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows.
        return model != null ? model.size() : 0;
    }

    public void setOnItemClick(RecyclerViewOnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public class SchemeOptionsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView styleName;
        ImageView styleImage;
        CheckBox checkStyle;

        public SchemeOptionsViewHolder(View itemView) {
            super(itemView);
            styleImage = itemView.findViewById(R.id.scheme_image);
            styleName = itemView.findViewById(R.id.tv_style_name);
            checkStyle = itemView.findViewById(R.id.check_style);
            itemView.setOnClickListener(this);
            // A checkbox click toggles it on its own, but the rebind that follows from
            // setSelectedPosition overwrites that with the selectedPosition state.
            checkStyle.setOnClickListener(this);

        }


        @Override
        public void onClick(View v) {
            if (onItemClick != null) {
                // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while the layout is
                // being updated.
                onItemClick.onItemClick(v, getAdapterPosition());
            }

        }
    }

    public void setModel(ArrayList<SchemeOptionsModel> model) {
        this.model = model;
        // A full rebind is used because the item count and every row's content may change.
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // Every row is rebound, since both the previously checked row and the newly checked row
        // must change.
        notifyDataSetChanged();
    }
    public String getCurrentTag(){
        // Returns "" only when the list is null; otherwise it indexes the list by
        // selectedPosition.
        return model != null? model.get(selectedPosition).getTag():"";
    }
}
