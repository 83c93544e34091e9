/*
 * Robolectric tests of the barrage module, reached from the main screen's settings tab. Choosing a
 * colour slot and text starts the scrolling screen with that colour and the trimmed text. Empty or
 * blank text only shows a toast. Tapping slots moves the selection mark and label style. Every
 * click goes through tap, which clears both fast-click timestamps and runs the main looper around
 * the click, so repeated taps within one test are all accepted.
 */
package com.raldator.barrage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldator.barrage.ui.BarrageActivity;
import com.raldator.barrage.ui.BarragingActivity;
import com.raldator.barrage.ui.R;
import com.vr9.cv62.tvl.MainActivity;

import helper.common.barrage.util.CommonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BarrageTest {

    @Test
    public void settingTabToTextScrollingInChosenSlotColour() {
        BarrageActivity input = openInput();
        // The two passes use different slots. The second text has surrounding spaces so that
        // trimming is checked.
        int[] slots = {R.id.cl_third, R.id.cl_first};
        int[] colors = {R.color.barrage_third, R.color.barrage_first};
        String[] texts = {"欢迎光临", "  加油 2024  "};
        for (int i = 0; i < 2; i++) {
            tap(input, slots[i]);
            input.barrageInput.setText(texts[i]);
            tap(input, R.id.tv_done);
            Intent intent = shadowOf(input).getNextStartedActivity();
            assertEquals(BarragingActivity.class.getName(), intent.getComponent().getClassName());
            // The activity is resumed but not yet made visible, so the pre-draw listener below can
            // be attached before any frame is drawn.
            ActivityController<BarragingActivity> c = Robolectric.buildActivity(BarragingActivity.class, intent).create().start().postCreate(null).resume();
            TextView text = c.get().findViewById(R.id.tv_barrage);
            // translationX at each frame drawn (Robolectric plays the animation through on visible())
            List<Float> xs = new ArrayList<>();
            // The listener records one translationX per drawn frame into xs. It returns true, so
            // drawing continues.
            text.getViewTreeObserver().addOnPreDrawListener(() -> xs.add(text.getTranslationX()));
            BarragingActivity screen = c.visible().get();
            assertEquals(texts[i].trim(), text.getText().toString());
            assertEquals(screen.getColor(colors[i]), text.getCurrentTextColor());
            assertEquals(View.VISIBLE, screen.findViewById(R.id.tvSecurity).getVisibility());
            assertTrue((screen.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
            // enters at the right edge, moves left, leaves past the left edge
            assertEquals(screen.findViewById(R.id.fl_barrage).getWidth(), xs.get(0), 0f);
            assertTrue(xs.get(1) < xs.get(0));
            // The text reaches -width, which places it entirely past the left edge.
            assertTrue(xs.contains((float) -text.getWidth()));
        }
    }

    @Test
    public void emptyOrBlankTextGivesToastAndStartsNothing() {
        BarrageActivity input = openInput();
        for (String s : new String[]{"", "   "}) {
            // Resetting makes getLatestToast return only this iteration's toast.
            ShadowToast.reset();
            input.barrageInput.setText(s);
            tap(input, R.id.tv_done);
            TextView toast = ShadowToast.getLatestToast().getView().findViewById(android.R.id.message);
            assertEquals("请输入弹幕文字。", toast.getText().toString());
            // A null result confirms that no screen was started for this input.
            assertNull(shadowOf(input).getNextStartedActivity());
        }
    }

    @Test
    public void switchingSlotsMovesSelectIconAndLabel() {
        BarrageActivity input = openInput();
        assertSelected(input, 0);
        tap(input, R.id.cl_four);
        assertSelected(input, 3);
        // Tapping the slot that is already selected leaves the selection unchanged.
        tap(input, R.id.cl_four);
        assertSelected(input, 3);
        tap(input, R.id.cl_second);
        assertSelected(input, 1);
    }

    /**
     * Checks all four slots. The selected slot has a visible icon and a full-white label at 15sp;
     * every other slot has an invisible icon and the 80 colour at 14sp. Sizes are converted to
     * pixels because getTextSize returns pixels.
     */
    private static void assertSelected(BarrageActivity a, int slot) {
        ImageView[] icons = {a.firstSelectIcon, a.secondSelectIcon, a.thirdSelectIcon, a.fourSelectIcon};
        TextView[] labels = {a.firstColorLabel, a.secondColorLabel, a.thirdColorLabel, a.fourColorLabel};
        for (int i = 0; i < 4; i++) {
            boolean on = i == slot;
            assertEquals(on ? View.VISIBLE : View.INVISIBLE, icons[i].getVisibility());
            assertEquals(a.getColor(on ? R.color.color_ffffff_100 : R.color.color_ffffff_80), labels[i].getCurrentTextColor());
            float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, on ? 15 : 14, a.getResources().getDisplayMetrics());
            assertEquals(px, labels[i].getTextSize(), 0.01f);
        }
    }

    private static BarrageActivity openInput() {
        // This follows the user's path: main screen, settings tab, then the barrage button. The
        // intent it starts is used to build the input screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main, com.vr9.cv62.tvl.R.id.tab_setting);
        tap(main, com.vr9.cv62.tvl.R.id.btn_barrage_1);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(BarrageActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(BarrageActivity.class, intent).setup().get();
    }

    // isFastClick reads the wall clock, which idleFor does not move: clear its last tap
    private static void tap(Activity activity, int id) {
        CommonUtil.lastClickTime = 0;
        com.vr9.cv62.tvl.base.BaseFragment.lastClickTime = 0;
        // Runs any main-looper work that is due before clicking, so the click lands on a settled
        // screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
