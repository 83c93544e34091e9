/*
 * Stand-in for the calendar library (com.haibin.calendarview, not available here): the part its
 * month and week views share. It holds the days laid out seven a row, Sunday first, the paints and
 * the cell sizes: paints for the selected day, the scheme, this month's day text, other months' day
 * text, scheme text and today's text; cell width and height, and the text baseline from the cell top.
 */
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class BaseView extends View {
    public Paint mSelectedPaint = new Paint(), mSchemePaint = new Paint(), mCurMonthTextPaint = new Paint(),
            mOtherMonthTextPaint = new Paint(), mSchemeTextPaint = new Paint(), mCurDayTextPaint = new Paint();
    public int mItemWidth, mItemHeight;
    public float mTextBaseLine;
    public List<Calendar> items = new ArrayList<>();
    /** Index in items of the selected day, -1 for none. */
    public int selected = -1;

    public BaseView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        for (Paint paint : new Paint[]{mSelectedPaint, mSchemePaint, mCurMonthTextPaint, mOtherMonthTextPaint, mSchemeTextPaint, mCurDayTextPaint}) {
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(16 * density);
        }
        mItemHeight = (int) (56 * density);
    }

    /**
     * Lays out count days from start; schemes maps "yyyy.M.d" to a day's scheme; the day equal to
     * chosen is selected.
     */
    void fill(java.util.Calendar start, int count, int shownMonth, Map<String, String> schemes, java.util.Calendar chosen) {
        SimpleDateFormat key = new SimpleDateFormat("yyyy.M.d");
        String today = key.format(java.util.Calendar.getInstance().getTime());
        items.clear();
        selected = -1;
        for (int n = 0; n < count; n++) {
            Calendar day = new Calendar();
            day.year = start.get(java.util.Calendar.YEAR);
            day.month = start.get(java.util.Calendar.MONTH) + 1;
            day.day = start.get(java.util.Calendar.DAY_OF_MONTH);
            day.shownMonth = shownMonth;
            String name = key.format(start.getTime());
            day.today = name.equals(today);
            day.scheme = schemes.get(name);
            if (name.equals(key.format(chosen.getTime()))) {
                selected = n;
            }
            items.add(day);
            start.add(java.util.Calendar.DAY_OF_MONTH, 1);
        }
        requestLayout();
        invalidate();
    }

    /** Cell width from the view's width, baseline centring the day text in the cell. */
    void measureCells() {
        mItemWidth = getWidth() / 7;
        Paint.FontMetrics metrics = mCurMonthTextPaint.getFontMetrics();
        mTextBaseLine = mItemHeight / 2f - metrics.descent + (metrics.bottom - metrics.top) / 2;
    }

    static boolean hasScheme(Calendar day) {
        return day.scheme != null && !day.scheme.isEmpty();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), items.size() / 7 * mItemHeight);
    }
}
