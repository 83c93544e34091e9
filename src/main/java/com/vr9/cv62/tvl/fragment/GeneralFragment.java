/*
 * Hosts a cookbook poster view and, once the layout is inflated and bound, connects it to the
 * hosting activity and an app id.
 */
package com.vr9.cv62.tvl.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;

import butterknife.BindView;

import com.raldator.cookbook.ui.CookbookPosterView;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.base.BaseFragment;

@SuppressLint("NonConstantResourceId")
public class GeneralFragment extends BaseFragment {

    @BindView(R.id.cookbookPosterView)
    public CookbookPosterView cookbookPosterView;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_general;
    }

    @Override
    public void finishCreateView(Bundle savedInstanceState) {
        // The cast means this fragment may only be hosted by a BFYBaseActivity, and any other host
        // throws ClassCastException here.
        cookbookPosterView.bind((BFYBaseActivity) requireActivity(), "YOUR_APP_ID");
    }
}
