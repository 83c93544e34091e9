/*
 * Static helpers: a status-bar-height spacer for an activity, and a 500 ms fast-tap guard with its
 * own timestamp, separate from BaseFragment's.
 */
package helper.common.barrage.util;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public class CommonUtil {
    public static long lastClickTime;

    /**
     * 刘海占位：让 view 的高度等于状态栏高度
     */
    public static void setNotchView(Activity activity, View view) {
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Uses 0 when the platform has no status_bar_height dimen.
        layoutParams.height = resourceId > 0 ? activity.getResources().getDimensionPixelSize(resourceId) : 0;
        view.setLayoutParams(layoutParams);
    }

    /**
     * 防止快速点击：距上次有效点击不到 500 ms 的点击返回 true
     */
    public static synchronized boolean isFastClick() {
        long time = System.currentTimeMillis();
        if (Math.abs(time - lastClickTime) < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
