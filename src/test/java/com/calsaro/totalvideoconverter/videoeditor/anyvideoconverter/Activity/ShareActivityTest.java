/*
 * Opens ShareActivity with only a destVideo extra. It checks that the screen plays that path under
 * one banner ad, shares it through a chooser from each button, and leaves through home, back and
 * the arrow. No file exists at the path, and the screen only passes the path on.
 */
package com.calsaro.totalvideoconverter.videoeditor.anyvideoconverter.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.calsaro.totalvideoconverter.videoeditor.anyvideoconverter.R;
import com.facebook.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

    private static final String VIDEO = "/storage/VideoConverter/video_2026_Dec_17_10_00_00.mp4";

    private static ShareActivity open() {
        Intent intent = new Intent().putExtra("destVideo", VIDEO);
        return Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
    }

    @Test
    public void playsTheVideoUnderTheBanner() {
        ShareActivity share = open();
        VideoView video = share.findViewById(R.id.videoView);
        assertTrue(video.isPlaying());
        assertEquals(VIDEO, shadowOf(video).getVideoPath());
        ViewGroup banner = share.findViewById(R.id.banner_container);
        assertEquals(1, banner.getChildCount());
        assertTrue(banner.getChildAt(0) instanceof AdView);

        // Calling the error listener directly, with no player, shows the unsupported-player toast.
        shadowOf(video).getOnErrorListener().onError(null, 1, 0);
        assertEquals("Video Player Not Supproting", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareButtonsSendTheVideo() {
        ShareActivity share = open();
        int[] buttons = {R.id.iv_whatsandroid, R.id.iv_facebook, R.id.iv_Insta, R.id.iv_Share_More};
        // The three app buttons target these packages; the last button sets no package, so any app
        // can take the share.
        String[] packages = {"com.whatsapp", "com.facebook.katana", "com.instagram.android", null};
        for (int i = 0; i < buttons.length; i++) {
            if (packages[i] != null) {
                PackageInfo app = new PackageInfo();
                app.packageName = packages[i];
                // Installs each target package before its button is pressed, as on a device that
                // has the app; installs accumulate across the loop.
                shadowOf(share.getPackageManager()).installPackage(app);
            }
            share.findViewById(buttons[i]).performClick();
            Intent chooser = shadowOf(share).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            // The chooser wraps the actual ACTION_SEND intent in EXTRA_INTENT, which carries the
            // type, target package, file URI and caption checked below.
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals("video/*", send.getType());
            assertEquals(packages[i], send.getPackage());
            assertEquals(Uri.fromFile(new File(VIDEO)), send.getParcelableExtra(Intent.EXTRA_STREAM));
            assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith(share.getString(R.string.app_name) + " Created By : "));
        }
    }

    @Test
    public void homeBackAndArrowLeaveTheScreen() {
        // assertEquals compares the whole flag set, so adding or dropping any flag on the home
        // intent breaks this test.
        int flags = Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        ShareActivity home = open();
        home.findViewById(R.id.txtHome).performClick();
        ShareActivity back = open();
        back.onBackPressed();
        for (ShareActivity share : new ShareActivity[]{home, back}) {
            Intent main = shadowOf(share).getNextStartedActivity();
            assertEquals(MainActivity3.class.getName(), main.getComponent().getClassName());
            assertEquals(flags, main.getFlags());
            assertTrue(share.isFinishing());
        }

        ShareActivity arrow = open();
        arrow.findViewById(R.id.ic_back).performClick();
        // The arrow only finishes the screen; no started activity is checked for it.
        assertTrue(arrow.isFinishing());
    }
}
