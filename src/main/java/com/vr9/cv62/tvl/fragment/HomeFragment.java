/*
 * Shows the home screen with four tool tiles and a settings button, plus two small indicators: an
 * update badge and a privacy tag. finishCreateView compares the remote update version with the
 * installed version code and stores the result in the shared static App.hasNewVersion. onResume
 * reads that flag, and shows the privacy tag only when no update is pending. A click on a tile
 * opens a guide activity and gives it a callback, and that callback routes the guide's permission
 * request through PermissionUtil. The guide continues only when permission is granted.
 */
package com.vr9.cv62.tvl.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.raldator.settings.ui.SettingActivity;
import com.raldator.wifi_detail_type.ui.WIFIDetailTypeGuideActivity;
import com.raldator.wifi_speed_delay.ui.WIFISpeedDelayGuideActivity;
import com.raldator.wifi_speed_download.ui.WIFISpeedDownloadGuideActivity;
import com.raldator.wifi_speed_upload.ui.WIFISpeedUploadGuideActivity;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;
import com.raldator.zh.bafenyilib.config.BFYConfig;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.application.App;
import com.vr9.cv62.tvl.base.BaseFragment;

import modules.wifi.download.guide.callback.GuideCallback;
import modules.app.main.core.SettingListener;
import modules.app.main.core.util.ToastUtil;
import modules.app.main.core.util.PermissionUtil;

@SuppressLint("NonConstantResourceId")
public class HomeFragment extends BaseFragment {

    @BindView(R.id.iv_screen)
    public ImageView iv_screen;
    @BindView(R.id.viewTag)
    public View viewTag;
    @BindView(R.id.iv_new_update)
    public ImageView iv_new_update;
    @BindView(R.id.iv_home_2)
    public ImageView iv_home_2;
    @BindView(R.id.iv_home_4)
    public ImageView iv_home_4;
    @BindView(R.id.iv_home_6)
    public ImageView iv_home_6;
    @BindView(R.id.iv_home_8)
    public ImageView iv_home_8;
    @BindView(R.id.iv_home_setting)
    public ImageView iv_home_setting;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }


    @Override
    public void finishCreateView(Bundle savedInstanceState) {
        setStatusHeight(iv_screen);
        // Both values are parsed as integers, so a non-numeric string throws
        // NumberFormatException. For example, update "12" against installed "11" sets the flag
        // true, while "11" against "11" sets it false.
        if (Integer.parseInt(BFYConfig.getUpdateVersion()) > Integer.parseInt(BFYConfig.getAppVersionCode())) {
            App.hasNewVersion = true;
        } else {
            App.hasNewVersion = false;
        }
        //更新角标显示
        if (App.hasNewVersion) {
            showNewUpdateBadge();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // When an update is pending, the update badge owns this spot and the privacy tag is left
        // as showNewUpdateBadge set it.
        if (!App.hasNewVersion) {
            // The tag is hidden when the remote PrivacyPolicy value equals the locally stored one,
            // and shown when they differ. For example, remote "v2" with stored "v1" makes it
            // VISIBLE. When both fall back to "", it is GONE.
            viewTag.setVisibility(BFYConfig.getOtherParamsForKey("PrivacyPolicy", "").equals(PreferenceUtil.getString("PrivacyPolicy", "")) ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * INVISIBLE keeps the privacy tag's layout space while hiding it, so the update badge replaces
     * it without shifting neighbouring views.
     */
    public final void showNewUpdateBadge() {
        viewTag.setVisibility(View.INVISIBLE);
        iv_new_update.setVisibility(View.VISIBLE);
    }


    @OnClick({R.id.iv_home_2, R.id.iv_home_4, R.id.iv_home_6, R.id.iv_home_8, R.id.iv_home_setting})
    public void onViewClicked(View view) {
        // Clicks that isFastClick flags are dropped before any activity is started, so a double
        // tap cannot open a screen twice.
        if (isFastClick()) return;
        switch (view.getId()) {
            case R.id.iv_home_2:
                // Each tile's guide package declares its own GuideCallback and PermissionCallback
                // types, so the four cases repeat the same body with differently typed anonymous
                // classes.
                WIFISpeedDelayGuideActivity.startActivity(requireActivity(), "YOUR_APP_ID", new modules.wifi.delay.guide.callback.GuideCallback() {

                    @Override
                    public void requestPermissions(BFYBaseActivity activity, String appId, String title, String[] permissions,
                                  modules.wifi.delay.guide.callback.PermissionCallback callback) {

                        // All four tiles pass request code 130. The guide's own title and
                        // permission list are forwarded unchanged.
                        PermissionUtil.request(activity, appId, 130, title, permissions,
                                new PermissionUtil.ResultListener() {

                                    /**
                                     * @param result true 授权成功 false 授权失败
                                     */
                                    @Override
                                    public void onResult(boolean result) {
                                        // Only a grant lets the guide continue. On a denial the
                                        // guide gets no callback, and a toast tells the user to
                                        // enable location permission under Settings, Apps,
                                        // Permission management.
                                        if (result) {
                                            callback.onSuccess();
                                        } else {
                                            // requireContext throws IllegalStateException if the
                                            // fragment is detached by the time the result arrives.
                                            ToastUtil.show(requireContext(), "请到设置-应用-权限管理中开启定位权限");
                                        }

                                    }
                                });
                    }
                });
                break;
            case R.id.iv_home_4:
                // This case uses the imported download GuideCallback, while the other tiles name
                // their packages' types in full.
                WIFISpeedDownloadGuideActivity.startActivity(requireActivity(), "YOUR_APP_ID", new GuideCallback() {

                    @Override
                    public void requestPermissions(BFYBaseActivity activity, String appId, String title, String[] permissions,
                                  modules.wifi.download.guide.callback.PermissionCallback callback) {

                        PermissionUtil.request(activity, appId, 130, title, permissions,
                                new PermissionUtil.ResultListener() {

                                    /**
                                     * @param result true 授权成功 false 授权失败
                                     */
                                    @Override
                                    public void onResult(boolean result) {
                                        if (result) {
                                            callback.onSuccess();
                                        } else {
                                            ToastUtil.show(requireContext(), "请到设置-应用-权限管理中开启定位权限");
                                        }
                                    }
                                });
                    }
                });
                break;
            case R.id.iv_home_6:
                // The upload guide uses the same grant-or-toast flow as the delay and download
                // tiles.
                WIFISpeedUploadGuideActivity.startActivity(requireActivity(), "YOUR_APP_ID", new modules.wifi.upload.guide.callback.GuideCallback() {

                    @Override
                    public void requestPermissions(BFYBaseActivity activity, String appId, String title, String[] permissions,
                                  modules.wifi.upload.guide.callback.PermissionCallback callback) {

                        PermissionUtil.request(activity, appId, 130, title, permissions,
                                new PermissionUtil.ResultListener() {

                                    /**
                                     * @param result true 授权成功 false 授权失败
                                     */
                                    @Override
                                    public void onResult(boolean result) {
                                        if (result) {
                                            callback.onSuccess();
                                        } else {
                                            ToastUtil.show(requireContext(), "请到设置-应用-权限管理中开启定位权限");
                                        }

                                    }
                                });
                    }
                });
                break;
            case R.id.iv_home_8:
                // The detail guide uses the same grant-or-toast flow as the other three tiles.
                WIFIDetailTypeGuideActivity.startActivity(requireActivity(), "YOUR_APP_ID", new modules.wifi.detail.guide.callback.GuideCallback() {

                    @Override
                    public void requestPermissions(BFYBaseActivity activity, String appId, String title, String[] permissions,
                                  modules.wifi.detail.guide.callback.PermissionCallback callback) {

                        PermissionUtil.request(activity, appId, 130, title, permissions,
                                new PermissionUtil.ResultListener() {

                                    /**
                                     * @param result true 授权成功 false 授权失败
                                     */
                                    @Override
                                    public void onResult(boolean result) {
                                        if (result) {
                                            callback.onSuccess();
                                        } else {
                                            ToastUtil.show(requireContext(), "请到设置-应用-权限管理中开启定位权限");
                                        }

                                    }
                                });
                    }
                });
                break;
            case R.id.iv_home_setting:
                // Opens settings with the round launcher icon, a white colour resource, a fixed
                // text and the shared SettingListener instance.
                SettingActivity.startActivity(requireActivity(), "YOUR_APP_ID", R.mipmap.ic_launcher_round, R.color.color_ffffff_100, "保活文案", SettingListener.INSTANCE);
                break;
        }
    }
}
