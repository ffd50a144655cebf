/*
 * Hosts the picture-selection pager with sound on/off toggles and a rate prompt, and opens the
 * coloring screen for a tapped picture. The pager is rebuilt on each start and returned to
 * savedPosition, which page selection keeps up to date. Music runs through MusicManager and the
 * continueMusic flag. Showing the screen with sound enabled starts music and clears the flag,
 * onPause pauses music unless the flag is set, and launching the coloring screen sets it so music
 * keeps playing across that switch.
 */
package com.welnedex.mapscoloringworld.selection;

import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.welnedex.mapscoloringworld.BaseFragmentActivity;
import com.welnedex.mapscoloringworld.ColoringActivity;
import com.welnedex.mapscoloringworld.R;
import com.welnedex.mapscoloringworld.coloringlib.Sound;
import com.welnedex.mapscoloringworld.util.MusicManager;
import com.welnedex.mapscoloringworld.util.Utils;
import com.google.android.material.tabs.TabLayout;

import hotchemi.android.rate.AppRate;

public class SelectionActivity extends BaseFragmentActivity {

    public static final int PAGES_N = 18;

    /**
     * Rate-prompt thresholds, passed to AppRate as install days and launch count.
     */
    static final int RATE_ME_DAYS = 3;
    static final int RATE_ME_LAUNCHES = 3;

    private ViewPager pager;
    private TabLayout tabLayout;
    private ImageView buttonSoundOff;
    private ImageView buttonSoundOn;
    /**
     * True means leaving this screen must not pause music; initSoundOnOff clears it and
     * onImageClick sets it.
     */
    private boolean continueMusic = true;
    /**
     * Last selected page, reapplied whenever initPager rebuilds the adapter in onStart.
     */
    public int savedPosition = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selection);
        buttonSoundOff = findViewById(R.id.buttonSoundOff);
        buttonSoundOn = findViewById(R.id.buttonSoundOn);
        // Monitoring is configured before AppRate is asked whether its conditions are met.
        initRateMe();
        showRateMe();
        // Hardware volume keys adjust the music stream while this screen is shown.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

    }

    @Override
    public void onStart() {
        super.onStart();
        // A new adapter is created here, so the pages are rebuilt every time the activity starts.
        initPager();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplied on each resume so the toggles and music follow the current MusicManager
        // setting.
        initSoundOnOff();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!continueMusic) {
            MusicManager.pause();
        }
    }

    private void initRateMe() {
        AppRate.with(this)
                .setInstallDays(RATE_ME_DAYS)
                .setLaunchTimes(RATE_ME_LAUNCHES)
                .monitor();
    }

    private void showRateMe() {
        AppRate.showRateDialogIfMeetsConditions(this);
    }

    private void initPager() {
        pager = findViewById(R.id.pager);
        SelectionPagerAdapter mPagerAdapter = new SelectionPagerAdapter(
                getSupportFragmentManager());
        pager.setAdapter(mPagerAdapter);
        pager.setCurrentItem(savedPosition);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Kept so a later rebuild in onStart returns to this page.
                savedPosition = position;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void showMarket(String appPackageToID) {
        Intent gotoMarket = new Intent(Intent.ACTION_VIEW);
        // The target identifier and this app's package name go as query parameters to a redirect
        // page, which is opened with ACTION_VIEW.
        String link = "https://promo.example/redirect.php?toID=" + appPackageToID + "&fromID=" + getPackageName();
        gotoMarket.setData(Uri.parse(link));
        startActivity(gotoMarket);
    }

    /**
     * After the setting is stored, initSoundOnOff swaps the toggles and pauses music unless
     * continueMusic is set.
     */
    public void onSoundOffClick(View v) {
        MusicManager.setSoundEnable(false);
        v.startAnimation(Utils.clickAnimation());
        initSoundOnOff();
    }

    /**
     * Enabling makes initSoundOnOff show the off toggle and start music.
     */
    public void onSoundOnClick(View v) {
        MusicManager.setSoundEnable(true);
        v.startAnimation(Utils.clickAnimation());
        initSoundOnOff();
    }

    /**
     * The visible toggle is the one that changes the state, so the off button shows while sound is
     * on. Enabling clears continueMusic so the next onPause pauses music again.
     */
    private void initSoundOnOff() {
        if (MusicManager.isSoundEnable()) {
            buttonSoundOff.setVisibility(View.VISIBLE);
            buttonSoundOn.setVisibility(View.INVISIBLE);
            continueMusic = false;
            MusicManager.start(this, 0);
        } else {
            buttonSoundOn.setVisibility(View.VISIBLE);
            buttonSoundOff.setVisibility(View.INVISIBLE);
            if (!continueMusic) {
                MusicManager.pause();
            }
        }
    }

    public void onImageClick(View view) {
        // The intent is built only inside the callback given to fullAdsLoadAndShow; the picture
        // number comes from the view tag, which SelectionFragment sets to an Integer.
        Sound.playSound(Sound.SoundType.CLICK);
        fullAdsLoadAndShow(this, new MyCallback() {
            @Override
            public void callbackCall() {
                Intent intent = new Intent(SelectionActivity.this, ColoringActivity.class);
                intent.putExtra("picI", ((Integer) view.getTag()).intValue());
                // Category path and number are fixed to category 1 on this screen.
                intent.putExtra("sCategoryNumber", "1/pic_b/");
                intent.putExtra("nCategoryNumber", 1);
                // Set before the coloring screen starts so this activity's onPause leaves music
                // playing.
                continueMusic = true;
                startActivity(intent);
            }
        });
    }
}
