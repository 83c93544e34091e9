/*
 * Builds a month view and a week view around the same chosen day and scheme map, renders each 1080
 * px wide and stacks them in one PNG. CalendarViewsTest reuses draw() and the day helpers to check
 * pixels, so day(n), key(n) and today must stay in step with the map.
 */
package com.vr9.cv62.tvl.view.weekAndMonth;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.raldator.zh.bafenyilib.util.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Example: draws this month with SingleMonthView and this week with SingleWeekView to
 * target/calendar.png. In this week: today (ring), the chosen day day(1) (filled circle), and
 * days with schemes "2" (dot), "0" (no dot) and "1" (faint dot) at day(2), day(3), day(4).
 * Run: mvn -B test -Dtest=CalendarExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "xxhdpi")
public class CalendarExample {
    /**
     * Taken once, so day(), key() and the pixel checks all count from this instant and agree even
     * if midnight passes during the run.
     */
    Calendar today = Calendar.getInstance();
    SingleMonthView month;
    SingleWeekView week;
    Bitmap monthPicture, weekPicture;

    /** The day n places after today, counted round inside today's week (Sunday first). */
    Calendar day(int n) {
        Calendar day = (Calendar) today.clone();
        int pos = day.get(Calendar.DAY_OF_WEEK) - 1;
        // pos is today's Sunday-first index, and the offset wraps inside the week. With today a
        // Thursday (pos 4), n = 1 moves +1 to Friday, while n = 3 gives 7 % 7 - 4 = -4, back to
        // Sunday.
        day.add(Calendar.DAY_OF_MONTH, (pos + n) % 7 - pos);
        return day;
    }

    String key(int n) {
        // Uses the same yyyy.M.d pattern BaseView.fill formats each day with, so these keys hit
        // the map.
        return new SimpleDateFormat("yyyy.M.d").format(day(n).getTime());
    }

    void draw() {
        Map<String, String> schemes = new HashMap<>();
        schemes.put(key(2), "2");
        schemes.put(key(3), "0");
        schemes.put(key(4), "1");
        PreferenceUtil.put("choose_day", key(1));
        month = new SingleMonthView(RuntimeEnvironment.getApplication());
        month.setup(day(1), schemes);
        week = new SingleWeekView(RuntimeEnvironment.getApplication());
        week.setup(day(1), schemes);
        monthPicture = picture(month);
        weekPicture = picture(week);
    }

    static Bitmap picture(View view) {
        // Height spec 0 is UNSPECIFIED, and BaseView.onMeasure ignores it, using rows ×
        // mItemHeight instead. For example, five rows of 168 px at xxhdpi give 840.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // Filled white first, so pixels the view never paints read as Color.WHITE, which the pixel
        // checks rely on.
        bitmap.eraseColor(Color.WHITE);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void example() throws Exception {
        draw();
        Bitmap out = Bitmap.createBitmap(1080, monthPicture.getHeight() + 40 + weekPicture.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        canvas.drawColor(Color.LTGRAY);
        canvas.drawBitmap(monthPicture, 0, 0, null);
        canvas.drawBitmap(weekPicture, 0, monthPicture.getHeight() + 40, null);
        try (FileOutputStream file = new FileOutputStream("target/calendar.png")) {
            out.compress(Bitmap.CompressFormat.PNG, 100, file);
        }
    }
}
