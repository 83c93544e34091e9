/*
 * Shows a settings page whose look and content come from the starting Intent and whose update
 * state comes from a static SettingListener. The page must be opened through startActivity, which
 * stores the listener and packs the security key, icon, background colour and keep-alive text that
 * initBaseView reads. Each resume asks the listener again whether a newer version exists, to show
 * or hide the new mark. Tapping privacy shows the configured policy and records it as read;
 * tapping update reports the version state in a toast.
 */
package com.raldator.settings.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.raldator.security.SecurityVerify;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;
import com.raldator.zh.bafenyilib.config.BFYConfig;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;

import modules.app.main.core.SettingListener;

/**
 * Settings screen: the app's icon, name and version, the keep-alive text, the privacy policy and
 * update entries, and the licence notice.
 */
public class SettingActivity extends BFYBaseActivity {

    /**
     * Static handoff, because the listener cannot travel in an Intent; each start replaces it.
     */
    public static SettingListener settingListener;
    /**
     * Set in initBaseView and read in every onResume, which always runs after it.
     */
    public View updateMark;

    public static void startActivity(Context context, String security, int iconRes, int colorRes, String keepAliveText, SettingListener listener) {
        settingListener = listener;
        Intent intent = new Intent(context, SettingActivity.class);
        intent.putExtra("security", security);
        intent.putExtra("iconRes", iconRes);
        intent.putExtra("colorRes", colorRes);
        intent.putExtra("keepAliveText", keepAliveText);
        context.startActivity(intent);
    }

    @Override
    public void onPrepareCreate() {

    }

    @Override
    public int getBaseLayout() {
        return R.layout.activity_setting;
    }

    @Override
    public void initBaseView(Bundle savedInstanceState) {
        setBarForWhite();
        Intent intent = getIntent();
        // Without a "colorRes" extra the background falls back to color_ffffff_100.
        findViewById(R.id.cl_setting).setBackgroundColor(ContextCompat.getColor(this, intent.getIntExtra("colorRes", R.color.color_ffffff_100)));
        ((ImageView) findViewById(R.id.iv_icon)).setImageResource(intent.getIntExtra("iconRes", 0));
        ((TextView) findViewById(R.id.tv_app_name)).setText(getApplicationInfo().loadLabel(getPackageManager()));
        ((TextView) findViewById(R.id.tv_version)).setText(getString(R.string.settings_version, versionName()));
        ((TextView) findViewById(R.id.tv_keep_alive)).setText(intent.getStringExtra("keepAliveText"));
        // The notice shows unless SecurityVerify accepts the passed key for this package.
        findViewById(R.id.tvSecurity).setVisibility(SecurityVerify.securityPackageName(getPackageName(), intent.getStringExtra("security")) ? View.GONE : View.VISIBLE);
        updateMark = findViewById(R.id.tv_new_mark);
        findViewById(R.id.tv_back).setOnClickListener(v -> finish());
        findViewById(R.id.ll_privacy).setOnClickListener(this::onPrivacyClick);
        findViewById(R.id.ll_update).setOnClickListener(this::onUpdateClick);
    }

    @Override
    public void initAnylayerShow() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read on every resume rather than once, so coming back after the version state changes
        // updates the mark; settingListener must already have been set by startActivity.
        updateMark.setVisibility(settingListener.hasNewVersion() ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns an empty string when the package lookup fails, so the version line still renders.
     */
    public String versionName() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    // 隐私政策：显示配置中的政策，并记下已读的版本，首页的提示点随之隐藏
    private void onPrivacyClick(View view) {
        // The empty default makes a missing policy show the settings_privacy_none text instead.
        String policy = BFYConfig.getOtherParamsForKey("PrivacyPolicy", "");
        new AlertDialog.Builder(this)
                .setTitle(R.string.settings_privacy)
                .setMessage(policy.isEmpty() ? getString(R.string.settings_privacy_none) : policy)
                .setPositiveButton(R.string.settings_ok, null)
                .show();
        // Stored as soon as the dialog opens, not when it is dismissed, and stored even when
        // empty.
        PreferenceUtil.put("PrivacyPolicy", policy);
    }

    // 检查更新
    private void onUpdateClick(View view) {
        // Uses the same listener check as the mark, so the toast and the mark always agree.
        Toast.makeText(this, settingListener.hasNewVersion() ? R.string.settings_update_new : R.string.settings_update_latest, Toast.LENGTH_SHORT).show();
    }
}
