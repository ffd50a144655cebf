/*
 * Checks start-up under Robolectric. The launcher intent must point at SplashActivity, which,
 * after three seconds of main-looper time, starts StartActivity and finishes. The start screen
 * must then have its play, share, rate, privacy and both sound buttons.
 */
package com.welnedex.mapscoloringworld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherShowsSplashThenStartScreen() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(BuildConfig.APPLICATION_ID);
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // idleFor advances the paused main looper's clock by three seconds, running work posted
        // with delays up to that; a longer splash delay would fail here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Reuses the intent that the splash screen started, so StartActivity gets the same extras.
        StartActivity start = Robolectric.buildActivity(StartActivity.class, next).setup().get();
        for (int id : new int[]{R.id.playGame, R.id.llShare, R.id.llRate, R.id.llPrivacy, R.id.buttonSoundOff, R.id.buttonSoundOn}) {
            assertNotNull(start.findViewById(id));
        }
    }
}
