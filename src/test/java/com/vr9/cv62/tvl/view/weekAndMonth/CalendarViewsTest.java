/*
 * Checks pixels in the pictures CalendarExample draws, for both views, by finding a day's cell in
 * the view's items and sampling its centre at heights derived from text size and baseline.
 */
package com.vr9.cv62.tvl.view.weekAndMonth;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.haibin.calendarview.BaseView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "xxhdpi")
public class CalendarViewsTest {
    static final int GREEN = Color.parseColor("#13D3A8");

    /** Colour in the day's column, y below the top of the day's row. */
    static int color(Bitmap picture, BaseView view, Calendar day, float y) {
        int n = 0;
        // Matches on day and month only; items hold months 1-12 while Calendar.MONTH is 0-11. A
        // day missing from items runs past the end and throws.
        while (view.items.get(n).getDay() != day.get(Calendar.DAY_OF_MONTH)
                || view.items.get(n).getMonth() != day.get(Calendar.MONTH) + 1) {
            n++;
        }
        // Item n sits in column n % 7 and row n / 7. With mItemWidth 154 (1080 / 7), n = 9 samples
        // x = 2 × 154 + 77 = 385 in the second row.
        return picture.getPixel(n % 7 * view.mItemWidth + view.mItemWidth / 2, Math.round(n / 7 * view.mItemHeight + y));
    }

    /** Scheme "2" dot, no dot for "0", the chosen day's filled circle and today's ring. */
    static void check(CalendarExample example, Bitmap picture, BaseView view) {
        float size = view.mCurMonthTextPaint.getTextSize();
        float dot = view.mItemHeight / 2f + size * 10 / 9;
        // At xxhdpi size is 48 px, so dot lies 53.3 px below the cell's middle. ring + size / 4
        // lies 12 px below ring: inside the chosen day's filled circle and inside today's hollow
        // ring.
        float ring = view.mTextBaseLine - SingleMonthView.dp(view.getContext(), 1) - size * 3 / 2;
        assertEquals(GREEN, color(picture, view, example.day(2), dot));
        assertEquals(Color.WHITE, color(picture, view, example.day(3), dot));
        assertEquals(GREEN, color(picture, view, example.day(1), ring + size / 4));
        assertEquals(GREEN, color(picture, view, example.today, ring));
        assertEquals(Color.WHITE, color(picture, view, example.today, ring + size / 4));
    }

    @Test
    public void monthAndWeekDrawSchemesChosenDayAndToday() {
        CalendarExample example = new CalendarExample();
        example.draw();
        check(example, example.monthPicture, example.month);
        check(example, example.weekPicture, example.week);
    }
}
