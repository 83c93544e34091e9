/*
 * Guide view for the download test, pointing the shared guide at WIFISpeedDownloadActivity with
 * its own heading.
 */
package com.raldator.wifi_speed_download.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import modules.wifi.download.guide.callback.GuideCallback;
import modules.wifi.guide.WifiGuideView;

public class WIFISpeedDownloadGuideView extends WifiGuideView {

    public ImageView guideImage;

    public WIFISpeedDownloadGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Exposes the inherited imageView under this name, once the super constructor has run.
        guideImage = imageView;
    }

    /**
     * Wraps the success action in the PermissionCallback that the download GuideCallback expects.
     */
    public void setup(String security, GuideCallback callback) {
        setup(security, R.string.wifi_guide_download_heading, WIFISpeedDownloadActivity.class, (activity, appId, title, permissions, onSuccess) ->
                callback.requestPermissions(activity, appId, title, permissions, onSuccess::run));
    }
}
