package com.calsaro.totalvideoconverter.videoeditor.anyvideoconverter.Activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.RadioButton;
import android.widget.VideoView;

import com.calsaro.totalvideoconverter.videoeditor.anyvideoconverter.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.Scanner;

/**
 * Takes the app from its start to the screen a test needs, as a user would; Robolectric plays the
 * gallery and the media player.
 */
final class AppFlow {

    /**
     * The home screen of a user who has granted storage access.
     */
    static MainActivity3 home() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return (MainActivity3) Robolectric.buildActivity(LaunchApp.launcherActivity(), LaunchApp.launcherIntent()).setup().get();
    }

    /**
     * Adds a video of this name to the device's media store, which gives it a path, and picks it in
     * the gallery; returns the intent the home screen starts then.
     */
    static Intent pick(MainActivity3 home, String displayName) {
        ContentValues video = new ContentValues();
        video.put(MediaStore.Video.Media.DISPLAY_NAME, displayName);
        Uri uri = home.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, video);
        home.findViewById(R.id.btn_select).performClick();
        ShadowActivity shadow = shadowOf(home);
        shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(uri));
        return shadow.getNextStartedActivity();
    }

    /**
     * Opens the picked video in Main2Activity and lets the preview prepare it.
     */
    static Main2Activity openVideo(String displayName, int durationMs) throws Exception {
        Main2Activity editor = Robolectric.buildActivity(Main2Activity.class, pick(home(), displayName)).setup().get();
        String path = editor.getIntent().getStringExtra("strVideoPath");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(durationMs, 0));
        MediaPlayer player = new MediaPlayer();
        player.setDataSource(path);
        player.prepare();
        shadowOf((VideoView) editor.findViewById(R.id.videoView1)).getOnPreparedListener().onPrepared(player);
        return editor;
    }

    /**
     * Chooses the format and taps Start; returns the intent that opens ProgressActivity, if any.
     */
    static Intent startConversion(Main2Activity editor, int formatId) {
        if (formatId != 0) {
            ((RadioButton) editor.findViewById(formatId)).setChecked(true);
        }
        editor.findViewById(R.id.btn_start).performClick();
        return shadowOf(editor).getNextStartedActivity();
    }

    /**
     * Makes a video clip of this length at this path with Debian's ffmpeg.
     */
    static void clip(int seconds, String path) throws Exception {
        new File(path).getParentFile().mkdirs();
        run("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "testsrc=size=64x64:rate=10:duration=" + seconds,
                "-pix_fmt", "yuv420p", path);
    }

    /**
     * What ffprobe prints of the file's container: format_name=... and duration=... lines.
     */
    static String probe(File video) throws Exception {
        return run("ffprobe", "-v", "error", "-show_entries", "format=format_name,duration", "-of", "default=nw=1", video.getPath());
    }

    private static String run(String... command) throws Exception {
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        Scanner scanner = new Scanner(process.getInputStream()).useDelimiter("\\A");
        String output = scanner.hasNext() ? scanner.next() : "";
        if (process.waitFor() != 0) {
            throw new IllegalStateException(output);
        }
        return output;
    }
}
