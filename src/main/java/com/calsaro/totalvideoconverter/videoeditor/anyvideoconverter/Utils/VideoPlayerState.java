package com.calsaro.totalvideoconverter.videoeditor.anyvideoconverter.Utils;

/**
 * The preview's state kept by Main2Activity: the video file and the trimmed range in milliseconds.
 */
public class VideoPlayerState {
    private String filename;
    private int start = 0;
    private int stop = 0;
    private int currentTime = 0;

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getFilename() {
        return filename;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getStop() {
        return stop;
    }

    public void setStop(int stop) {
        this.stop = stop;
    }

    /**
     * The position the preview returns to, kept when the screen pauses.
     */
    public int getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(int currentTime) {
        this.currentTime = currentTime;
    }
}
