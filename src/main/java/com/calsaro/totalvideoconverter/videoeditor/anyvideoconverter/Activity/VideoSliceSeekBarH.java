/*
 * Holds a trim range as two positions on a 0..maxValue scale. It maps them to pixels with toX and
 * back with toProgress, leaving one thumb radius of margin at each end. A touch down picks the
 * nearest thumb, each move sets that thumb while keeping progressMinDiff between the two, and up
 * or cancel releases it. Every change, by drag or by setter, goes through
 * notifySeekBarValueChanged, which redraws and reports both values. videoPlayingProgress draws a
 * position marker and blocks all touches.
 */
package com.calsaro.totalvideoconverter.videoeditor.anyvideoconverter.Activity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The trim range slider of Main2Activity: two thumbs over 0..max milliseconds, and a marker for the
 * playing position. While the preview plays the thumbs are blocked.
 */
public class VideoSliceSeekBarH extends View {

    public interface SeekBarChangeListener {
        void SeekBarValueChanged(int leftThumb, int rightThumb);
    }

    static final int NO_THUMB = 0, LEFT_THUMB = 1, RIGHT_THUMB = 2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 12 dp converted to pixels. Field initializers run after super(context, attrs), so resources
     * are already available here. The radius also sets the end margins and the grab distance.
     */
    private final float thumbRadius = 12 * getResources().getDisplayMetrics().density;
    private SeekBarChangeListener seekBarChangeListener;
    private int maxValue = 100;
    private int leftProgress = 0;
    private int rightProgress = 0;
    /**
     * Enforced only by the move step in onTouchEvent, not by the setters.
     */
    private int progressMinDiff = 0;
    private int selectedThumb = NO_THUMB;
    private int playingProgress = 0;
    private boolean isVideoStatusDisplay = false;
    private boolean blocked = false;

    public VideoSliceSeekBarH(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSeekBarChangeListener(SeekBarChangeListener listener) {
        seekBarChangeListener = listener;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        invalidate();
    }

    public void setProgressMinDiff(int progressMinDiff) {
        this.progressMinDiff = progressMinDiff;
    }

    public int getLeftProgress() {
        return leftProgress;
    }

    public void setLeftProgress(int leftProgress) {
        this.leftProgress = leftProgress;
        // setLeftProgress and setRightProgress notify the listener just as a drag does.
        notifySeekBarValueChanged();
    }

    public int getRightProgress() {
        return rightProgress;
    }

    public void setRightProgress(int rightProgress) {
        this.rightProgress = rightProgress;
        notifySeekBarValueChanged();
    }

    /**
     * 1 while the left thumb is pressed, 2 for the right one, 0 for none.
     */
    public int getSelectedThumb() {
        return selectedThumb;
    }

    public void setSliceBlocked(boolean blocked) {
        this.blocked = blocked;
    }

    /**
     * Shows the playing marker at this position and blocks the thumbs until setSliceBlocked(false).
     */
    public void videoPlayingProgress(int progress) {
        playingProgress = progress;
        isVideoStatusDisplay = true;
        blocked = true;
        invalidate();
    }

    public void removeVideoStatusThumb() {
        isVideoStatusDisplay = false;
        invalidate();
    }

    private void notifySeekBarValueChanged() {
        invalidate();
        if (seekBarChangeListener != null) {
            seekBarChangeListener.SeekBarValueChanged(leftProgress, rightProgress);
        }
    }

    private float toX(int progress) {
        // With width 1024, radius 12 and maxValue 10000, progress 5000 gives 12 + 1000 * 0.5 =
        // 512. Math.max avoids dividing by a zero maxValue.
        return thumbRadius + (getWidth() - 2 * thumbRadius) * progress / Math.max(maxValue, 1);
    }

    private int toProgress(float x) {
        float fraction = (x - thumbRadius) / Math.max(getWidth() - 2 * thumbRadius, 1);
        // Clamping to 0..1 snaps touches in the margins or outside the view to the ends, so x = 0
        // gives 0.
        return Math.round(Math.min(Math.max(fraction, 0), 1) * maxValue);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (blocked) {
            // Consuming the gesture while blocked keeps both the thumbs and parent views from
            // reacting.
            return true;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float toLeft = Math.abs(x - toX(leftProgress));
                float toRight = Math.abs(x - toX(rightProgress));
                // A down more than two radii from both thumbs grabs nothing, so the moves that
                // follow are ignored.
                if (Math.min(toLeft, toRight) > 2 * thumbRadius) {
                    selectedThumb = NO_THUMB;
                } else {
                    // Overlapping thumbs give equal distances. A touch left of them takes the left
                    // thumb and any other takes the right, so the pair can be pulled apart either
                    // way.
                    selectedThumb = toLeft < toRight || (toLeft == toRight && x < toX(leftProgress)) ? LEFT_THUMB : RIGHT_THUMB;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (selectedThumb == LEFT_THUMB) {
                    // With right at 10000 and a 2000 gap, the left thumb stops at 8000.
                    leftProgress = Math.min(toProgress(x), rightProgress - progressMinDiff);
                    notifySeekBarValueChanged();
                } else if (selectedThumb == RIGHT_THUMB) {
                    // With left at 5000 and a 2000 gap, dragging the right thumb to 0 leaves it at
                    // 7000.
                    rightProgress = Math.max(toProgress(x), leftProgress + progressMinDiff);
                    notifySeekBarValueChanged();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                selectedThumb = NO_THUMB;
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        paint.setStrokeWidth(thumbRadius / 2);
        paint.setColor(0xFFB0BEC5);
        // Drawn in order: the full track, then the span between the thumbs over it, then both
        // thumbs, then the marker on top.
        canvas.drawLine(toX(0), centerY, toX(maxValue), centerY, paint);
        paint.setColor(0xFF1E88E5);
        canvas.drawLine(toX(leftProgress), centerY, toX(rightProgress), centerY, paint);
        paint.setColor(selectedThumb == LEFT_THUMB ? 0xFFFFB300 : 0xFF43A047);
        canvas.drawCircle(toX(leftProgress), centerY, thumbRadius, paint);
        paint.setColor(selectedThumb == RIGHT_THUMB ? 0xFFFFB300 : 0xFFE53935);
        canvas.drawCircle(toX(rightProgress), centerY, thumbRadius, paint);
        if (isVideoStatusDisplay) {
            paint.setColor(0xFF212121);
            // A 4-pixel-wide bar over the full height at the playing position.
            canvas.drawRect(toX(playingProgress) - 2, 0, toX(playingProgress) + 2, getHeight(), paint);
        }
    }
}
