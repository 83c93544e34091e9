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
        // The offset is clamped to [0, distance], where distance is the gap between the title
        // bottom and the image top.
        int scrollY2 = scrollY;
        if (scrollY < 0) {

            scrollY2 = 0;
        }
        if (scrollY >= activity.contentImage.getTop() - activity.titleLayout.getBottom()) {
            scrollY2 = activity.contentImage.getTop() - activity.titleLayout.getBottom();
        }
        final int scrollY3 = scrollY2;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                Log.e("sdaasa", "weizhi" + activity.titleLayout.getBottom());
                // Fraction of that distance scrolled; if the distance is zero the float division
                // yields NaN or infinity.
                float bili = (float) scrollY3 / (activity.contentImage.getTop() - activity.titleLayout.getBottom());
                float backAlpha = bili * 255;
                float backInt = 255;
                int contentAlpha = (int) (backAlpha);
                int shiteAlpha = (int) backInt;
                // The title text goes from white (255) at the top to black (0) at full scroll,
                // e.g. halfway gives 127.
                int blackAplha = (int) ((float) (activity.contentImage.getTop() - activity.titleLayout.getBottom() - scrollY3) / (activity.contentImage.getTop() - activity.titleLayout.getBottom()) * 255);
                Log.e("cfj", "bili=" + blackAplha);
                // Past 80% the header is nearly opaque white, so the dark back icon is shown
                // instead.
                if (bili > 0.8) {
                    activity.backButton.setImageResource(R.mipmap.icon_back_black);
                } else {
                    activity.backButton.setImageResource(R.mipmap.ic_back);
                }
                activity.titleLayout.setBackgroundColor(Color.argb(contentAlpha, shiteAlpha, shiteAlpha, shiteAlpha));
                activity.screenImage.setBackgroundColor(Color.argb(contentAlpha, shiteAlpha, shiteAlpha, shiteAlpha));
                activity.typeText.setTextColor(Color.argb(255, blackAplha, blackAplha, blackAplha));
            }
        });
    }
}
