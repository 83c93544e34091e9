/*
 * Stand-in for the calendar library (com.haibin.calendarview, not available here): a view of one
 * week. On draw it calls, for each day, the hooks a subclass overrides, in the library's order:
 * g() once before the days, then the selected hook a(canvas, day, x, hasScheme) for the selected
 * day, the scheme hook a(canvas, day, x) for a day with a scheme (for the selected day only when
 * the selected hook returned true), and the text hook a(canvas, day, x, hasScheme, isSelected).
 */
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;

import g.f.a.b;

import java.util.Calendar;
import java.util.Map;

public abstract class WeekView extends BaseView {

    public WeekView(Context context) {
        super(context);
    }

    /** Shows the week (Sunday first) holding chosen, selects it; schemes maps "yyyy.M.d" to a scheme. */
    public void setup(Calendar chosen, Map<String, String> schemes) {
        Calendar start = (Calendar) chosen.clone();
        start.add(Calendar.DAY_OF_MONTH, 1 - start.get(Calendar.DAY_OF_WEEK));
        fill(start, 7, chosen.get(Calendar.MONTH) + 1, schemes, chosen);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        measureCells();
        g();
        for (int d = 0; d < items.size(); d++) {
            b day = items.get(d);
            int x = d * q;
            boolean isSelected = d == selected, hasScheme = hasScheme(day);
            boolean drawScheme = !isSelected || a(canvas, day, x, hasScheme);
            if (hasScheme && drawScheme) {
                a(canvas, day, x);
            }
            a(canvas, day, x, hasScheme, isSelected);
        }
    }

    public abstract void g();

    public abstract boolean a(Canvas canvas, b calendar, int x, boolean hasScheme);

    public abstract void a(Canvas canvas, b calendar, int x);

    public abstract void a(Canvas canvas, b calendar, int x, boolean hasScheme, boolean isSelected);
}
