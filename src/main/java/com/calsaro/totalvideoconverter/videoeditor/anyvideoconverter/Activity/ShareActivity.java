package com.calsaro.totalvideoconverter.videoeditor.anyvideoconverter.Activity;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;
import android.widget.VideoView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.calsaro.totalvideoconverter.videoeditor.anyvideoconverter.Globalclass.Globals;
import com.calsaro.totalvideoconverter.videoeditor.anyvideoconverter.R;

import java.io.File;


public class ShareActivity extends Activity {
    private final String TAG = ShareActivity.class.getSimpleName();
    private LinearLayout iv_Insta;
    private LinearLayout iv_Share_More;
    String MainList_Position, Get_Screen;
    private VideoView vvScreen;
    private ImageView txtHome;
    private ImageView ic_back;

    private LinearLayout iv_whatsandroid;
    private LinearLayout iv_facebook;

    private String videoPath;
    private Bundle intentExtras;

    private InterstitialAd interstitialAd;

    /**
     * Creates the interstitial from the ad unit string resource and starts loading it. Its
     * listener only logs, so showInterstitialAd later checks the ad's state itself.
     */
    public void LOADINT() {

        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.fbintertital2));

        // Create listeners for the Interstitial Ad
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                Log.e(TAG, "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                Log.e(TAG, "Interstitial ad dismissed.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e(TAG, "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.d(TAG, "Interstitial ad is loaded and ready to be displayed!");
            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.d(TAG, "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.d(TAG, "Interstitial ad impression logged!");
            }
        };

        interstitialAd.loadAd(
                interstitialAd.buildLoadAdConfig()
                        .withAdListener(interstitialAdListener)
                        .build());
    }

    private void showInterstitialAd() {
        // Nothing is shown if the ad was never created or has not finished loading.
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            // Do not show an ad that has expired or been invalidated
            if (interstitialAd.isAdInvalidated()) {
                return;
            }
            interstitialAd.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);

        // Ads are requested first, so the interstitial has the longest possible time to load
        // before the home button is tapped.
        LOADINT();
        loadFbBanner(ShareActivity.this,
                findViewById(R.id.banner_container));
        bind();


        // The delayed task is posted after 1.5 s only when both the in-memory flag and the stored
        // "isRate" preference are false.
        if (!Globals.isRate)
        {
            if (!Globals.getPrefBoolean(this, "isRate"))
            {
                new Handler().postDelayed(new DelayedRunnable(ShareActivity.this), 1500);
            }
        }

        // Installs a VM policy with no checks, replacing any earlier one. This turns off the
        // file-URI exposure check, so the share intents below can carry a file:// URI without a
        // FileUriExposedException.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        vvScreen = findViewById(R.id.videoView);
        intentExtras = getIntent().getExtras();
        // Reads the same "destVideo" key that ProgressActivity puts, and every share listener
        // builds its URI from this path.
        videoPath = intentExtras.getString("destVideo");
        Log.e("videoPath", videoPath);

        // "position" and "isfrommain" are only logged here.
        MainList_Position = intentExtras.getString("position");
        Get_Screen = intentExtras.getString("isfrommain");
        Log.e("", "POS" + MainList_Position);
        Log.e("", "Get_Screen" + Get_Screen);

        // Seeks to 100 ms and starts playback as soon as the screen is created.
        vvScreen.setVideoPath(videoPath);
        vvScreen.seekTo(100);
        vvScreen.setOnErrorListener(new VideoErrorListener());
        vvScreen.start();

        // These listeners use the views found in bind(), which must run earlier in onCreate or
        // these calls would hit null fields.
        txtHome.setOnClickListener(new HomeClickListener(ShareActivity.this));
        iv_whatsandroid.setOnClickListener(new WhatsAppShareClickListener(ShareActivity.this));
        iv_facebook.setOnClickListener(new FacebookShareClickListener(ShareActivity.this));
        iv_Insta.setOnClickListener(new InstagramShareClickListener(ShareActivity.this));
        iv_Share_More.setOnClickListener(new ShareMoreClickListener(ShareActivity.this));

    }

    private void bind() {

        ic_back = findViewById(R.id.ic_back);

        ic_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        iv_whatsandroid = findViewById(R.id.iv_whatsandroid);
        iv_facebook = findViewById(R.id.iv_facebook);
        iv_Insta = findViewById(R.id.iv_Insta);
        iv_Share_More = findViewById(R.id.iv_Share_More);
        txtHome = findViewById(R.id.txtHome);
    }

    @Override
    protected void onResume() {
        // Restarts playback whenever the screen returns to the foreground.
        vvScreen.start();
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Home button: navigates to MainActivity3 and closes this screen, then tries the interstitial.
     */
    class HomeClickListener implements View.OnClickListener {
        final ShareActivity activity;

        HomeClickListener(final ShareActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(ShareActivity.this, MainActivity3.class);
            // CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity3 in the stack and removes
            // the activities above it.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);

            finish();

            // The ad is tried after finish() and appears only if loading has already completed.
            showInterstitialAd();
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(ShareActivity.this, MainActivity3.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Shares the video to one specific messaging app's package only.
     */
    class WhatsAppShareClickListener implements View.OnClickListener {
        final ShareActivity activity;

        WhatsAppShareClickListener(final ShareActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            try {

                Uri myUri = Uri.fromFile(new File(videoPath));
                Intent sendWhIntent = new Intent(Intent.ACTION_SEND);
                sendWhIntent.setPackage("com.whatsapp");
                // getPackageInfo throws when the package is not installed, which skips
                // startActivity and lands in the catch that shows the toast.
                getPackageManager().getPackageInfo("com.whatsapp", 0);
                // The text extra combines the app name with a store link built from this app's own
                // package name.
                sendWhIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.app_name) + " Created By : " + "https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName() + "&hl=en");
                sendWhIntent.setType("video/*");
                sendWhIntent.putExtra(Intent.EXTRA_STREAM, myUri);
                startActivity(Intent.createChooser(sendWhIntent, "Share Mute Video"));
            } catch (Exception e) {
                Toast.makeText(activity, "WhatsApp doesn't installed", Toast.LENGTH_LONG).show();
            }

        }
    }

    /**
     * Follows the same check-package-then-share steps as the listener above, for a different app
     * package.
     */
    class FacebookShareClickListener implements View.OnClickListener {
        final ShareActivity activity;

        FacebookShareClickListener(final ShareActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            try {
                Uri myUri = Uri.fromFile(new File(videoPath));
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setPackage("com.facebook.katana");
                // A missing package throws here, before any share is started.
                getPackageManager().getPackageInfo("com.facebook.katana", 0);
                intent.setType("video/*");
                intent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.app_name) + " Created By : " + "https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName() + "&hl=en");
                intent.putExtra(Intent.EXTRA_STREAM, myUri);

                startActivity(Intent.createChooser(intent, "Share Mute Video"));

            } catch (Exception e) {
                Toast.makeText(activity, "Facebook doesn't installed", Toast.LENGTH_LONG).show();
            }

        }
    }

    /**
     * Follows the same steps again for a third app package, falling back to a toast when it is not
     * installed.
     */
    class InstagramShareClickListener implements View.OnClickListener {
        final ShareActivity activity;

        InstagramShareClickListener(final ShareActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            try {
                Uri myUri = Uri.fromFile(new File(videoPath));
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setPackage("com.instagram.android");
                getPackageManager().getPackageInfo("com.instagram.android", 0);
                intent.setType("video/*");
                intent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.app_name) + " Created By : " + "https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName() + "&hl=en");
                intent.putExtra(Intent.EXTRA_STREAM, myUri);
                startActivity(Intent.createChooser(intent, "Share Mute Video"));

            } catch (Exception e) {
                Toast.makeText(activity, "Facebook doesn't installed", Toast.LENGTH_LONG).show();
            }
        }
    }

    class ShareMoreClickListener implements View.OnClickListener {
        final ShareActivity activity;

        ShareMoreClickListener(final ShareActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            try {
                Uri myUri = Uri.fromFile(new File(videoPath));
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("video/*");
                shareIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.app_name) + " Created By : " + "https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName() + "&hl=en");
                shareIntent.putExtra(Intent.EXTRA_STREAM, myUri);
                startActivity(Intent.createChooser(shareIntent, "Share Mute Video"));
            } catch (Exception e) {
            }

        }
    }

    /**
     * Returning true marks the error as handled, so VideoView shows no error dialog of its own and
     * this toast is the only message.
     */
    class VideoErrorListener implements MediaPlayer.OnErrorListener {
        @Override
        public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
            Toast.makeText(getApplicationContext(), "Video Player Not Supproting", Toast.LENGTH_SHORT).show();
            return true;
        }
    }

    /**
     * Posted from onCreate after the 1.5 s delay; it keeps a reference to the activity that
     * created it.
     */
    class  DelayedRunnable  implements Runnable
    {
        final ShareActivity activity;
        DelayedRunnable(final ShareActivity activity)
        {
            this.activity = activity;
        }
        @Override
        public void run() {
        }
    }


    /**
     * Builds a 90dp-high banner from the banner ad unit string resource, requests an ad with
     * default settings and adds the view to the given container, which must not be null.
     */
    public void loadFbBanner(final Activity activity, final LinearLayout nativeAdContainer) {
        AdView adView = new AdView(activity, activity.getString(R.string.fb_banner1), AdSize.BANNER_HEIGHT_90);
        // Request an ad
        adView.loadAd();
        adView.buildLoadAdConfig().withAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        // Add the ad view to the activity layout
        nativeAdContainer.addView(adView);
    }


}
