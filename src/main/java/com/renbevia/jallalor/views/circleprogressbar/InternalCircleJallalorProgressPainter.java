/*
 * Marker type for the painter that draws the inner base circle.
 */
package com.renbevia.jallalor.views.circleprogressbar;

public interface InternalCircleJallalorProgressPainter extends JallalorProgressPainter {
}
