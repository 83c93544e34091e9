/*
 * Runs a Wi-Fi latency and speed test screen and animates a gauge needle from the live readings.
 * On creation it labels the current network type, registers a broadcast receiver for Wi-Fi actions
 * and starts a test at once. startTesting arms a 45-second CountDownTimer, then starts a worker
 * thread that waits for the SpeedTester, picks the nearest server and runs the ping, download and
 * upload testers one after another. That thread polls the testers and posts each reading to the UI
 * thread with runOnUiThread. The worker and the UI share the testing and timeUp flags and the
 * static needle angles, and both the timer and the completion step end a run by clearing testing.
 */
package com.raldator.wifi_speed_delay.ui;

import android.content.IntentFilter;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.raldator.wifi_speed_delay.ui.util.WIFIDetailTypeWiFiManager;
import com.raldator.wifi_speed_delay.ui.view.WIFISpeedModuleDashboardView2;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;

import speed.test.net.core.DownloadTester;
import speed.test.net.core.NetworkStateListener;
import speed.test.net.core.PingTester;
import speed.test.net.core.ScanResultListener;
import speed.test.net.core.SpeedTester;
import speed.test.net.core.SupplicantStateListener;
import speed.test.net.core.UploadTester;
import speed.test.net.core.ViewHelper;
import speed.test.net.core.WifiHolder;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class WIFISpeedDelayActivity extends BFYBaseActivity
        implements ScanResultListener, NetworkStateListener, SupplicantStateListener {
    public ImageView backView;
    public TextView networkTypeView;
    public TextView stateView;
    public TextView wifiNameView;
    public WIFISpeedModuleDashboardView2 dashboardView;
    public ImageView pointView;
    public TextView delayNumberView;
    public TextView startTestView;
    public ConstraintLayout dataLayout;
    /**
     * Rebuilt for every needle move; each one rotates pointView about its own centre from
     * currentAngle to targetAngle.
     */
    public RotateAnimation needleAnimation;
    /**
     * Re-entry guard for startTesting. It is set true when a run starts and cleared on the UI
     * thread, either by the timer's onFinish or by the completion runnable at the end of the
     * worker.
     */
    public boolean testing ;
    /**
     * Created and started only when null, so later runs reuse the same instance. The worker nulls
     * it when it gives up waiting, so the next run creates a new one.
     */
    public SpeedTester speedTester = null;
    /**
     * The posted UI runnables and the measuring loop act only while this is non-null.
     */
    public Thread testThread;
    /**
     * The three done flags are set true on the first progress update of their stage and reset to
     * false later. In the shown code, nothing reads them except the branches that set them.
     */
    public boolean pingDone = false;
    public boolean downloadDone = false;
    public boolean uploadDone = false;
    /**
     * Keeps at most two decimal places and drops trailing zeros, so 3.14159 prints as "3.14" and
     * 5.0 prints as "5".
     */
    public final DecimalFormat decimalFormat = new DecimalFormat("#.##");
    /**
     * Replaced with a fresh empty set on each run. A server whose info element 5 is in this set is
     * skipped during server selection.
     */
    public HashSet<String> excludedHosts;
    /**
     * The 45-second limit of the current run. It is cancelled in onDestroy and by the completion
     * runnable, so it fires only if a run outlasts it.
     */
    public CountDownTimer timer = null;
    /**
     * Volatile because the timer sets it on the UI thread and the worker loop reads it, and the
     * loop must see the change to stop.
     */
    public volatile boolean timeUp = false;

    /**
     * Shared through getInstance, and this activity registers itself as its static listeners in
     * onResume.
     */
    public WIFIDetailTypeWiFiManager wifiDetailManager;
    public WIFIDetailTypeWiFiManager.WiFiNetworkBroadcastReceiver wifiReceiver;

    @Override
    public int getBaseLayout() {
        return R.layout.activity_wifi_speed_delay;
    }

    @Override
    public void onPrepareCreate() {

    }

    @Override
    public void initBaseView(Bundle extras) {
        // Keeps the display awake while a test may run for up to 45 seconds.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ViewHelper.adaptScreen(this,findViewById(R.id.iv_screen));
        setSwipeBackEnable(false);
        backView = findViewById(R.id.iv_back);
        networkTypeView = findViewById(R.id.tv_network_type);
        stateView = findViewById(R.id.tv_state);
        wifiNameView = findViewById(R.id.tv_wifi_name);
        dashboardView = findViewById(R.id.mDashboardView);
        pointView = findViewById(R.id.iv_point);
        delayNumberView = findViewById(R.id.tv_delay_number);
        startTestView = findViewById(R.id.tv_start_test_speed);
        dataLayout = findViewById(R.id.csl_data);
        // Built from the application context rather than the activity, so the singleton does not
        // hold on to this screen.
        wifiDetailManager = WIFIDetailTypeWiFiManager.getInstance(getApplicationContext());

        // Registered below and unregistered in onDestroy, and these two calls must stay paired.
        wifiReceiver = new WIFIDetailTypeWiFiManager.WiFiNetworkBroadcastReceiver();

        // Listens for five Wi-Fi actions: scan results, Wi-Fi on/off state, network state,
        // supplicant state and supplicant connection.
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.wifi.SCAN_RESULTS");
        filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        filter.addAction("android.net.wifi.STATE_CHANGE");
        filter.addAction("android.net.wifi.supplicant.STATE_CHANGE");
        filter.addAction("android.net.wifi.supplicant.CONNECTION_CHANGE");
        registerReceiver(wifiReceiver, filter);

        // 获取设备当前网络类型
        ConnectivityManager mConnectivity = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = mConnectivity.getActiveNetworkInfo();
        // Kept as "unknow" when there is no active network or it is not connected.
        String netType = "unknow";
        if (netInfo != null && netInfo.isConnected()) {
            // Wi-Fi is shown as "WIFI:". A mobile network starts from the subtype name and is then
            // mapped to a generation.
            if (netInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                //无线网络连接成功时
                netType = "WIFI:";
            } else if (netInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                //手机网络连接成功时
                int networkType = netInfo.getSubtype();
                // The subtype name is the fallback label when the switch below has no case for the
                // subtype.
                netType = netInfo.getSubtypeName() ;
                Log.e( "cocos2d-x" , "Network getSubtypeName : " + netType );
                // Groups the telephony subtype into a generation, so NETWORK_TYPE_HSPAP becomes
                // "3G" and NETWORK_TYPE_LTE becomes "4G".
                switch (networkType) {
                    case TelephonyManager.NETWORK_TYPE_1xRTT: // 2G
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        netType = "2G";
                        break;
                    case TelephonyManager.NETWORK_TYPE_UMTS: // 3G
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        netType = "3G";
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE: // 4G
                        netType = "4G";
                        break;
                    case TelephonyManager.NETWORK_TYPE_NR: // 5G
                        netType = "5G";
                        break;
                    default:
                        // An unlisted subtype keeps its name, unless the name matches TD-SCDMA,
                        // WCDMA or CDMA2000, case ignored, in which case it becomes "3G".
                        if (netType.equalsIgnoreCase("TD-SCDMA")
                                || netType.equalsIgnoreCase("WCDMA")
                                || netType.equalsIgnoreCase("CDMA2000")) {
                            netType = "3G";
                        }
                }
                Log.e( "cocos2d-x" , "Network getSubtype : " + Integer.valueOf(networkType).toString() );
            }
        }
        Log.e( "cocos2d-x" , "Network Type : " + netType );
        networkTypeView.setText(netType);

        // A test starts as soon as the screen is built, and the start button later reruns it
        // through the same testing guard.
        startTesting();
        backView.setOnClickListener(this::onBackClick);
        startTestView.setOnClickListener(this::onStartClick);

        ViewHelper.addClickEffect(backView);
        ViewHelper.addClickEffect(startTestView);
    }

    @Override
    public void initAnylayerShow() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer, the receiver and the static listeners are released here. The worker thread is
        // not stopped; instead, it checks isFinishing before every UI update.
        if (timer != null) timer.cancel();
        unregisterReceiver(wifiReceiver);
        WIFIDetailTypeWiFiManager.removeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shows the SSID only when the supplicant has completed association, which avoids
        // displaying a half-connected network.
        if (wifiDetailManager != null) {
            WifiManager wifiManager = WifiHolder.wifiManager;
            WifiInfo wifiInfo = wifiManager != null ? wifiManager.getConnectionInfo() : null;
            // If WifiHolder has no WifiManager, wifiInfo is null and the name is left as it is.
            if (wifiInfo != null && wifiInfo.getSupplicantState() == SupplicantState.COMPLETED) {
                // The SSID comes wrapped in double quotes, so a value of "\"Home\"" is shown as
                // Home.
                wifiNameView.setText(wifiInfo.getSSID().replace("\"", ""));
            }
        }
        // Gets the singleton again if it is missing, so the listener assignments below always have
        // a manager behind them.
        if (wifiDetailManager == null) {
            wifiDetailManager = WIFIDetailTypeWiFiManager.getInstance(getApplicationContext());
        }
        // Set on every resume so this activity receives the scan, network and supplicant
        // callbacks. onDestroy removes it through removeListener.
        WIFIDetailTypeWiFiManager.scanResultListener = this;
        WIFIDetailTypeWiFiManager.networkStateListener = this;
        WIFIDetailTypeWiFiManager.supplicantStateListener = this;
    }

    private void onStartClick(View view) {
        startTesting();
    }


    private void onBackClick(View view) {
        finish();
    }

    public void startTesting() {
        Log.e("342142341" , "startTesting:1 ");
        // Stops a run from starting after finish(), since its worker would only post to a closing
        // activity.
        if (isFinishing()) return;

        // While a run is active, further clicks do nothing, so at most one worker from this method
        // measures at a time.
        if (testing)
            return;

        // Cleared before the new timer starts, because a flag left over from an earlier run would
        // end the new worker loop on its first pass.
        timeUp = false;
        // Runs for 45000 ms with an empty 1000 ms tick, so only onFinish has any effect.
        timer = new CountDownTimer(45000, 1000) {
            @Override
            public void onTick(long l) {

            }

            public void onFinish() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The timer's thread may differ from the UI thread, so this work is posted
                        // to the UI thread and skipped once the activity is finishing.
                        if (isFinishing()) return;
                        // Set before the testing check so the worker loop breaks on its next pass
                        // even if the UI is not reset here.
                        timeUp = true;
                        // When the completion runnable has already reset the UI, nothing further
                        // is done here.
                        if (!testing) return;
                        pingDone = false;
                        delayNumberView.setVisibility(View.VISIBLE);
                        delayNumberView.setText("0.00");
                        testing = false;
                        startTestView.setVisibility(View.VISIBLE);
                        stateView.setText(getString(R.string.wifi_speed_delay_scanner_finish));
                        uploadDone = false;
                        // The same preference is written by the normal completion path, so it ends
                        // up true however the run stops.
                        PreferenceUtil.put("is_load", true);
                    }
                });
            }
        };
        timer.start();
        startTestView.setVisibility(View.INVISIBLE);
        stateView.setText(getString(R.string.wifi_speed_delay_scannering));
        dataLayout.setVisibility(View.VISIBLE);
        stateView.setVisibility(View.INVISIBLE);
        // Server selection below reads this set, so it must exist before the worker thread starts.
        excludedHosts = new HashSet<>();
        testing = true;

        Log.e("342142341" , "startTesting:2");

        Log.e("342142341" , "startTesting: 3");

        // The SpeedTester runs on its own, and the worker below polls its finished flag instead of
        // blocking on it.
        if (speedTester == null) {
            speedTester = new SpeedTester();
            speedTester.start();
        }

        Log.e("342142341" , "startTesting: 4");
        WifiManager wifiManager = WifiHolder.wifiManager;
        // Overrides the earlier label with "WIFI:" whenever Wi-Fi is switched on, even if another
        // network is the active one.
        if (wifiManager != null && wifiManager.isWifiEnabled()) {
            networkTypeView.setText("WIFI:");
        }

        // Runs four steps in order: wait for the SpeedTester, choose a server, build the three
        // testers, then poll them until the upload finishes or time is up.
        testThread = new Thread(new Runnable() {
            public void run() {
                Log.e("34214234" , "startTesting: 2");

                // 150 polls at 100 ms each gives about 15 seconds before the worker gives up and
                // shows the unstable-network toast.
                int max = 150; // Max retries in 15 seconds
                while (!speedTester.finished) {
                    max--;
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException ignored) {
                    }
                    if (max <= 0) {
                        if (isFinishing()) return;

                        runOnUiThread(new Runnable() {
                            public void run() {
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.wifi_speed_delay_network_is_unstable),
                                        Toast.LENGTH_LONG).show();
                            }
                        });
                        // Clearing the field makes the next startTesting create and start a new
                        // SpeedTester instead of waiting on this one.
                        speedTester = null;
                        return;
                    }
                }
                Log.e("34214234" , "startTesting: 3");

                // The local copy keeps this run on one tester, even if the field is replaced
                // later.
                SpeedTester tester = speedTester;
                HashMap<Integer, String> urlList = tester.urlList;
                HashMap<Integer, List<String>> serverInfo = tester.serverInfo;
                double latitude = tester.latitude;
                double longitude = tester.longitude;

                // A server is chosen only if it is strictly closer than this starting bound. On
                // equal distances, the first one met in the HashMap's unspecified key order wins.
                double lowestDistance = 1.9349458E7;
                int id = 0;
                for (int mId : urlList.keySet()) {
                    // Info element 5 is compared with the excluded hosts, and elements 0 and 1 are
                    // parsed below as the server's latitude and longitude.
                    if (excludedHosts.contains((serverInfo.get(mId).get(5)))) {
                        continue;
                    }
                    Location deviceLocation = new Location("Source");
                    deviceLocation.setLatitude(latitude);
                    deviceLocation.setLongitude(longitude);
                    List<String> serverInfoItem = serverInfo.get(mId);
                    Location serverLocation = new Location("Dest");
                    serverLocation.setLatitude(Double.parseDouble(serverInfoItem.get(0)));
                    serverLocation.setLongitude(Double.parseDouble(serverInfoItem.get(1)));
                    // Location.distanceTo returns the distance between the two points in meters.
                    double distance = deviceLocation.distanceTo(serverLocation);
                    if (lowestDistance > distance) {
                        lowestDistance = distance;
                        id = mId;
                    }
                }
                Log.e("34214234" , "startTesting:4 ");

                if (isFinishing()) return;
                // The thread checks finishing and testThread before touching the UI, because
                // onDestroy does not stop it.
                if (testThread == null) return;
                Log.e("34214234" , "startTesting:5 ");

                // The chosen server's URL is upgraded from http to https. If no server beat the
                // bound, id stays 0 and the lookup normally finds nothing.
                String downloadURL = urlList.get(id) == null ? null : urlList.get(id).replace("http://", "https://");
                List<String> server = serverInfo.get(id);

                // A missing server entry means no usable server was chosen, so the run ends with a
                // toast.
                if (server == null){
                    if (isFinishing()) return;

                    runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.wifi_speed_delay_network_is_unstable),
                                    Toast.LENGTH_LONG).show();
                        }
                    });
                    return;
                }

                if (isFinishing()) return;
                runOnUiThread(new Runnable() {
                    public void run() {
                        if (isFinishing())
                            return;
                        if(testThread != null) {
                            delayNumberView.setText("0");
                        }
                    }
                });
                List<Double> pingResults = new ArrayList<>();
                List<Double> downloadResults = new ArrayList<>();
                List<Double> uploadResults = new ArrayList<>();
                Boolean isPingStarted = false;
                Boolean isPingFinished = false;
                Boolean isDownloadStarted = false;
                Boolean isDownloadFinished = false;
                Boolean isUploadStarted = false;
                Boolean isUploadFinished = false;
                // The ping host is info element 6 with ":8080" removed, for example
                // "host.net:8080" becomes "host.net".
                PingTester pingTester = new PingTester(server.get(6).replace(":8080", ""), 3);
                DownloadTester downloadTester = new DownloadTester(downloadURL.replace(downloadURL.split("/")[downloadURL.split("/").length - 1], ""));
                // Upload uses the full URL, unlike the trimmed base given to the download tester.
                UploadTester uploadTester = new UploadTester(downloadURL);

                // Works as a small state machine: each stage starts once, and only after the
                // previous stage's finished flag has been copied into the local Boolean below.
                while (testThread != null) {

                    if (!isPingStarted) {
                        pingTester.start();
                        isPingStarted = true;
                    }
                    // Download cannot start until the ping's finished flag has been seen on an
                    // earlier pass, and upload waits on download in the same way.
                    if (isPingFinished && !isDownloadStarted) {
                        downloadTester.start();
                        isDownloadStarted = true;
                    }
                    if (isDownloadFinished && !isUploadStarted) {
                        uploadTester.start();
                        isUploadStarted = true;
                    }

                    if (isPingFinished) {
                        Log.e("34214234" , "startTesting:6 ");

                        // An average RTT of exactly 0.0 is treated as a failed ping, and the delay
                        // view keeps its last instant value.
                        if (pingTester.avgRtt == 0.0){
                            Log.e("34214234" , "startTesting:00 ");

                            System.out.println("Ping error...");
                        }
                        else {
                            if (isFinishing()) return;

                            runOnUiThread(new Runnable()
                            {
                                public void run()
                                {
                                    if (isFinishing())
                                        return;
                                    if(testThread != null) {
                                        Log.e("34214234" , "startTesting:7 ");
                                        pingDone = false;
                                        delayNumberView.setText(decimalFormat.format(pingTester.avgRtt));
                                    }
                                }
                            });
                        }
                    } else {
                        // While the ping runs, each pass records the instant RTT and moves the
                        // needle. The posted runnable reads instantRtt again when it runs, so it
                        // may show a newer sample.
                        pingResults.add(pingTester.instantRtt);
                        if (isFinishing()) return;

                        runOnUiThread(new Runnable() {
                            public void run() {
                                if (isFinishing())
                                    return;
                                if(testThread != null) {
                                    if (!pingDone) {
                                        Log.e("34214234" , "startTesting:8 ");

                                        pingDone = true;
                                    }
                                    // RTT is mapped onto the gauge's 350–950 scale. An RTT of 50
                                    // gives 350 + 0.05 × 600 = 380, which maps to an angle of (380
                                    // − 350) × 0.24 = 7.2, truncated to 7.
                                    int speed = (int) (350. + (pingTester.instantRtt / 1000.0) * 600.);
                                    targetAngle = (int) mapSpeedToAngle(WIFISpeedDelayActivity.this, speed);
                                    // The angle is clamped to the gauge's 240-degree end. The
                                    // speed cap of 950 applies only to the dashboard value,
                                    // because the angle has already been computed.
                                    if (targetAngle >240) targetAngle = 240;
                                    if (speed > 950)
                                        speed = 950;
                                    // A reading that truncates to exactly 350 (an RTT under about
                                    // 1.67) leaves the dashboard value unchanged.
                                    if (speed != 350) {
                                        dashboardView.setCreditValue(speed);
                                    }
                                    needleAnimation = new RotateAnimation(
                                            currentAngle,
                                            targetAngle,
                                            Animation.RELATIVE_TO_SELF, 0.5f,
                                            Animation.RELATIVE_TO_SELF, 0.5f
                                    );
                                    needleAnimation.setInterpolator(new LinearInterpolator());
                                    // setFillAfter keeps the needle at its end angle after the 100
                                    // ms rotation, so the next animation starts where this one
                                    // stopped.
                                    needleAnimation.setFillAfter(true);
                                    needleAnimation.setDuration(100);
                                    pointView.startAnimation(needleAnimation);
                                    delayNumberView.setText(decimalFormat.format(pingTester.instantRtt));
                                }
                            }
                        });
                        // Runs on the worker right after the post, so the next animation starts
                        // from whatever targetAngle holds at this moment.
                        currentAngle = targetAngle;
                    }

                    if (isPingFinished) {

                        if (isDownloadFinished) {
                            // A download size that rounds to 0.00 is reported as an error.
                            // Otherwise the UI step only resets downloadDone.
                            if (downloadTester.round(downloadTester.sizeData, 2) == 0.0) {
                                System.out.println("Download error...");
                            } else {
                                if (isFinishing()) return;

                                runOnUiThread(new Runnable()
                                {
                                    public void run()
                                    {
                                        if (isFinishing())
                                            return;
                                        if(testThread != null) {
                                            downloadDone = false;
                                        }
                                    }
                                });
                            }
                        } else {
                            Log.e("234141221" , "run:4 ");
                            // The download needle uses the running average speed. With avgSpeed 5,
                            // the value is 350 + 0.5 × 600 = 650, which maps to (650 − 600) × 0.96
                            // + 96 = 144 degrees.
                            downloadResults.add(downloadTester.avgSpeed);
                            if (isFinishing()) return;

                            runOnUiThread(new Runnable()
                            {
                                public void run()
                                {
                                    if (isFinishing())
                                        return;
                                    if(testThread != null) {
                                        if (!downloadDone) {
                                            downloadDone = true;
                                        }
                                        double speed = 350. + (downloadTester.avgSpeed / 10.0) * 600.;
                                        targetAngle = (int) mapSpeedToAngle(WIFISpeedDelayActivity.this,(int) speed);
                                        if (targetAngle >240) targetAngle = 240;

                                        needleAnimation = new RotateAnimation(
                                                currentAngle,
                                                targetAngle,
                                                Animation.RELATIVE_TO_SELF, 0.5f,
                                                Animation.RELATIVE_TO_SELF, 0.5f
                                        );
                                        needleAnimation.setInterpolator(new LinearInterpolator());
                                        needleAnimation.setFillAfter(true);
                                        needleAnimation.setDuration(100);
                                        pointView.startAnimation(needleAnimation);
                                        Log.e("234141221" , "run:5 ");
                                    }
                                }
                            });
                            currentAngle = targetAngle;
                        }
                    }


                    if (isDownloadFinished) {

                        if (isUploadFinished) {
                            // A raw upload speed that rounds to 0.00 is logged as an error, and
                            // the UI is not updated.
                            if (uploadTester.round(uploadTester.rawSpeed, 2) == 0.0) {
                                System.out.println("Upload error...");
                            }
                        } else {
                            // Upload readings use the same 350 + speed/10 × 600 scale as download,
                            // clamped to 240 degrees.
                            uploadResults.add(uploadTester.getSpeed());

                            if (isFinishing()) return;

                            runOnUiThread(new Runnable()
                            {
                                public void run()
                                {
                                    if (isFinishing())
                                        return;
                                    if(testThread != null) {
                                        if (!uploadDone) {
                                            uploadDone = true;
                                        }
                                        // The state text switches to the finished string on every
                                        // upload update, before upload has actually finished.
                                        stateView.setText(getString(R.string.wifi_speed_delay_scanner_finish));
                                        double speed = 350. + (uploadTester.getSpeed() / 10.0) * 600.;
                                        targetAngle = (int) mapSpeedToAngle(WIFISpeedDelayActivity.this,(int) speed);
                                        if (targetAngle >240) targetAngle = 240;

                                        needleAnimation = new RotateAnimation(
                                                currentAngle,
                                                targetAngle,
                                                Animation.RELATIVE_TO_SELF, 0.5f,
                                                Animation.RELATIVE_TO_SELF, 0.5f
                                        );
                                        needleAnimation.setInterpolator(new LinearInterpolator());
                                        needleAnimation.setFillAfter(true);
                                        needleAnimation.setDuration(100);
                                        pointView.startAnimation(needleAnimation);

                                        Log.e("234141221" , "run:2 ");
                                    }
                                }
                            });
                            currentAngle = targetAngle;
                        }
                    }

                    // The loop exits once upload is finished or the 45-second timer has fired.
                    // The finished flags are refreshed only in the else branch, so a flag becomes
                    // visible one iteration after its tester sets it.
                    if (isUploadFinished || timeUp) {
                        break;
                    } else {
                        if (pingTester.finished)
                            isPingFinished = true;
                        if (downloadTester.finished)
                            isDownloadFinished = true;
                        if (uploadTester.finished)
                            isUploadFinished = true;

                        if (isPingStarted && !isPingFinished) {
                            try {
                                Thread.sleep(300);
                            } catch (InterruptedException ignored) {
                            }
                        } else {
                            try {
                                Thread.sleep(100);
                            } catch (InterruptedException ignored) {

                            }
                        }
                    }
                }
                // Reached after upload finishes or time runs out. The test is released on the UI
                // thread so the start button can begin a new run.
                if (isFinishing()) return;
                runOnUiThread(new Runnable() {
                    public void run() {
                        if (isFinishing())
                            return;
                        if(testThread != null) {
                            // Cancelling here stops the 45-second timer from firing later and
                            // resetting the delay text to "0.00" after a normal finish.
                            if (timer != null) timer.cancel();
                            testing = false;
                            startTestView.setVisibility(View.VISIBLE);

                            uploadDone = false;
                            PreferenceUtil.put("is_load", true);
                        }
                    }
                });
            }
        });
        testThread.start();
    }

    /**
     * Both angles are static, so the needle position lasts across runs and across instances of the
     * activity. Worker and UI threads both write them.
     */
    public static int targetAngle = 0;
    public static int currentAngle = 0;

    // 将仪表盘数值映射为指针角度
    public static float mapSpeedToAngle(WIFISpeedDelayActivity activity, int value) {
        float angle = 0f;
        // Piecewise linear map from the gauge scale 350–950 to 0–240 degrees, continuous at each
        // breakpoint: 550→48, 600→96, 650→144, 700→192 and 950→240.
        if (value > 700) {
            angle = (value - 700) * 0.192f + 192f;
        } else if (value > 650) {
            angle = (value - 650) * 0.96f + 144f;
        } else if (value > 600) {
            angle = (value - 600) * 0.96f + 96f;
        } else if (value > 550) {
            angle = (value - 550) * 0.96f + 48f;
        } else {
            // Values below 350 give negative angles, and values above 950 give angles past 240,
            // which the callers clamp.
            angle = (value - 350) * 0.24f;
        }
        return angle;
    }

}
