/*
 * Shows the built-in avatar images, one row per CustomAvatar, using each entry's drawable resource
 * id. Taps on a row's layout are forwarded with the adapter position to a
 * DefaultAvatarClickListener, which the owner sets through setRecyclerClickListener.
 */
package com.renbevia.jallalor.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.renbevia.jallalor.R;
import com.renbevia.jallalor.entities.CustomAvatar;
import com.renbevia.jallalor.views.RoundedImageView;

import java.util.List;

public class DefaultAvatarAdapter extends RecyclerView.Adapter<DefaultAvatarAdapter.MyViewHolder> {
    private List<CustomAvatar> customAvatars= null;
    private DefaultAvatarClickListener recyclerClickListener;
    private LayoutInflater inflater;
    private Context context;

    public DefaultAvatarAdapter(Context context, List<CustomAvatar> data) {
        this.context = context;
        this.customAvatars = data;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.avatar_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // The value from getAvatarId is used directly as a drawable resource id.
        CustomAvatar avatar = customAvatars.get(position);

        holder.avatar.setImageResource(avatar.getAvatarId());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return customAvatars==null?0:customAvatars.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        RoundedImageView avatar;
        RelativeLayout avatarLayout;

        public MyViewHolder(View view) {
            super(view);
            avatar = (RoundedImageView) view.findViewById(R.id.avatar);
            avatarLayout = (RelativeLayout) view.findViewById(R.id.avatar_layout);
            // Rows whose layout has no avatar_layout view are not clickable.
            if(avatarLayout!=null){
                avatarLayout.setOnClickListener(this);
            }
        }

        @Override
        public void onClick(View v) {
            // setRecyclerClickListener must have been called before a tap; the position can be -1
            // while the row is being removed.
            recyclerClickListener.onDefaultAvatarClick(v ,getAdapterPosition());
        }
    }

    public void setRecyclerClickListener(DefaultAvatarClickListener recyclerClickListener) {
        this.recyclerClickListener = recyclerClickListener;
    }
    public interface DefaultAvatarClickListener{
        void onDefaultAvatarClick(View view, int position);
    }


}
