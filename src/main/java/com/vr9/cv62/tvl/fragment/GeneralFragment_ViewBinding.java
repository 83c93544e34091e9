/*
 * Binds GeneralFragment's single poster view from an inflated layout, and clears it again on
 * unbind so the fragment stops holding the view.
 */
package com.vr9.cv62.tvl.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldator.cookbook.ui.CookbookPosterView;
import com.vr9.cv62.tvl.R;

public class GeneralFragment_ViewBinding implements Unbinder {
  public GeneralFragment target;

  @UiThread
  public GeneralFragment_ViewBinding(GeneralFragment target, View source) {
    this.target = target;

    target.cookbookPosterView = Utils.findRequiredViewAsType(source, R.id.cookbookPosterView, "field 'cookbookPosterView'", CookbookPosterView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GeneralFragment target = this.target;
    // A second unbind call fails fast instead of silently nulling fields on an already-cleared
    // binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cookbookPosterView = null;
  }
}
