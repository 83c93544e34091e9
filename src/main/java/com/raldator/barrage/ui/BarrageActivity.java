/*
 * Collects a barrage text and one of four color choices, then launches BarragingActivity with the
 * trimmed text, the color key and the security code as extras. The static startActivity stores the
 * security code in a static field before launching, and init reads that field to decide whether
 * tvSecurity is shown. The selection lives in selectedColor as one of "first", "second", "third"
 * or "four". Each color click updates it and calls refreshColorViews, which restyles all four
 * items. Every click handler first checks CommonUtil.isFastClick and ignores the tap when it
 * returns true.
 */
package com.raldator.barrage.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.raldator.security.SecurityVerify;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;
import com.blankj.utilcode.util.ToastUtils;

import helper.common.barrage.util.CommonUtil;
import helper.common.barrage.util.StatusBarHeightHelper;

public class BarrageActivity extends BFYBaseActivity {

    public EditText barrageInput;
    /**
     * Holds the key of the chosen color item; init sets it to "first", each color click replaces
     * it, and onDoneClick sends it as the "color" extra.
     */
    public String selectedColor;
    public ImageView firstSelectIcon;
    public ImageView secondSelectIcon;
    public ImageView thirdSelectIcon;
    public ImageView fourSelectIcon;
    public TextView firstColorLabel, secondColorLabel, thirdColorLabel, fourColorLabel;
    /**
     * Static, so it is shared by every instance and keeps the last value passed to startActivity;
     * init and onDoneClick read this field, not the intent extra.
     */
    public static String securityCode;

    @Override
    public int getBaseLayout() {
        return R.layout.activity_led_input;
    }

    @Override
    public void initBaseView(Bundle savedInstanceState) {
        // Keeps the screen on while this activity's window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        CommonUtil.setNotchView(this, findViewById(R.id.ivNotch));
        // init looks views up with findViewById, so it relies on the layout from getBaseLayout
        // already being in place.
        init();
        StatusBarHeightHelper statusBarHeightHelper = new StatusBarHeightHelper(this);
        StatusBarHeightHelper.Listener statusBarHeightListener = new StatusBarHeightHelper.Listener() {

        };
        statusBarHeightHelper.listener = statusBarHeightListener;
    }

    @Override
    public void onPrepareCreate() {

    }

    @Override
    public void initAnylayerShow() {

    }

    public static void startActivity(Context context, String security) {
        Intent intent = new Intent(context, BarrageActivity.class);
        intent.putExtra("security", security);
        // Stored statically as well as in the extra, because init and onDoneClick read the static
        // field.
        securityCode = security;
        context.startActivity(intent);
    }

    public final void init() {
        // 颜色选择项
        ConstraintLayout cl_first = findViewById(R.id.cl_first);
        ConstraintLayout cl_second = findViewById(R.id.cl_second);
        ConstraintLayout cl_third = findViewById(R.id.cl_third);
        ConstraintLayout cl_four = findViewById(R.id.cl_four);
        firstSelectIcon = findViewById(R.id.iv_first_select);
        secondSelectIcon = findViewById(R.id.iv_second_select);
        thirdSelectIcon = findViewById(R.id.iv_third_select);
        fourSelectIcon = findViewById(R.id.iv_four_select);
        firstColorLabel = findViewById(R.id.tv_first_color);
        secondColorLabel = findViewById(R.id.tv_second_color);
        thirdColorLabel = findViewById(R.id.tv_third_color);
        fourColorLabel = findViewById(R.id.tv_four_color);
        barrageInput = findViewById(R.id.et_text);

        findViewById(R.id.ivBack).setOnClickListener(this::onBackClick);
        findViewById(R.id.tv_done).setOnClickListener(this::onDoneClick);
        // refreshColorViews is not called here, so the first item's highlighted look at start
        // comes from the layout itself.
        selectedColor = "first"; // 默认选中第一项
        cl_first.setOnClickListener(this::onFirstColorClick);
        cl_second.setOnClickListener(this::onSecondColorClick);
        cl_third.setOnClickListener(this::onThirdColorClick);
        cl_four.setOnClickListener(this::onFourColorClick);
        // tvSecurity is hidden when securityPackageName returns true for this package name and the
        // stored code, and shown otherwise.
        findViewById(R.id.tvSecurity).setVisibility(SecurityVerify.securityPackageName(getPackageName(), securityCode) ? View.GONE : View.VISIBLE);
    }

    // 返回点击事件
    private void onBackClick(View view) {
        if (CommonUtil.isFastClick()) return;
        finish();
    }

    // 完成点击事件
    private void onDoneClick(View view) {
        if (CommonUtil.isFastClick()) return;
        // Trimming makes whitespace-only input count as empty, e.g. "   " becomes "" and only the
        // toast is shown.
        String barrageText = barrageInput.getText().toString().trim();

        if (barrageText.isEmpty()) {
            ToastUtils.showShort("请输入弹幕文字。");
            return;
        }

        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Hides the keyboard through the clicked view's window token before the next screen opens.
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        Intent intent = new Intent();
        intent.setClass(this, BarragingActivity.class);
        // Reads and trims the field again instead of reusing barrageText; both hold the same value
        // here.
        intent.putExtra("msg", barrageInput.getText().toString().trim());
        intent.putExtra("color", selectedColor);
        intent.putExtra("security", securityCode);

        startActivity(intent);
    }

    // 颜色选择点击事件 - 第一项
    private void onFirstColorClick(View view) {
        if (CommonUtil.isFastClick()) return;
        // Tapping the item that is already selected skips the restyle.
        if (!selectedColor.equals("first")) {
            selectedColor = "first";
            refreshColorViews();
        }
    }

    // 颜色选择点击事件 - 第二项
    private void onSecondColorClick(View view) {
        if (CommonUtil.isFastClick()) return;
        if (!selectedColor.equals("second")) {
            selectedColor = "second";
            refreshColorViews();
        }
    }

    // 颜色选择点击事件 - 第三项
    private void onThirdColorClick(View view) {
        if (CommonUtil.isFastClick()) return;
        if (!selectedColor.equals("third")) {
            selectedColor = "third";
            refreshColorViews();
        }
    }

    // 颜色选择点击事件 - 第四项
    private void onFourColorClick(View view) {
        if (CommonUtil.isFastClick()) return;
        if (!selectedColor.equals("four")) {
            selectedColor = "four";
            refreshColorViews();
        }
    }

    /**
     * 设置选中位置
     */
    public final void refreshColorViews() {
        // Every item is first reset to the unselected style (icon invisible, 80 color, 14 sp), so
        // after the switch exactly one item is highlighted for any of the four keys; an unknown
        // key leaves all four unselected.
        firstSelectIcon.setVisibility(View.INVISIBLE);
        secondSelectIcon.setVisibility(View.INVISIBLE);
        thirdSelectIcon.setVisibility(View.INVISIBLE);
        fourSelectIcon.setVisibility(View.INVISIBLE);

        firstColorLabel.setTextColor(ContextCompat.getColor(this, R.color.color_ffffff_80));
        secondColorLabel.setTextColor(ContextCompat.getColor(this, R.color.color_ffffff_80));
        thirdColorLabel.setTextColor(ContextCompat.getColor(this, R.color.color_ffffff_80));
        fourColorLabel.setTextColor(ContextCompat.getColor(this, R.color.color_ffffff_80));

        firstColorLabel.setTextSize(14);
        secondColorLabel.setTextSize(14);
        thirdColorLabel.setTextSize(14);
        fourColorLabel.setTextSize(14);

        // selectedColor is never null here because init sets it before any click listener can
        // fire.
        switch (selectedColor) {
            case "first":
                firstSelectIcon.setVisibility(View.VISIBLE);
                firstColorLabel.setTextColor(ContextCompat.getColor(this, R.color.color_ffffff_100));
                firstColorLabel.setTextSize(15);
                break;
            case "second":
                secondSelectIcon.setVisibility(View.VISIBLE);
                secondColorLabel.setTextColor(ContextCompat.getColor(this, R.color.color_ffffff_100));
                secondColorLabel.setTextSize(15);
                break;
            case "third":
                thirdSelectIcon.setVisibility(View.VISIBLE);
                thirdColorLabel.setTextColor(ContextCompat.getColor(this, R.color.color_ffffff_100));
                thirdColorLabel.setTextSize(15);
                break;
            case "four":
                fourSelectIcon.setVisibility(View.VISIBLE);
                fourColorLabel.setTextColor(ContextCompat.getColor(this, R.color.color_ffffff_100));
                fourColorLabel.setTextSize(15);
                break;
        }
    }
}
