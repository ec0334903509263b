/*
 * Wraps one MediaPlayer built from a raw resource and keeps that resource id, so
 * SettingsFragment.playAdan can tell whether the clip it is asked for is the one already playing.
 * Call release last, because it drops the player.
 */
package com.melsarix.toolkit.muslim.daily.truth.listeners;

import android.content.Context;
import android.media.MediaPlayer;

public class AdhanPlayer{
    MediaPlayer player;
    int resId;

    AdhanPlayer(Context context, int resId){
        this.resId = resId;
        this.player = MediaPlayer.create(context, resId);
    }

    int getResId() {
        return this.resId;
    }

    void start() {
        this.player.start();
    }

    void stop() {
        this.player.stop();
    }

    boolean isPlaying(){
        return player.isPlaying();
    }

    void release(){
        try {
            this.player.release();
            this.player = null;
        } catch (Exception e){}
    }
}
