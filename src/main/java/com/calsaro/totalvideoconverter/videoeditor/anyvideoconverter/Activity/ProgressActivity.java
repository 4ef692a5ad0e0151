/*
 * Cuts a clip from a source video with a bundled ffmpeg binary and shows its progress on a wave
 * loading view. onCreate reads the source path, output path and start and end times from the
 * intent, then starts an asynchronous ffmpeg run. FFmpegProgressListener reads each output line,
 * durationToProgress turns its "time=" value into a percentage of the clip length, and the view
 * shows that percentage scaled into 0–75 %. When ffmpeg finishes, the view jumps to 100 %, the
 * output file is passed to the media scanner and the hidden message becomes tappable to open
 * ShareActivity.
 */
package com.calsaro.totalvideoconverter.videoeditor.anyvideoconverter.Activity;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.crust87.ffmpegexecutor.FFmpegExecutor;
import com.facebook.ads.InterstitialAd;
import com.calsaro.totalvideoconverter.videoeditor.anyvideoconverter.R;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.itangqi.waveloadingview.WaveLoadingView;

public class ProgressActivity extends AppCompatActivity {
    private WaveLoadingView freshDownloadView1;
    private FFmpegExecutor mExecutor;

    private LinearLayout nativeAdContainer;
    private LinearLayout adViewLayout;
    private InterstitialAd interstitialAd;
    private com.google.android.gms.ads.InterstitialAd mInterstitialAdMob;
    private boolean blnIsAdShow = false;
    private String destVideo = "";
    private Handler handler = new Handler();
    /**
     * Last percentage worked out by durationToProgress, returned again for lines without a usable
     * time so the bar does not fall back to 0.
     */
    private int last = 0;
    private Runnable runnable = new IdleRunnable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_progress);
        // Views are bound before the executor starts, so the listener callbacks below find them
        // set.
        bindView();
        destVideo = getIntent().getStringExtra("destVideo");
        // Clip length in seconds is endTime minus startTime, both parsed as whole numbers. For
        // example, "10" to "70" gives 60. If the two are equal this is 0, and the float division
        // in durationToProgress then yields Infinity or NaN instead of throwing.
        clipSeconds = Float.valueOf(Integer.valueOf(getIntent().getStringExtra("endTime")) - Integer.valueOf(getIntent().getStringExtra("startTime")));
        try {
            // The executor runs the ffmpeg binary read from the app's assets under the name
            // "ffmpeg".
            mExecutor = new FFmpegExecutor(getApplicationContext(), getApplicationContext().getAssets().open("ffmpeg"));
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("IOException", e.getMessage());
        } catch (InterruptedException e) {
            e.printStackTrace();
            Log.e("InterruptedException", e.getMessage());
        }

        mExecutor.init();

        // With -ss and -to after -i, ffmpeg seeks in the output; "-c copy" followed by "-c:v
        // libx264" copies the other streams and re-encodes only the video stream with libx264.
        mExecutor.putCommand("-i").putCommand(getIntent().getStringExtra("videoPath"))
                .putCommand("-ss").putCommand(getIntent().getStringExtra("startTime"))
                .putCommand("-to").putCommand(getIntent().getStringExtra("endTime"))
                .putCommand("-c").putCommand("copy")
                .putCommand("-c:v").putCommand("libx264")
                .putCommand(getIntent().getStringExtra("destVideo"));
        // The listener is attached before executeCommandAsync, so output lines from the start of
        // the run reach it.
        mExecutor.setFFmepgExecutorListener(new FFmpegProgressListener());
        mExecutor.executeCommandAsync();
    }

    private float clipSeconds = 0;

    private void bindView() {
        freshDownloadView1 = findViewById(R.id.freshDownloadView1);
        tvMsghide = findViewById(R.id.tvMsghide);
        tvMsghide.setOnClickListener(new ShareOnClickListener());
        tvMsg = findViewById(R.id.tvMsg);
    }

    private TextView tvMsg;
    private TextView tvMsghide;

    /**
     * Matches "time=" followed by hh:mm:ss and two more digits; the unescaped '.' matches any
     * single character between the seconds and the fraction.
     */
    String timeRe = "\\btime=\\b\\d\\d:\\d\\d:\\d\\d.\\d\\d";

    // Converts the last "time=hh:mm:ss.xx" found in an ffmpeg output line into a percentage of the clip length
    private int durationToProgress(String msg) {
        Matcher matcher = Pattern.compile(timeRe).matcher(msg);

        // An empty line, or one with no "time=", returns the remembered value unchanged.
        if (!TextUtils.isEmpty(msg) && msg.contains("time=")) {
            int tempReturn = last;
            // Every match overwrites tempReturn, so the last time= in the line wins. A time= with
            // no such value, as in "time=N/A", keeps the remembered value.
            while (matcher.find()) {
                String findStr = matcher.group();

                String minusTime = findStr.substring(findStr.lastIndexOf('=') + 1);
                String[] times = minusTime.split(":");
                // For "time=00:01:05.50" this gives 0*3600 + 1*60 + 5.5 = 65.5 seconds.
                float totalSecond = Float.valueOf(times[0]) * 1 * 3600 + Float.valueOf(times[1]) * 60 + Float.valueOf(times[2]);
                Log.e("time", "totalSecond:" + totalSecond);

                // With a 60-second clip, 65.5 s gives (int)(6550 / 60) = 109, so the result can
                // pass 100 if ffmpeg reports times past the clip length.
                tempReturn = (int) ((totalSecond * 100) / clipSeconds);
                updateInMili(totalSecond);
            }

            last = tempReturn;
            return tempReturn;
        } else {
            Log.e("time", "not contain time " + msg);
            return last;
        }
    }

    /**
     * True only when an active network exists and is connected or connecting; no active network
     * gives false.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    private void updateInMili(float seconds) {

    }

    /**
     * Bound to tvMsghide, which becomes visible only in onFinishProcess; it opens ShareActivity
     * with the output path and closes this screen.
     */
    class ShareOnClickListener implements View.OnClickListener {


        @Override
        public void onClick(View view) {
            Intent shareActivity = new Intent(ProgressActivity.this, ShareActivity.class);
            shareActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            shareActivity.putExtra("destVideo", destVideo);
            ProgressActivity.this.startActivity(shareActivity);
            ProgressActivity.this.finish();
        }
    }

    class FFmpegProgressListener implements FFmpegExecutor.FFmepgExecutorListener {
        @Override
        public void onReadProcessLine(final String line) {
            Log.e("onReadProcessLine", line);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // ffmpeg progress fills only 0–75 % of the view, so 50 % of the clip shows as
                    // (int)(50 * 75 / 100) = 37 %. The second call parses the same line again and
                    // returns the same value.
                    freshDownloadView1.setProgressValue((int) ((durationToProgress(line) * 75.0F) / 100.0F));
                    freshDownloadView1.setCenterTitle((int) ((durationToProgress(line) * 75.0F) / 100.0F) + " %");
                }
            });
        }

        @Override
        public void onFinishProcess() {
            Log.e("onFinishProcess", "onFinishProcess");
            // Swaps the in-progress message for the tappable one that leads to the share screen.
            tvMsghide.setVisibility(View.VISIBLE);
            tvMsg.setVisibility(View.GONE);
            freshDownloadView1.setProgressValue(100);
            freshDownloadView1.setCenterTitle("100" + " %");
            // Adds the output file to the media store; a null MIME type array lets the scanner
            // infer the type from the file extension.
            MediaScannerConnection.scanFile(ProgressActivity.this, new String[]{destVideo}, null, new MediaScanClient());
        }

        @Override
        public void onError(Exception e) {
            Log.e("onError", "onError" + "_" + e.getMessage());
            Toast.makeText(ProgressActivity.this, "Video Conversion Failed", Toast.LENGTH_SHORT).show();
            finish();
        }
    }


    class MediaScanClient implements MediaScannerConnection.MediaScannerConnectionClient {

        @Override
        public void onMediaScannerConnected() {

        }

        @Override
        public void onScanCompleted(String path, Uri uri) {

        }
    }

    /**
     * Back is ignored so the conversion screen cannot be left while ffmpeg runs.
     */
    @Override
    public void onBackPressed() {
    }


    class IdleRunnable implements Runnable {

        @Override
        public void run() {

        }
    }
}
