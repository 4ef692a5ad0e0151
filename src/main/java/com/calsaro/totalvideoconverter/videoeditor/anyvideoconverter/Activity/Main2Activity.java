package com.calsaro.totalvideoconverter.videoeditor.anyvideoconverter.Activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.calsaro.totalvideoconverter.videoeditor.anyvideoconverter.R;
import com.calsaro.totalvideoconverter.videoeditor.anyvideoconverter.Utils.VideoPlayerState;
import com.calsaro.totalvideoconverter.videoeditor.anyvideoconverter.libffmpeg.FileUtils;
import com.calsaro.totalvideoconverter.videoeditor.anyvideoconverter.view.LiquidRadioButton;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class Main2Activity extends AppCompatActivity {

    ImageView btnBack;
    private RelativeLayout btn_start;
    private RadioGroup radio_group;
    private VideoView videoView;

    /**
     * Show the current slice bounds in HH:MM:SS form, updated on every slider change.
     */
    private TextView textViewLeft, textViewRight;
    VideoSliceSeekBarH videoSliceSeekBar;
    ImageView videoControlBtn;

    /**
     * Read only in onResume, where it chooses between removing and posting runnable.
     */
    private boolean blnIsAdShow = false;
    /**
     * Set only by a format choice that differs from the source file's extension and cleared when
     * the choice matches it; while false, the start button shows a toast and starts nothing.
     */
    private boolean blnIsFormatSelected = false;
    /**
     * startTime and endTime hold HH:MM:SS text while the slider moves and are overwritten with
     * whole-second counts just before ProgressActivity starts; only the second form is sent.
     */
    String startTime = "";
    String endTime = "";
    private Handler handler = new Handler();
    private LiquidRadioButton rbtn_3gp, rbtn_avi, rbtn_flv, rbtn_mkv, rbtn_mov, rbtn_mp4;

    int last = 0;
    /**
     * path is what the VideoView plays: the restored state's filename after a configuration
     * change, otherwise the intent's path. videoPath comes from the intent and is what the format
     * check and ProgressActivity use.
     */
    String path = null;
    /**
     * Extension without a dot for the output name; it keeps the last accepted choice even after a
     * later choice is refused.
     */
    private String strFormat = "";
    private String videoPath;

    /**
     * Boxed flag that is compared with == true and == false, which unboxes it, so it must never be
     * set to null.
     */
    Boolean isPaused = false;

    private Runnable runnable = new NoOpRunnable();

    String timeRe = "\\btime=\\b" + "\\d\\d:\\d\\d:\\d\\d.\\d\\d";
    private float clipSeconds = 0;

    /**
     * Shared by the slider listener (start and stop), onPause (current time) and
     * onRetainCustomNonConfigurationInstance, which returns this same object so that a recreated
     * activity picks it up in onCreate.
     */
    private VideoPlayerState videoPlayerState = new VideoPlayerState();
    private StateObserver videoStateObserver = new StateObserver();

    private final String TAG = Main2Activity.class.getSimpleName();

    String mFfmpegInstallPath;
    private InterstitialAd interstitialAd;


    /**
     * Builds and starts loading the interstitial used by showInterstitialAd. LOADINT1 loads a second
     * object from the same placement string for showInterstitialAd1.
     */
    public void LOADINT() {
        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.fbintertital1));
        // Create listeners for the Interstitial Ad
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
                Log.e(TAG, "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                Log.e(TAG, "Interstitial ad dismissed.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.e(TAG, "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                Log.d(TAG, "Interstitial ad is loaded and ready to be displayed!");
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                Log.d(TAG, "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                Log.d(TAG, "Interstitial ad impression logged!");
            }
        };

        // loadAd returns before the ad arrives, so showInterstitialAd can run while isAdLoaded is
        // still false and then simply returns.
        interstitialAd.loadAd(
                interstitialAd.buildLoadAdConfig()
                        .withAdListener(interstitialAdListener)
                        .build());

    }

    /**
     * Shows the ad at once. It returns silently when the ad is missing, not yet
     * loaded or invalidated, so callers never wait for it.
     */
    private void showInterstitialAd() {

        if (interstitialAd == null || !interstitialAd.isAdLoaded()) {
            return;
        }
        if (interstitialAd.isAdInvalidated()) {
            return;
        }
        interstitialAd.show();

    }

    private InterstitialAd interstitialAd1;

    public void LOADINT1() {
        interstitialAd1 = new InterstitialAd(this, getResources().getString(R.string.fbintertital1));
        // Create listeners for the Interstitial Ad
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
                Log.e(TAG, "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                Log.e(TAG, "Interstitial ad dismissed.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.e(TAG, "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                Log.d(TAG, "Interstitial ad is loaded and ready to be displayed!");
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                Log.d(TAG, "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                Log.d(TAG, "Interstitial ad impression logged!");
            }
        };

        interstitialAd1.loadAd(
                interstitialAd1.buildLoadAdConfig()
                        .withAdListener(interstitialAdListener)
                        .build());

    }

    /**
     * Applies the same checks as showInterstitialAd to the second ad object.
     */
    private void showInterstitialAd1() {

        if (interstitialAd1 == null || !interstitialAd1.isAdLoaded()) {
            return;
        }
        if (interstitialAd1.isAdInvalidated()) {
            return;
        }

        interstitialAd1.show();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main3);

        // Both ads start loading here so that they may be ready by the time the user picks a
        // format or taps play.
        LOADINT();
        LOADINT1();


        mFfmpegInstallPath = FileUtils.getFFmpeg(Main2Activity.this);

        btn_start = findViewById(R.id.btn_start);
        btn_start.setOnClickListener(new StartButtonClickListener());


        if (getIntent() != null) {
            videoPath = getIntent().getStringExtra("strVideoPath");
        }
        textViewLeft = findViewById(R.id.left_pointer);
        textViewRight = findViewById(R.id.right_pointer);
        videoControlBtn = findViewById(R.id.buttonply);
        videoSliceSeekBar = findViewById(R.id.seek_bar);


        // Non-null only when the activity is recreated after a configuration change; it holds the
        // object returned by onRetainCustomNonConfigurationInstance, so the file name, slice
        // bounds and position carry over.
        Object object = getLastCustomNonConfigurationInstance();

        if (object != null) {
            videoPlayerState = (VideoPlayerState) object;
            path = videoPlayerState.getFilename();
        } else {
            path = videoPath;
            // Records the path so that a later recreation can restore it.
            videoPlayerState.setFilename(path);

        }



        btnBack = findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new BackButtonClickListener());
        videoView = findViewById(R.id.videoView1);
        // setVideoPath prepares the player asynchronously, so the OnPreparedListener that
        // initVideoView sets after start() still receives the prepared callback.
        videoView.setVideoPath(path);
        videoView.setOnTouchListener(new VideoTouchListener());
        videoView.start();



        initVideoView();
        // bindView must run before the next line, because it assigns the radio_group that line
        // dereferences.
        bindView();
        radio_group.setOnCheckedChangeListener(new FormatCheckedChangeListener());


    }

    private void bindView() {
        radio_group = findViewById(R.id.radio_group);
        rbtn_mp4 = findViewById(R.id.rbtn_mp4);
        rbtn_mkv = findViewById(R.id.rbtn_mkv);
        rbtn_flv = findViewById(R.id.rbtn_flv);
        rbtn_avi = findViewById(R.id.rbtn_avi);
        rbtn_3gp = findViewById(R.id.rbtn_3gp);
        rbtn_mov = findViewById(R.id.rbtn_mov);
    }

    /**
     * Created with the activity's fields on the UI thread, so its messages run there and may touch
     * views. alreadyStarted keeps at most one message queued: startVideoProgressObserving sends
     * only while the flag is false, handleMessage clears it, and observerWork re-arms the loop 50
     * ms later while playback continues.
     */
    private class StateObserver extends Handler {
        private boolean alreadyStarted = false;
        private Runnable observerWork = new Runnable() {
            @Override
            public void run() {
                startVideoProgressObserving();
            }
        };

        private void startVideoProgressObserving() {
            if (!alreadyStarted) {
                alreadyStarted = true;
                sendEmptyMessage(0);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            alreadyStarted = false;
            videoSliceSeekBar.videoPlayingProgress(videoView.getCurrentPosition());
            // Keeps polling while playing and before the right thumb. For example, with the right
            // thumb at 30000 ms, the first tick at or past 30000 pauses playback, up to about 50
            // ms late.
            if (videoView.isPlaying() && videoView.getCurrentPosition() < videoSliceSeekBar.getRightProgress()) {
                postDelayed(observerWork, 50);
            } else {
                // When playback ends here, isPaused becomes true and the icon shows
                // ic_sb_play_circle, matching the state the play button expects next.
                if (videoView.isPlaying()) {
                    videoView.pause();
                    isPaused = true;
                    videoControlBtn.setImageResource(R.drawable.ic_sb_play_circle);
                }
                // Also runs when a tap or touch already stopped playback, so the slider is
                // unlocked and the marker hidden on the next tick.
                videoSliceSeekBar.setSliceBlocked(false);
                videoSliceSeekBar.removeVideoStatusThumb();
            }
        }
    }

    /**
     * The duration is known only after preparation, so the slider range and the play button's
     * listener are set here; before this, taps on the play button have no effect.
     */
    class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
        @Override
        public void onPrepared(MediaPlayer mp) {
            videoSliceSeekBar.setSeekBarChangeListener(new SliceSeekBarChangeListener());
            endTime = getTimeForTrackFormat(mp.getDuration(), true);
            videoSliceSeekBar.setMaxValue(mp.getDuration());
            // Starts with the whole clip selected: left at 0 and right at the full duration, e.g.
            // 0 and 95000 for a 95-second video.
            videoSliceSeekBar.setLeftProgress(0);
            videoSliceSeekBar.setRightProgress(mp.getDuration());
            videoSliceSeekBar.setProgressMinDiff(0);
            videoControlBtn.setOnClickListener(new PlayButtonClickListener());
        }

        /**
         * Keeps the labels, the HH:MM:SS strings and the state's start and stop (in milliseconds)
         * in step with the thumbs.
         */
        class SliceSeekBarChangeListener implements VideoSliceSeekBarH.SeekBarChangeListener {
            @Override
            public void SeekBarValueChanged(int leftThumb, int rightThumb) {
                // Only a move of the left thumb seeks the video, so the preview shows the new
                // start; moving the right thumb leaves the picture where it is.
                if (videoSliceSeekBar.getSelectedThumb() == VideoSliceSeekBarH.LEFT_THUMB) {
                    videoView.seekTo(videoSliceSeekBar.getLeftProgress());
                }
                textViewLeft.setText(getTimeForTrackFormat(leftThumb, true));
                textViewRight.setText(getTimeForTrackFormat(rightThumb, true));
                startTime = getTimeForTrackFormat(leftThumb, true);
                videoPlayerState.setStart(leftThumb);
                endTime = getTimeForTrackFormat(rightThumb, true);
                videoPlayerState.setStop(rightThumb);

            }
        }

        /**
         * isPaused and the icon are toggled here. performVideoViewClick then decides between play
         * and pause from videoView.isPlaying(), not from isPaused.
         */
        class PlayButtonClickListener implements View.OnClickListener {
            @Override
            public void onClick(View view) {
                if (isPaused == true) {
                    videoControlBtn.setImageResource(R.drawable.ic_pause);
                    isPaused = false;
                } else if (isPaused == false) {
                    videoControlBtn.setImageResource(R.drawable.ic_sb_play_circle);
                    isPaused = true;
                }
                performVideoViewClick();
                // Runs after every tap and shows the first ad whenever it is loaded and still
                // valid.
                showInterstitialAd();
            }
        }
    }

    /**
     * Ads alternate by format: 3gp, flv and mov call showInterstitialAd, while avi, mkv and mp4
     * call showInterstitialAd1.
     */
    class FormatCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {

            File file = new File(videoPath);
            switch (checkedId) {
                case R.id.rbtn_3gp:
                    // Compares the text after the last '.' with the chosen format,
                    // case-sensitively. A path with no '.' compares the whole path. On a match,
                    // no format counts as selected until another one is chosen.
                    if (file.getAbsolutePath().substring(file.getAbsolutePath().lastIndexOf('.') + 1).equals("3gp")) {
                        Toast.makeText(Main2Activity.this, "Video Is Already in Same Format...", Toast.LENGTH_SHORT).show();
                        // strFormat is not cleared here, so it keeps an earlier choice, but the
                        // false flag stops StartButtonClickListener from using it.
                        blnIsFormatSelected = false;
                    } else {
                        strFormat = "3gp";
                        blnIsFormatSelected = true;
                        showInterstitialAd();

                    }
                    break;
                case R.id.rbtn_avi:
                    if (file.getAbsolutePath().substring(file.getAbsolutePath().lastIndexOf('.') + 1).equals("avi")) {
                        Toast.makeText(Main2Activity.this, "Video Is Already in Same Format...", Toast.LENGTH_SHORT).show();
                        blnIsFormatSelected = false;
                    } else {
                        strFormat = "avi";
                        blnIsFormatSelected = true;
                        showInterstitialAd1();

                    }
                    break;
                case R.id.rbtn_flv:
                    if (file.getAbsolutePath().substring(file.getAbsolutePath().lastIndexOf('.') + 1).equals("flv")) {
                        Toast.makeText(Main2Activity.this, "Video Is Already in Same Format...", Toast.LENGTH_SHORT).show();
                        blnIsFormatSelected = false;
                    } else {
                        strFormat = "flv";
                        blnIsFormatSelected = true;
                        showInterstitialAd();

                    }
                    break;
                case R.id.rbtn_mkv:
                    if (file.getAbsolutePath().substring(file.getAbsolutePath().lastIndexOf('.') + 1).equals("mkv")) {
                        Toast.makeText(Main2Activity.this, "Video Is Already in Same Format...", Toast.LENGTH_SHORT).show();
                        blnIsFormatSelected = false;
                    } else {
                        strFormat = "mkv";
                        blnIsFormatSelected = true;
                        showInterstitialAd1();

                    }
                    break;
                case R.id.rbtn_mov:
                    if (file.getAbsolutePath().substring(file.getAbsolutePath().lastIndexOf('.') + 1).equals("mov")) {
                        Toast.makeText(Main2Activity.this, "Video Is Already in Same Format...", Toast.LENGTH_SHORT).show();
                        blnIsFormatSelected = false;
                    } else {
                        strFormat = "mov";
                        blnIsFormatSelected = true;
                        showInterstitialAd();

                    }
                    break;
                case R.id.rbtn_mp4:
                    if (file.getAbsolutePath().substring(file.getAbsolutePath().lastIndexOf('.') + 1).equals("mp4")) {
                        Toast.makeText(Main2Activity.this, "Video Is Already in Same Format...", Toast.LENGTH_SHORT).show();
                        blnIsFormatSelected = false;
                    } else {
                        strFormat = "mp4";
                        blnIsFormatSelected = true;
                        showInterstitialAd1();

                    }
                    break;
            }
        }
    }


    class VideoTouchListener implements View.OnTouchListener {

        /**
         * Returning true consumes every touch on the video. A touch only pauses when isPaused is
         * false and never starts playback.
         */
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            // The observer is not stopped directly; its next tick sees the player not playing,
            // unlocks the slider and removes the marker.
            if (isPaused==false){
                videoView.pause();
                isPaused=true;
                videoControlBtn.setImageResource(R.drawable.ic_sb_play_circle);
            }
            return true;
        }
    }

    class BackButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            Main2Activity.this.onBackPressed();
        }
    }

    class StartButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {

            if (blnIsFormatSelected) {

                // Output goes into FileUtils.APP_DIRECTORY under a name that getVideoName builds
                // from the current time and strFormat.
                String destFile = new File(FileUtils.APP_DIRECTORY, getVideoName()).getAbsolutePath();


                // Converts milliseconds to whole seconds, rounding half up: a start of 12600 ms
                // gives "13" and a stop of 45400 ms gives "45". Both replace the HH:MM:SS text the
                // slider wrote.
                startTime = String.valueOf(Math.round(videoPlayerState.getStart() / 1000.0F));


                endTime = String.valueOf(Math.round(videoPlayerState.getStop() / 1000.0F));


                // ProgressActivity receives the source path, both bounds as second counts in
                // strings, and the destination path.
                Intent intent = new Intent(Main2Activity.this, ProgressActivity.class);
                intent.putExtra("videoPath", videoPath);
                intent.putExtra("startTime", startTime);
                intent.putExtra("endTime", endTime);
                intent.putExtra("destVideo", destFile);
                startActivity(intent);

                showInterstitialAd1();

            } else {
                Toast.makeText(Main2Activity.this, "Please Select Format First", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Posted by onResume with a 4-second delay and removed in onPause; its run does nothing.
     */
    class NoOpRunnable implements Runnable {
        @Override
        public void run() {

        }
    }


    /**
     * The endTime set here is read before preparation; onPrepared overwrites it with the real
     * duration.
     */
    private void initVideoView() {
        videoView.setOnPreparedListener(new VideoPreparedListener());
        endTime = getTimeForTrackFormat(videoView.getDuration(),true);
    }

    /**
     * Decides from the player's real state, not isPaused. If playing, it pauses and unlocks the
     * slider; otherwise playback restarts at the left thumb instead of resuming, and the 50 ms
     * observer loop begins.
     */
    private void performVideoViewClick() {
        if (videoView.isPlaying()) {
            videoView.pause();
            videoSliceSeekBar.setSliceBlocked(false);
            videoSliceSeekBar.removeVideoStatusThumb();
        } else {
            videoView.seekTo(videoSliceSeekBar.getLeftProgress());
            videoView.start();
            videoSliceSeekBar.videoPlayingProgress(videoSliceSeekBar.getLeftProgress());
            videoStateObserver.startVideoProgressObserving();
        }
    }

    /**
     * Splits milliseconds into hours, minutes and seconds by integer division, dropping leftover
     * milliseconds. With display true, hours and minutes below 10 get a leading zero, so 3725000
     * ms gives "01:02:05"; with display false the same value gives "1:2:05". Seconds are always
     * padded to two digits, and hours above 99 print in full.
     */
    public static String getTimeForTrackFormat(int timeInMills, boolean display) {
        String finalTimerString = "";
        String secondsString = "";
        int hours = timeInMills / (1000 * 60 * 60);
        int minutes = (timeInMills % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = ((timeInMills % (1000 * 60 * 60)) % (1000 * 60) / 1000);
        if (display) {
            if (hours < 10) {
                finalTimerString = "0";
            }
        }
        finalTimerString = finalTimerString + hours + ":";
        if (display) {
            if (minutes < 10) {
                finalTimerString = finalTimerString + "0";
            }
        }
        finalTimerString = finalTimerString + minutes % 60 + ":";


        if (seconds < 10) {
            secondsString = "0" + seconds;
        } else {
            secondsString = "" + seconds;
        }
        finalTimerString = finalTimerString + secondsString;

        return finalTimerString;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // blnIsAdShow decides whether runnable is cancelled or posted with a 4000 ms delay;
        // onPause removes it in either case.
        if (blnIsAdShow == true) {
            handler.removeCallbacks(runnable);
        } else {
            handler.postDelayed(runnable, 4000);
        }
        // Returns to the position onPause kept in videoPlayerState when the activity comes back to
        // the foreground.
        videoView.seekTo(videoPlayerState.getCurrentTime());

    }




    /**
     * Builds names such as video_<year>_<month abbreviation>_<day>_<hour>_<minute>_<second>.mp4.
     * Locale.ENGLISH keeps the month names the same whatever the device language, and two
     * conversions started in the same second with the same format get the same name.
     */
    private String getVideoName() {
        SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy_MMM_dd_HH_mm_ss", Locale.ENGLISH);
        java.util.Date currentDate = new java.util.Date();
        String strDate = sdfDate.format(currentDate);
        return "video_" + strDate + "." + strFormat;
    }

    @Override
    protected void onPause() {

        super.onPause();
        handler.removeCallbacks(runnable);
        // Saves the position before the activity leaves the foreground; onResume seeks back to it,
        // and the same state object survives recreation.
        videoPlayerState.setCurrentTime(videoView.getCurrentPosition());

    }

    /**
     * Returns the live state object, which onCreate reads back through
     * getLastCustomNonConfigurationInstance after a configuration change.
     */
    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        return videoPlayerState;
    }
}
