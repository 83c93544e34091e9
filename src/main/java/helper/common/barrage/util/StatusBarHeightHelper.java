package helper.common.barrage.util;

import android.app.Activity;

/**
 * Holds the activity whose status bar is watched and the listener the activity sets.
 */
public class StatusBarHeightHelper {
    public Activity activity;
    /**
     * Null until the activity sets it.
     */
    public Listener listener;

    public StatusBarHeightHelper(Activity activity) {
        this.activity = activity;
    }

    public interface Listener {
    }
}
