/*
 * Draws a speed gauge: a faint 240-degree track with a coloured arc on top, whose sweep comes from
 * mapSpeedToAngle for the clamped value.
 */
package com.raldator.wifi_speed_delay.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.raldator.wifi_speed_delay.ui.WIFISpeedDelayActivity;

/**
 * 测速仪表盘：240 度的表盘弧（从左下到右下），按数值 350~950 画出已达到的部分，
 * 角度与指针相同（WIFISpeedDelayActivity.mapSpeedToAngle）。
 */
public class WIFISpeedModuleDashboardView2 extends View {
    public int creditValue = 350;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public WIFISpeedModuleDashboardView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setCreditValue(int value) {
        // Clamps the value into 350..950 before redrawing: 1000 becomes 950 and 100 becomes 350.
        creditValue = Math.max(350, Math.min(950, value));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = getWidth() / 16f;
        paint.setStrokeWidth(stroke);
        // The oval is inset by the stroke width so the thick, round-capped stroke stays inside the
        // view; a 320 px wide view gives 20 px strokes.
        oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        paint.setColor(0x40FFFFFF);
        // Starts at 150 degrees and sweeps 240, ending at 30 degrees, which leaves the gap at the
        // bottom.
        canvas.drawArc(oval, 150, 240, false, paint);
        paint.setColor(0xFF13D3A8);
        // The sweep is capped at 240 so the value arc never runs past the end of the track.
        canvas.drawArc(oval, 150, Math.min(240, WIFISpeedDelayActivity.mapSpeedToAngle(null, creditValue)), false, paint);
    }
}
