/*
 * Callback run when a played card's slide to the table centre ends.
 */
package com.renbevia.jallalor.gameinside.ganim_listeners;

public interface OnPlayCardEndListener {
    void onEnd();
}
