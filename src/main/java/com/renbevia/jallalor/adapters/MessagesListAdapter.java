/*
 * Lists inbox or sent messages, chosen by a flag given at construction. In inbox mode each row
 * shows a colored status dot for read and unread messages, or an info icon for info messages with
 * no read state, and hides the bottom view. In sent mode both status views are hidden and the
 * bottom view is shown. Tapping a row opens the message reader with the row position, the mode and
 * a title. For an unread inbox message the dot is recolored to the read color at once, before the
 * reader opens.
 */
package com.renbevia.jallalor.adapters;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbevia.jallalor.R;
import com.renbevia.jallalor.activities.ReadMessageActivity;
import com.renbevia.jallalor.controllers.DataController;
import com.renbevia.jallalor.controllers.containers.IconsTypeEnum;
import com.renbevia.jallalor.utils.IconsUtils;
import com.renbevia.loginregistration.entity.Message;

import java.util.List;

public class MessagesListAdapter extends ArrayAdapter<Message> {

    private List<Message> messagesList;
    private boolean isFromInbox;
    /**
     * Taken from the singleton when the adapter is created; the resources and colors below are
     * read through it.
     */
    private DataController dataController = DataController.getInstance();
    private Activity context;
    private Resources resources;
    /**
     * Dot colors: the accent color for unread messages and the divider color for read ones.
     */
    private int statusActiveColor;
    private int statusPassivelColor;
    /**
     * Holds the dot background of the row bound last, and is reassigned on each getView call.
     */
    private GradientDrawable background;
    private LayoutInflater inflater;
    private ViewHolder vHolder;

    public MessagesListAdapter(List<Message> messagesList, Activity context, boolean isFromInbox) {
        super(context, R.layout.fragment_messages, messagesList);
        this.context = context;
        this.messagesList = messagesList;
        this.isFromInbox = isFromInbox;


        resources = dataController.getResources();
        statusActiveColor = resources.getColor(R.color.myAccentColor);
        statusPassivelColor = resources.getColor(R.color.dividerColor);
        inflater = context.getLayoutInflater();
    }

    public void setMessagesList(List<Message> messagesList) {
        this.messagesList = messagesList;
    }

    @Override
    public int getCount() {
        return messagesList.size();
    }

    @Override
    public Message getItem(int position) {
        return messagesList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final Message currentItem = getItem(position);

        messagesList.get(messagesList.size() - 1).getBody();

        if (convertView == null) {
            vHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.messages_list_item_view, null);

            vHolder.statusTextView = (TextView) convertView.findViewById(R.id.status_text_view);

            // The info icon is set only when a row is inflated; recycled rows keep it, so it is
            // not set again.
            IconsUtils.setIcon(vHolder.statusTextView,
                    DataController.getInstance().iconsConteyner.icon_info,
                    IconsTypeEnum.icon_info);


            vHolder.statusImageView = (ImageView) convertView.findViewById(R.id.status_image_view);
            vHolder.inboxMsgGroupTitleText = (TextView) convertView.findViewById(R.id.message_title);
            vHolder.inboxMsgGroupDataText = (TextView) convertView.findViewById(R.id.message_date);
            vHolder.inboxMsgCroupContentText = (TextView) convertView.findViewById(R.id.message_content);
            vHolder.mainLayout = (com.rey.material.widget.TextView) convertView.findViewById(R.id.main_view);
            vHolder.bottomView = convertView.findViewById(R.id.item_bottom_view);
            convertView.setTag(vHolder);
        } else {
            vHolder = (ViewHolder) convertView.getTag();
        }

        // The dot's shape drawable is recolored in place rather than replaced.
        background = (GradientDrawable) vHolder.statusImageView.getBackground();

        if (isFromInbox) {
            // A non-null checked value means the message has a read state and uses the dot; a null
            // value means it falls to the info-icon branch.
            if (currentItem.getChecked() != null) {
                vHolder.statusTextView.setVisibility(View.GONE);
                vHolder.statusImageView.setVisibility(View.VISIBLE);
                if (currentItem.isChecked()) {
                    background.setColor(statusPassivelColor);
                } else {
                    background.setColor(statusActiveColor);
                }
            } else {
                // In this branch the value is already null, so this call does not change it.
                currentItem.setChecked(null);
                //noinspection all
                if (currentItem.isInfo()) {
                    vHolder.statusImageView.setVisibility(View.GONE);
                    vHolder.statusTextView.setVisibility(View.VISIBLE);
                }
            }
            // Inbox rows hide the bottom view, and sent rows show it.
            vHolder.bottomView.setVisibility(View.GONE);
        } else {
            vHolder.statusTextView.setVisibility(View.GONE);
            vHolder.statusImageView.setVisibility(View.GONE);
            vHolder.bottomView.setVisibility(View.VISIBLE);
        }

        vHolder.inboxMsgGroupTitleText.setText(currentItem.getSubject());
        vHolder.inboxMsgGroupDataText.setText(currentItem.getDateFull());
        // The body is HTML, so it is turned into styled text for the preview instead of showing
        // raw tags.
        vHolder.inboxMsgCroupContentText.setText(Html.fromHtml(currentItem.getBody()));

        // The listener runs later, so it needs a final reference to this row's view to find its
        // dot.
        final View finalConvertView = convertView;
        vHolder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent readMessageIntent = new Intent(context, ReadMessageActivity.class);
                // The reader receives the position in this adapter's list along with the mode, so
                // it can look up the same message in the matching list.
                readMessageIntent.putExtra("ItemPosition", position);
                readMessageIntent.putExtra("isFromInbox", isFromInbox);

                if (isFromInbox) {
                    readMessageIntent.putExtra("FragmentTitle", resources.getString(R.string.inbox_message_view));
                    // Only unread, non-info messages change color; the color changes on screen
                    // here, and the message's checked value is not touched in this method.
                    if (!currentItem.isInfo() && !currentItem.isChecked()) {
                        ImageView clickedStatusImageView = (ImageView) finalConvertView.findViewById(R.id.status_image_view);
                        ((GradientDrawable) clickedStatusImageView.getBackground()).setColor(statusPassivelColor);
                    }
                } else {
                    readMessageIntent.putExtra("FragmentTitle", resources.getString(R.string.sent_message_view));
                }
                context.startActivity(readMessageIntent);

            }
        });
        return convertView;
    }

   class ViewHolder {
        private TextView inboxMsgGroupTitleText;
        private TextView inboxMsgGroupDataText;
        private TextView inboxMsgCroupContentText;
        private ImageView statusImageView;
        public View bottomView;
        public com.rey.material.widget.TextView mainLayout;
        private TextView statusTextView;
    }
}
