/*
 * Runs real conversions end to end. The editor is opened on a 3-second video, trimmed to 1..3 s
 * and sent to ProgressActivity, and its ffmpeg run is awaited by polling the main looper. The
 * tests check the finished screen, the real output as probed by ffprobe, the progress wave, back
 * and share handling, the failure path and the network check.
 */
package com.calsaro.totalvideoconverter.videoeditor.anyvideoconverter.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import com.calsaro.totalvideoconverter.videoeditor.anyvideoconverter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import me.itangqi.waveloadingview.WaveLoadingView;

@RunWith(RobolectricTestRunner.class)
public class ProgressActivityTest {

    /**
     * Opens a 3-second clip (or, with no clip, a picked video that can't be read), trims it to 1..3 s,
     * converts it to this format and waits for the end.
     */
    private static ProgressActivity convert(int formatId, boolean clip) throws Exception {
        Main2Activity editor = AppFlow.openVideo("clip.mp4", 3_000);
        if (clip) {
            // The fake media player only knows the duration, so this writes a real 3-second test
            // clip at the picked path for ffmpeg to read.
            AppFlow.clip(3, editor.getIntent().getStringExtra("strVideoPath"));
        }
        ((VideoSliceSeekBarH) editor.findViewById(R.id.seek_bar)).setLeftProgress(1_000);
        Intent intent = AppFlow.startConversion(editor, formatId);
        ProgressActivity progress = Robolectric.buildActivity(ProgressActivity.class, intent).setup().get();
        View done = progress.findViewById(R.id.tvMsghide);
        // Polls for up to 60 s, idling the main looper every 20 ms so that callbacks posted by the
        // conversion run. It stops when the done message shows or when the activity finishes on
        // failure, and it returns either way.
        for (long end = System.currentTimeMillis() + 60_000; done.getVisibility() != View.VISIBLE && !progress.isFinishing() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return progress;
    }

    @Test
    public void convertsTrimmedRangeToChosenFormat() throws Exception {
        ProgressActivity progress = convert(R.id.rbtn_avi, true);
        WaveLoadingView wave = progress.findViewById(R.id.freshDownloadView1);

        assertEquals(View.VISIBLE, progress.findViewById(R.id.tvMsghide).getVisibility());
        assertEquals(View.GONE, progress.findViewById(R.id.tvMsg).getVisibility());
        assertEquals(100, wave.getProgressValue());
        File dest = new File(progress.getIntent().getStringExtra("destVideo"));
        String probe = AppFlow.probe(dest);
        assertTrue(probe, probe.contains("format_name=avi"));
        // Pulls the duration value out of ffprobe's lines. Trimming to 1..3 s should leave about 2
        // s, allowing 0.3 s either way.
        double seconds = Double.parseDouble(probe.replaceAll("(?s).*duration=([0-9.]+).*", "$1"));
        assertEquals(2.0, seconds, 0.3);

        // A fresh listener on the finished activity is fed lines by hand, and idle() runs the
        // update it posts to the main thread.
        ProgressActivity.FFmpegProgressListener listener = progress.new FFmpegProgressListener();
        listener.onReadProcessLine("frame=   10 fps=0.0 q=-1.0 size=       1kB time=00:00:01.00 bitrate=   8.0kbits/s");
        shadowOf(Looper.getMainLooper()).idle();
        // A line carrying time= moves the wave to 37; a line without time= leaves it where it was.
        assertEquals(37, wave.getProgressValue());
        listener.onReadProcessLine("video:1kB audio:0kB subtitle:0kB");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(37, wave.getProgressValue());
    }

    @Test
    public void backWaitsAndMessageOpensShareScreen() throws Exception {
        ProgressActivity progress = convert(R.id.rbtn_mov, true);

        progress.onBackPressed();
        // Back is ignored here, and the activity does not finish.
        assertFalse(progress.isFinishing());

        progress.findViewById(R.id.tvMsghide).performClick();
        Intent share = shadowOf(progress).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(progress.getIntent().getStringExtra("destVideo"), share.getStringExtra("destVideo"));
        assertTrue(progress.isFinishing());
    }

    @Test
    public void failedConversionSaysSoAndLeaves() throws Exception {
        // Without a clip, the picked path holds no video that ffmpeg can read, so the run fails.
        ProgressActivity progress = convert(R.id.rbtn_avi, false);
        assertEquals("Video Conversion Failed", ShadowToast.getTextOfLatestToast());
        assertTrue(progress.isFinishing());
        assertEquals(View.GONE, progress.findViewById(R.id.tvMsghide).getVisibility());
    }

    @Test
    public void isOnlineFollowsActiveNetwork() throws Exception {
        ProgressActivity progress = convert(R.id.rbtn_mkv, true);
        assertTrue(progress.isOnline());

        ShadowConnectivityManager network = shadowOf((ConnectivityManager) progress.getSystemService(Context.CONNECTIVITY_SERVICE));
        // Clearing the active network makes isOnline report false; the default Robolectric network
        // counts as online.
        network.setActiveNetworkInfo(null);
        assertFalse(progress.isOnline());
    }
}
