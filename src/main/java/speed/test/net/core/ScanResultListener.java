package speed.test.net.core;

/** Wi-Fi 扫描结果监听，收到 SCAN_RESULTS 广播时由 WiFiNetworkBroadcastReceiver 调用。 */
public interface ScanResultListener {
    /**
     * Does nothing by default, so a listener overrides it only if it needs scan results.
     */
    default void onScanResultsAvailable() {
    }
}
