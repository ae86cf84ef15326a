package com.renbevia.jallalor.thirdview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Busy indicator over the screen: start() shows a spinning wheel on a dimmed layer that swallows
 * touches, end() hides it again. Hidden until the first start(). Layouts place it last, filling
 * the screen, so it lies on top of everything else.
 */
public class Loader extends FrameLayout {
    private boolean starting;

    public Loader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.argb(0x80, 0, 0, 0));
        setClickable(true);
        addView(new ProgressBar(context), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setVisibility(GONE);
    }

    public void start() {
        starting = true;
        setVisibility(VISIBLE);
    }

    public void end() {
        starting = false;
        setVisibility(GONE);
    }

    public boolean isStarting() {
        return starting;
    }
}
