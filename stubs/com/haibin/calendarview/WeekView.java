/*
 * Stand-in for the calendar library (com.haibin.calendarview, not available here): a view of one
 * week. On draw it calls, for each day, the hooks a subclass overrides, in the library's order:
 * onPreviewHook() once before the days, then onDrawSelected(canvas, day, x, hasScheme) for the
 * selected day, onDrawScheme(canvas, day, x) for a day with a scheme (for the selected day only
 * when onDrawSelected returned true), and onDrawText(canvas, day, x, hasScheme, isSelected).
 */
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;

import java.util.Map;

public abstract class WeekView extends BaseView {

    public WeekView(Context context) {
        super(context);
    }

    /** Shows the week (Sunday first) holding chosen, selects it; schemes maps "yyyy.M.d" to a scheme. */
    public void setup(java.util.Calendar chosen, Map<String, String> schemes) {
        java.util.Calendar start = (java.util.Calendar) chosen.clone();
        start.add(java.util.Calendar.DAY_OF_MONTH, 1 - start.get(java.util.Calendar.DAY_OF_WEEK));
        fill(start, 7, chosen.get(java.util.Calendar.MONTH) + 1, schemes, chosen);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        measureCells();
        onPreviewHook();
        for (int d = 0; d < items.size(); d++) {
            Calendar day = items.get(d);
            int x = d * mItemWidth;
            boolean isSelected = d == selected, hasScheme = hasScheme(day);
            boolean drawScheme = !isSelected || onDrawSelected(canvas, day, x, hasScheme);
            if (hasScheme && drawScheme) {
                onDrawScheme(canvas, day, x);
            }
            onDrawText(canvas, day, x, hasScheme, isSelected);
        }
    }

    public abstract void onPreviewHook();

    public abstract boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, boolean hasScheme);

    public abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x);

    public abstract void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected);
}
