/*
 * Guide view for the upload test, pointing the shared guide at WIFISpeedUploadActivity with its
 * own heading.
 */
package com.raldator.wifi_speed_upload.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import modules.wifi.upload.guide.callback.GuideCallback;
import modules.wifi.guide.WifiGuideView;

public class WIFISpeedUploadGuideView extends WifiGuideView {

    public ImageView guidePointView;

    public WIFISpeedUploadGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Exposes the inherited imageView under this name, once the super constructor has run.
        guidePointView = imageView;
    }

    /**
     * Wraps the success action in the PermissionCallback that the upload GuideCallback expects.
     */
    public void setup(String security, GuideCallback callback) {
        setup(security, R.string.wifi_guide_upload_heading, WIFISpeedUploadActivity.class, (activity, appId, title, permissions, onSuccess) ->
                callback.requestPermissions(activity, appId, title, permissions, onSuccess::run));
    }
}
