/*
 * Robolectric tests of the start screen: its play, share, rate and privacy buttons, the sound
 * buttons and MusicManager, the exit dialog on back, and consent and app-open ad setup on create.
 * The @Before method registers the music resource with ShadowMediaPlayer and switches sound on,
 * because MusicManager keeps its player and sound flag in static state that outlives each test.
 * startScreen builds and sets up the activity, click presses a view and returns the intent it
 * started, and music reads MusicManager's private player by reflection.
 */
package com.welnedex.mapscoloringworld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.welnedex.mapscoloringworld.selection.SelectionActivity;
import com.welnedex.mapscoloringworld.util.AppOpenManagerNew;
import com.welnedex.mapscoloringworld.util.MusicManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {

    @Before
    public void registerMusic() {
        // Robolectric's media player can only prepare sources it has info for; MediaInfo(100, 0)
        // gives a 100 ms track that prepares with no delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + BuildConfig.APPLICATION_ID + "/" + R.raw.music),
                new ShadowMediaPlayer.MediaInfo(100, 0));
        // Reset on each test because an earlier test may have left sound off.
        MusicManager.setSoundEnable(true);
    }

    // StartActivity as SplashActivity starts it
    private static ActivityController<StartActivity> startScreen() {
        return Robolectric.buildActivity(StartActivity.class, new Intent(RuntimeEnvironment.getApplication(), StartActivity.class)).setup();
    }

    /**
     * getNextStartedActivity takes the intent off Robolectric's queue and gives null when nothing
     * was started.
     */
    private static Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static MediaPlayer music() throws Exception {
        // The field name is given as a string, so renaming it in MusicManager breaks this only at
        // run time; the field is static, hence get(null).
        Field field = MusicManager.class.getDeclaredField("mediaPlayer");
        field.setAccessible(true);
        return (MediaPlayer) field.get(null);
    }

    @Test
    public void playOpensSelection() {
        Intent intent = click(startScreen().get(), R.id.playGame);
        assertEquals(SelectionActivity.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void shareOffersTheAppLink() {
        StartActivity activity = startScreen().get();
        Intent chooser = click(activity, R.id.llShare);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals(activity.getString(R.string.app_name), share.getStringExtra(Intent.EXTRA_SUBJECT));
        // The shared text is the share body, a space, the market details prefix and the
        // application id.
        assertEquals(activity.getString(R.string.share_body) + " " + activity.getString(R.string.market_url_details_prefix)
                + BuildConfig.APPLICATION_ID, share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rateOpensTheMarketAndSurvivesWithoutStore() {
        StartActivity activity = startScreen().get();
        Intent intent = click(activity, R.id.llRate);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("market://details?id=" + BuildConfig.APPLICATION_ID), intent.getData());

        // From here an intent no activity can handle makes startActivity throw
        // ActivityNotFoundException; the screen is expected to catch it, start nothing and stay
        // open.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertNull(click(activity, R.id.llRate));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void privacyOpensThePolicyAndSurvivesWithoutBrowser() {
        StartActivity activity = startScreen().get();
        Intent intent = click(activity, R.id.llPrivacy);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse(activity.getString(R.string.privacy_policy_url)), intent.getData());

        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertNull(click(activity, R.id.llPrivacy));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void soundButtonsSwitchMusicOnEveryScreen() throws Exception {
        StartActivity start = startScreen().get();
        assertTrue(music().isPlaying());
        // While music plays, only the off button is visible.
        assertEquals(View.INVISIBLE, start.findViewById(R.id.buttonSoundOn).getVisibility());

        start.findViewById(R.id.buttonSoundOff).performClick();
        assertFalse(music().isPlaying());
        assertEquals(View.VISIBLE, start.findViewById(R.id.buttonSoundOn).getVisibility());
        assertEquals(View.INVISIBLE, start.findViewById(R.id.buttonSoundOff).getVisibility());

        // Built from the intent that play started, so the selection screen opens as it would from
        // the start screen and must show the sound state set here.
        SelectionActivity selection = Robolectric.buildActivity(SelectionActivity.class, click(start, R.id.playGame)).setup().get();
        assertEquals(View.VISIBLE, selection.findViewById(R.id.buttonSoundOn).getVisibility());
        selection.findViewById(R.id.buttonSoundOn).performClick();
        assertTrue(music().isPlaying());
        assertEquals(View.VISIBLE, selection.findViewById(R.id.buttonSoundOff).getVisibility());
    }

    @Test
    public void musicPlaysOnlyWhenEnabled() throws Exception {
        MusicManager.pause();
        MusicManager.setSoundEnable(false);
        // With sound off, start must not leave a playing player; the player may not exist yet,
        // hence the null check.
        MusicManager.start(RuntimeEnvironment.getApplication(), 0);
        assertTrue(music() == null || !music().isPlaying());
        MusicManager.setSoundEnable(true);
        MusicManager.start(RuntimeEnvironment.getApplication(), 0);
        assertTrue(music().isPlaying());
        MusicManager.pause();
        assertFalse(music().isPlaying());
    }

    @Test
    public void backAsksBeforeExit() {
        StartActivity activity = startScreen().get();
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Idling runs work posted to the main looper, so the banner's visibility is checked after
        // it settles.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, dialog.findViewById(R.id.rl_banner).getVisibility());
        dialog.findViewById(R.id.btnNegative).performClick();
        // Negative closes the dialog and keeps the screen; the second back below shows a new
        // dialog whose positive button finishes it.
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void createAsksConsentAdsAndAppOpenManagerOnce() {
        // Cleared so the check below proves the screen itself creates the manager.
        AppOpenManagerNew.openAds = null;
        ActivityController<StartActivity> controller = startScreen();
        shadowOf(Looper.getMainLooper()).idle();
        // Some consent step must log under the tag Gdpr during create.
        assertFalse(ShadowLog.getLogsForTag("Gdpr").isEmpty());
        assertEquals(View.GONE, controller.get().findViewById(R.id.rl_adview).getVisibility());
        AppOpenManagerNew manager = AppOpenManagerNew.openAds;
        assertNotNull(manager);
        startScreen();
        // A second start screen must reuse the manager, so it is created once while openAds holds
        // it.
        assertSame(manager, AppOpenManagerNew.openAds);

        // back from the background: no ad loaded (stand-in), so nothing is shown
        controller.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AppOpenManagerNew.adsShow);
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }
}
