package com.vr9.cv62.tvl.view.weekAndMonth;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.Log;
import android.view.View;

import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.haibin.calendarview.WeekView;

import com.blankj.utilcode.util.SizeUtils;
import g.f.a.b;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Week-row renderer mirroring the month view, but without a y offset because each row is a single
 * line of cells.
 */
public class SingleWeekView extends WeekView {


    public Paint outlinePaint = new Paint();
    public Paint fillPaint = new Paint();
    public Paint strokePaint = new Paint();

    public SingleWeekView(Context context) {
        super(context);
        setLayerType(View.LAYER_TYPE_SOFTWARE, i);
        setLayerType(View.LAYER_TYPE_SOFTWARE, h);

        outlinePaint.setAntiAlias(true);
        outlinePaint.setColor(h.getColor());
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(dp(context, 2));

        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(dp(context, 4));

        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setStrokeWidth(1);

        dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotPaint.setColor(Color.parseColor("#369ed2"));
        dotPaint.setStrokeWidth(SizeUtils.dp2px(3f));
        selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectedPaint.setColor(Color.parseColor("#13D3A8"));

        j.setTypeface(Typeface.DEFAULT_BOLD);
    }

    public static int dp(Context context, float value) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (value * scale + 0.5f);
    }

    /**
     * Produces "yyyy.M.d" with no padding, matching the key built from k(), e() and c() below.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.M.d");
    public Paint dotPaint;
    public Paint selectedPaint;

    // 点击的时候的背景，这里没有
    @Override
    public boolean a(Canvas canvas, b calendar, int x, boolean hasScheme) {
        // Nothing is drawn here; returning true still lets the scheme and day drawing proceed.
        Log.e("1904", "onDrawSelected: ");
        String d = calendar.k() + "." +calendar.e() + "."+calendar.c();

        final int cx = x + q / 2;
        final int cy =  p / 2;

        return true;
    }

    @Override
    public void g() {
        int radius = Math.min(q, p) / 3;
        radius = Math.min(q, p) / 3;
        radius = Math.min(q, p) / 3;

        // Only the text size of k takes effect; the radius values are discarded.
        k.setTextSize(dp(getContext(),17));
    }

    @Override
    public void a(Canvas canvas, b calendar, int x) {
        String d = calendar.k() + "." +calendar.e() + "."+calendar.c();
        final int cx = q / 2;
        final int cy =p / 2;
    }

    @Override
    public void a(Canvas canvas, b calendar, int x, boolean hasScheme, boolean isSelected) {

        // Without a y parameter the baseline is taken from r alone, less 1 dp.
        float _y = r - dp(getContext(),1);
        int cx = x + q / 2;
        int cy = p / 2;
        String d = calendar.k() + "." +calendar.e() + "."+calendar.c();

        //选择按钮下方的小点
        if ("0".equals(calendar.f())) {
            // Status "0" draws an invisible dot and dims the number colour, which the branches
            // below may overwrite.
            dotPaint.setColor(Color.parseColor("#0013D3A8"));
            j.setColor(Color.parseColor("#4d17504D"));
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
        //点击
        if (d.equals(PreferenceUtil.getString("choose_day",dateFormat.format(new Date())))){
            j.setColor(Color.WHITE);
            float radius = j.getTextSize();
            canvas.drawCircle(cx, _y - j.getTextSize() / 2, radius, selectedPaint);
            canvas.drawText(String.valueOf(calendar.c()), cx, _y, j);
        }else if (hasScheme) {
            if (d.equals(PreferenceUtil.getString("choose_day",dateFormat.format(new Date())))){
                j.setColor(Color.WHITE);
            }else{
                j.setColor(Color.parseColor("#17504D"));
            }
            canvas.drawText(String.valueOf(calendar.c()), cx, _y, j);
        } else {
            if (calendar.e() == calendar.o()) {
            }
            if (d.equals(PreferenceUtil.getString("choose_day",dateFormat.format(new Date())))){
                j.setColor(Color.WHITE);
            }else{
                j.setColor(Color.parseColor("#4d17504D"));
            }
            canvas.drawText(String.valueOf(calendar.c()), cx, _y, j);
        }

        //描边日期
        if (calendar.n() && !d.equals(PreferenceUtil.getString("choose_day",dateFormat.format(new Date())))) {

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
