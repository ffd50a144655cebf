/*
 * Sets up the whole process: it stores itself as a static singleton, loads the click and tweet
 * sounds into the shared Sound map, forces light mode and marks all 18 rewarded slots false.
 */
package com.welnedex.mapscoloringworld;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDexApplication;

import com.welnedex.mapscoloringworld.coloringlib.Sound;

import java.util.Arrays;

public class MyApplication extends MultiDexApplication {
    private static MyApplication instance;
    private boolean NPA = false;
    private Boolean[] rewarded = new Boolean[18];
    private boolean showAds = true;

    public void onCreate() {
        super.onCreate();
        instance = this;
        initSound();
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        // A new Boolean[] holds nulls, so this fill is what makes every slot false.
        Arrays.fill(this.rewarded, false);
    }

    private void initSound() {
        Sound.enableSoundPool();
        if (Sound.getMap() != null) {
            Sound.getMap().put(Sound.SoundType.CLICK, Sound.loadSound(R.raw.click, this));
            Sound.getMap().put(Sound.SoundType.TWEET, Sound.loadSound(R.raw.tweet, this));
        }
    }

    /**
     * Returns null until onCreate has run.
     */
    public static MyApplication getInstance() {
        return instance;
    }
}
