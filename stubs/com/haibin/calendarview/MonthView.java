/*
 * Stand-in for the calendar library (com.haibin.calendarview, not available here): a view of one
 * month's weeks. On draw it calls, for each day, the hooks a subclass overrides, in the library's
 * order: h() once before the days, then the selected hook a(canvas, day, x, y, hasScheme) for the
 * selected day, the scheme hook a(canvas, day, x, y) for a day with a scheme (for the selected day
 * only when the selected hook returned true), and the text hook a(canvas, day, x, y, hasScheme,
 * isSelected).
 */
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;

import g.f.a.b;

import java.util.Calendar;
import java.util.Map;

public abstract class MonthView extends BaseView {

    public MonthView(Context context) {
        super(context);
    }

    /** Shows the weeks of chosen's month, selects chosen; schemes maps "yyyy.M.d" to a scheme. */
    public void setup(Calendar chosen, Map<String, String> schemes) {
        Calendar start = (Calendar) chosen.clone();
        start.set(Calendar.DAY_OF_MONTH, 1);
        int lead = start.get(Calendar.DAY_OF_WEEK) - 1;
        int rows = (lead + start.getActualMaximum(Calendar.DAY_OF_MONTH) + 6) / 7;
        start.add(Calendar.DAY_OF_MONTH, -lead);
        fill(start, rows * 7, chosen.get(Calendar.MONTH) + 1, schemes, chosen);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        measureCells();
        h();
        for (int d = 0; d < items.size(); d++) {
            b day = items.get(d);
            int x = d % 7 * q, y = d / 7 * p;
            boolean isSelected = d == selected, hasScheme = hasScheme(day);
            boolean drawScheme = !isSelected || a(canvas, day, x, y, hasScheme);
            if (hasScheme && drawScheme) {
                a(canvas, day, x, y);
            }
            a(canvas, day, x, y, hasScheme, isSelected);
        }
    }

    public abstract void h();

    public abstract boolean a(Canvas canvas, b calendar, int x, int y, boolean hasScheme);

    public abstract void a(Canvas canvas, b calendar, int x, int y);

    public abstract void a(Canvas canvas, b calendar, int x, int y, boolean hasScheme, boolean isSelected);
}
