/*
 * Drives Main2Activity through AppFlow with a 10-second video registered in the fake media player.
 * It checks how the trim slider, the time labels, the preview and the Start button work together.
 * touch and drag send single motion events at the view's vertical centre; one move is enough
 * because the slider jumps straight to the touched position. iconOf reads which drawable resource
 * the play button was last given.
 */
package com.calsaro.totalvideoconverter.videoeditor.anyvideoconverter.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.VideoView;

import com.calsaro.totalvideoconverter.videoeditor.anyvideoconverter.R;
import com.calsaro.totalvideoconverter.videoeditor.anyvideoconverter.libffmpeg.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class Main2ActivityTest {

    private static void touch(View view, int action, float x) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, view.getHeight() / 2f, 0));
    }

    private static void drag(View view, float fromX, float toX) {
        touch(view, MotionEvent.ACTION_DOWN, fromX);
        touch(view, MotionEvent.ACTION_MOVE, toX);
        touch(view, MotionEvent.ACTION_UP, toX);
    }

    private static int iconOf(Main2Activity editor) {
        return shadowOf(((ImageView) editor.findViewById(R.id.buttonply)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void trimRangeFollowsTheThumbs() throws Exception {
        Main2Activity editor = AppFlow.openVideo("holiday.mp4", 10_000);
        VideoSliceSeekBarH slider = editor.findViewById(R.id.seek_bar);
        TextView left = editor.findViewById(R.id.left_pointer);
        assertEquals("00:00:00", left.getText().toString());
        assertEquals("00:00:10", ((TextView) editor.findViewById(R.id.right_pointer)).getText().toString());

        // The left thumb sits one radius from x = 0, so the down grabs it. The move to mid-width
        // gives 5000 of 10000, which also updates the left label and seeks the preview.
        drag(slider, 0, slider.getWidth() / 2f);
        assertEquals(5_000, slider.getLeftProgress());
        assertEquals("00:00:05", left.getText().toString());
        assertEquals(5_000, ((VideoView) editor.findViewById(R.id.videoView1)).getCurrentPosition());

        slider.setProgressMinDiff(2_000);
        // The down at the right edge grabs the right thumb. Moving to 0 would give 0, but the 2000
        // gap floors it at 5000 + 2000.
        drag(slider, slider.getWidth(), 0);
        assertEquals(7_000, slider.getRightProgress());

        slider.videoPlayingProgress(5_000);
        // After videoPlayingProgress the slider is blocked, so this drag over the left thumb
        // changes nothing.
        drag(slider, slider.getWidth() / 2f, 0);
        assertEquals(5_000, slider.getLeftProgress());
    }

    @Test
    public void previewPlaysTheTrimmedRange() throws Exception {
        Main2Activity editor = AppFlow.openVideo("holiday.mp4", 10_000);
        VideoSliceSeekBarH slider = editor.findViewById(R.id.seek_bar);
        VideoView video = editor.findViewById(R.id.videoView1);
        assertEquals(editor.getIntent().getStringExtra("strVideoPath"), shadowOf(video).getVideoPath());
        assertTrue(video.isPlaying());
        slider.setLeftProgress(2_000);
        slider.setRightProgress(4_000);
        // A tap on the playing video pauses it and shows the play icon.
        touch(video, MotionEvent.ACTION_DOWN, 10);
        assertFalse(video.isPlaying());
        assertEquals(R.drawable.ic_sb_play_circle, iconOf(editor));

        editor.findViewById(R.id.buttonply).performClick();
        assertTrue(video.isPlaying());
        // Play restarts from the left thumb, not from where the pause happened.
        assertEquals(2_000, video.getCurrentPosition());
        assertEquals(R.drawable.ic_pause, iconOf(editor));

        video.seekTo(4_000);
        // Once the position reaches the right thumb, letting the main looper run for 100 ms is
        // enough for the editor to stop the preview.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertFalse(video.isPlaying());
        assertEquals(R.drawable.ic_sb_play_circle, iconOf(editor));

        editor.findViewById(R.id.buttonply).performClick();
        assertEquals(R.drawable.ic_pause, iconOf(editor));
        touch(video, MotionEvent.ACTION_DOWN, 10);
        assertFalse(video.isPlaying());
        assertEquals(R.drawable.ic_sb_play_circle, iconOf(editor));

        editor.findViewById(R.id.btnBack).performClick();
        assertTrue(editor.isFinishing());
    }

    @Test
    public void rotationKeepsTheVideo() throws Exception {
        Intent open = AppFlow.pick(AppFlow.home(), "holiday.mp4");
        // recreate() destroys and rebuilds the activity as a rotation would, and the new instance
        // must set the same path from its intent.
        Main2Activity rotated = Robolectric.buildActivity(Main2Activity.class, open).setup().recreate().get();
        VideoView video = rotated.findViewById(R.id.videoView1);
        assertEquals(open.getStringExtra("strVideoPath"), shadowOf(video).getVideoPath());
    }

    @Test
    public void startPassesFormatAndRangeToConversion() throws Exception {
        Main2Activity editor = AppFlow.openVideo("holiday.mp4", 10_000);

        ((RadioButton) editor.findViewById(R.id.rbtn_mp4)).setChecked(true);
        // Choosing the format the source already has shows a warning, and Start then behaves as if
        // no format were chosen.
        assertEquals("Video Is Already in Same Format...", ShadowToast.getTextOfLatestToast());
        assertNull(AppFlow.startConversion(editor, 0));
        assertEquals("Please Select Format First", ShadowToast.getTextOfLatestToast());

        Intent convert = AppFlow.startConversion(editor, R.id.rbtn_mkv);
        assertEquals(ProgressActivity.class.getName(), convert.getComponent().getClassName());
        assertEquals(editor.getIntent().getStringExtra("strVideoPath"), convert.getStringExtra("videoPath"));
        // Times go to ProgressActivity as whole seconds in strings, so the full 10 000 ms range
        // becomes 0 and 10.
        assertEquals("0", convert.getStringExtra("startTime"));
        assertEquals("10", convert.getStringExtra("endTime"));
        File dest = new File(convert.getStringExtra("destVideo"));
        assertEquals(FileUtils.APP_DIRECTORY, dest.getParentFile());
        // The output name is video_, then a timestamp of year, three-letter month, day, hour,
        // minute and second, then the chosen extension.
        assertTrue(dest.getName(), dest.getName().matches("video_\\d{4}_\\w{3}_\\d\\d_\\d\\d_\\d\\d_\\d\\d\\.mkv"));

        ((VideoSliceSeekBarH) editor.findViewById(R.id.seek_bar)).setLeftProgress(1_500);
        // 1500 ms gives "2", so the start is not truncated to whole seconds.
        assertEquals("2", AppFlow.startConversion(editor, R.id.rbtn_mkv).getStringExtra("startTime"));
    }

    @Test
    public void timeForTrackFormat() {
        // 3 725 000 ms is 1 h 2 min 5 s. true pads hours and minutes to two digits, false leaves
        // them bare, and seconds are padded either way.
        assertEquals("01:02:05", Main2Activity.getTimeForTrackFormat(3_725_000, true));
        assertEquals("1:2:05", Main2Activity.getTimeForTrackFormat(3_725_000, false));
        assertEquals("10:00:00", Main2Activity.getTimeForTrackFormat(36_000_000, true));
    }
}
