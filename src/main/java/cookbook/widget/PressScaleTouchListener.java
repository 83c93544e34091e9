package cookbook.widget;

import android.view.MotionEvent;
import android.view.View;

/**
 * The view scales to 95% on press and back on release or cancel; returning false keeps the touch
 * available for clicks.
 */
public final class PressScaleTouchListener implements View.OnTouchListener {
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                view.animate().scaleX(0.95f).scaleY(0.95f).setDuration(50).start();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                view.animate().scaleX(1.0f).scaleY(1.0f).setDuration(50).start();
                break;
        }
        return false;
    }
}
