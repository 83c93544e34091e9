package com.vr9.cv62.tvl.application;

import android.app.Application;

import com.blankj.utilcode.util.Utils;
import com.raldator.zh.bafenyilib.config.BFYConfig;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;

public class App extends Application {
    /**
     * Set by HomeFragment when the config's update version is newer than the app's.
     */
    public static boolean hasNewVersion = false;

    @Override
    public void onCreate() {
        super.onCreate();
        // Initialised here, before any screen starts, so screens and fragments can use these
        // utilities at once.
        PreferenceUtil.init(this);
        BFYConfig.init(this);
        Utils.init(this);
    }
}
