/*
 * Stand-in for the maker's SDK remote config service (not available here). It answers the app's
 * own version code; the update version and the other params of the remote config are none until a
 * test sets them, so by default there is no update and no changed param.
 */
package com.raldator.zh.bafenyilib.config;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.HashMap;
import java.util.Map;

public class BFYConfig {
    public static String appVersionCode = "0";
    public static String updateVersion = null;
    public static final Map<String, String> otherParams = new HashMap<>();

    public static void init(Context context) {
        try {
            appVersionCode = String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            appVersionCode = "0";
        }
        updateVersion = null;
        otherParams.clear();
    }

    public static String getAppVersionCode() {
        return appVersionCode;
    }

    /** The remote config's latest version code; without one, the app's own version. */
    public static String getUpdateVersion() {
        return updateVersion != null ? updateVersion : appVersionCode;
    }

    public static String getOtherParamsForKey(String key, String defValue) {
        String value = otherParams.get(key);
        return value != null ? value : defValue;
    }
}
