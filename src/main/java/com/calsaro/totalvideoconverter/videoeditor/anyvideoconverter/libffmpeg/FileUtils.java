package com.calsaro.totalvideoconverter.videoeditor.anyvideoconverter.libffmpeg;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class FileUtils {

    /**
     * The folder on external storage where converted videos are written.
     */
    public static final File APP_DIRECTORY = new File(Environment.getExternalStorageDirectory(), "VideoConverter");

    /**
     * The ffmpeg binary in the app's files folder, where FFmpegExecutor installs it.
     */
    public static String getFFmpeg(Context context) {
        return new File(context.getFilesDir(), "ffmpeg").getAbsolutePath();
    }
}
