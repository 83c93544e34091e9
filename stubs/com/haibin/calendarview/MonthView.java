/*
 * Stand-in for the calendar library (com.haibin.calendarview, not available here): a view of one
 * month's weeks. On draw it calls, for each day, the hooks a subclass overrides, in the library's order:
 * onPreviewHook() once before the days, then onDrawSelected(canvas, day, x, y, hasScheme) for the
 * selected day, onDrawScheme(canvas, day, x, y) for a day with a scheme (for the selected day only
 * when onDrawSelected returned true), and onDrawText(canvas, day, x, y, hasScheme, isSelected).
 */
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;

import java.util.Map;

public abstract class MonthView extends BaseView {

    public MonthView(Context context) {
        super(context);
    }

    /** Shows the weeks of chosen's month, selects chosen; schemes maps "yyyy.M.d" to a scheme. */
    public void setup(java.util.Calendar chosen, Map<String, String> schemes) {
        java.util.Calendar start = (java.util.Calendar) chosen.clone();
        start.set(java.util.Calendar.DAY_OF_MONTH, 1);
        int lead = start.get(java.util.Calendar.DAY_OF_WEEK) - 1;
        int rows = (lead + start.getActualMaximum(java.util.Calendar.DAY_OF_MONTH) + 6) / 7;
        start.add(java.util.Calendar.DAY_OF_MONTH, -lead);
        fill(start, rows * 7, chosen.get(java.util.Calendar.MONTH) + 1, schemes, chosen);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        measureCells();
        onPreviewHook();
        for (int d = 0; d < items.size(); d++) {
            Calendar day = items.get(d);
            int x = d % 7 * mItemWidth, y = d / 7 * mItemHeight;
            boolean isSelected = d == selected, hasScheme = hasScheme(day);
            boolean drawScheme = !isSelected || onDrawSelected(canvas, day, x, y, hasScheme);
            if (hasScheme && drawScheme) {
                onDrawScheme(canvas, day, x, y);
            }
            onDrawText(canvas, day, x, y, hasScheme, isSelected);
        }
    }

    public abstract void onPreviewHook();

    public abstract boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme);

    public abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y);

    public abstract void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected);
}
