/*
 * Runs a network speed test screen. It labels the current connection type, then starts a test when
 * the screen opens and again on each tap of the start text. Each test waits for a server list,
 * picks the server nearest to the fetcher's coordinates, and drives ping, download and upload
 * testers from a worker thread. The worker polls the testers every 100 to 300 ms and posts each
 * update to the UI thread, where the download speed sets a dashboard value and rotates a needle
 * image. A 45 second CountDownTimer and the worker's final step each clear the testing flag so
 * another test can start. WiFi listeners are placed in WIFIDetailTypeWiFiManager's static fields
 * in onResume and removed in onDestroy.
 */
package com.raldator.wifi_speed_download.ui;

import android.annotation.SuppressLint;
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
import speed.test.net.core.ScanResultListener;
import speed.test.net.core.SupplicantStateListener;
import speed.test.net.core.NetworkStateListener;
import speed.test.net.core.WifiHolder;
import speed.test.net.core.ViewHelper;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class WIFISpeedDownloadActivity extends BFYBaseActivity implements NetworkStateListener, ScanResultListener, SupplicantStateListener {

    public ImageView backButton;
    public TextView networkTypeText;
    public TextView stateText;
    public TextView wifiNameText;
    public TextView delayText;
    /**
     * Container for the result values; startTesting makes it visible at the start of every test.
     */
    public ConstraintLayout dataLayout;


    /**
     * Dashboard that receives the download speed mapped onto its credit scale, capped at 950.
     */
    public WIFISpeedModuleDashboardView2 dashboardView;
    /**
     * Needle image rotated around its own centre by needleAnimation to follow the download speed.
     */
    public ImageView downloadPointImage;
    /**
     * Start button as text: hidden while a test runs and shown again when the timer fires or the
     * test ends, so a second test cannot be requested while one is active.
     */
    public TextView startTestText;


    /**
     * Created once and then reused by later tests, so its server list and finished flag carry
     * over. It is set back to null only when the 15 second wait for the list runs out, which makes
     * the next startTesting create and start a new fetcher.
     */
    public SpeedTester serverListFetcher = null;
    /**
     * WiFi提供
     */
    public WIFIDetailTypeWiFiManager wifiHelper;
    /**
     * WiFi信号接收者
     */
    public WIFIDetailTypeWiFiManager.WiFiNetworkBroadcastReceiver wifiReceiver;


    /**
     * Static, so the value is shared by every instance of this screen. The UI thread writes it
     * from the download speed, and the worker thread copies it into lastNeedleAngle after posting
     * each update.
     */
    public static int needleAngle;
    /**
     * 记录上次的角度
     */
    public static int lastNeedleAngle;
    /**
     * The three phase flags below are set on the UI thread when samples arrive for that phase.
     * They are cleared when a phase ends or by the timeout.
     */
    public boolean pingActive = false;
    public boolean downloadActive = false;
    public boolean uploadActive = false;
    /**
     * Prints at most two decimals with no trailing zeros: 12.50 becomes "12.5" and 3.456 becomes
     * "3.46".
     */
    public final DecimalFormat speedFormat = new DecimalFormat("#.##");


    public Thread testThread;    //Thread that runs the speed test//
    /**
     * Watchdog created fresh by each startTesting; cancelled by the worker's final step and by
     * onDestroy.
     */
    public CountDownTimer timeoutTimer = null;
    /**
     * Written on the UI thread by the watchdog and read by the worker loop, so volatile makes the
     * write visible to the worker without a lock.
     */
    public volatile boolean cancelled = false;

    public boolean testing;    //Is the test running//
    public RotateAnimation needleAnimation;    //Animation to move the speedometer//
    /**
     * Hosts to skip when choosing the nearest server. It is compared against element 5 of each
     * server's detail list and replaced with an empty set at the start of every test.
     */
    public HashSet<String> excludedHosts;


    @Override
    public void onPrepareCreate() {

    }

    /**
     * Layout that the base activity inflates before initBaseView looks up the views below.
     */
    @Override
    public int getBaseLayout() {
        return R.layout.activity_wifi_speed_download;
    }

    /**
     * Binds the views, registers the WiFi receiver, labels the network type and then starts the
     * first test at once. The order matters: startTesting uses stateText, startTestText and
     * dataLayout, so they must be bound before it runs.
     */
    @Override
    public void initBaseView(Bundle savedInstanceState) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ViewHelper.adaptScreen(this, findViewById(R.id.iv_screen));
        setSwipeBackEnable(false);

        backButton = findViewById(R.id.iv_back);
        networkTypeText = findViewById(R.id.tv_network_type);
        stateText = findViewById(R.id.tv_state);
        wifiNameText = findViewById(R.id.tv_wifi_name);
        delayText = findViewById(R.id.tv_delay_number);
        dashboardView = findViewById(R.id.dashboard_download);
        downloadPointImage = findViewById(R.id.iv_point_download);
        startTestText = findViewById(R.id.tv_start_test_speed);
        dataLayout=findViewById(R.id.csl_data);

        wifiHelper = WIFIDetailTypeWiFiManager.getInstance(getApplicationContext());
        wifiReceiver = new WIFIDetailTypeWiFiManager.WiFiNetworkBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION);
        // Paired with unregisterReceiver in onDestroy. The five actions cover scan results, WiFi
        // on or off, network state and both supplicant events.
        registerReceiver(wifiReceiver, filter);
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        @SuppressLint("MissingPermission")
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // Stays "unknow" when there is no active network or it is not connected. A connected
        // network that is neither WiFi nor mobile also keeps it.
        String _NetworkType = "unknow";
        if (networkInfo != null && networkInfo.isConnected()) {
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                _NetworkType = "WIFI:";
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                // Starts from the subtype name so that unmatched mobile subtypes still show
                // something readable.
                _NetworkType = networkInfo.getSubtypeName();
                Log.e("cocos2d-x", "Network getSubtypeName : " + _NetworkType);
                int networkTypeid = networkInfo.getSubtype();

                switch (networkTypeid) {
                    // NR is treated as 5G. Unmatched subtypes keep their subtype name
                    // unless the name is one of the listed 3G technologies.
                    case TelephonyManager.NETWORK_TYPE_NR:
                        _NetworkType = "5G";
                        break;
                    case TelephonyManager.NETWORK_TYPE_GPRS: /* 1 */
                    case TelephonyManager.NETWORK_TYPE_EDGE: /* 2 */
                    case TelephonyManager.NETWORK_TYPE_CDMA: /* 4 */
                    case TelephonyManager.NETWORK_TYPE_1xRTT: /* 7 */
                    case TelephonyManager.NETWORK_TYPE_IDEN: /* 11 */
                        _NetworkType = "2G";
                        break;
                    case TelephonyManager.NETWORK_TYPE_UMTS: /* 3 */
                    case TelephonyManager.NETWORK_TYPE_EVDO_0: /* 5 */
                    case TelephonyManager.NETWORK_TYPE_EVDO_A: /* 6 */
                    case TelephonyManager.NETWORK_TYPE_HSDPA: /* 8 */
                    case TelephonyManager.NETWORK_TYPE_HSUPA: /* 9 */
                    case TelephonyManager.NETWORK_TYPE_HSPA: /* 10 */
                    case TelephonyManager.NETWORK_TYPE_EVDO_B: /* 12 */
                    case TelephonyManager.NETWORK_TYPE_EHRPD: /* 14 */
                    case TelephonyManager.NETWORK_TYPE_HSPAP: /* 15 */
                        _NetworkType = "3G";
                        break;
                    case
                            TelephonyManager.NETWORK_TYPE_LTE: /* 13 */
                        _NetworkType = "4G";
                        break;
                    default:
                        if (_NetworkType.equalsIgnoreCase("TD-SCDMA") || _NetworkType.equalsIgnoreCase("WCDMA")
                                || _NetworkType.equalsIgnoreCase("CDMA2000")) {
                            _NetworkType = "3G";
                        }
                }
                Log.e("cocos2d-x", "Network getSubtype : " + Integer.valueOf(networkTypeid).toString());
            }
        }
        Log.e("cocos2d-x", "Network Type : " + _NetworkType);
        // This label can be changed later: startTesting writes "WIFI:" whenever WiFi is enabled,
        // even if mobile data carries the traffic.
        networkTypeText.setText(_NetworkType);


        // The screen tests right away without waiting for a tap. The click listeners are set
        // afterwards and also call startTesting.
        startTesting();

        backButton.setOnClickListener(this::onBackClick);
        startTestText.setOnClickListener(this::onStartClick);

        ViewHelper.addClickEffect(backButton);
        ViewHelper.addClickEffect(startTestText);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The watchdog, the receiver and the static listeners are released here. The worker thread
        // stops by itself because it checks isFinishing.
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
        }
        unregisterReceiver(wifiReceiver);
        WIFIDetailTypeWiFiManager.removeListener(this);
    }


    @Override
    public void initAnylayerShow() {

    }

    /**
     * Refreshes the WiFi name and makes this activity the current target of the static WiFi
     * callbacks each time the screen comes to the front.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onResume() {
        super.onResume();
        if (wifiHelper != null) {
            WifiInfo wifiInfo = null;
            if (WifiHolder.wifiManager != null) {
                wifiInfo = WifiHolder.wifiManager.getConnectionInfo();
            }
            // If WifiHolder.wifiManager is null, wifiInfo stays null and the name is left as it is.
            if (wifiInfo != null && wifiInfo.getSupplicantState() == SupplicantState.COMPLETED) {
                // getSSID returns the name wrapped in double quotes, so "\"Home\"" is shown as
                // Home. The name is only updated once the supplicant reports COMPLETED, so a
                // half-joined network leaves the old text.
                wifiNameText.setText(wifiInfo.getSSID().replace("\"", ""));
            }
        }


        if (wifiHelper == null) {
            wifiHelper = WIFIDetailTypeWiFiManager.getInstance(getApplicationContext());
        }

        // These are static fields, so only the most recently resumed screen receives callbacks.
        // onDestroy calls removeListener to release this activity.
        WIFIDetailTypeWiFiManager.networkStateListener = this;
        WIFIDetailTypeWiFiManager.scanResultListener = this;
        WIFIDetailTypeWiFiManager.supplicantStateListener = this;
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onStartClick(View view) {
        startTesting();
    }

    /**
     * Entry point for one test. It returns at once if the screen is closing or a test is already
     * running. Otherwise it arms the 45 second watchdog, updates the UI and starts the worker
     * thread.
     */
    public void startTesting() {
        Log.e("342142341", "startTesting:1 ");
        if (isFinishing()) {
            return;
        }
        if (testing) {
            return;
        }
        // Clears a cancellation left over from an earlier timeout; otherwise the new worker loop
        // would exit after its first pass.
        cancelled = false;
        // 45000 ms with 1000 ms ticks. Only onFinish does anything, so this is a single timeout,
        // not a progress counter.
        timeoutTimer = new CountDownTimer(45000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // CountDownTimer calls back on the thread that created it, and runOnUiThread still
                // makes sure the field writes and view changes happen on the UI thread.
                runOnUiThread(new Runnable() {
                    public void run() {
                        if (isFinishing()) {
                            return;
                        }
                        // Set before the testing check, so the flag is raised even if the test
                        // already ended. The next startTesting resets it to false.
                        cancelled = true;
                        if (!testing) {
                            return;
                        }
                        pingActive = false;
                        downloadActive = false;
                        uploadActive = false;
                        testing = false;
                        startTestText.setVisibility(View.VISIBLE);

                        // Both the timeout path and the normal end path store this same preference
                        // value.
                        PreferenceUtil.put("is_load" ,true);
                    }
                });
            }
        };
        timeoutTimer.start();
        startTestText.setVisibility(View.INVISIBLE);
        stateText.setText(getString(R.string.wifi_speed_download_scannering));
        excludedHosts = new HashSet<String>();
        // Set before the worker starts, so a second tap during the server wait is already rejected
        // by the guard above.
        testing = true;
        Log.e("342142341", "startTesting:2");

        Log.e("342142341", "startTesting: 3");
        //Fetch list of servers in SpeedTester thread//
        if (serverListFetcher == null) {
            serverListFetcher = new SpeedTester();
            serverListFetcher.start();
        }
        Log.e("342142341", "startTesting: 4");
        boolean useWifi = false;
        // WiFi counts as in use when WifiHolder has a manager and WiFi is enabled. No connection
        // check is made.
        if (WifiHolder.wifiManager != null && WifiHolder.wifiManager.isWifiEnabled()) {
            useWifi = true;
        }
        if (useWifi) {
            networkTypeText.setText("WIFI:");
        }
        dataLayout.setVisibility(View.VISIBLE);
        //实例化线程。 加载Ping Download Upload中的各个隐藏UI的显示
        testThread = new Thread(new Runnable() {
            @Override
            public void run() {
                Log.e("34214234", "startTesting: 2");
                //If more than 15 seconds pass while waiting for serverListFetcher, halt the test and show a toast//
                int max_wait = 150;
                while (!(serverListFetcher.finished)) {
                    max_wait--;
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                    }
                    if (max_wait <= 0) {
                        if (isFinishing()) {
                            return;
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                //Network is unstable. Please try again later.
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.wifi_speed_download_network_is_unstable), Toast.LENGTH_LONG).show();
                            }
                        });
                        // Drops the fetcher that timed out so the next test starts a fresh one,
                        // because the null check in startTesting only creates a fetcher when this
                        // field is null.
                        serverListFetcher = null;
                        return;
                    }
                }
                Log.e("34214234", "startTesting: 3");
                //Server urls and server details from the fetcher//
                HashMap<Integer, String> serverUrls = serverListFetcher.urlList;
                HashMap<Integer, List<String>> serverDetails = serverListFetcher.serverInfo;

                //Get closest server//
                double minDistance = 19349458.0;
                int closest = 0;
                Iterator<Integer> serverIds = serverUrls.keySet().iterator();
                double latitude = serverListFetcher.latitude;
                double longitude = serverListFetcher.longitude;

                // Visits every fetched id. Strict greater-than means that of two servers at the
                // same distance, the one seen first in HashMap order is kept.
                while (serverIds.hasNext()) {
                    int id = serverIds.next();
                    //Ignore exluded hosts//
                    if (excludedHosts.contains(serverDetails.get(id).get(5))) {
                        continue;
                    }

                    //Compute distance//
                    Location source = new Location("Source");
                    source.setLatitude(latitude);
                    source.setLongitude(longitude);

                    List<String> server = serverDetails.get(id);

                    Location dest = new Location("Dest");
                    // Elements 0 and 1 of a server's details are parsed as latitude and longitude.
                    // A value that is not a number makes parseDouble throw on this worker thread.
                    dest.setLatitude(Double.parseDouble(server.get(0)));
                    dest.setLongitude(Double.parseDouble(server.get(1)));

                    // Location.distanceTo gives the great-circle distance in metres between the
                    // fetcher's position and this server.
                    double distance = source.distanceTo(dest);


                    if (minDistance > distance) {
                        minDistance = distance;
                        closest = id;
                    }
                }

                Log.e("34214234", "startTesting:4 ");

                //Close test from lingering//
                if (isFinishing()) {
                    return;
                }
                // Both this check and isFinishing are repeated before each UI post, so the worker
                // stops posting once the screen closes or testThread is cleared.
                if (testThread == null) {
                    return;
                }
                Log.e("34214234", "startTesting:5 ");
                //Initilize ping, download, and uplaod trackers//
                String serverUrl = serverUrls.get(closest);
                // The server URL is upgraded from http to https for the download and upload
                // testers. A missing URL gives null, which is only used after the info check
                // below.
                String dlurl = serverUrl == null ? null : serverUrl.replace("http://", "https://");
                List<String> info = serverDetails.get(closest);

                // No details exist for the chosen id, for example when the list is empty. The
                // user sees the "network unstable" toast and the test thread ends.
                if (info == null) {
                    if (isFinishing()) {
                        return;
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //Network is unstable. Please try again later.
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.wifi_speed_download_network_is_unstable), Toast.LENGTH_LONG).show();
                        }
                    });

                    return;
                }
                if (isFinishing()) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //Show delay as 0//
                        if (isFinishing()) {
                            return;
                        }
                        if (testThread == null) {
                            return;
                        }
                        // The delay text is reset to 0 before any sample arrives; later it shows
                        // the final download figure.
                        delayText.setText("0");
                    }
                });
                //Collected values for ping, down, up
                ArrayList<Double> pingvalues = new ArrayList<Double>();
                ArrayList<Double> downvalues = new ArrayList<Double>();
                ArrayList<Double> upvalues = new ArrayList<Double>();

                Boolean pingStarted = false;
                // Starts as true, so on the first pass the download tester is started together
                // with the ping tester instead of after it.
                Boolean pingFinished = true;


                Boolean downStarted = false;
                Boolean upStarted = false;

                /**
                 * Objects that do speedometer tests.
                 */
                PingTester pingtest = new PingTester(info.get(6).replace(":8080", ""), 3);
                DownloadTester downtest = new DownloadTester(dlurl.replace(dlurl.split("/")[dlurl
                        .split("/").length - 1], ""));
                UploadTester uptest = new UploadTester(dlurl);
                Boolean upFinished = false;
                Boolean downFinished = false;

                // Each pass: start any tester whose turn has come, read samples and post UI
                // updates, exit once ping and download are done or the watchdog fired, then copy
                // the testers' finished flags and sleep.
                while (testThread != null) {
                    if (!pingStarted) {    //Initiate ping test sequence//
                        pingtest.start();
                        pingStarted = true;
                    }
                    if (pingFinished && !downStarted) {
                        downtest.start();
                        downStarted = true;
                    }
                    if (downFinished && !upStarted) {
                        uptest.start();
                        upStarted = true;
                    }

                    //Once ping is done, check its result//
                    if (pingFinished) {
                        Log.e("34214234", "startTesting:6 ");
                        // An average round trip of exactly 0.0 is treated as a failed ping and
                        // only logged; any other value clears pingActive on the UI thread.
                        if (pingtest.avgRtt == 0.0) {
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
                                    if (testThread == null) {
                                        return;
                                    }
                                    Log.e("34214234", "startTesting:7 ");
                                    pingActive = false;

                                }
                            });
                        }
                    } else {
                        //Record ping//
                        pingvalues.add(pingtest.instantRtt);
                        if (isFinishing()) {
                            return;
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (isFinishing()) {
                                    return;
                                }
                                if (testThread == null) {
                                    return;
                                }

                                if (!pingActive) {
                                    Log.e("34214234", "startTesting:8 ");
                                    pingActive = true;
                                }
                            }
                        });
                        lastNeedleAngle = needleAngle;
                    }

                    if (pingFinished) {
                        if (downFinished) {
                            // The download result is rounded to two places, and a result of 0.00
                            // counts as a failed download and is only printed.
                            if (downtest.round(downtest.sizeData, 2) == 0.0) {
                                System.out.println("Download error...");
                            } else {
                                //Draw download text//
                                if (isFinishing()) {
                                    return;
                                }
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (isFinishing()) {
                                            return;
                                        }
                                        if (testThread == null) {
                                            return;
                                        }
                                        downloadActive = false;
                                        delayText.setVisibility(View.VISIBLE);
                                     // The final download figure goes into the delay text view,
                                     // shown with speedFormat's two-decimal pattern.
                                     delayText.setText(speedFormat.format(downtest.round(downtest.sizeData, 2)));

                                    }
                                });
                            }
                        } else {
                            Log.e("234141221", "run:4 ");

                            downvalues.add(downtest.avgSpeed);

                            if (isFinishing()) {
                                return;
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    //Move the needle to the current download speed//
                                    if (isFinishing()) {
                                        return;
                                    }
                                    if (testThread == null) {
                                        return;
                                    }
                                    if (!downloadActive) {
                                        downloadActive = true;
                                    }
                                    // Maps the average speed onto a 350 to 950 scale, then turns
                                    // that into a needle angle in five linear pieces that meet at
                                    // 550→48, 600→96, 650→144 and 700→192. For avgSpeed 5,
                                    // creditValue is 350 + 0.5 × 600 = 650, which falls in the 600
                                    // piece and gives 96 + 50 × 0.96 = 144 degrees. For avgSpeed
                                    // 1, creditValue is 410 and the angle is 60 × 0.24 = 14.
                                    int creditValue = (int) (350 + (downtest.avgSpeed / 10) * 600);

                                    if (creditValue > 700) {
                                        needleAngle = (int) (192 + (creditValue - 700) * 0.192f);
                                    } else if (creditValue > 650) {
                                        needleAngle = (int) (144 + (creditValue - 650) * 0.96f);
                                    } else if (creditValue > 600) {
                                        needleAngle = (int) (96 + (creditValue - 600) * 0.96f);
                                    } else if (creditValue > 550) {
                                        needleAngle = (int) (48 + (creditValue - 550) * 0.96f);
                                    } else {
                                        needleAngle = (int) (0 + (creditValue - 350) * 0.24f);
                                    }

                                    // The top piece reaches 240 at creditValue 950 (192 + 250 ×
                                    // 0.192), so faster speeds are held at the dashboard's maximum
                                    // angle.
                                    if (needleAngle > 240) {
                                        needleAngle = 240;
                                    }

                                    // The dashboard value is capped only after the angle is
                                    // computed, so the angle relies on its own cap above.
                                    if (creditValue > 950) {
                                        creditValue = 950;
                                    }

                                    dashboardView.setCreditValue(creditValue);


                                    // Rotates from the last recorded angle to the new one around
                                    // the image centre over 100 ms. setFillAfter keeps the needle
                                    // at the end angle between updates instead of snapping back.
                                    needleAnimation = new RotateAnimation(lastNeedleAngle, needleAngle, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                                    needleAnimation.setInterpolator(new LinearInterpolator());
                                    needleAnimation.setFillAfter(true);
                                    needleAnimation.setDuration(100);
                                    downloadPointImage.startAnimation(needleAnimation);

                                    Log.e("234141221", "run:5 ");

                                }
                            });
                            // Written on the worker right after posting, so the next update's
                            // animation starts from this angle.
                            lastNeedleAngle = needleAngle;
                        }
                    }


                    if (downFinished) {
                        if (upFinished) {
                            if (uptest.round(uptest.rawSpeed, 2) == 0.0) {
                                System.out.println("Upload error...");
                            }
                        } else {
                            double curProgress = 0.0;
                            try {
                                // Live upload speed is uploaded kilobytes divided by elapsed
                                // seconds, rounded to two places. For example 2048000 bytes after
                                // 4 s gives 2000 / 4 = 500.0. Any exception leaves the sample at
                                // 0.0.
                                if (new BigDecimal(uptest.uploadedBytes) != null) {
                                    if (UploadTester.uploadedBytes >= 0) {
                                        double elapsed = System.currentTimeMillis() - uptest.startTime;
                                        elapsed = elapsed / 1000;

                                        curProgress = (double) UploadTester.uploadedBytes / 1024;
                                        double speed = curProgress / elapsed;
                                        curProgress = uptest.round(speed, 2);
                                    }
                                }
                            } catch (Exception e) {
                            }
                            // One sample is recorded per pass while the upload runs, using 0.0
                            // when no value could be computed.
                            upvalues.add(curProgress);

                            if (isFinishing()) {
                                return;
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (isFinishing()) {
                                        return;
                                    }
                                    if (testThread == null) {
                                        return;
                                    }
                                    if (!uploadActive) {
                                        uploadActive = true;

                                    }
                                }
                            });

                            lastNeedleAngle = needleAngle;
                        }
                    }

                    //Stop once ping and download are done, or when the test timed out//
                    if (pingFinished && downFinished || cancelled) {
                        break;
                    }
                    // The flags are copied from the testers only after the exit check, so the loop
                    // always makes one more pass after a tester reports finished. That pass posts
                    // the final result for that phase.
                    if (pingtest.finished) {
                        pingFinished = true;
                    }
                    if (downtest.finished) {
                        downFinished = true;
                    }
                    if (uptest.finished) {
                        upFinished = true;
                    }

                    //Sleep thread, amount of sleep depending on the type of test being run//
                    if (pingStarted && !pingFinished) {
                        try {
                            Thread.sleep(300);
                        } catch (InterruptedException e) {
                        }
                    } else {
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                        }
                    }
                }
                if (isFinishing()) {
                    return;
                }
                // Normal end of a test. It cancels the watchdog so it cannot fire later and reset
                // a newer test, marks the state as finished, and allows a new test through the
                // testing guard.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //Close test from lingering//
                        if (isFinishing()) {
                            return;
                        }
                        if (testThread == null) {
                            return;
                        }

                        if (timeoutTimer != null) {
                            timeoutTimer.cancel();
                        }


                        stateText.setText(getString(R.string.wifi_speed_download_scanner_finish));

                        testing = false;
                        startTestText.setVisibility(View.VISIBLE);

                        uploadActive = false;
                        PreferenceUtil.put("is_load", true);
                    }
                });
            }
        });

        // The worker runs unsynchronised beside the UI thread. It shares state only through the
        // fields above and runOnUiThread posts.
        testThread.start();
    }


}
