/*
 * Compound view whose bind call wires it up. bind chooses whether tvSecurity shows, using
 * SecurityVerify's result for the host package name and the given string. It also makes the go
 * button open CookbookItemActivity from the supplied activity.
 */
package com.raldator.cookbook.ui;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.raldator.cookbook.base.BaseCookbookConstraintLayout;
import com.raldator.security.SecurityVerify;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;

import cookbook.widget.ScaleTouchListener;
import cookbook.widget.ViewUtils;

public class CookbookPosterView extends BaseCookbookConstraintLayout {
    public CookbookPosterView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_cookbook_poster_view;
    }

    public Button goButton;

    public void bind(BFYBaseActivity activity, String security) {
        findViewById(R.id.tvSecurity).setVisibility(SecurityVerify.securityPackageName(activity.getPackageName(), security) ? View.GONE : View.VISIBLE);
        goButton = findViewById(R.id.button_go);
        goButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns early when ViewUtils.isFastClick reports true, so only taps it accepts
                // open the list screen.
                if (ViewUtils.isFastClick()) {
                    return;
                }
                activity.startActivity(new Intent(activity, CookbookItemActivity.class));
            }
        });
        // The scaling touch listener receives this view and is added alongside the click listener.
        goButton.setOnTouchListener(new ScaleTouchListener(this));
    }
}
