package speed.test.net.core;

/** Wi-Fi 连接（supplicant）状态监听（测速页登记为当前监听者）。 */
public interface SupplicantStateListener {
}
