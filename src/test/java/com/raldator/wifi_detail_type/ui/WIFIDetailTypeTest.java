/*
 * Runs the Wi-Fi security-type feature under Robolectric. One test walks from the home tile
 * through the guide to the detail list, checking the rows built from shadowed scan results and
 * their refresh on a scan broadcast. The other checks the capability classifier on its own. The
 * walk depends on its order: permissions and scan results go onto the shadows before any activity
 * starts, and each screen is built from the intent the previous one recorded.
 */
package com.raldator.wifi_detail_type.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.vr9.cv62.tvl.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class WIFIDetailTypeTest {

    static ScanResult scanResult(String ssid, String capabilities, int level) {
        ScanResult result = new ScanResult();
        result.SSID = ssid;
        result.capabilities = capabilities;
        result.level = level;
        return result;
    }

    @Test
    public void homeTileThroughGuideListsScannedNetworksWithTheirTypes() {
        Application app = RuntimeEnvironment.getApplication();
        // Granted before any screen opens, so the guide's start click can open the detail screen
        // instead of asking for permission.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        WifiManager wifiManager = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifiManager).setScanResults(Arrays.asList(
                scanResult("HomeNet", "[WPA2-PSK-CCMP][RSN-PSK-CCMP][ESS]", -45),
                scanResult("CafeFree", "[ESS]", -70)));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // lastClickTime is static and outlives each test, so it is zeroed before the tile click.
        com.vr9.cv62.tvl.base.BaseFragment.lastClickTime = 0;
        main.findViewById(com.vr9.cv62.tvl.R.id.iv_home_8).performClick();
        Intent guideIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(WIFIDetailTypeGuideActivity.class.getName(), guideIntent.getComponent().getClassName());

        WIFIDetailTypeGuideActivity guide = Robolectric.buildActivity(WIFIDetailTypeGuideActivity.class, guideIntent).setup().get();
        assertEquals(View.VISIBLE, guide.findViewById(R.id.tvSecurity).getVisibility());
        guide.findViewById(R.id.btn_wifi_guide_start).performClick();
        // Runs whatever the start click posted to the main looper, so the detail screen's launch
        // is recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent detailIntent = shadowOf(guide).getNextStartedActivity();
        assertEquals(WIFIDetailTypeActivity.class.getName(), detailIntent.getComponent().getClassName());

        WIFIDetailTypeActivity detail = Robolectric.buildActivity(WIFIDetailTypeActivity.class, detailIntent).setup().get();
        ListView list = detail.findViewById(R.id.lv_wifi_detail);
        // Each row reads SSID, newline, security label and level in dBm: the WPA2/RSN string gives
        // WPA2, and the bare [ESS] gives 开放.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("HomeNet\n加密：WPA2　信号：-45 dBm", list.getAdapter().getItem(0));
        assertEquals("CafeFree\n加密：开放　信号：-70 dBm", list.getAdapter().getItem(1));

        // A new scan's results refresh the list when the broadcast arrives.
        shadowOf(wifiManager).setScanResults(Arrays.asList(scanResult("OldRouter", "[WEP][ESS]", -80)));
        app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        // One row, not three: the broadcast replaces the rows with the new scan rather than adding
        // to them.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("OldRouter\n加密：WEP　信号：-80 dBm", list.getAdapter().getItem(0));
    }

    @Test
    public void securityTypeFromCapabilities() {
        // SAE beats PSK, so a mixed WPA2/WPA3 network reads WPA3. RSN or WPA2 gives WPA2 with
        // either PSK or EAP. No marker at all, even an empty string, gives 开放.
        assertEquals("WPA3", WIFIDetailTypeActivity.securityType("[RSN-SAE-CCMP][ESS]"));
        assertEquals("WPA3", WIFIDetailTypeActivity.securityType("[WPA2-PSK-CCMP][RSN-PSK+SAE-CCMP][ESS]"));
        assertEquals("WPA2", WIFIDetailTypeActivity.securityType("[RSN-PSK-CCMP][ESS]"));
        assertEquals("WPA2", WIFIDetailTypeActivity.securityType("[WPA-PSK-TKIP][WPA2-PSK-CCMP][ESS]"));
        assertEquals("WPA2", WIFIDetailTypeActivity.securityType("[WPA2-EAP-CCMP][ESS]"));
        assertEquals("WPA", WIFIDetailTypeActivity.securityType("[WPA-PSK-TKIP][ESS]"));
        assertEquals("WEP", WIFIDetailTypeActivity.securityType("[WEP][ESS]"));
        assertEquals("开放", WIFIDetailTypeActivity.securityType("[ESS]"));
        assertEquals("开放", WIFIDetailTypeActivity.securityType(""));
    }
}
