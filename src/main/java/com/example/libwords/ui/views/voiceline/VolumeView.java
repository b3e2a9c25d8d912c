/*
 * Draws an animated voice-volume waveform: four stroked curves whose height scales with the
 * amplitude the caller sets. startDraw records a start time once and posts a runnable every 16 ms
 * that invalidates and reposts itself, so onDraw runs repeatedly and moves the wave phase with
 * elapsed time. onDraw caches sample positions per view width through calculateSample. stopDraw
 * cancels the loop and zeroes the amplitude, and detaching from the window calls it.
 */
package com.example.libwords.ui.views.voiceline;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class VolumeView extends View {
    /**
     * Pixel spacing between sampled points; a 300 px width yields 101 points (0, 3, ..., 300).
     */
    private final int step = 3;

    private Paint paint;
    private Handler handler;
    private Runnable waveRunnable;

    private Path path;

    List<Path> paths = null;

    /**
     * Each sample's x mapped into [-2, 2] as input to the wave formula, index-aligned with
     * originX, which holds the pixel x.
     */
    private List<Float> xCalculateSamples;

    private int sampleWidth;

    private List<Integer> originX;

    private double amplitude;
    private long startTime;

    public VolumeView(Context context) {
        super(context);
        init();
    }

    public VolumeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VolumeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public VolumeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        paint = new Paint();
        paint.setStrokeWidth(3);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor("#307BFE"));
        path = new Path();
        paths = new ArrayList<Path>(4);
        for (int i = 0; i < 4; i++) {
            paths.add(new Path());
        }
        handler = new Handler();
        waveRunnable = new Runnable() {
            @Override
            public void run() {
                // Calling startDraw here reposts this runnable, so frames keep coming until
                // stopDraw removes the callback.
                invalidate();
                startDraw();
            }
        };
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        path.reset();
        // Samples are rebuilt only on first draw or when the width changes.
        if (xCalculateSamples == null || sampleWidth != width) {
            calculateSample(width);
            sampleWidth = width;
        }
        double amplitude = this.amplitude;
        int vz = height / 2;
        // A is the peak offset in pixels, and amplitude 1 reaches half the height; height 200 with
        // amplitude 0.5 gives A = 50.
        int A = (int) (amplitude * vz);
        // Elapsed time in 300 ms units; mod 2 keeps the phase in [0, 2), one full sine period, so
        // the wave repeats every 600 ms.
        float ftime = (float) (System.currentTimeMillis() - startTime) / (100 * 3);
        float ts = ftime % 2.0f;
        for (int j = 0; j < paths.size(); j++) {
            paths.get(j).reset();
            paths.get(j).moveTo(originX.get(0), vz);
        }
        for (int j = 1; j <= paths.size(); j++) {
            for (int px = 0; px < xCalculateSamples.size(); px++) {
                float x = (float) originX.get(px);
                // y = 0.65*A*sin(pi*x - pi*t)*(4/(4+x^2))^3.5
                float y = (float) (0.65 * A * Math.sin(xCalculateSamples.get(px) * Math.PI - ts * Math.PI) * Math.pow(4 / (4 + Math.pow(xCalculateSamples.get(px), 2)), 3.5));
                // Curve j is scaled by (5 - j) / 4, giving 1, 0.75, 0.5 and 0.25 for j = 1..4,
                // then shifted to the vertical centre.
                paths.get(j - 1).lineTo(x, y * (5 - j) * 0.25f + vz);
            }
        }

        for (int j = 0; j < paths.size(); j++) {
            // Only the first, full-height curve gets the thick stroke.
            if (j == 0) {
                paint.setStrokeWidth(3);
            } else {
                paint.setStrokeWidth(0.5f);
            }
            canvas.drawPath(paths.get(j), paint);
        }
    }

    private void calculateSample(int width) {
        xCalculateSamples = new ArrayList<>();
        originX = new ArrayList<>();
        for (int i = 0; i <= width; i += step) {
            // With width 300, i = 0 maps to -2, i = 150 to 0 and i = 300 to 2, so the envelope
            // term peaks mid-view.
            xCalculateSamples.add((i / (float) width) * 4f - 2f);
            originX.add(i);
        }
    }

    public void setAmplitude(double amplitude) {
        this.amplitude = amplitude;
    }

    public void startDraw() {
        // Set only once, so the phase continues across the repeated calls from the runnable.
        if (startTime == 0) {
            startTime = System.currentTimeMillis();
        }
        handler.postDelayed(waveRunnable, 16);
    }


    public void stopDraw() {
        handler.removeCallbacks(waveRunnable);
        // With zero amplitude, the final redraw shows flat lines at mid-height.
        setAmplitude(0);
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopDraw();
        super.onDetachedFromWindow();
    }

}
