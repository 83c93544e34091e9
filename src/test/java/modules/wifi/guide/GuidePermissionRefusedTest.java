/*
 * Walks from the delay tile into its guide without granting location and refuses the request by
 * hand. It then checks that the guide shows a toast pointing to the permission settings and starts
 * nothing.
 */
package modules.wifi.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.raldator.wifi_speed_delay.ui.WIFISpeedDelayGuideActivity;
import com.vr9.cv62.tvl.MainActivity;
import com.vr9.cv62.tvl.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GuidePermissionRefusedTest {

    @Test
    public void refusedLocationPermissionGivesToastAndOpensNothing() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        com.vr9.cv62.tvl.base.BaseFragment.lastClickTime = 0;
        main.findViewById(R.id.iv_home_2).performClick();
        Intent guideIntent = shadowOf(main).getNextStartedActivity();
        WIFISpeedDelayGuideActivity guide = Robolectric.buildActivity(WIFISpeedDelayGuideActivity.class, guideIntent).setup().get();

        guide.findViewById(R.id.btn_wifi_guide_start).performClick();
        // Robolectric records a permission request as a started activity with this action; popping
        // it here leaves the queue empty for the final check.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(guide).getNextStartedActivity().getAction());
        ShadowActivity.PermissionsRequest request = shadowOf(guide).getLastRequestedPermission();
        // The result is delivered by hand with the request's own code and permissions, both
        // denied.
        guide.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("请到设置-应用-权限管理中开启定位权限", ShadowToast.getTextOfLatestToast());
        // Null means nothing besides the already consumed permission intent was started.
        assertNull(shadowOf(guide).getNextStartedActivity());
    }
}
