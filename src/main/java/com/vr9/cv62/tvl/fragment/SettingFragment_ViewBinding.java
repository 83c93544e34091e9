/*
 * Binds SettingFragment's screen view and wires the barrage button's clicks to onViewClicked. The
 * button is kept only on the binding, so unbind can detach its listener.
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

public class SettingFragment_ViewBinding implements Unbinder {
  public SettingFragment target;

  /**
   * The fragment has no field for this button, so this reference is the only way unbind can reach
   * it to remove the listener.
   */
  public View barrageButton;

  @UiThread
  public SettingFragment_ViewBinding(final SettingFragment target, View source) {
    this.target = target;

    View view;
    target.iv_screen = Utils.findRequiredViewAsType(source, R.id.iv_screen, "field 'iv_screen'", ImageView.class);
    // Only a click method is bound to this id, so the message names the method and not a field.
    view = Utils.findRequiredView(source, R.id.btn_barrage_1, "method 'onViewClicked'");
    barrageButton = view;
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
    SettingFragment target = this.target;
    // A repeated unbind throws, because barrageButton would already be null by then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_screen = null;

    // Removing the listener drops the anonymous class that captures the fragment.
    barrageButton.setOnClickListener(null);
    barrageButton = null;
  }
}
