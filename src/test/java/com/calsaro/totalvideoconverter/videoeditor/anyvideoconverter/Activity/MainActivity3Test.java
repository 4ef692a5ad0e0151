/*
 * Checks the home screen from launch to the gallery result. The launcher must open MainActivity3
 * and ask for storage, a picked video must reach Main2Activity with its path, and a cancelled pick
 * must leave the screen alone.
 */
package com.calsaro.totalvideoconverter.videoeditor.anyvideoconverter.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;

import com.calsaro.totalvideoconverter.videoeditor.anyvideoconverter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivity3Test {

    @Test
    public void startOpensHomeAndAsksForStorage() throws Exception {
        Activity home = Robolectric.buildActivity(LaunchApp.launcherActivity(), LaunchApp.launcherIntent()).setup().get();

        assertTrue(home instanceof MainActivity3);
        assertTrue(home.findViewById(R.id.btn_select).isShown());
        // Without granted permissions, the first missing one triggers a single request for both
        // storage permissions.
        assertTrue(Arrays.asList(shadowOf(home).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        // AppFlow.home grants both permissions first, so onCreate requests nothing.
        assertNull(shadowOf(AppFlow.home()).getLastRequestedPermission());
    }

    @Test
    public void pickedVideoOpensEditorWithItsPath() throws Exception {
        Intent open = AppFlow.pick(AppFlow.home(), "holiday.mp4");

        assertEquals(Main2Activity.class.getName(), open.getComponent().getClassName());
        String path = open.getStringExtra("strVideoPath");
        // Robolectric's media store places an inserted video under the external Movies folder, and
        // only the prefix built from the display name is checked.
        assertTrue(path, path.startsWith(Environment.getExternalStorageDirectory() + "/Movies/holiday"));
    }

    @Test
    public void cancelledPickStaysHome() throws Exception {
        MainActivity3 home = AppFlow.home();
        home.findViewById(R.id.btn_select).performClick();
        ShadowActivity shadow = shadowOf(home);
        Intent pick = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, pick.getData());

        // A cancel with null data hits the early return, so no second activity is started.
        shadow.receiveResult(pick, Activity.RESULT_CANCELED, null);

        assertNull(shadow.getNextStartedActivity());
        assertFalse(home.isFinishing());
    }
}
