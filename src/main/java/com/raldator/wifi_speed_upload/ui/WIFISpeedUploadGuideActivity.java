package com.raldator.wifi_speed_upload.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.raldator.zh.bafenyilib.base.BFYBaseActivity;

import modules.wifi.upload.guide.callback.GuideCallback;

/**
 * Guide screen that shows WIFISpeedUploadGuideView for a given security type and forwards the
 * outcome to a caller's callback.
 */
public class WIFISpeedUploadGuideActivity extends BFYBaseActivity {

    /**
     * Static handoff, because a callback cannot travel in an Intent; each start replaces it and
     * onDestroy drops it once the screen closes.
     */
    public static GuideCallback guideCallback;
    public WIFISpeedUploadGuideView guideView;

    /**
     * The security string travels as the "security" extra and is read back in initBaseView. A
     * context that is not an Activity would need FLAG_ACTIVITY_NEW_TASK, which is not set here.
     */
    public static void startActivity(Context context, String security, GuideCallback callback){
        guideCallback = callback;
        Intent intent = new Intent(context, WIFISpeedUploadGuideActivity.class);
        intent.putExtra("security", security);
        context.startActivity(intent);
    }

    @Override
    public int getBaseLayout() {
        return R.layout.activity_wifi_speed_upload_guide;
    }

    @Override
    public void initBaseView(Bundle bundle) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setBarForWhite();
        setSwipeBackEnable(false);

        guideView = findViewById(R.id.wifi_pig);
        guideView.setup(getIntent().getStringExtra("security"), guideCallback);

        // The guide point view is only shown when the guide view provides one.
        ImageView ivGuidePoint = guideView.guidePointView;
        if (ivGuidePoint != null) {
            ivGuidePoint.setVisibility(View.VISIBLE);
        }


    }

    @Override
    public void onPrepareCreate() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Once the screen closes for good, the static handoff no longer holds the caller.
        if (isFinishing()) guideCallback = null;
    }

    @Override
    public void initAnylayerShow() {

    }
}
