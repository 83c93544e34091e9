/*
 * Entry screen that shows a CookbookPosterView and a close button. It shares a security string
 * with the poster through a static field: startActivity stores the string in securityCode before
 * launching. initBaseView then reads that static value, not the intent extra, to bind the poster
 * and to choose whether tvSecurity is shown.
 */
package com.raldator.cookbook.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.raldator.security.SecurityVerify;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;

import cookbook.widget.PressScaleTouchListener;
import cookbook.widget.ViewUtils;

public class CookbookActivity extends BFYBaseActivity {

    /**
     * Keeps the last value passed to startActivity for the whole process; launching the activity
     * any other way reuses that value or leaves it null.
     */
    public static String securityCode;

    @Override
    public void onPrepareCreate() {

    }

    public static void startActivity(Context ctx, String security) {
        Intent intent = new Intent(ctx, CookbookActivity.class);
        intent.putExtra("security", security);
        securityCode = security;
        ctx.startActivity(intent);
    }

    @Override
    public int getBaseLayout() {
        return R.layout.activity_cookbook;
    }

    @Override
    public void initBaseView(Bundle savedInstanceState) {
        CookbookPosterView posterView = findViewById(R.id.moduleNamePosterView);
        posterView.bind(this, securityCode);
        findViewById(R.id.iv_close).setOnClickListener(this::onCloseClick);
        ViewUtils.adaptStatusBar(this, findViewById(R.id.iv_screen));
        findViewById(R.id.iv_close).setOnTouchListener(new PressScaleTouchListener());
        findViewById(R.id.tvSecurity).setVisibility(SecurityVerify.securityPackageName(CookbookActivity.this.getPackageName(), securityCode) ? View.GONE : View.VISIBLE);
        setBarForWhite();
    }

    @Override
    public void initAnylayerShow() {

    }

    private void onCloseClick(View view) {
        // Returns early whenever ViewUtils.isFastClick reports true, so only taps it accepts close
        // the screen.
        if (ViewUtils.isFastClick()) {
            return;
        }
        finish();
    }
}
