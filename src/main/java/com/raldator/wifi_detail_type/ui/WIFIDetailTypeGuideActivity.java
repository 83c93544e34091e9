/*
 * Hosts the detail-type guide view, handing it the security key from the Intent and the callback
 * that startActivity stored. Opening the screen any other way leaves the view with whatever
 * callback was stored last.
 */
package com.raldator.wifi_detail_type.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import com.raldator.zh.bafenyilib.base.BFYBaseActivity;

import modules.wifi.detail.guide.callback.GuideCallback;

/**
 * Keeps the screen on, turns swipe-back off and shows the guide view until the screen is left.
 */
public class WIFIDetailTypeGuideActivity extends BFYBaseActivity {

    public WIFIDetailTypeGuideView guideView;

    /**
     * Static handoff, because a callback cannot travel in an Intent; each start replaces it.
     */
    public static GuideCallback callback;

    /**
     * Must be used to open the screen, since initBaseView reads both of the values stored here.
     */
    public static void startActivity(Context context, String security, GuideCallback callback) {
        WIFIDetailTypeGuideActivity.callback = callback;
        Intent intent = new Intent(context, WIFIDetailTypeGuideActivity.class);
        intent.putExtra("security", security);
        context.startActivity(intent);
    }

    @Override
    public void onPrepareCreate() {

    }

    @Override
    public int getBaseLayout() {
        return R.layout.activity_wifi_detail_type_guide;
    }

    @Override
    public void initBaseView(Bundle savedInstanceState) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setBarForWhite();
        setSwipeBackEnable(false);
        guideView = findViewById(R.id.wifi_pig);
        // The view captures the callback at this point, so clearing the static field in onDestroy
        // does not affect the copy the view holds.
        guideView.setup(getIntent().getStringExtra("security"), callback);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Once the screen closes for good, the static handoff no longer holds the caller.
        if (isFinishing()) callback = null;
    }

    @Override
    public void initAnylayerShow() {

    }
}
