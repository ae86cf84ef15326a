package com.renbevia.jallalor.views.circleprogressbar;

import android.graphics.Canvas;

/**
 * Interface defining behaviour of a progress painter.
 */
public interface JallalorProgressPainter {
    /**
     * The host view calls this whenever its size changes.
     */
    void onSizeChanged(int w, int h);
    /**
     * Called on every onDraw pass of the host view.
     */
    void draw(Canvas canvas);
    int getColor();
    void setColor(int color);
}
