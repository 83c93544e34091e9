/*
 * Two static screen helpers: one sizes a placeholder view to the system status-bar height, and the
 * other dims a view while it is pressed.
 */
package speed.test.net.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/** 页面辅助：状态栏占位高度与按下效果。 */
public class ViewHelper {

    /** 让状态栏占位视图的高度等于状态栏高度。 */
    public static void adaptScreen(Activity activity, View statusBarView) {
        // Looks up the platform dimension by name. If it is absent, id is 0 and the placeholder
        // height becomes 0.
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        ViewGroup.LayoutParams params = statusBarView.getLayoutParams();
        params.height = id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
        statusBarView.setLayoutParams(params);
    }

    /** 按下时半透明，松开恢复；不拦截点击。 */
    @SuppressLint("ClickableViewAccessibility")
    public static void addClickEffect(View view) {
        view.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                v.setAlpha(0.6f);
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                v.setAlpha(1f);
            }
            // Returning false leaves the event unconsumed, so the view's click listener still
            // fires.
            return false;
        });
    }
}
