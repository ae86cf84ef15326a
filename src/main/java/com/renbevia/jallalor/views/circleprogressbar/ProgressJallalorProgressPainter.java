/*
 * Painter contract for the progress arc, adding its value and range.
 */
package com.renbevia.jallalor.views.circleprogressbar;

public interface ProgressJallalorProgressPainter extends JallalorProgressPainter {
    void setValue(float value);
    void setMin(float min);
    void setMax(float max);
}
