/*
 * Draws the cells of a single-week row, with the same dot layout, colors and ring as the month
 * view. A week cell has no y offset, so every position is measured from the top of the row. The
 * highlighted day is decided only by comparing the cell's date with the stored "choose_day"
 * preference, which defaults to today. The isSelected flag is not used, and onDrawSelected draws
 * nothing. The preference is read several times per cell, and mCurMonthTextPaint's color carries
 * over from cell to cell in the same way as in the month view.
 */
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
import com.haibin.calendarview.Calendar;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SingleWeekView extends WeekView {


    /**
     * These stroke and fill paints are configured once in the constructor. Unlike in the month
     * view, none of them is given a bold typeface.
     */
    public Paint outlinePaint = new Paint();
    public Paint fillPaint = new Paint();
    public Paint strokePaint = new Paint();

    public SingleWeekView(Context context) {
        super(context);
        // As in the month view, the second setLayerType call sets the same software layer type
        // again.
        setLayerType(View.LAYER_TYPE_SOFTWARE, mSelectedPaint);
        setLayerType(View.LAYER_TYPE_SOFTWARE, mSchemePaint);

        outlinePaint.setAntiAlias(true);
        outlinePaint.setColor(mSchemePaint.getColor());
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(dp(context, 2));

        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(dp(context, 4));

        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setStrokeWidth(1);

        // dotPaint's color is replaced before each dot drawn in onDrawText. selectedPaint fills
        // the circle behind the chosen day.
        dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotPaint.setColor(Color.parseColor("#369ed2"));
        dotPaint.setStrokeWidth(SizeUtils.dp2px(3f));
        selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectedPaint.setColor(Color.parseColor("#13D3A8"));

        // Only the current-month text paint is made bold here.
        mCurMonthTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
    }

    /**
     * Uses the same rounding as the month view. For example, 3 dp at density 1.5 is 4.5 + 0.5 =
     * 5.0, which gives 5 px.
     */
    public static int dp(Context context, float value) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (value * scale + 0.5f);
    }

    /**
     * Produces "yyyy.M.d" with no padding, matching the key built from the year, month and day below.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.M.d");
    public Paint dotPaint;
    public Paint selectedPaint;

    // 点击的时候的背景，这里没有
    @Override
    public boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, boolean hasScheme) {
        // Logs each selected-cell draw and paints nothing. The highlight comes from the preference
        // check in onDrawText.
        Log.e("1904", "onDrawSelected: ");

        return true;
    }

    @Override
    public void onPreviewHook() {
        // Sets the current-day paint to 17 dp.
        mCurDayTextPaint.setTextSize(dp(getContext(),17));
    }

    @Override
    public void onDrawScheme(Canvas canvas, Calendar calendar, int x) {
    }

    /**
     * cy is half the item height, with no offset. For example, with mItemHeight 90 and a text size
     * of 27, the dot is drawn at 45 + 27 × 10 / 9 = 75 px from the top.
     */
    @Override
    public void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected) {

        // Without a y parameter the baseline is taken from the text baseline alone, less 1 dp.
        float _y = mTextBaseLine - dp(getContext(),1);
        int cx = x + mItemWidth / 2;
        int cy = mItemHeight / 2;
        // This unpadded key matches dateFormat's output for the same day.
        String d = calendar.getYear() + "." +calendar.getMonth() + "."+calendar.getDay();

        //选择按钮下方的小点
        if ("0".equals(calendar.getScheme())) {
            // Scheme "0" dims the number and uses a dot with zero alpha. Schemes "1" and "2" use
            // the dark text with a partly transparent or an opaque dot. Any other scheme draws no
            // dot here.
            dotPaint.setColor(Color.parseColor("#0013D3A8"));
            mCurMonthTextPaint.setColor(Color.parseColor("#4d17504D"));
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
        //点击
        if (d.equals(PreferenceUtil.getString("choose_day",dateFormat.format(new Date())))){
            // The stored chosen day, or today when nothing is stored, gets the filled circle and a
            // white number, whatever isSelected says.
            mCurMonthTextPaint.setColor(Color.WHITE);
            float radius = mCurMonthTextPaint.getTextSize();
            canvas.drawCircle(cx, _y - mCurMonthTextPaint.getTextSize() / 2, radius, selectedPaint);
            canvas.drawText(String.valueOf(calendar.getDay()), cx, _y, mCurMonthTextPaint);
        }else if (hasScheme) {
            if (d.equals(PreferenceUtil.getString("choose_day",dateFormat.format(new Date())))){
                mCurMonthTextPaint.setColor(Color.WHITE);
            }else{
                // A schemed day that is not the chosen one gets the dark color here. This replaces
                // the dim color that scheme "0" set above.
                mCurMonthTextPaint.setColor(Color.parseColor("#17504D"));
            }
            canvas.drawText(String.valueOf(calendar.getDay()), cx, _y, mCurMonthTextPaint);
        } else {
            if (calendar.getMonth() == calendar.getShownMonth()) {
            }
            if (d.equals(PreferenceUtil.getString("choose_day",dateFormat.format(new Date())))){
                mCurMonthTextPaint.setColor(Color.WHITE);
            }else{
                // Days without a scheme that are not the chosen one are dimmed.
                mCurMonthTextPaint.setColor(Color.parseColor("#4d17504D"));
            }
            canvas.drawText(String.valueOf(calendar.getDay()), cx, _y, mCurMonthTextPaint);
        }

        //描边日期
        if (calendar.isCurrentDay() && !d.equals(PreferenceUtil.getString("choose_day",dateFormat.format(new Date())))) {

            mCurMonthTextPaint.setColor(Color.parseColor("#17504D"));
            // A new Paint on each call: a 5 px stroke ring with a radius equal to the text size,
            // centered like the selection circle.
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
