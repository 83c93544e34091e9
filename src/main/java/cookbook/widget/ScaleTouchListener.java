package cookbook.widget;

import android.view.MotionEvent;
import android.view.View;

import com.raldator.cookbook.base.BaseCookbookConstraintLayout;

//返回弹簧效果
public class ScaleTouchListener implements View.OnTouchListener {

    public ScaleTouchListener(BaseCookbookConstraintLayout layout) {
    }

    @Override
    public boolean onTouch(final View v, MotionEvent event) {
        // The view shrinks to 95% on press and returns on release or cancel; returning false lets
        // click handling proceed.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                v.animate().scaleX(0.95f).scaleY(0.95f).setDuration(50).start();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                v.animate().scaleX(1.0f).scaleY(1.0f).setDuration(50).start();
                break;
        }
        return false;
    }
}
