/*
 * Runs an upload speed test and shows it on a needle gauge. On creation the screen labels the
 * network type, registers a Wi-Fi broadcast receiver and starts a test; the start button starts
 * another. startTesting arms a 45-second timeout and launches a worker thread. The worker waits
 * for the SpeedTester server list, picks a server, starts the ping, download and upload testers
 * and polls them. It posts each upload sample to the main thread, which turns it into the number,
 * the dashboard value and the needle angle. Whichever ends first, the worker or the timer, resets
 * isTesting and shows the start button again.
 */
package com.raldator.wifi_speed_upload.ui;

import android.content.Context;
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

import speed.test.net.core.SpeedTester;
import speed.test.net.core.DownloadTester;
import speed.test.net.core.UploadTester;
import speed.test.net.core.PingTester;
import speed.test.net.core.NetworkStateListener;
import speed.test.net.core.SupplicantStateListener;
import speed.test.net.core.ScanResultListener;
import speed.test.net.core.WifiHolder;
import speed.test.net.core.ViewHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * Screen that measures upload speed to the nearest server from SpeedTester and drives a needle
 * and dashboard from the live rate. It registers as the scan, state and connection listener of
 * WIFIDetailTypeWiFiManager on every resume.
 */
public class WIFISpeedUploadActivity extends BFYBaseActivity implements ScanResultListener, NetworkStateListener, SupplicantStateListener {

    public ImageView backButton;
    public TextView networkTypeView;
    public TextView stateView;
    public TextView wifiNameView;

    public ImageView pointerView;
    public WIFISpeedModuleDashboardView2 dashboardView;
    public TextView uploadNumberView;
    public TextView startTestView;

    public ConstraintLayout dataLayout;

    public WIFIDetailTypeWiFiManager wifiDetailManager;
    public WIFIDetailTypeWiFiManager.WiFiNetworkBroadcastReceiver wifiReceiver;

    /**
     * Created on the first run and kept, so later runs reuse its server list without fetching it
     * again; the worker sets it back to null only when the list is not ready in time, so the next
     * run builds a new one.
     */
    public SpeedTester serverListTask   = null;
    /**
     * Only written inside runnables posted to the main thread; each becomes true on the first live
     * sample of its test, and uploadReady is cleared again when a run ends.
     */
    public boolean pingReady     = false;
    public boolean downloadReady = false;
    public boolean uploadReady   = false;
    /**
     * Read and written only on the main thread (startTesting, the timer's runnable and the
     * worker's final runnable), so it needs no synchronization; while true, startTesting returns
     * at once.
     */
    public boolean isTesting;

    public Thread testThread;
    /**
     * Keeps at most two decimals and drops trailing zeros, so a speed of 3.456 shows as "3.46" and
     * 12.0 as "12".
     */
    public final DecimalFormat decimalFormat = new DecimalFormat("#.##");
    public CountDownTimer timeoutTimer = null;
    /**
     * Written on the main thread by the timer and read in the worker's polling loop, hence
     * volatile; the loop breaks on the next pass after it turns true.
     */
    public volatile boolean timedOut = false;

    public RotateAnimation rotateAnimation;
    /**
     * Static, so the needle angles outlive a single instance of this screen; lastAngle is where
     * the next rotation starts and currentAngle is where it ends.
     */
    public static int lastAngle = 0;
    public static int currentAngle = 0;

    @Override
    public int getBaseLayout() {
        return R.layout.activity_wifi_speed_upload;
    }

    @Override
    public void initBaseView(Bundle bundle) {
        // Keeps the screen awake so a test that can last up to 45 seconds is not cut short by the
        // display sleeping.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ViewHelper.adaptScreen(this, findViewById(R.id.iv_screen));

        //这里我们将滑动返回主动关闭
        setSwipeBackEnable(false);

        backButton = findViewById(R.id.iv_back);
        networkTypeView = findViewById(R.id.tv_network_type);
        stateView = findViewById(R.id.tv_state);
        wifiNameView = findViewById(R.id.tv_wifi_name);

        pointerView = findViewById(R.id.iv_point_upload);
        dashboardView = findViewById(R.id.dashboard_upload);
        uploadNumberView = findViewById(R.id.tv_upload_number);
        startTestView = findViewById(R.id.tv_start_test_speed);

        dataLayout = findViewById(R.id.csl_data);

        // Registered here and unregistered in onDestroy.
        wifiDetailManager = WIFIDetailTypeWiFiManager.getInstance(getApplicationContext());
        // The filter takes five Wi-Fi actions: scan results, Wi-Fi state, network state and the
        // two supplicant changes.
        wifiReceiver = new WIFIDetailTypeWiFiManager.WiFiNetworkBroadcastReceiver();
        final IntentFilter filter = new IntentFilter();

        filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION);
        registerReceiver(wifiReceiver, filter);

        /**
         * 网络类型
         */
        String netWorkText = "unknow";
        final ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
        // Only a connected active network is classified; with none, the label stays "unknow".
        if (netInfo != null && netInfo.isConnected()) {
            if (netInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                netWorkText = "WIFI:";
            } else if (netInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                // The subtype name is the fallback label and is kept whenever the switch below
                // finds no generation, for example an unlisted subtype whose name is not one of
                // the three 3G names.
                String strSubTypeName = netInfo.getSubtypeName();
                netWorkText = strSubTypeName;
                Log.e("cocos2d-x", "Network getSubtypeName : " + strSubTypeName);
                int subtype = netInfo.getSubtype();
                // Maps the radio subtype to a generation label, for example NETWORK_TYPE_LTE gives
                // "4G" and NETWORK_TYPE_HSPA gives "3G".
                switch (subtype) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        netWorkText = "2G";
                        break;
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
				    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        netWorkText = "3G";
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        netWorkText = "4G";
                        break;
                    case TelephonyManager.NETWORK_TYPE_NR:
                        netWorkText = "5G";
                        break;
                    default:
                        // 中国移动 联通 电信 三种3G制式
                        if (strSubTypeName.equalsIgnoreCase("TD-SCDMA")
                                || strSubTypeName.equalsIgnoreCase("WCDMA")
                                || strSubTypeName.equalsIgnoreCase("CDMA2000")) {
                            netWorkText = "3G";
                        }
                        break;
                }
                Log.e("cocos2d-x", "Network getSubtype : " + Integer.valueOf(subtype).toString());
            }
        }
        Log.e("cocos2d-x", "Network Type : " + netWorkText);

        // startTesting below overwrites this label with "WIFI:" whenever Wi-Fi is enabled, even if
        // the active network found here is mobile.
        networkTypeView.setText(netWorkText);

        // A test starts as soon as the screen is built, without waiting for a tap.
        startTesting();

        backButton.setOnClickListener(this::onBackClick);
        startTestView.setOnClickListener(this::onStartClick);

        ViewHelper.addClickEffect(backButton);
        ViewHelper.addClickEffect(startTestView);


    }

    @Override
    public void onPrepareCreate() {

    }

    @Override
    public void initAnylayerShow() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer, the receiver and the static listeners are released; a running test thread
        // keeps going until it sees isFinishing().
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
        }
        // Pairs with the registerReceiver call in initBaseView; both run exactly once per
        // instance.
        unregisterReceiver(wifiReceiver);
        WIFIDetailTypeWiFiManager.removeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // wifiDetailManager is already set by initBaseView, so the Wi-Fi name is refreshed on each
        // resume.
        if (wifiDetailManager != null) {
            WifiManager wifiManager = WifiHolder.wifiManager;
            WifiInfo wifiInfo = null;
            if (wifiManager != null) {
                wifiInfo = wifiManager
                        .getConnectionInfo();
            }
            // wifiInfo stays null when WifiHolder.wifiManager is null, and the name is left as it
            // is.
            if (wifiInfo != null && wifiInfo.getSupplicantState() == SupplicantState.COMPLETED) {
                // The SSID is stripped of its surrounding double quotes before display, so a
                // network reported as "Home" shows as Home.
                wifiNameView.setText(wifiInfo.getSSID().replace("\"", ""));

            }

        }
        if (wifiDetailManager == null) {
            wifiDetailManager = WIFIDetailTypeWiFiManager.getInstance(getApplicationContext());
        }
        // These are static fields, so whichever instance resumed last receives the manager's
        // callbacks until onDestroy removes it.
        WIFIDetailTypeWiFiManager.scanResultListener = this;
        WIFIDetailTypeWiFiManager.networkStateListener = this;
        WIFIDetailTypeWiFiManager.supplicantStateListener = this;


    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * Goes through the same guards as the automatic start, so a tap during a running test does
     * nothing.
     */
    private void onStartClick(View view) {
        startTesting();
    }

    /**
     * 开始测速
     */
    public void startTesting() {
        Log.e("342142341", "startTesting:1 ");
        // A closing screen must not start a timer or a worker that would post to a dead UI.
        if (isFinishing()) {
            return;
        }
        // Stops a second timer and a second worker thread from starting while one test is running.
        if (isTesting) return;

        // Set up the Timer (45 seconds = 45000 milliseconds)
        timedOut = false;
        timeoutTimer = new CountDownTimer(45000, 1000) {
            public void onTick(long millisUntilFinished) {
                // Countdown ticks, but we don't need to do anything here
            }

            // Fires 45 seconds after start unless the worker's final runnable cancels it first.
            public void onFinish() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishing()) {
                            return;
                        }
                        // Set before the isTesting check so that a worker still polling sees it
                        // and leaves its loop.
                        timedOut = true;

                        // If the worker already finished and reset the screen, the timer has
                        // nothing left to do.
                        if (!isTesting) return;

                        isTesting = false;

                        startTestView.setVisibility(View.VISIBLE);
                        stateView.setText(getString(R.string.wifi_speed_upload_scanner_finish));
                        uploadReady = false;

                        // Written on this timeout path as well as on normal completion, so the
                        // flag is stored whichever way the run ends.
                        PreferenceUtil.put("is_load", true);
                    }
                });

            }
        };
        timeoutTimer.start();
        startTestView.setVisibility(View.INVISIBLE);
        stateView.setText(getString(R.string.wifi_speed_upload_scannering));
        // A new empty set each run, so hosts listed in an earlier run are not excluded now.
        skippedHosts = new HashSet<>();
        isTesting = true;
        Log.e("342142341", "startTesting:2");
        Log.e("342142341", "startTesting: 3");
        if (serverListTask == null) {
            serverListTask = new SpeedTester();
            serverListTask.start();
        }
        Log.e("342142341", "startTesting: 4");

        /**
         * 网络类型
         */
        boolean isWifi = false;
        // Checks only that Wi-Fi is enabled, not that it carries the active connection.
        WifiManager wifiManager = WifiHolder.wifiManager;
        if ((wifiManager != null && wifiManager.isWifiEnabled())) {
            isWifi = true;
        }

        if (isWifi) {
            networkTypeView.setText("WIFI:");
        }

        dataLayout.setVisibility(View.VISIBLE);


        testThread = new Thread(new Runnable() {
            @Override
            public void run() {
                Log.e("34214234", "startTesting: 2");
                // 150 polls of 100 ms each allow about 15 seconds for the server list before
                // giving up.
                int serverResolveTimeout = 150;

                while (!serverListTask.finished) {
                    serverResolveTimeout--;

                    try {
                        //noinspection BusyWait
                        Thread.sleep(100);
                    } catch (InterruptedException ignored) {
                    }

                    if (serverResolveTimeout <= 0) {
                        if (isFinishing()) {
                            return;
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.wifi_speed_upload_network_is_unstable), Toast.LENGTH_LONG).show();
                            }
                        });

                        // Cleared so that the next startTesting builds and starts a new
                        // SpeedTester instead of waiting on this one again.
                        serverListTask = null;
                        return;
                    }
                }

                Log.e("34214234", "startTesting: 3");

                // A local copy, because the field itself can be set to null by a later run.
                SpeedTester serverTask = serverListTask;

                // Both maps share the same integer keys: urlList gives the upload URL, and
                // serverInfo gives latitude at index 0, longitude at 1, the host checked against
                // skippedHosts at 5 and the ping address at 6.
                HashMap<Integer, String> keyHostMap = serverTask.urlList;
                HashMap<Integer, List<String>> keyReturnedValuesMap = serverTask.serverInfo;
                double origLat = serverTask.latitude;
                double origLon = serverTask.longitude;

                // Starting bound for the search: a server farther than this is never chosen, and
                // if none is nearer, closest stays 0.
                double minDistance = 19349458;
                int closest = 0;

                for (Integer key : keyHostMap.keySet()) {
                    if (skippedHosts.contains(keyReturnedValuesMap.get(key).get(5))) {
                        continue;
                    }
                    Location loc1 = new Location("Source");
                    loc1.setLatitude(origLat);
                    loc1.setLongitude(origLon);
                    List<String> server = keyReturnedValuesMap.get(key);
                    Location loc2 = new Location("Dest");
                    loc2.setLatitude(Double.parseDouble(server.get(0)));
                    loc2.setLongitude(Double.parseDouble(server.get(1)));
                    // Location.distanceTo gives metres; because the test is a strict greater-than,
                    // the first server seen wins a tie.
                    double distance = loc1.distanceTo(loc2);
                    if (minDistance > distance) {
                        minDistance = distance;
                        closest = key;
                    }
                }

                Log.e("34214234", "startTesting:4 ");

                // Stops here if the screen is closing or testThread has been cleared, before any
                // tester is created.
                if (isFinishing() || testThread == null) {
                    return;
                }

                Log.e("34214234", "startTesting:5 ");


                // If every host was skipped, key 0 is used and may not exist; get() then returns
                // null and the details check below shows the toast.
                String uploadAddr = keyHostMap.get(closest) == null ? null : keyHostMap.get(closest).replace("http://", "https://");
                List<String> serverDetails = keyReturnedValuesMap.get(closest);

                // Covers both an empty server list and a closest key of 0 that has no entry.
                if (serverDetails == null) {
                    if (isFinishing()) {
                        return;
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.wifi_speed_upload_network_is_unstable), Toast.LENGTH_LONG).show();
                        }
                    });
                    return;
                }


                if (isFinishing()) {
                    return;
                }
                // The displayed number is reset to "0" before the first sample of this run
                // arrives.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishing()) {
                            return;
                        }
                        if (testThread != null) {
                            uploadNumberView.setText("0");
                        }
                    }
                });
                ArrayList<Double> pingRate = new ArrayList<Double>();
                ArrayList<Double> downloadRate = new ArrayList<Double>();
                ArrayList<Double> uploadRate = new ArrayList<Double>();
                Boolean pingTestStarted = false;
                // pingTestFinished and downloadTestFinished start as true, so on the first pass
                // all three testers start together. The ping and download branches below then only
                // take their finished paths, which leaves upload as the only rate polled live.
                Boolean pingTestFinished = true;
                Boolean downloadTestStarted = false;
                Boolean downloadTestFinished = true;
                Boolean uploadTestStarted = false;
                Boolean uploadTestFinished = false;
                // The ping target is serverInfo index 6 with ":8080" removed.
                PingTester pt = new PingTester(serverDetails.get(6).replace(":8080", ""), 3);
                DownloadTester dt = new DownloadTester(uploadAddr.replace(uploadAddr.split("/")[uploadAddr.split("/").length - 1], ""));
                UploadTester ult = new UploadTester(uploadAddr);

                // Each pass starts any tester not yet started, reads the testers' results, checks
                // whether to exit and then sleeps.
                while (testThread != null) {
                    if (!pingTestStarted) {
                        pt.start();
                        pingTestStarted = true;
                    }
                    if (pingTestFinished && !downloadTestStarted) {
                        dt.start();
                        downloadTestStarted = true;
                    }
                    if (downloadTestFinished && !uploadTestStarted) {
                        ult.start();
                        uploadTestStarted = true;
                    }

                    if (pingTestFinished) {
                        Log.e("34214234", "startTesting:6 ");
                        // An average round-trip time of exactly 0.0 counts as a failed ping and is
                        // only printed.
                        if (pt.avgRtt == 0.0) {
                            Log.e("34214234", "startTesting:00 ");
                            System.out.println("Ping error...");
                        } else {
                            if (isFinishing()) {
                                return;
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (isFinishing()) {
                                        return;
                                    }
                                    if (testThread != null) {
                                        Log.e("34214234", "startTesting:7 ");
                                        pingReady = false;
                                    }
                                }
                            });

                        }
                    } else {
                        pingRate.add(pt.instantRtt);
                        if (isFinishing()) {
                            return;
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (isFinishing()) {
                                    return;
                                }
                                if (testThread != null) {
                                    if (!pingReady) {
                                        Log.e("34214234", "startTesting:8 ");
                                        pingReady = true;
                                    }
                                }
                            }
                        });

                        lastAngle = currentAngle;
                    }

                    if (pingTestFinished) {
                        if (downloadTestFinished) {
                            // The downloaded size is rounded to two decimals; 0.0 counts as a
                            // failed download and is only printed.
                            if (dt.round(dt.sizeData, 2) == 0.0) {
                                System.out.println("Download error...");
                            } else {
                                if (isFinishing()) {
                                    return;
                                }
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (isFinishing()) {
                                            return;
                                        }
                                        if (testThread != null) {
                                            downloadReady = false;
                                        }
                                    }
                                });
                            }
                        } else {
                            Log.e("234141221", "run:4 ");
                            downloadRate.add(dt.avgSpeed);
                            if (isFinishing()) {
                                return;
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (isFinishing()) {
                                        return;
                                    }
                                    if (testThread != null) {
                                        if (!downloadReady) {
                                            downloadReady = true;
                                        }
                                        Log.e("234141221", "run:5 ");

                                    }
                                }
                            });


                            lastAngle = currentAngle;
                        }
                    }

                    if (downloadTestFinished) {
                        if (uploadTestFinished) {
                            // After the upload finishes, a raw speed that rounds to 0.0 is
                            // reported as an upload error on stdout.
                            if (ult.round(ult.rawSpeed, 2) == 0.0) {
                                System.out.println("Upload error...");
                            }
                        } else {
                            // Samples the tester's current speed on each pass while the upload
                            // runs; the same getSpeed value is read again on the main thread for
                            // display.
                            uploadRate.add(ult.getSpeed());
                            if (isFinishing()) {
                                return;
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (isFinishing()) {
                                        return;
                                    }

                                    if (testThread != null) {
                                        if (!uploadReady) {
                                            uploadReady = true;
                                        }
                                        uploadNumberView.setVisibility(View.VISIBLE);
                                        uploadNumberView.setText(decimalFormat.format(ult.getSpeed()));
                                        // Scales the speed to a 350-based dashboard value, then
                                        // maps that value onto angles in linear pieces that meet
                                        // at their edges. For example: speed 0 gives 350 and 0
                                        // degrees; speed 3 gives 530 and 43; speed 5 gives 650 and
                                        // (650-600)*0.96+96 = 144; speed 10 gives 950 and
                                        // (950-700)*0.192+192 = 240.
                                        int upload = (int) ((ult.getSpeed() / 10 * 600) + 350);
                                        if (upload > 700) currentAngle = (int) ((upload - 700) * 0.192f + 192);
                                        else if (upload > 650) currentAngle = (int) ((upload - 650) * 0.96f + 144);
                                        else if (upload > 600) currentAngle = (int) ((upload - 600) * 0.96f + 96);
                                        else if (upload > 550) currentAngle = (int) ((upload - 550) * 0.96f + 48);
                                        else currentAngle = (int) ((upload - 350) * 0.24f);


                                        // The dashboard value is capped at 950, which speed 10
                                        // reaches; the cap is applied after the angle is computed,
                                        // so it does not change the angle.
                                        if (upload > 950) {
                                            upload = 950;
                                        }
                                        dashboardView.setCreditValue(upload);

                                        // The angle is capped at 240 degrees, the value speed 10
                                        // gives, so faster uploads leave the needle at the end of
                                        // the scale.
                                        if (currentAngle > 240) {
                                            currentAngle = 240;
                                        }

                                        // Rotates the needle about its own centre from the
                                        // previous angle to the new one over 100 ms; setFillAfter
                                        // keeps it at the end angle instead of snapping back.
                                        rotateAnimation = new RotateAnimation(lastAngle, currentAngle, Animation.RELATIVE_TO_SELF, 0.5f,
                                                Animation.RELATIVE_TO_SELF, 0.5f);
                                        rotateAnimation.setInterpolator(new LinearInterpolator());
                                        rotateAnimation.setFillAfter(true);
                                        rotateAnimation.setDuration(100);
                                        pointerView.startAnimation(rotateAnimation);
                                        Log.e("234141221", "run:2 ");


                                    }

                                }
                            });


                            // Runs on the worker right after posting, so the next animation starts
                            // from the angle that was current when this pass ended.
                            lastAngle = currentAngle;
                        }
                    }

                    // Tests ult.finished directly rather than uploadTestFinished, so the loop ends
                    // on the same pass the upload completes, or as soon as the timer sets
                    // timedOut.
                    if ((pingTestFinished && downloadTestFinished && ult.finished)|| timedOut) {
                        break;
                    }

                    if (pt.finished) {
                        pingTestFinished = true;
                    }

                    if (dt.finished) {
                        downloadTestFinished = true;
                    }

                    if (ult.finished) {
                        uploadTestFinished = true;
                    }

                    // Polls every 300 ms while a started ping is still running and every 100 ms
                    // otherwise.
                    if (pingTestStarted && !pingTestFinished) {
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

                if (isFinishing()) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishing()) {
                            return;
                        }
                        if (testThread != null) {
                            // Cancelling here keeps the timer from running its own reset 45
                            // seconds after the start; if it already ran, the same state is simply
                            // written again.
                            if (timeoutTimer != null) {
                                timeoutTimer.cancel();
                            }
                            stateView.setText(getString(R.string.wifi_speed_upload_scanner_finish));

                            isTesting = false;

                            startTestView.setVisibility(View.VISIBLE);
                            uploadReady = false;
                            // Stored when a run ends normally, just as the timer stores it on
                            // timeout.
                            PreferenceUtil.put("is_load", true);
                        }
                    }
                });

            }
        });
        testThread.start();
    }


    /**
     * Hosts in this set are matched against serverInfo index 5 and left out of the nearest-server
     * search; startTesting replaces it with an empty set on every run.
     */
    public HashSet<String> skippedHosts;

}
