/*
 * Guide view for the Wi-Fi detail test, pointing the shared guide at WIFIDetailTypeActivity with
 * its own heading.
 */
package com.raldator.wifi_detail_type.ui;

import android.content.Context;
import android.util.AttributeSet;

import modules.wifi.detail.guide.callback.GuideCallback;
import modules.wifi.guide.WifiGuideView;

public class WIFIDetailTypeGuideView extends WifiGuideView {

    public WIFIDetailTypeGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Adapts the guide's permission request to GuideCallback, wrapping the success action in a
     * PermissionCallback whose onSuccess runs it.
     */
    public void setup(String security, GuideCallback callback) {
        setup(security, R.string.wifi_guide_detail_heading, WIFIDetailTypeActivity.class, (activity, appId, title, permissions, onSuccess) ->
                callback.requestPermissions(activity, appId, title, permissions, onSuccess::run));
    }
}
