package com.renbevia.jallalor.gameinside.gutils;

import android.content.Context;
import android.media.MediaPlayer;

import com.renbevia.jallalor.controllers.ViewController;
import com.renbevia.jallalor.interfaces.OnPlayCompliteListener;

/**
 * Class for controlling audio tracks
 */

public class SoundHelper {

    /**
     * Both fields are set once, when the single instance is built, so the context is whichever one
     * ViewController holds at the first getInstance call.
     */
    private final Context context = ViewController.getViewController().getContext();
    private final String packageName = context.getApplicationInfo().packageName;
    private static SoundHelper INSTANCE;
    MediaPlayer mp;

    /**
     * Created on the first call; every later call returns the same object.
     */
    public static SoundHelper getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new SoundHelper();
        }
        return INSTANCE;
    }
    private SoundHelper(){
    }


    /**
     * Call this method for playing audio with
     * completing listener
     *
     * @param resource           - audio resource file id
     * @param isLooped           - true|false - say is track should be playing in loop or not
     * @param onPlayCompliteListener  - listener for setOnCompleteListener
     */
    public void playTrack(int resource, boolean isLooped, final OnPlayCompliteListener onPlayCompliteListener) {
        // Releases any current track first, so at most one player exists and a new track replaces
        // the old one.
        stopPlayer();

        mp = MediaPlayer.create(context, resource);
        // The listener must not be null. While looping, the completion callback does not fire.
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                onPlayCompliteListener.onComplite();
            }
        });
        mp.start();
        mp.setLooping(isLooped);
    }

    /**
     * Call this method for playing audio without
     * completing listener
     *
     * @param resource           - audio resource file id
     * @param isLooped           - true|false - say is track should be playing in loop or not
     */
    public void playTrack(int resource, boolean isLooped) {
        stopPlayer();

        mp = MediaPlayer.create(context, resource);
        mp.start();
        mp.setLooping(isLooped);
    }
    public void pauseTrack() {
        if (mp != null && mp.isPlaying()) {
            mp.pause();
        }
    }

    /**
     * Volume is per channel from 0 to 1; mute keeps the track playing.
     */
    public void mute(){
        if (mp!=null) {
            mp.setVolume(0,0);
        }
    }

    public void unMute(){
        if (mp!=null) {
            mp.setVolume(1,1);
        }
    }
    public void resumeTrack() {
        if (mp != null) {
            mp.start();
        }
    }
    /**
     * After release the player is set to null, so the other methods do nothing and a repeat call
     * is harmless.
     */
    public void stopPlayer() {
        if (mp != null) {
            mp.reset();
            mp.release();
            mp = null;
        }
    }
}
