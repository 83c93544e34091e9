/*
 * Plays a one-line barrage. The message from the Intent is sized to its full text width, coloured
 * by a slot key, and slid across the screen in an endless linear loop. The container's layout
 * listener supplies the screen width and restarts the scroll whenever that width changes. As a
 * result, startScroll runs only after layout, when initBaseView has already set the text width.
 */
package com.raldator.barrage.ui;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.raldator.security.SecurityVerify;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;

/**
 * Shows the "msg" text scrolling from right to left across the screen, in the colour of the slot
 * key received in "color". Back closes it.
 */
public class BarragingActivity extends BFYBaseActivity {

    public TextView barrageText;
    /**
     * Held so that a restart or onDestroy can cancel the running loop before another starts or the
     * screen goes away.
     */
    public ObjectAnimator scrollAnimator;

    @Override
    public int getBaseLayout() {
        return R.layout.activity_barraging;
    }

    @Override
    public void initBaseView(Bundle savedInstanceState) {
        // 弹幕播放时保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        String msg = getIntent().getStringExtra("msg");
        barrageText = findViewById(R.id.tv_barrage);
        barrageText.setText(msg);
        // The "color" extra must be present, because slotColor switches on it and a switch on a
        // null String throws NullPointerException.
        barrageText.setTextColor(ContextCompat.getColor(this, slotColor(getIntent().getStringExtra("color"))));
        // 文字可能比屏幕宽：控件宽度取文字实际宽度，避免被截断
        barrageText.getLayoutParams().width = (int) Math.ceil(barrageText.getPaint().measureText(msg));
        findViewById(R.id.tvSecurity).setVisibility(SecurityVerify.securityPackageName(getPackageName(), getIntent().getStringExtra("security")) ? View.GONE : View.VISIBLE);
        // 布局完成后才知道屏幕宽度；宽度变化（如旋转）时重新开始滚动
        findViewById(R.id.fl_barrage).addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            // On the first layout the old bounds are 0, so the scroll starts; later layouts
            // restart it only when the width really changes.
            if (right - left != oldRight - oldLeft) startScroll(right - left);
        });
    }

    @Override
    public void onPrepareCreate() {

    }

    @Override
    public void initAnylayerShow() {

    }

    /**
     * 颜色选择项的 key 对应输入页同一颜色
     */
    public static int slotColor(String color) {
        // Any unknown key, and "first" itself, gets the first colour.
        switch (color) {
            case "second":
                return R.color.barrage_second;
            case "third":
                return R.color.barrage_third;
            case "four":
                return R.color.barrage_four;
            default:
                return R.color.barrage_first;
        }
    }

    /**
     * 文字从屏幕右边外移到左边外，匀速循环
     */
    public void startScroll(int screenWidth) {
        if (scrollAnimator != null) scrollAnimator.cancel();
        int textWidth = barrageText.getLayoutParams().width;
        // Running from screenWidth to -textWidth, the text starts just past the right edge and
        // ends just past the left, so none of it is visible at the ends of a loop.
        scrollAnimator = ObjectAnimator.ofFloat(barrageText, "translationX", screenWidth, -textWidth);
        // 每 dp 8 ms，长短文字速度相同
        scrollAnimator.setDuration((long) ((screenWidth + textWidth) / getResources().getDisplayMetrics().density * 8));
        scrollAnimator.setInterpolator(new LinearInterpolator());
        scrollAnimator.setRepeatCount(ValueAnimator.INFINITE);
        scrollAnimator.start();
    }

    @Override
    protected void onDestroy() {
        // An infinitely repeating animator keeps running until cancelled, so it is stopped here
        // along with the screen.
        if (scrollAnimator != null) scrollAnimator.cancel();
        super.onDestroy();
    }
}
