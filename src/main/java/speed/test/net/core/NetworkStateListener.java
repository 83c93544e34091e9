package speed.test.net.core;

/** Wi-Fi 网络状态监听（测速页登记为当前监听者）。 */
public interface NetworkStateListener {
}
