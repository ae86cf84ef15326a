/*
 * Speech-bubble view that shows a text message in green or red styling, at a position chosen from
 * screen orientation and side. The bubble layout is inflated once and kept in fields. The mode
 * comes from the XML attribute and picks the red or green drawables. showBubbleMSG makes the
 * container visible, sets the text and rebuilds its layout params for portrait or landscape, and
 * hideBubbleMsg takes it out of the layout again.
 */
package com.renbevia.jallalor.views.game_isnide;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.renbevia.jallalor.R;
import com.renbevia.jallalor.gameinside.gutils.GUtils;

public class BubbleMessages extends RelativeLayout {

    private static final int MODE_GREEN = 1;
    private static final int MODE_RED = 2;
    /**
     * Read from XML; it stays 0 with the one-argument constructor, and every mode other than
     * MODE_RED takes the green branch in the orientation methods.
     */
    private int mode;
    private LinearLayout llContainer;
    private LinearLayout llLeftSegment;
    private TextView tvBubbleText;
    private ImageView ivLeftSegment;
    private Context context;

    public BubbleMessages(Context context) {
        super(context);
        init(context);
    }

    public BubbleMessages(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BubbleMessages);
        initAttributes(typedArray);
        typedArray.recycle();
    }

    private void init(Context context) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the root's layout_ attributes from XML are not applied
        // before addView.
        View view = inflater.inflate(R.layout.bubble_messages_view, null);
        llContainer = (LinearLayout) view.findViewById(R.id.ll_bubble_msg);
        llLeftSegment = (LinearLayout) view.findViewById(R.id.ll_left_segment);
        tvBubbleText = (TextView) view.findViewById(R.id.tv_bubble_text);
        ivLeftSegment = (ImageView) view.findViewById(R.id.iv_bubble_msg_left_segment);
        addView(view);
    }

    private void initAttributes(TypedArray typedArray) {
        // A missing attribute gives 0, for which setMode changes nothing and the layout's own
        // drawables remain.
        mode = (typedArray.getInt(R.styleable.BubbleMessages_mode, 0));
        setMode(mode);
    }

    public void showBubbleMSG(String text, int teamOrientation) {
        llContainer.setVisibility(VISIBLE);
        tvBubbleText.setText(text);
        // Read at call time, so a rotation is picked up by the next message.
        int orientation = context.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            setOrientationPortrait(teamOrientation);
        } else {
            // Landscape ignores teamOrientation and always places the bubble on the left.
            setOrientationLandscape();
        }
    }


    private void setOrientationLandscape(){
        // Fresh params on each call, so rules such as ALIGN_PARENT_BOTTOM from an earlier message
        // do not carry over.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        ivLeftSegment.setVisibility(VISIBLE);
        if (mode==MODE_RED){
            ivLeftSegment.setBackgroundResource(R.drawable.ic_leftpart_msg_are_red);
            setBackgroundDependsVersionCode(tvBubbleText, R.drawable.ic_rightpart_msg_are_red);
            llLeftSegment.setGravity(Gravity.BOTTOM);
            // Red sits 88 dp from the left and 48 dp down; green sits 24 dp down.
            lp.setMargins((int) GUtils.convertDpToPixel(88f, context),(int) GUtils.convertDpToPixel(48f, context), 0, 0);
        }else {
            ivLeftSegment.setBackgroundResource(R.drawable.ic_leftpart_msg_are);
            setBackgroundDependsVersionCode(tvBubbleText, R.drawable.ic_rightpart_msg_are);
            llLeftSegment.setGravity(Gravity.TOP);
            lp.setMargins((int) GUtils.convertDpToPixel(88f, context),(int) GUtils.convertDpToPixel(24f, context), 0, 0);
        }
        llContainer.setLayoutParams(lp);
    }


    private void setOrientationPortrait(int teamOrientation) {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Side 1 puts the bubble on the right without the left segment; any other value uses the
        // left layout.
        if (teamOrientation == 1) {
            ivLeftSegment.setVisibility(View.GONE);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            if (mode==MODE_RED){
                // Red on the right is pinned to the bottom with 16 dp right and 36 dp bottom
                // margins; green stays at the top.
                setBackgroundDependsVersionCode(tvBubbleText, R.drawable.ic_i_dont_want);
                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                lp.setMargins(0, 0, (int) GUtils.convertDpToPixel(16f, context),(int) GUtils.convertDpToPixel(36f, context));
            }else {
                setBackgroundDependsVersionCode(tvBubbleText, R.drawable.ic_i_ll_take);
                lp.setMargins(0,(int) GUtils.convertDpToPixel(16f, context), (int) GUtils.convertDpToPixel(16f, context), 0);
            }
        } else {
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            ivLeftSegment.setVisibility(VISIBLE);
            // Red on the left is pinned to the bottom, 64 dp up; green sits 24 dp from the top.
            if (mode==MODE_RED){
                ivLeftSegment.setBackgroundResource(R.drawable.ic_leftpart_msg_are_red);
                setBackgroundDependsVersionCode(tvBubbleText, R.drawable.ic_rightpart_msg_are_red);
                llLeftSegment.setGravity(Gravity.BOTTOM);
                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                lp.setMargins((int) GUtils.convertDpToPixel(16f, context),0, 0, (int) GUtils.convertDpToPixel(64f, context));
            }else {
                ivLeftSegment.setBackgroundResource(R.drawable.ic_leftpart_msg_are);
                setBackgroundDependsVersionCode(tvBubbleText, R.drawable.ic_rightpart_msg_are);
                llLeftSegment.setGravity(Gravity.TOP);
                lp.setMargins((int) GUtils.convertDpToPixel(16f, context),(int) GUtils.convertDpToPixel(24f, context), 0, 0);
            }
        }
        llContainer.setLayoutParams(lp);
    }

    /**
     * GONE frees the space in the layout; showBubbleMSG makes the bubble visible again.
     */
    public void hideBubbleMsg(){
        llContainer.setVisibility(GONE);
    }

    private void setMode(int mode){
        // Sets only drawables and gravity; placement is left to the show methods.
        if (mode != MODE_GREEN && mode != MODE_RED) return;
        if (mode==MODE_RED){
            ivLeftSegment.setBackgroundResource(R.drawable.ic_leftpart_msg_are_red);
            setBackgroundDependsVersionCode(tvBubbleText, R.drawable.ic_rightpart_msg_are_red);
            llLeftSegment.setGravity(Gravity.BOTTOM);
        }else {
            ivLeftSegment.setBackgroundResource(R.drawable.ic_leftpart_msg_are);
            setBackgroundDependsVersionCode(tvBubbleText, R.drawable.ic_rightpart_msg_are);
            llLeftSegment.setGravity(Gravity.TOP);
        }
    }

    private void setBackgroundDependsVersionCode(View view, int resId) {
        // View.setBackground exists from API 16 on, so older versions use setBackgroundDrawable.
        if (Build.VERSION.SDK_INT < 16) {
            view.setBackgroundDrawable(getResources().getDrawable(resId));
        } else {
            view.setBackground(ContextCompat.getDrawable(context, resId));
        }
    }
}
