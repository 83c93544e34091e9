/*
 * Robolectric tests of the update badge, the privacy-policy dot and the settings screen. reset
 * runs both before and after each test, clearing the static update version, extra config
 * parameters, new-version flag and click timestamp, so no test sees another's values. main keeps
 * the controller, so a test can drive the main screen's lifecycle after visiting settings.
 */
package com.raldator.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.raldator.settings.ui.SettingActivity;
import com.raldator.zh.bafenyilib.config.BFYConfig;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.vr9.cv62.tvl.MainActivity;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.application.App;
import com.vr9.cv62.tvl.base.BaseFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private ActivityController<MainActivity> main;

    @Before
    @After
    public void reset() {
        BFYConfig.updateVersion = null;
        BFYConfig.otherParams.clear();
        App.hasNewVersion = false;
        BaseFragment.lastClickTime = 0;
    }

    private String newerVersion() {
        // One above the installed version code, which is read as an integer, so it always counts
        // as newer.
        return String.valueOf(Integer.parseInt(BFYConfig.getAppVersionCode()) + 1);
    }

    private MainActivity startMain() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        return main.get();
    }

    /** Taps Home's settings button and starts the screen it asks for. */
    private SettingActivity openSettings() {
        // Runs main-looper work still queued from start-up before the settings button is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        main.get().findViewById(R.id.iv_home_setting).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
    }

    @Test
    public void updateBadgeShowsOnlyForNewerVersion() {
        BFYConfig.updateVersion = newerVersion();
        MainActivity activity = startMain();
        assertTrue(App.hasNewVersion);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_new_update).getVisibility());
        // The update mark shows, while the privacy dot is only hidden, not removed from layout.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.viewTag).getVisibility());

        // an equal version clears the flag left by the earlier check
        BFYConfig.updateVersion = BFYConfig.getAppVersionCode();
        // A fresh main screen repeats the version check; with an equal version both marks are
        // GONE.
        activity = startMain();
        assertFalse(App.hasNewVersion);
        assertEquals(View.GONE, activity.findViewById(R.id.iv_new_update).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.viewTag).getVisibility());
    }

    @Test
    public void privacyDotGoesAfterPolicyIsOpenedInSettings() {
        // A policy text that differs from the stored one makes the privacy dot appear.
        BFYConfig.otherParams.put("PrivacyPolicy", "隐私政策第二版");
        MainActivity activity = startMain();
        View viewTag = activity.findViewById(R.id.viewTag);
        assertEquals(View.VISIBLE, viewTag.getVisibility());

        SettingActivity settings = openSettings();
        settings.findViewById(R.id.ll_privacy).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("隐私政策第二版", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Opening the policy stores its text in PreferenceUtil, and matching stored text is what
        // hides the dot.
        assertEquals("隐私政策第二版", PreferenceUtil.getString("PrivacyPolicy", ""));
        dialog.dismiss();
        settings.findViewById(R.id.tv_back).performClick();
        assertTrue(settings.isFinishing());

        // Restarting the main screen lets it re-check on return, and the same dot view becomes
        // GONE.
        main.pause().stop().restart().start().resume();
        assertEquals(View.GONE, viewTag.getVisibility());
    }

    @Test
    public void settingsShowVersionKeepAliveTextAndUpdateMark() {
        BFYConfig.updateVersion = newerVersion();
        startMain();
        SettingActivity settings = openSettings();
        // The settings screen shows the app's version label and keep-alive text. The new-version
        // mark appears because updateVersion is newer.
        assertEquals("版本 1.0", ((TextView) settings.findViewById(R.id.tv_version)).getText().toString());
        assertEquals("保活文案", ((TextView) settings.findViewById(R.id.tv_keep_alive)).getText().toString());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.tv_new_mark).getVisibility());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.tvSecurity).getVisibility());
    }
}
