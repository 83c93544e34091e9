package com.vr9.cv62.tvl.view.weekAndMonth;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;

import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.haibin.calendarview.MonthView;

import com.blankj.utilcode.util.SizeUtils;
import g.f.a.b;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Month cell renderer that draws each day number, a status dot taken from calendar.f(), and a ring
 * around the current day.
 */
public class SingleMonthView extends MonthView {

    public Paint outlinePaint = new Paint();
    public Paint fillPaint = new Paint();
    public Paint strokePaint = new Paint();

    public SingleMonthView(Context context) {
        super(context);
        // Software layers are requested for paints i and h; the second call simply re-sets the
        // same view layer type.
        setLayerType(View.LAYER_TYPE_SOFTWARE, i);
        setLayerType(View.LAYER_TYPE_SOFTWARE, h);

        outlinePaint.setAntiAlias(true);
        outlinePaint.setColor(h.getColor());
        outlinePaint.setTypeface(Typeface.DEFAULT_BOLD);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(dp(context, 2));

        strokePaint.setAntiAlias(true);
        strokePaint.setTypeface(Typeface.DEFAULT_BOLD);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(dp(context, 4));

        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setStrokeWidth(1);


        fillPaint.setTypeface(Typeface.DEFAULT_BOLD);
        j.setTypeface(Typeface.DEFAULT_BOLD);
        c.setTypeface(Typeface.DEFAULT_BOLD);
        l.setTypeface(Typeface.DEFAULT_BOLD);
        selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectedPaint.setColor(Color.parseColor("#13D3A8"));
        dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotPaint.setColor(Color.parseColor("#369ed2"));
        dotPaint.setStrokeWidth(SizeUtils.dp2px(3f));
    }

    public static int dp(Context context, float value) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel, e.g. 17 dp at density 2.75
        // gives 46.75 + 0.5, which is 47 px.
        return (int) (value * scale + 0.5f);
    }

    /**
     * This pattern has no zero padding, so keys look like 2024.3.5; that must match the "." joined
     * string built in the draw method for the equality checks to hit.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.M.d");
    public Paint selectedPaint;
    public Paint dotPaint;

    //选中时以白色绘制日期文字
    @Override
    public boolean a(Canvas canvas, b calendar, int x, int y, boolean hasScheme) {
        String d = calendar.k() + "-" + calendar.e() + "-" + calendar.c();

        final int cx = x + q / 2;
        final int cy = p / 2;
        j.setColor(Color.WHITE);
        // The text baseline is offset r from the cell top, then raised by 1 dp.
        float _y = r + y - dp(getContext(),1);
        canvas.drawText(String.valueOf(calendar.c()), cx, _y, j);

        return true;
    }

    @Override
    public void h() {
        // Only the text size of k has an effect here; the computed radius is never used.
        int radius = Math.min(q, p) / 3;
        radius = Math.min(q, p) / 3;
        radius = Math.min(q, p) / 3;

        k.setTextSize(dp(getContext(),17));
    }

    @Override
    public void a(Canvas canvas, b calendar, int x, int y) {
        String d = calendar.k() + "-" + calendar.e() + "-" + calendar.c();
        final int cx = q / 2;
        final int cy = p / 2;
    }

    @Override
    public void a(Canvas canvas, b calendar, int x, int y, boolean hasScheme, boolean isSelectDay) {

        float _y = r + y - dp(getContext(),1);
        int cx = x + q / 2;
        int cy = y + p / 2;
        // Joined with "." so it can be compared with the stored "choose_day" value, which falls
        // back to today formatted by dateFormat.
        String d = calendar.k() + "." + calendar.e() + "." + calendar.c();

        //选择按钮下方的点
        if ("0".equals(calendar.f())) {
            dotPaint.setColor(Color.parseColor("#0013D3A8"));
            j.setColor(Color.parseColor("#17504D"));
            // The dot sits below the centre by 10/9 of the text size, e.g. 40 px text puts it
            // about 44 px down.
            canvas.drawCircle(cx, cy + j.getTextSize() * 10 / 9f, SizeUtils.dp2px(2f), dotPaint);
        } else if ("1".equals(calendar.f())) {
            dotPaint.setColor(Color.parseColor("#4d13D3A8"));
            j.setColor(Color.parseColor("#17504D"));
            canvas.drawCircle(cx, cy + j.getTextSize() * 10 / 9f, SizeUtils.dp2px(2f), dotPaint);
        } else if ("2".equals(calendar.f())) {
            dotPaint.setColor(Color.parseColor("#13D3A8"));
            j.setColor(Color.parseColor("#17504D"));
            canvas.drawCircle(cx, cy + j.getTextSize() * 10 / 9f, SizeUtils.dp2px(2f), dotPaint);

        }
        //是否选择
        if (isSelectDay) {
            j.setColor(Color.WHITE);
            float radius = j.getTextSize();
            canvas.drawCircle(cx, _y - j.getTextSize() / 2, radius, selectedPaint);
            canvas.drawText(String.valueOf(calendar.c()), cx, _y, j);

        } else if (hasScheme) {
            if (d.equals(PreferenceUtil.getString("choose_day",dateFormat.format(new Date())))){
                j.setColor(Color.WHITE);

            }
            canvas.drawText(String.valueOf(calendar.c()), cx, _y, j);

        } else {

            if (calendar.e() == calendar.o()) {

            }
            // A day matching the stored choice is drawn in white on the default cell; other
            // unscheduled days are drawn at about 30% alpha (0x4d).
            if (d.equals(PreferenceUtil.getString("choose_day",dateFormat.format(new Date())))){
                j.setColor(Color.WHITE);

            }else if (!hasScheme) {
                j.setColor(Color.parseColor("#4d17504D"));
            }
            canvas.drawText(String.valueOf(calendar.c()), cx, _y, j);

        }

        //描边日期
        if (calendar.n() && !isSelectDay) {

            j.setColor(Color.parseColor("#17504D"));
            Paint defaultCurDayPaint = new Paint();
            defaultCurDayPaint.setAntiAlias(true);
            defaultCurDayPaint.setTextAlign(Paint.Align.CENTER);
            defaultCurDayPaint.setStyle(Paint.Style.STROKE);
            defaultCurDayPaint.setStrokeWidth(5);
            defaultCurDayPaint.setColor(Color.parseColor("#13D3A8"));
            canvas.drawCircle(cx, _y - j.getTextSize() / 2, j.getTextSize(), defaultCurDayPaint);
            canvas.drawText(String.valueOf(calendar.c()), cx, _y, j);
        }
    }
}
