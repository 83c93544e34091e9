package modules.wifi.delay.guide.callback;

/**
 * Told when the requested permissions are granted.
 */
public interface PermissionCallback {
    /**
     * There is no failure method, so a refusal produces no call here.
     */
    void onSuccess();
}
