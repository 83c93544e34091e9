/*
 * Static helpers for the cookbook screens: loading asset bitmaps, formatting counts in units of
 * ten thousand, a 500 ms click guard kept in one static timestamp, and sizing a status-bar spacer
 * view from notch information.
 */
package cookbook.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;

import com.smarx.notchlib.INotchScreen;
import com.smarx.notchlib.NotchScreenManager;

import java.io.IOException;
import java.io.InputStream;

public class ViewUtils {
    public static long lastClickTime;

    /**
     * 加载assets里面的图片
     */
    public static Bitmap loadAssetBitmap(Context context, String name) {
        // Returns null when the asset cannot be opened. The IOException is only printed.
        AssetManager assets = context.getResources().getAssets();
        Bitmap image = null;
        try {
            InputStream is = assets.open(name);
            image = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return image;
    }

    /**
     * 浏览次数，收藏次数的显示
     */
    public static String formatCount(int count) {
        //整除10000
        int tenThousandF = count / 10000;
        //取显示到千
        int thousandF = count % 10000 / 1000;
        //拼接成一个字符串
        String showStr = "" + tenThousandF + "." + thousandF + "万";
        // For example, 12345 splits into 1 and 2, giving "1.2万". Any count under 1000 gives
        // "0.0万".
        return showStr;
    }

    /**
     * Returns true for a call within 500 ms of the last accepted call. Only accepted calls update
     * lastClickTime, so taps every 300 ms alternate false, true, false. Math.abs also counts a
     * clock set back by less than 500 ms as a fast click.
     */
    public static synchronized boolean isFastClick() {
        long time = System.currentTimeMillis();
        if (Math.abs(time - lastClickTime) < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    public static void adaptStatusBar(Activity activity, View view) {
        NotchScreenManager.getInstance().setDisplayInNotch(activity);
        // Display in the notch is enabled first. The height is then applied later, in the notch
        // info callback.
        NotchScreenManager.getInstance().getNotchInfo(activity, statusBarInfo -> applyBarHeight(view, statusBarInfo));
    }

    public static void applyBarHeight(View view, INotchScreen.NotchScreenInfo statusBarInfo) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Uses the bottom edge of the first notch rectangle as the height. Otherwise it uses 10
        // dp, for example 30 px at density 3 (30.5 truncated).
        if (statusBarInfo.hasNotch && statusBarInfo.notchRects.size() > 0) {
            layoutParams.height = statusBarInfo.notchRects.get(0).bottom;
        } else {
            float dp = 10;
            // Uses the system density from Resources.getSystem(), not the activity's resources.
            int px = (int) (Resources.getSystem().getDisplayMetrics().density * dp + .5f);
            layoutParams.height = px;
        }
        view.setLayoutParams(layoutParams);
    }
}
