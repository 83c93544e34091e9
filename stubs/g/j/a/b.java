/*
 * Stand-in for a third-party notch-screen helper library (obfuscated as g.j.a; not served here):
 * its manager, as cookbook.widget.ViewUtils.adaptStatusBar calls it. Reads the window's
 * DisplayCutout (API 28+); older systems report no cutout.
 */
package g.j.a;

import android.app.Activity;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;

public class b {
    private static final b INSTANCE = new b();

    public static b b() {
        return INSTANCE;
    }

    /** Lets the page draw into the cutout area, under the status bar. */
    public void a(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            activity.getWindow().setAttributes(lp);
        }
    }

    /** Reports the cutout once the window's insets are known (after the decor view is attached). */
    public void a(Activity activity, a.c listener) {
        View decor = activity.getWindow().getDecorView();
        decor.post(() -> {
            a.b info = new a.b();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                WindowInsets insets = decor.getRootWindowInsets();
                DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
                if (cutout != null) {
                    info.a = true;
                    info.b = cutout.getBoundingRects();
                }
            }
            listener.a(info);
        });
    }
}
