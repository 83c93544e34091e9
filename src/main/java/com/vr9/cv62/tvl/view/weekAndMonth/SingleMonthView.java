/*
 * Draws each cell of a month grid using one shared set of library paints. onDrawText picks the
 * day's text color from the scheme string, the selection flag and the stored "choose_day"
 * preference. It then draws a dot below the center for schemes "0" to "2", a filled circle for the
 * selected day, and a ring around today when today is not selected. mCurMonthTextPaint is one
 * object reused for every cell, so a color set for one cell stays on it until a later branch sets
 * another. The chosen-day test compares an unpadded year.month.day string with the stored value,
 * which defaults to today in the same format.
 */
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
import com.haibin.calendarview.Calendar;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Month cell renderer that draws each day number, a status dot taken from the day's scheme, and a ring around
 * the current day.
 */
public class SingleMonthView extends MonthView {

    /**
     * A bold, anti-aliased 2 dp stroke paint that takes mSchemePaint's color as an int when it is
     * built. Changing mSchemePaint later does not change it.
     */
    public Paint outlinePaint = new Paint();
    /**
     * A bold fill paint. strokePaint below is a bold 4 dp stroke. Both are set up only in the
     * constructor.
     */
    public Paint fillPaint = new Paint();
    public Paint strokePaint = new Paint();

    public SingleMonthView(Context context) {
        super(context);
        // Software layers are requested for the selected and scheme paints; the second call simply
        // re-sets the same view layer type.
        setLayerType(View.LAYER_TYPE_SOFTWARE, mSelectedPaint);
        setLayerType(View.LAYER_TYPE_SOFTWARE, mSchemePaint);

        outlinePaint.setAntiAlias(true);
        outlinePaint.setColor(mSchemePaint.getColor());
        outlinePaint.setTypeface(Typeface.DEFAULT_BOLD);
        outlinePaint.setStyle(Paint.Style.STROKE);
        // dp() rounds to the nearest whole pixel. At density 2.75, 2 dp is 5.5 + 0.5 = 6.0, which
        // gives 6 px.
        outlinePaint.setStrokeWidth(dp(context, 2));

        strokePaint.setAntiAlias(true);
        strokePaint.setTypeface(Typeface.DEFAULT_BOLD);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(dp(context, 4));

        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setStrokeWidth(1);


        fillPaint.setTypeface(Typeface.DEFAULT_BOLD);
        // Bold is applied to the library's text paints once, here. The drawing methods change only
        // their colors.
        mCurMonthTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
        mOtherMonthTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
        mSchemeTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
        // selectedPaint fills the circle behind the selected day. onDrawText replaces dotPaint's
        // color before it draws each dot.
        selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectedPaint.setColor(Color.parseColor("#13D3A8"));
        dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotPaint.setColor(Color.parseColor("#369ed2"));
        dotPaint.setStrokeWidth(SizeUtils.dp2px(3f));
    }

    /**
     * Scales by display density and rounds half up. For example, 1 dp at density 1.5 is 1.5 + 0.5
     * = 2.0, which gives 2 px.
     */
    public static int dp(Context context, float value) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (value * scale + 0.5f);
    }

    /**
     * Supplies the default for the "choose_day" lookup. "yyyy.M.d" has no zero padding, so for the
     * same day it matches the string d built in onDrawText.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.M.d");
    public Paint selectedPaint;
    public Paint dotPaint;

    //选中时以白色绘制日期文字
    @Override
    public boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        // Centers the day number horizontally in the cell. The shared paint stays white after this
        // until another branch sets a different color.
        final int cx = x + mItemWidth / 2;
        mCurMonthTextPaint.setColor(Color.WHITE);
        // The text baseline is offset from the cell top, then raised by 1 dp.
        float _y = mTextBaseLine + y - dp(getContext(),1);
        canvas.drawText(String.valueOf(calendar.getDay()), cx, _y, mCurMonthTextPaint);

        return true;
    }

    @Override
    public void onPreviewHook() {
        // Sets the current-day paint to 17 dp, rounded by this class's dp().
        mCurDayTextPaint.setTextSize(dp(getContext(),17));
    }

    @Override
    public void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
    }

    /**
     * Draws in three layers: the scheme dot, then the number, then the ring for today. For
     * example, with mItemHeight 120 and a text size of 36, cy is y + 60 and the dot sits 36 × 10 /
     * 9 = 40 px lower, at y + 100.
     */
    @Override
    public void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelectDay) {

        float _y = mTextBaseLine + y - dp(getContext(),1);
        int cx = x + mItemWidth / 2;
        // Dots are placed from the cell's vertical center. Text and circles are placed from the
        // baseline _y.
        int cy = y + mItemHeight / 2;
        // This unpadded key is compared with the stored "choose_day" value.
        String d = calendar.getYear() + "." + calendar.getMonth() + "." + calendar.getDay();

        //选择按钮下方的点
        if ("0".equals(calendar.getScheme())) {
            // The three schemes share the dot position, the radius and the dark text color. They
            // differ only in the dot's alpha: 00 for "0", 4d for "1", and fully opaque for "2".
            // Any other scheme, including null, draws no dot and sets no color here.
            dotPaint.setColor(Color.parseColor("#0013D3A8"));
            mCurMonthTextPaint.setColor(Color.parseColor("#17504D"));
            canvas.drawCircle(cx, cy + mCurMonthTextPaint.getTextSize() * 10 / 9f, SizeUtils.dp2px(2f), dotPaint);
        } else if ("1".equals(calendar.getScheme())) {
            dotPaint.setColor(Color.parseColor("#4d13D3A8"));
            mCurMonthTextPaint.setColor(Color.parseColor("#17504D"));
            canvas.drawCircle(cx, cy + mCurMonthTextPaint.getTextSize() * 10 / 9f, SizeUtils.dp2px(2f), dotPaint);
        } else if ("2".equals(calendar.getScheme())) {
            dotPaint.setColor(Color.parseColor("#13D3A8"));
            mCurMonthTextPaint.setColor(Color.parseColor("#17504D"));
            canvas.drawCircle(cx, cy + mCurMonthTextPaint.getTextSize() * 10 / 9f, SizeUtils.dp2px(2f), dotPaint);

        }
        //是否选择
        if (isSelectDay) {
            // The circle's radius equals the text size, and it is centered half a text size above
            // the baseline so it sits around the digits. The white number is then drawn on top of
            // it.
            mCurMonthTextPaint.setColor(Color.WHITE);
            float radius = mCurMonthTextPaint.getTextSize();
            canvas.drawCircle(cx, _y - mCurMonthTextPaint.getTextSize() / 2, radius, selectedPaint);
            canvas.drawText(String.valueOf(calendar.getDay()), cx, _y, mCurMonthTextPaint);

        } else if (hasScheme) {
            // The preference is read on every cell draw. When nothing is stored, the default is
            // today, so today's number turns white.
            if (d.equals(PreferenceUtil.getString("choose_day",dateFormat.format(new Date())))){
                mCurMonthTextPaint.setColor(Color.WHITE);

            }
            // When this is not the chosen day, the color set by the scheme block above is kept.
            canvas.drawText(String.valueOf(calendar.getDay()), cx, _y, mCurMonthTextPaint);

        } else {

            if (calendar.getMonth() == calendar.getShownMonth()) {

            }
            if (d.equals(PreferenceUtil.getString("choose_day",dateFormat.format(new Date())))){
                mCurMonthTextPaint.setColor(Color.WHITE);

            }else if (!hasScheme) {
                // Inside this else branch hasScheme is already false, so this test passes whenever
                // the day is not the chosen one. Those days get the dimmed, partly transparent
                // text color.
                mCurMonthTextPaint.setColor(Color.parseColor("#4d17504D"));
            }
            canvas.drawText(String.valueOf(calendar.getDay()), cx, _y, mCurMonthTextPaint);

        }

        //描边日期
        if (calendar.isCurrentDay() && !isSelectDay) {

            // Today's unselected cell gets a 5 px stroke ring, in the selection color, with a
            // radius equal to the text size. The ring shares its center with the selection circle.
            // The number is then redrawn in the dark color over the earlier drawing. A new Paint
            // is created on every call for this.
            mCurMonthTextPaint.setColor(Color.parseColor("#17504D"));
            Paint defaultCurDayPaint = new Paint();
            defaultCurDayPaint.setAntiAlias(true);
            defaultCurDayPaint.setTextAlign(Paint.Align.CENTER);
            defaultCurDayPaint.setStyle(Paint.Style.STROKE);
            defaultCurDayPaint.setStrokeWidth(5);
            defaultCurDayPaint.setColor(Color.parseColor("#13D3A8"));
            canvas.drawCircle(cx, _y - mCurMonthTextPaint.getTextSize() / 2, mCurMonthTextPaint.getTextSize(), defaultCurDayPaint);
            canvas.drawText(String.valueOf(calendar.getDay()), cx, _y, mCurMonthTextPaint);
        }
    }
}
