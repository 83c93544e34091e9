package speed.test.net.core;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.raldator.wifi_speed_delay.ui.WIFISpeedDelayActivity;
import com.raldator.wifi_speed_delay.ui.util.WIFIDetailTypeWiFiManager;
import com.raldator.wifi_speed_delay.ui.view.WIFISpeedModuleDashboardView2;
import com.raldator.wifi_speed_download.ui.WIFISpeedDownloadActivity;
import com.raldator.wifi_speed_upload.ui.WIFISpeedUploadActivity;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.vr9.cv62.tvl.MainActivity;
import com.vr9.cv62.tvl.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import speedtest.SpeedTestStandIn;

@RunWith(RobolectricTestRunner.class)
public class SpeedTestScreensTest {
    private static final List<Class<? extends Activity>> SCREENS = List.of(WIFISpeedDelayActivity.class, WIFISpeedDownloadActivity.class, WIFISpeedUploadActivity.class);
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Holds every activity made through open(); tearDown finishes them so none outlives its test.
     */
    private final List<Activity> opened = new ArrayList<>();
    private SpeedTestStandIn standIn;

    @Before
    public void setUp() throws Exception {
        // The client is in Beijing; server 2 (Tianjin) is the nearest, 3 is Shanghai, 1 New York.
        standIn = new SpeedTestStandIn(39.90, 116.40, new double[]{40.71, -74.01}, new double[]{39.13, 117.20}, new double[]{31.23, 121.47});
        standIn.pointAppAtIt();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        WifiInfo info = ShadowWifiInfo.newInstance();
        // The SSID is set with quotes, as a device reports it; the delay test expects the screen
        // to show Home-WiFi without them.
        shadowOf(info).setSSID("\"Home-WiFi\"");
        shadowOf(info).setSupplicantState(SupplicantState.COMPLETED);
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
    }

    @After
    public void tearDown() {
        for (Activity activity : opened) {
            activity.finish();
        }
        standIn.stop();
    }

    @Test
    public void delayFromHomeShowsMeasuredRoundTripTwice() throws Exception {
        Activity screen = fromHome(R.id.iv_home_2, WIFISpeedDelayActivity.class);
        assertEquals("Home-WiFi", text(screen, R.id.tv_wifi_name));
        // Two rounds: the second starts from the click at the end of the first, so the start
        // button must come back and a positive delay be shown again.
        for (int run = 0; run < 2; run++) {
            awaitStartButton(screen);
            assertTrue(Double.parseDouble(text(screen, R.id.tv_delay_number)) > 0);
            screen.findViewById(R.id.tv_start_test_speed).performClick();
        }
    }

    @Test
    public void downloadFromHomeMeasuresFromNearestServerAndCapsNeedle() throws Exception {
        WIFISpeedDownloadActivity screen = fromHome(R.id.iv_home_4, WIFISpeedDownloadActivity.class);
        awaitStartButton(screen);
        assertEquals("WIFI:", text(screen, R.id.tv_network_type));
        assertTrue(Double.parseDouble(text(screen, R.id.tv_delay_number)) > 0);
        // Only server 2, the one nearest the client, received download requests, so the
        // nearest-server choice was used.
        assertEquals(Collections.singleton(2), standIn.downloaded.keySet());
        // Local transfers run far above 10 Mbps, the top of the dial: needle and dial stay at full scale.
        assertEquals(240, WIFISpeedDownloadActivity.needleAngle);
        // 950 is the top row of the needleAngleBands table, where the angle is 240.
        assertEquals(950, ((WIFISpeedModuleDashboardView2) screen.findViewById(R.id.dashboard_download)).creditValue);
    }

    @Test
    public void uploadFromHomeShowsRateSentToNearestServer() throws Exception {
        Activity screen = fromHome(R.id.iv_home_6, WIFISpeedUploadActivity.class);
        awaitStartButton(screen);
        assertTrue(Double.parseDouble(text(screen, R.id.tv_upload_number)) > 0);
        assertEquals(Collections.singleton(2), standIn.uploaded.keySet());
    }

    @Test
    public void needleAngleBands() {
        // Angles climb in 24-degree steps from 350 to 600 and from 650 to 700, with 48 degrees
        // between 600 and 650. 950 gives the 240 maximum, and the context argument is passed as
        // null.
        int[][] valueAngle = {{350, 0}, {450, 24}, {550, 48}, {575, 72}, {600, 96}, {650, 144}, {675, 168}, {700, 192}, {950, 240}};
        for (int[] pair : valueAngle) {
            assertEquals(pair[1], (int) WIFISpeedDelayActivity.mapSpeedToAngle(null, pair[0]));
        }
    }

    @Test
    public void networkTypeLabelForWifiLteAndNoNetwork() {
        // With the server list dead, only the label is under test. Wi-Fi is switched off so that
        // the shadowed active network info alone differs between cases.
        PreferenceUtil.put(SpeedTester.SERVER_LIST_ADDRESS, deadAddress());
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        NetworkInfo lte = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED);
        ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
        Object[][] cases = {{wifi, "WIFI:"}, {lte, "4G"}, {null, "unknow"}};
        for (Class<? extends Activity> screen : SCREENS) {
            for (Object[] c : cases) {
                shadowOf(connectivity).setActiveNetworkInfo((NetworkInfo) c[0]);
                // Each case opens a fresh screen after setting the network info, and the class
                // name in the message shows which screen failed.
                assertEquals(screen.getSimpleName(), c[1], text(open(screen, null), R.id.tv_network_type));
            }
        }
    }

    @Test
    public void serverListTimeoutToastsAndTheCapFreesTheStartButton() throws Exception {
        PreferenceUtil.put(SpeedTester.SERVER_LIST_ADDRESS, deadAddress());
        Activity delay = open(WIFISpeedDelayActivity.class, null);
        Activity download = open(WIFISpeedDownloadActivity.class, null);
        // Waits for one toast per screen, in real time, because the failing fetch is not finished
        // by idling the looper alone.
        await(() -> ShadowToast.shownToastCount() == 2, 20);
        assertEquals("网络不稳定，请稍后再试", ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, delay.findViewById(R.id.tv_start_test_speed).getVisibility());
        assertEquals(View.INVISIBLE, download.findViewById(R.id.tv_start_test_speed).getVisibility());
        // After 45 s of looper time with no answer, each screen's cap on the test has run out and
        // its start button is shown again.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(45));
        assertEquals(View.VISIBLE, delay.findViewById(R.id.tv_start_test_speed).getVisibility());
        assertEquals(View.VISIBLE, download.findViewById(R.id.tv_start_test_speed).getVisibility());
    }

    @Test
    public void emptyServerListToastsOnEveryScreen() throws Exception {
        standIn.stop();
        standIn = new SpeedTestStandIn(39.90, 116.40);
        standIn.pointAppAtIt();
        for (Class<? extends Activity> screen : SCREENS) {
            open(screen, null);
        }
        await(() -> ShadowToast.shownToastCount() == 3, 20);
        assertEquals("网络不稳定，请稍后再试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void screensResumeWithoutWifiManagerAndReleaseTheirReceiverOnClose() {
        PreferenceUtil.put(SpeedTester.SERVER_LIST_ADDRESS, deadAddress());
        for (Class<? extends Activity> screen : SCREENS) {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).setup();
            // Cleared after setup, so the resume path must cope with no WifiManager.
            WifiHolder.wifiManager = null;
            controller.pause().resume();
            controller.get().finish();
            controller.pause().stop().destroy();
            // After each screen's destroy, no Wi-Fi network receiver may remain registered on the
            // application.
            for (ShadowApplication.Wrapper receiver : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
                assertFalse(screen.getSimpleName(), receiver.broadcastReceiver instanceof WIFIDetailTypeWiFiManager.WiFiNetworkBroadcastReceiver);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private <T extends Activity> T fromHome(int tile, Class<T> screen) throws Exception {
        MainActivity main = open(MainActivity.class, null);
        com.vr9.cv62.tvl.base.BaseFragment.lastClickTime = 0;
        main.findViewById(tile).performClick();
        Intent guideIntent = shadowOf(main).getNextStartedActivity();
        // The guide class is taken from the tile's intent, so one helper serves all three tiles.
        Activity guide = open((Class<Activity>) Class.forName(guideIntent.getComponent().getClassName()), guideIntent);
        guide.findViewById(R.id.btn_wifi_guide_start).performClick();
        // Lets work posted by the start click run, so the screen's launch is recorded before it is
        // read.
        shadowOf(getMainLooper()).idle();
        Intent screenIntent = shadowOf(guide).getNextStartedActivity();
        assertEquals(screen.getName(), screenIntent.getComponent().getClassName());
        return open(screen, screenIntent);
    }

    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        opened.add(activity);
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void awaitStartButton(Activity screen) throws InterruptedException {
        await(() -> screen.findViewById(R.id.tv_start_test_speed).getVisibility() == View.VISIBLE, 20);
    }

    private static void await(BooleanSupplier done, int seconds) throws InterruptedException {
        // Each pass sleeps 100 ms of real time for background threads and advances the paused main
        // looper by 100 ms, so 20 seconds allows at most 200 passes. The final assert fails the
        // test if the condition never held.
        for (int i = 0; i < seconds * 10 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(done.getAsBoolean());
    }

    /** An address where nothing answers: the stand-in's port once stopped. */
    private String deadAddress() {
        // The address must be read before stop(); callers then store it as the server-list
        // address.
        String address = standIn.address();
        standIn.stop();
        return address;
    }
}
