/*
 * Wires HomeFragment's views from the inflated layout and routes every tile and settings click
 * into the fragment's single onViewClicked. References to the clickable views are kept on the
 * binding so that unbind can detach their listeners as well as null the fragment's fields.
 */
package com.vr9.cv62.tvl.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vr9.cv62.tvl.R;

public class HomeFragment_ViewBinding implements Unbinder {
  public HomeFragment target;

  /**
   * These references exist only so unbind can remove the click listeners, because the fragment's
   * own fields are nulled first.
   */
  public View iv_home_2View;

  public View iv_home_4View;

  public View iv_home_6View;

  public View iv_home_8View;

  public View iv_home_settingView;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    target.iv_screen = Utils.findRequiredViewAsType(source, R.id.iv_screen, "field 'iv_screen'", ImageView.class);
    // viewTag is bound as a plain View, so no cast check is made for it.
    target.viewTag = Utils.findRequiredView(source, R.id.viewTag, "field 'viewTag'");
    target.iv_new_update = Utils.findRequiredViewAsType(source, R.id.iv_new_update, "field 'iv_new_update'", ImageView.class);
    // One lookup serves both the field and the click binding, and the message names both so a
    // missing id reports what depended on it.
    view = Utils.findRequiredView(source, R.id.iv_home_2, "field 'iv_home_2' and method 'onViewClicked'");
    target.iv_home_2 = Utils.castView(view, R.id.iv_home_2, "field 'iv_home_2'", ImageView.class);
    iv_home_2View = view;
    // The debouncing listener filters rapid repeat clicks before forwarding them, on top of the
    // fragment's own isFastClick check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_home_4, "field 'iv_home_4' and method 'onViewClicked'");
    target.iv_home_4 = Utils.castView(view, R.id.iv_home_4, "field 'iv_home_4'", ImageView.class);
    iv_home_4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_home_6, "field 'iv_home_6' and method 'onViewClicked'");
    target.iv_home_6 = Utils.castView(view, R.id.iv_home_6, "field 'iv_home_6'", ImageView.class);
    iv_home_6View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_home_8, "field 'iv_home_8' and method 'onViewClicked'");
    target.iv_home_8 = Utils.castView(view, R.id.iv_home_8, "field 'iv_home_8'", ImageView.class);
    iv_home_8View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_home_setting, "field 'iv_home_setting' and method 'onViewClicked'");
    target.iv_home_setting = Utils.castView(view, R.id.iv_home_setting, "field 'iv_home_setting'", ImageView.class);
    iv_home_settingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // A repeated unbind throws instead of calling setOnClickListener on views that were already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_screen = null;
    target.viewTag = null;
    target.iv_new_update = null;
    target.iv_home_2 = null;
    target.iv_home_4 = null;
    target.iv_home_6 = null;
    target.iv_home_8 = null;
    target.iv_home_setting = null;

    // The listeners are detached so the views no longer hold anonymous classes that capture the
    // fragment.
    iv_home_2View.setOnClickListener(null);
    iv_home_2View = null;
    iv_home_4View.setOnClickListener(null);
    iv_home_4View = null;
    iv_home_6View.setOnClickListener(null);
    iv_home_6View = null;
    iv_home_8View.setOnClickListener(null);
    iv_home_8View = null;
    iv_home_settingView.setOnClickListener(null);
    iv_home_settingView = null;
  }
}
