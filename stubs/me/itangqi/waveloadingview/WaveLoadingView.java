/*
 * Draws a still, flat fill from the bottom, with no wave or animation, unlike the library, which
 * draws its level as a moving wave.
 */
package me.itangqi.waveloadingview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the WaveLoadingView library, which no registry here serves: a box filled from the
 * bottom to the progress level (0..100), with a title in its centre.
 */
public class WaveLoadingView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progressValue = 0;
    private String centerTitle = "";

    public WaveLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getProgressValue() {
        return progressValue;
    }

    public void setProgressValue(int progressValue) {
        this.progressValue = progressValue;
        invalidate();
    }

    public void setCenterTitle(String centerTitle) {
        this.centerTitle = centerTitle;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(0xFFE3F2FD);
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        paint.setColor(0xFF1E88E5);
        canvas.drawRect(0, getHeight() * (100 - progressValue) / 100f, getWidth(), getHeight(), paint);
        paint.setColor(0xFF212121);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(getHeight() / 8f);
        canvas.drawText(centerTitle, getWidth() / 2f, getHeight() / 2f, paint);
    }
}
