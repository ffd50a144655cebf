/*
 * Wraps one app-wide SoundPool in static state. enableSoundPool must run first, because loadSound
 * and playSoundWithKey use the pool directly. It also creates the empty type-to-sample map that
 * playSound reads. Callers fill that map through getMap with the sample IDs returned by loadSound.
 */
package com.welnedex.mapscoloringworld.coloringlib;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.view.SoundEffectConstants;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class Sound {
    public enum SoundType {CLICK, TWEET}
    private static SoundPool mSoundPool;
    private static int mStreamID;
    private static boolean soundEnabled = true;
    private static Map<SoundType, Integer> map;

    public static void enableSoundPool() {
        createNewSoundPool();
        map = new HashMap<>();
    }

    private static void createNewSoundPool(){
        AudioAttributes attributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();
        // With a single stream, starting a sound while another is playing makes SoundPool stop one
        // of them to stay within the limit.
        mSoundPool = new SoundPool.Builder()
                .setAudioAttributes(attributes)
                .setMaxStreams(1)
                .build();
    }

    private static void createOldSoundPool(){
        mSoundPool = new SoundPool(1, AudioManager.STREAM_MUSIC,0);
    }

    /**
     * Returns the new stream ID. Returns 0 when sound is disabled, or the last stored stream ID
     * when the key is not positive and nothing is played.
     */
    public static int playSoundWithKey(int key) {
        if(!soundEnabled) return 0;
        if(key > 0){
            mStreamID = mSoundPool.play(key, 1, 1, 0, 0, 1);
        }
        return mStreamID;
    }

    public static void playSound(SoundType type){
        if(map != null) {
            if (map.containsKey(type))
                playSoundWithKey(map.get(type));
        }
    }

    public static int loadSound(Integer soundID, Context context) {
        return mSoundPool.load(context, soundID, 1);
    }

    public static Map<SoundType, Integer> getMap() {
        return map;
    }

    public static void playDefaultClickEffect(View view){
        view.playSoundEffect(SoundEffectConstants.CLICK);
    }
}
