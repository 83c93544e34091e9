package speed.test.net.core;

import android.net.wifi.WifiManager;

/** 系统 WifiManager，由 WIFIDetailTypeWiFiManager.getInstance 存入，测速页读取。 */
public class WifiHolder {
    /**
     * Null until it is set, so a reader must check before use.
     */
    public static WifiManager wifiManager;
}
