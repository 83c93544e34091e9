/*
 * Base class for fragments. It inflates the layout named by getLayoutId, binds annotated views
 * with ButterKnife once the view exists, then calls finishCreateView, and unbinds when the view is
 * destroyed. It also offers a status-bar-height spacer and a 500 ms double-tap guard.
 */
package com.vr9.cv62.tvl.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Inflates getLayoutId(), binds the fragment's views through its _ViewBinding class, then calls
 * finishCreateView.
 */
public abstract class BaseFragment extends Fragment {
    public Unbinder unbinder;
    /**
     * Static, so every fragment shares this one timestamp.
     */
    public static long lastClickTime;

    public abstract int getLayoutId();

    public abstract void finishCreateView(Bundle savedInstanceState);

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding needs the inflated view, so subclasses can rely on bound fields only from
        // finishCreateView onward.
        unbinder = ButterKnife.bind(this, view);
        finishCreateView(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Set to null afterwards so a later destroy does not unbind a second time.
        if (unbinder != null) unbinder.unbind();
        unbinder = null;
    }

    /**
     * Gives the view the status bar's height.
     */
    public void setStatusHeight(View view) {
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Falls back to 0 when the platform dimen is missing, which collapses the view.
        layoutParams.height = resourceId > 0 ? getResources().getDimensionPixelSize(resourceId) : 0;
        view.setLayoutParams(layoutParams);
    }

    /**
     * True for a tap that comes within 500 ms of the last accepted one.
     */
    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        // With taps at 1000 ms and 1300 ms, the second returns true and 1000 stays stored; abs
        // also flags a clock set back by less than 500 ms as a fast tap.
        if (Math.abs(time - lastClickTime) < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
