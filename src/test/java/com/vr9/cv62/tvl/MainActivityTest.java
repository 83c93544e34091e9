/*
 * Starts MainActivity under Robolectric and checks that the home fragment fills fl_content with
 * its five tiles showing. It then checks that each bottom tab swaps the fragment in that
 * container, ending back on home.
 */
package com.vr9.cv62.tvl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.vr9.cv62.tvl.fragment.GeneralFragment;
import com.vr9.cv62.tvl.fragment.HomeFragment;
import com.vr9.cv62.tvl.fragment.SettingFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsHomeAndTabsSwitchFragments() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(current(activity) instanceof HomeFragment);
        for (int id : new int[]{R.id.iv_home_2, R.id.iv_home_4, R.id.iv_home_6, R.id.iv_home_8, R.id.iv_home_setting}) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }

        activity.findViewById(R.id.tab_general).performClick();
        assertTrue(current(activity) instanceof GeneralFragment);
        // isShown also needs every ancestor visible and attached, so it proves the new fragment's
        // view is on screen, not just inflated.
        assertTrue(activity.findViewById(R.id.button_go).isShown());

        activity.findViewById(R.id.tab_setting).performClick();
        assertTrue(current(activity) instanceof SettingFragment);
        assertTrue(activity.findViewById(R.id.btn_barrage_1).isShown());

        activity.findViewById(R.id.tab_home).performClick();
        assertTrue(current(activity) instanceof HomeFragment);
    }

    /**
     * Asks the fragment manager which fragment currently occupies fl_content; this is null if none
     * was added.
     */
    private static Fragment current(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fl_content);
    }
}
