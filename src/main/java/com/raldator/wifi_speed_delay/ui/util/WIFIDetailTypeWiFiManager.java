/*
 * Keeps shared Wi-Fi state in statics. getInstance stores the system WifiManager in WifiHolder,
 * screens set the listener fields, and the receiver forwards scan broadcasts to the current scan
 * listener. Screens clear their own entries with removeListener when they are destroyed.
 */
package com.raldator.wifi_speed_delay.ui.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

import speed.test.net.core.NetworkStateListener;
import speed.test.net.core.ScanResultListener;
import speed.test.net.core.SupplicantStateListener;
import speed.test.net.core.WifiHolder;

/** Wi-Fi 管理：单例，取得系统 WifiManager 存入 WifiHolder；广播接收者把扫描结果转给当前监听者。 */
public class WIFIDetailTypeWiFiManager {
    public static WIFIDetailTypeWiFiManager instance;
    /**
     * Only one screen at a time gets scan results; whichever set this field last wins.
     */
    public static ScanResultListener scanResultListener;
    public static NetworkStateListener networkStateListener;
    public static SupplicantStateListener supplicantStateListener;

    public static WIFIDetailTypeWiFiManager getInstance(Context context) {
        if (instance == null) {
            instance = new WIFIDetailTypeWiFiManager();
        }
        // Refreshed on every call, not just the first, and taken from the application context so
        // that no activity is held.
        WifiHolder.wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return instance;
    }

    /** 页面销毁时调用：仍指向该页面的监听者置空。 */
    public static void removeListener(Object listener) {
        // Compared by identity, so a listener that a later screen put in place is left untouched.
        if (scanResultListener == listener) scanResultListener = null;
        if (networkStateListener == listener) networkStateListener = null;
        if (supplicantStateListener == listener) supplicantStateListener = null;
    }

    public static class WiFiNetworkBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The broadcast is dropped when no screen is listening.
            if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(intent.getAction()) && scanResultListener != null) {
                scanResultListener.onScanResultsAvailable();
            }
        }
    }
}
