/*
 * Shows messages as swipeable full-screen pages: each page is inflated from a layout, filled with
 * the subject, formatted time and an HTML body, and added to the pager. The view returned by
 * instantiateItem is also the key object that the pager passes back to isViewFromObject and
 * destroyItem. The body is wrapped in a small HTML page whose CSS text color comes from an app
 * color resource, so the WebView text matches the theme on its transparent background.
 */
package com.renbevia.jallalor.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.renbevia.jallalor.R;
import com.renbevia.jallalor.utils.LogUtils;
import com.renbevia.loginregistration.entity.Message;

import java.util.List;

public class FullScreenMessageAdapter extends PagerAdapter {
    private Activity activity;
    /**
     * Overwritten on every instantiateItem call, so these two fields hold the views of whichever
     * page was built most recently, not the page on screen.
     */
    private TextView msgDisplayDate;
    private WebView msgDisplayBody;
    private LayoutInflater inflater;
    private List<Message> messagesList;

    @Override
    public int getCount() {
        return messagesList.size();
    }

    public FullScreenMessageAdapter(Activity activity, List<Message> messagesList) {
        this.activity = activity;
        this.messagesList = messagesList;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // Identity check: instantiateItem returns the inflated root itself, so a page matches only
        // its own view.
        return view == (RelativeLayout) o;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View viewLayout = inflater.inflate(R.layout.layout_fullscreen_message, container, false);

        TextView msgDisplaySubject = (TextView) viewLayout.findViewById(R.id.msg_subject);
        msgDisplayDate = (TextView) viewLayout.findViewById(R.id.msg_date);
        msgDisplayBody = (WebView) viewLayout.findViewById(R.id.msg_body);
        msgDisplayBody.setBackgroundColor(Color.TRANSPARENT);

        msgDisplaySubject.setText(messagesList.get(position).getSubject());
        msgDisplayDate.setText(messagesList.get(position).getFormattedTime());

        int color = ContextCompat.getColor(activity, R.color.internal_message_inbox_text_color);
        // For an opaque color such as 0xFF333333 this yields "ff333333", whose first two
        // characters are the alpha.
        String colorString = Integer.toHexString(color);

        LogUtils.i("Art", colorString);

        String html;
        // Drop the alpha part of the ARGB hex string for the CSS color
        html = "<html><head><style type=\"text/css\">body{color:#" + colorString.substring(2) + "}</style></head><body>" + messagesList.get(position).getBody() + "</body></html>";
        // The null base URL and inline HTML string mean the page is rendered only from the message
        // text.
        msgDisplayBody.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        ((ViewPager) container).addView(viewLayout);
        return viewLayout;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        ((ViewPager) container).removeView((RelativeLayout) object);
    }
}
