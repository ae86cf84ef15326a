/*
 * Single no-argument callback for a time period that has run out.
 */
package com.renbevia.jallalor.interfaces;

public interface OnTimeFinishListener {
    void onTimeFinished();
}
