/*
 * Single no-argument callback that SoundHelper.playTrack calls from its MediaPlayer completion
 * listener.
 */
package com.renbevia.jallalor.interfaces;

public interface OnPlayCompliteListener {
    void onComplite();
}
