/*
 * Resolves the activity the manifest marks as launcher for this app's own package, builds it
 * through its full setup lifecycle, draws its decor view into a bitmap and writes it as a PNG.
 * launcherIntent and launcherActivity are shared with the other tests so that they start the same
 * activity.
 */
package com.calsaro.totalvideoconverter.videoeditor.anyvideoconverter.Activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app as the launcher would and saves its screen to target/screen.png:
 * mvn test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        Activity home = Robolectric.buildActivity(launcherActivity(), launcherIntent()).setup().get();
        View screen = home.getWindow().getDecorView();
        // The bitmap takes the decor view's size as laid out during setup, and native graphics
        // mode makes the draw produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and each run overwrites the file.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Started " + home.getLocalClassName() + "; its screen is in target/screen.png");
    }

    static Intent launcherIntent() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
    }

    @SuppressWarnings("unchecked")
    static Class<? extends Activity> launcherActivity() throws ClassNotFoundException {
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(launcherIntent(), 0);
        // Class.forName returns Class<?>, hence the unchecked cast.
        return (Class<? extends Activity>) Class.forName(launcher.activityInfo.name);
    }
}
