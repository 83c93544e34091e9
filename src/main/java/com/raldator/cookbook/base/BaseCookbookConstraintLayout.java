/*
 * Base for custom ConstraintLayout views: the constructor inflates the subclass's getLayout()
 * resource into this view and then lets ButterKnife bind the annotated fields, so a subclass's
 * bound views are ready as soon as super returns.
 */
package com.raldator.cookbook.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.ButterKnife;

public abstract class BaseCookbookConstraintLayout extends ConstraintLayout {


    public BaseCookbookConstraintLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(getLayout(), this);
        ButterKnife.bind(this);
    }

    @LayoutRes
    public abstract int getLayout();

}
