/*
 * Paints a filled, anti-aliased disc. onSizeChanged must run before draw, because the centre and
 * radius start at zero and draw would then paint nothing.
 */
package com.renbevia.jallalor.views.circleprogressbar;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Fills the largest circle in the view with the base colour; the progress arc is drawn over it.
 */
public class InternalCircleJallalorProgressPainterImp implements InternalCircleJallalorProgressPainter {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float centerX;
    private float centerY;
    private float radius;

    public InternalCircleJallalorProgressPainterImp(int color) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
    }

    @Override
    public void onSizeChanged(int w, int h) {
        centerX = w / 2f;
        centerY = h / 2f;
        // For a 300x200 view the disc is centred at (150, 100) with radius 100.
        radius = Math.min(w, h) / 2f;
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawCircle(centerX, centerY, radius, paint);
    }

    @Override
    public int getColor() {
        return paint.getColor();
    }

    @Override
    public void setColor(int color) {
        // The colour lives only in the paint, so a change shows at the next draw.
        paint.setColor(color);
    }
}
