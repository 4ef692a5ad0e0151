package com.crust87.ffmpegexecutor;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the FFmpegExecutor library, which no registry here serves. It installs the ffmpeg
 * binary from a stream into the app's files folder and runs one command line with it as a process.
 */
public class FFmpegExecutor {

    public interface FFmepgExecutorListener {
        void onReadProcessLine(String line);

        void onFinishProcess();

        void onError(Exception e);
    }

    private final File binary;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<String> command = new ArrayList<>();
    private FFmepgExecutorListener listener;

    public FFmpegExecutor(Context context, InputStream binaryStream) throws IOException, InterruptedException {
        binary = new File(context.getFilesDir(), "ffmpeg");
        try (InputStream in = binaryStream; OutputStream out = new FileOutputStream(binary)) {
            byte[] buffer = new byte[8192];
            for (int count; (count = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, count);
            }
        }
        binary.setExecutable(true);
    }

    /**
     * Starts a new command line with the installed binary.
     */
    public void init() {
        command.clear();
        command.add(binary.getAbsolutePath());
    }

    public FFmpegExecutor putCommand(String argument) {
        command.add(argument);
        return this;
    }

    public void setFFmepgExecutorListener(FFmepgExecutorListener listener) {
        this.listener = listener;
    }

    /**
     * Runs the command on a background thread. Each line it prints, on stdout or stderr and ended
     * by a newline or a carriage return, goes to onReadProcessLine on that thread. Once the process
     * has ended, onFinishProcess runs on the main thread, or onError where it failed or exited with
     * a code other than 0.
     */
    public void executeCommandAsync() {
        final List<String> arguments = new ArrayList<>(command);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Process process = new ProcessBuilder(arguments).redirectErrorStream(true).start();
                    process.getOutputStream().close();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                    StringBuilder line = new StringBuilder();
                    for (int c; (c = reader.read()) != -1; ) {
                        if (c != '\n' && c != '\r') {
                            line.append((char) c);
                        } else if (line.length() > 0) {
                            listener.onReadProcessLine(line.toString());
                            line.setLength(0);
                        }
                    }
                    if (line.length() > 0) {
                        listener.onReadProcessLine(line.toString());
                    }
                    int exitCode = process.waitFor();
                    finish(exitCode == 0 ? null : new IOException("ffmpeg exited with code " + exitCode));
                } catch (IOException | InterruptedException e) {
                    finish(e);
                }
            }
        }).start();
    }

    private void finish(final Exception failure) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (failure == null) {
                    listener.onFinishProcess();
                } else {
                    listener.onError(failure);
                }
            }
        });
    }
}
