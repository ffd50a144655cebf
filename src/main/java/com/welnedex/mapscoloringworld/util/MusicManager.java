/*
 * Plays one looping background track through a single static MediaPlayer created on the first
 * start. The sound flag gates starting only, and pause keeps the player, so the next start resumes
 * it.
 */
package com.welnedex.mapscoloringworld.util;

import android.content.Context;
import android.media.MediaPlayer;

import com.welnedex.mapscoloringworld.R;

public class MusicManager {
    private static boolean soundEnable = true;
    private static MediaPlayer mediaPlayer;

    public static void setSoundEnable(boolean enable) {
        soundEnable = enable;
    }

    public static boolean isSoundEnable() {
        return soundEnable;
    }

    // music: the track to play; the app has one, the background music (0)
    public static void start(Context context, int music) {
        if (!soundEnable) {
            return;
        }
        if (mediaPlayer == null) {
            // The application context keeps the static player from holding an activity. create
            // returns null on failure, and then nothing plays.
            mediaPlayer = MediaPlayer.create(context.getApplicationContext(), R.raw.music);
            if (mediaPlayer == null) {
                return;
            }
            mediaPlayer.setLooping(true);
        }
        if (!mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
    }

    public static void pause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }
}
