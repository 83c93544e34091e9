/*
 * Shows a settings page whose one button opens the barrage screen. The screen view is passed to
 * setStatusHeight once the layout is bound.
 */
package com.vr9.cv62.tvl.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.raldator.barrage.ui.BarrageActivity;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.base.BaseFragment;

@SuppressLint("NonConstantResourceId")
public class SettingFragment extends BaseFragment {

    @BindView(R.id.iv_screen)
    public ImageView iv_screen;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_setting;
    }


    @Override
    public void finishCreateView(Bundle savedInstanceState) {
        setStatusHeight(iv_screen);
    }


    @OnClick(R.id.btn_barrage_1)
    public void onViewClicked(View view) {
        // Rapid repeat clicks are dropped so the barrage screen is not started twice.
        if (isFastClick()) return;
        switch (view.getId()) {
            case R.id.btn_barrage_1:
                BarrageActivity.startActivity(requireContext(), "YOUR_APP_ID");
                break;
        }
    }
}
