/*
 * Stand-in for the calendar library (com.haibin.calendarview, not available here): the part its
 * month and week views share. It holds the days laid out seven a row, Sunday first, the paints and
 * the cell sizes, under the names the app's obfuscated build uses: paints i (selected), h (scheme),
 * j (day text), c (other month text), l (scheme text), k (today text); q cell width, p cell height,
 * r text baseline from the cell top.
 */
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;

import g.f.a.b;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

public abstract class BaseView extends View {
    public Paint i = new Paint(), h = new Paint(), j = new Paint(), c = new Paint(), l = new Paint(), k = new Paint();
    public int q, p;
    public float r;
    public List<b> items = new ArrayList<>();
    /** Index in items of the selected day, -1 for none. */
    public int selected = -1;

    public BaseView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        for (Paint paint : new Paint[]{i, h, j, c, l, k}) {
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(16 * density);
        }
        p = (int) (56 * density);
    }

    /**
     * Lays out count days from start; schemes maps "yyyy.M.d" to a day's scheme; the day equal to
     * chosen is selected.
     */
    void fill(Calendar start, int count, int shownMonth, Map<String, String> schemes, Calendar chosen) {
        SimpleDateFormat key = new SimpleDateFormat("yyyy.M.d");
        String today = key.format(Calendar.getInstance().getTime());
        items.clear();
        selected = -1;
        for (int n = 0; n < count; n++) {
            b day = new b();
            day.year = start.get(Calendar.YEAR);
            day.month = start.get(Calendar.MONTH) + 1;
            day.day = start.get(Calendar.DAY_OF_MONTH);
            day.shownMonth = shownMonth;
            String name = key.format(start.getTime());
            day.today = name.equals(today);
            day.scheme = schemes.get(name);
            if (name.equals(key.format(chosen.getTime()))) {
                selected = n;
            }
            items.add(day);
            start.add(Calendar.DAY_OF_MONTH, 1);
        }
        requestLayout();
        invalidate();
    }

    /** Cell width from the view's width, baseline centring j's text in the cell. */
    void measureCells() {
        q = getWidth() / 7;
        Paint.FontMetrics metrics = j.getFontMetrics();
        r = p / 2f - metrics.descent + (metrics.bottom - metrics.top) / 2;
    }

    static boolean hasScheme(b day) {
        return day.scheme != null && !day.scheme.isEmpty();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), items.size() / 7 * p);
    }
}
