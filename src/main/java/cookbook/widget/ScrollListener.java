/*
 * Fades in the content screen's title bar as the page scrolls. The scroll offset is clamped to the
 * range between the title bar's bottom and the content image's top. The resulting fraction sets
 * the white background alpha of the title bar and the screen image, the gray level of the type
 * text, and which back icon is shown.
 */
package cookbook.widget;

import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.raldator.cookbook.ui.CookbookContentActivity;
import com.raldator.cookbook.ui.R;

public class ScrollListener implements View.OnScrollChangeListener {

    public final CookbookContentActivity activity;

    public ScrollListener(CookbookContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollChange(View scrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        int clampedY = scrollY;
        if (scrollY < 0) {

            clampedY = 0;
        }
        // For example, an image top of 500 and a title bottom of 100 give a range of 400, so a
        // scrollY of 600 is clamped to 400.
        if (scrollY >= activity.contentImage.getTop() - activity.titleLayout.getBottom()) {
            clampedY = activity.contentImage.getTop() - activity.titleLayout.getBottom();
        }
        final int offset = clampedY;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                Log.e("sdaasa", "weizhi" + activity.titleLayout.getBottom());
                // With a range of 400 and an offset of 100, the fraction is 0.25, the background
                // alpha is 63 and the text gray is 191. As the bar turns white, the text darkens
                // toward black.
                float fraction = (float) offset / (activity.contentImage.getTop() - activity.titleLayout.getBottom());
                int contentAlpha = (int) (fraction * 255);
                int white = 255;
                int textGray = (int) ((float) (activity.contentImage.getTop() - activity.titleLayout.getBottom() - offset) / (activity.contentImage.getTop() - activity.titleLayout.getBottom()) * 255);
                Log.e("cfj", "bili=" + textGray);
                // Past 80% of the range, the dark back icon replaces the light one.
                if (fraction > 0.8) {
                    activity.backButton.setImageResource(R.mipmap.icon_back_black);
                } else {
                    activity.backButton.setImageResource(R.mipmap.ic_back);
                }
                activity.titleLayout.setBackgroundColor(Color.argb(contentAlpha, white, white, white));
                activity.screenImage.setBackgroundColor(Color.argb(contentAlpha, white, white, white));
                activity.typeText.setTextColor(Color.argb(255, textGray, textGray, textGray));
            }
        });
    }
}
