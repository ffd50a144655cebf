/*
 * Runs the title screen: on creation it starts the play-button animation, points the volume keys
 * at the music stream, runs the consent step, loads a native ad, and wires the share, rate and
 * privacy rows to outside apps. Background music is coordinated through continueMusic.
 * initSoundOnOff, run on every resume and sound toggle, starts the music and clears the flag;
 * onPause pauses unless the flag is set; goSelection sets it just before opening the selection
 * screen so the music keeps playing across that move. Pressing back opens an exit dialog instead
 * of leaving.
 */
package com.welnedex.mapscoloringworld;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welnedex.mapscoloringworld.coloringlib.Sound;
import com.welnedex.mapscoloringworld.selection.SelectionActivity;
import com.welnedex.mapscoloringworld.util.AppOpenManagerNew;
import com.welnedex.mapscoloringworld.util.Gdpr;
import com.welnedex.mapscoloringworld.util.MusicManager;
import com.welnedex.mapscoloringworld.util.Utils;

public class StartActivity extends BaseActivity {


    private boolean doubleBackToExitPressedOnce;
    private ImageView buttonSoundOff;
    private ImageView buttonSoundOn;
    /**
     * True means the next onPause leaves the music running. Only goSelection sets it, and
     * initSoundOnOff clears it whenever sound is enabled. It starts true, so a first resume with
     * sound off does not call pause.
     */
    private boolean continueMusic = true;

    LinearLayout llShare, llRate, llPrivacy;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        ImageView playGame = findViewById(R.id.playGame);
        Animation playAnimation = AnimationUtils.loadAnimation(this, R.anim.play);
        playGame.startAnimation(playAnimation);
        // From here on the volume keys change the music stream even while nothing is playing.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        Gdpr gdpr = new Gdpr();
        gdpr.make(this);

        FrameLayout frameLayout = findViewById(R.id.fl_adplaceholder);
        RelativeLayout relativeLayout = findViewById(R.id.rl_adview);
        ImageView adPlaceholder = findViewById(R.id.img1);

        nativeAdsLoadAndShow(frameLayout, relativeLayout, adPlaceholder);


        // Clears the static adsShow flag. An app-open ad manager is built for the application only
        // while the static openAds is still null and the application instance is available.
        AppOpenManagerNew.adsShow = false;

        if (AppOpenManagerNew.openAds == null) {
            if (MyApplication.getInstance() != null) {
                new AppOpenManagerNew(MyApplication.getInstance());
            }
        }

        llShare = findViewById(R.id.llShare);
        llRate = findViewById(R.id.llRate);
        llPrivacy = findViewById(R.id.llPrivacy);

        llShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Sound.playSound(Sound.SoundType.CLICK);
                llShare.startAnimation(Utils.clickAnimation());


                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                String shareSubject = getString(R.string.app_name);
                // The shared text is the share_body string, a space, then the store details prefix
                // with this app's package name appended.
                String text = getString(R.string.share_body) + " " + getString(R.string.market_url_details_prefix) + getPackageName();
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, shareSubject);
                shareIntent.putExtra(Intent.EXTRA_TEXT, text);
                startActivity(Intent.createChooser(shareIntent, getString(R.string.share_via)));
            }
        });

        llRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Sound.playSound(Sound.SoundType.CLICK);
                llRate.startAnimation(Utils.clickAnimation());

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://details?id=" + getPackageName()));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });


        llPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Sound.playSound(Sound.SoundType.CLICK);

                llPrivacy.startAnimation(Utils.clickAnimation());

                onPPClick();
            }
        });


        // Both buttons must be found here, because onResume runs after onCreate and calls
        // initSoundOnOff, which uses them.
        buttonSoundOff = findViewById(R.id.buttonSoundOff);
        buttonSoundOn = findViewById(R.id.buttonSoundOn);


    }


    @Override
    public void onResume() {
        super.onResume();
        initSoundOnOff();
    }

    /**
     * Takes the tapped View, as click handlers do. It stores the new setting, then refreshes the
     * buttons and the music at once.
     */
    public void onSoundOffClick(View view) {
        MusicManager.setSoundEnable(false);
        initSoundOnOff();
    }


    public void onSoundOnClick(View view) {
        MusicManager.setSoundEnable(true);
        initSoundOnOff();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!continueMusic)
            MusicManager.pause();
    }


    public void onPPClick() {
        Sound.playSound(Sound.SoundType.CLICK);
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.privacy_policy_url))));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }


    /**
     * Shows the button that switches to the opposite state. With sound on, the off button is
     * visible and MusicManager.start is called. With sound off, the on button is visible and the
     * music is paused unless continueMusic is still set.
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
            // continueMusic is true here only before any pass with sound enabled, or right after
            // goSelection, so the music is not paused in those cases.
            if (!continueMusic)
                MusicManager.pause();
        }
    }


    public void goSelection(View view) {
        Sound.playSound(Sound.SoundType.CLICK);
        Intent intent = new Intent(this, SelectionActivity.class);
        // Set before the next activity starts, so the onPause that follows keeps the music
        // playing.
        continueMusic = true;
        startActivity(intent);
    }


    public void showExitDialog() {
        final Dialog dialogCustomExit = new Dialog(this);
        dialogCustomExit.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogCustomExit.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Copies the current window attributes and widens them to fill the screen. The copy is
        // applied only after show(), once the window is displayed.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialogCustomExit.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;

        dialogCustomExit.setContentView(R.layout.exit_dialog_layout);
        dialogCustomExit.setCancelable(true);
        dialogCustomExit.show();

        dialogCustomExit.getWindow().setAttributes(lp);

        TextView negative = dialogCustomExit.findViewById(R.id.btnNegative);
        TextView positive = dialogCustomExit.findViewById(R.id.btnPositive);
        RelativeLayout rl_banner = dialogCustomExit.findViewById(R.id.rl_banner);
        TextView txtAds = dialogCustomExit.findViewById(R.id.txtAds);

        // Loads a banner into the dialog's own banner container each time the dialog opens.
        bannerLoadAndShow(txtAds, rl_banner);

        positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogCustomExit.dismiss();
                // finishAffinity closes this activity and those below it in the task that share
                // its affinity, which leaves the app.
                finishAffinity();

            }
        });

        negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogCustomExit.dismiss();
            }
        });

    }

    /**
     * Back never finishes the screen directly: only the dialog's positive button leaves, while
     * cancelling or the negative button keeps the screen.
     */
    @Override
    public void onBackPressed() {
        showExitDialog();
    }
}
