// Stand-in for speedviewlib: a gauge view (arc, needle, speed text) drawn at the current speed.
package com.github.anastr.speedviewlib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.Locale;

public class AwesomeSpeedometer extends View {
    /** The arc starts at the lower left (135 degrees, clockwise from 3 o'clock) and spans 270. */
    private static final float START_ANGLE = 135.0f;
    private static final float SWEEP_ANGLE = 270.0f;

    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint needlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    private final float minSpeed = 0.0f;
    private final float maxSpeed = 100.0f;
    private float speed = 0.0f;
    private boolean withTremble = true;

    public AwesomeSpeedometer(Context context) {
        this(context, null);
    }

    public AwesomeSpeedometer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AwesomeSpeedometer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setColor(Color.CYAN);
        needlePaint.setColor(Color.RED);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** Sets the speed at once, kept within the gauge's range. */
    public void setSpeedAt(float speed) {
        this.speed = Math.max(minSpeed, Math.min(maxSpeed, speed));
        invalidate();
    }

    /** There is no needle animation: the needle goes to the speed at once. */
    public void speedTo(float speed) {
        setSpeedAt(speed);
    }

    /** There is no animation to stop; the needle stays at the current speed. */
    public void stop() {
    }

    /** The flag is kept; this gauge never trembles. */
    public void setWithTremble(boolean withTremble) {
        this.withTremble = withTremble;
    }

    public boolean isWithTremble() {
        return withTremble;
    }

    public float getSpeed() {
        return speed;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        if (size <= 0) return;
        float stroke = size / 20.0f;
        float cx = getWidth() / 2.0f;
        float cy = getHeight() / 2.0f;
        float radius = size / 2.0f - stroke;
        arcPaint.setStrokeWidth(stroke);
        arcBounds.set(cx - radius, cy - radius, cx + radius, cy + radius);
        canvas.drawArc(arcBounds, START_ANGLE, SWEEP_ANGLE, false, arcPaint);

        double angle = Math.toRadians(START_ANGLE + SWEEP_ANGLE * (speed - minSpeed) / (maxSpeed - minSpeed));
        float needle = radius * 0.85f;
        needlePaint.setStrokeWidth(stroke / 2.0f);
        canvas.drawLine(cx, cy, cx + needle * (float) Math.cos(angle), cy + needle * (float) Math.sin(angle), needlePaint);

        textPaint.setTextSize(size / 8.0f);
        canvas.drawText(String.format(Locale.US, "%.0f Km/h", speed), cx, cy + radius * 0.6f, textPaint);
    }
}
