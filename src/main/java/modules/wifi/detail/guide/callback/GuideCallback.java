package modules.wifi.detail.guide.callback;

import com.raldator.zh.bafenyilib.base.BFYBaseActivity;

/**
 * Handed to the guide screen by its caller: the guide's start button asks it for the permissions
 * the test screen needs, and it calls back on success.
 */
public interface GuideCallback {
    /**
     * Separate from the delay guide's callback, so each guide has its own type.
     */
    void requestPermissions(BFYBaseActivity activity, String appId, String title, String[] permissions,
                            PermissionCallback callback);
}
