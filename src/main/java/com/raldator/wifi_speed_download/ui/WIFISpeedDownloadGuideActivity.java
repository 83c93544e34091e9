package com.raldator.wifi_speed_download.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.raldator.zh.bafenyilib.base.BFYBaseActivity;

import modules.wifi.download.guide.callback.GuideCallback;

public class WIFISpeedDownloadGuideActivity extends BFYBaseActivity {
    /**
     * 引导页视图
     */
    public WIFISpeedDownloadGuideView guideView;

    /**
     * 回调
     */
    public static GuideCallback callback;
    @Override
    public void onPrepareCreate() {

    }

    /**
     * 启动引导页Activity
     *
     * @param context 上下文
     * @param security value passed to the guide view as the "security" extra
     * @param callback 回调接口,用于处理操作结果
     */
    public static void startActivity(Context context, String security, GuideCallback callback) {
        // The callback is held in a static field, so it outlives this call; it is replaced by each
        // new launch and dropped when the guide closes.
        WIFISpeedDownloadGuideActivity.callback = callback;
        Intent intent = new Intent(context, WIFISpeedDownloadGuideActivity.class);
        // initBaseView reads the same "security" extra key.
        intent.putExtra("security", security);
        context.startActivity(intent);
    }

    @Override
    public int getBaseLayout() {
        return R.layout.activity_wifi_speed_download_guide;
    }

    @Override
    public void initBaseView(Bundle savedInstanceState) {
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setBarForWhite();
        setSwipeBackEnable(false);
        guideView = findViewById(R.id.wifi_pig);

        // The guide view receives the static callback set by the most recent startActivity call.
        // If this activity is launched any other way, it gets whatever callback was stored before,
        // or null.
        guideView.setup(getIntent().getStringExtra("security"), callback);
        if (guideView.guideImage!=null){
            guideView.guideImage.setVisibility(View.VISIBLE);
        }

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
