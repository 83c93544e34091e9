/*
 * Guide view for the delay test, pointing the shared guide at WIFISpeedDelayActivity with its own
 * heading.
 */
package com.raldator.wifi_speed_delay.ui;

import android.content.Context;
import android.util.AttributeSet;

import modules.wifi.delay.guide.callback.GuideCallback;
import modules.wifi.guide.WifiGuideView;

public class WIFISpeedDelayGuideView extends WifiGuideView {

    public WIFISpeedDelayGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Adapts the guide's permission request to the delay GuideCallback, wrapping the success
     * action in a PermissionCallback whose onSuccess runs it.
     */
    public void setup(String security, GuideCallback callback) {
        setup(security, R.string.wifi_guide_delay_heading, WIFISpeedDelayActivity.class, (activity, appId, title, permissions, onSuccess) ->
                callback.requestPermissions(activity, appId, title, permissions, onSuccess::run));
    }
}
