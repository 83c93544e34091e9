/*
 * Shows the connected network and a list of scanned networks with their security type and signal
 * level. initBaseView makes sure WifiHolder holds the system WifiManager, registers a receiver for
 * scan results and starts a scan. While the screen is resumed it is the static scan listener, so
 * each scan broadcast calls onScanResultsAvailable, which rebuilds the list from WifiHolder.
 * onDestroy unregisters the receiver and clears the listener if it still points here.
 */
package com.raldator.wifi_detail_type.ui;

import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.raldator.wifi_speed_delay.ui.util.WIFIDetailTypeWiFiManager;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;

import speed.test.net.core.ScanResultListener;
import speed.test.net.core.WifiHolder;

/**
 * Lists the connected network's name and every network a Wi-Fi scan finds, with its signal level
 * and security type; refreshed whenever the receiver hears new scan results.
 */
public class WIFIDetailTypeActivity extends BFYBaseActivity implements ScanResultListener {

    public TextView connectedView;
    /**
     * Holds one formatted line per scan result; it is cleared and refilled on every refresh.
     */
    public ArrayAdapter<String> adapter;
    public WIFIDetailTypeWiFiManager.WiFiNetworkBroadcastReceiver wifiReceiver;

    @Override
    public void onPrepareCreate() {

    }

    @Override
    public int getBaseLayout() {
        return R.layout.activity_wifi_detail_type;
    }

    @Override
    public void initBaseView(Bundle savedInstanceState) {
        setBarForWhite();
        findViewById(R.id.tv_wifi_detail_back).setOnClickListener(v -> finish());
        connectedView = findViewById(R.id.tv_wifi_detail_connected);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ((ListView) findViewById(R.id.lv_wifi_detail)).setAdapter(adapter);
        // Called for its side effect of storing the WifiManager in WifiHolder, which startScan
        // below and every refresh depend on.
        WIFIDetailTypeWiFiManager.getInstance(getApplicationContext());
        wifiReceiver = new WIFIDetailTypeWiFiManager.WiFiNetworkBroadcastReceiver();
        // A broadcast that arrives before onResume finds no listener and is dropped, which is why
        // onResume refreshes at once.
        registerReceiver(wifiReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        WifiHolder.wifiManager.startScan();
    }

    @Override
    public void initAnylayerShow() {

    }

    @Override
    public void onResume() {
        super.onResume();
        WIFIDetailTypeWiFiManager.scanResultListener = this;
        // Fills the list from the last known results without waiting for the next broadcast.
        onScanResultsAvailable();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wifiReceiver);
        WIFIDetailTypeWiFiManager.removeListener(this);
    }

    @Override
    public void onScanResultsAvailable() {
        WifiManager wifiManager = WifiHolder.wifiManager;
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        // Strips the quotes around the SSID; when not connected, Android reports "<unknown ssid>",
        // and the next line swaps that for the not-connected text.
        String ssid = wifiInfo == null ? "<unknown ssid>" : wifiInfo.getSSID().replace("\"", "");
        connectedView.setText(getString(R.string.wifi_detail_connected,
                ssid.contains("<unknown ssid>") ? getString(R.string.wifi_detail_not_connected) : ssid));
        adapter.clear();
        for (ScanResult result : wifiManager.getScanResults()) {
            // Each line fills the item template with the SSID, the label from securityType and the
            // signal level in dBm.
            adapter.add(getString(R.string.wifi_detail_item, result.SSID, securityType(result.capabilities), result.level));
        }
    }

    /**
     * The security type a scan result's capabilities string names, strongest first: "[RSN-SAE-CCMP]"
     * is WPA3, "[WPA2-PSK-CCMP]" or "[RSN-PSK-CCMP]" WPA2, "[WPA-PSK-TKIP]" WPA, "[WEP]" WEP, and
     * anything else (e.g. "[ESS]") an open network.
     */
    public static String securityType(String capabilities) {
        // The order of checks matters: "[RSN-SAE-CCMP]" also contains "RSN", and "[WPA2-PSK-CCMP]"
        // also contains "WPA", so moving a later check earlier would mislabel them.
        if (capabilities.contains("SAE")) return "WPA3";
        if (capabilities.contains("WPA2") || capabilities.contains("RSN")) return "WPA2";
        if (capabilities.contains("WPA")) return "WPA";
        if (capabilities.contains("WEP")) return "WEP";
        // Returned for any string that has none of the markers, including an empty one.
        return "开放";
    }
}
