/*
 * Hosts three tabs over one content container. Each tab tap builds a fresh fragment for that tab,
 * replaces the container's content and recolours every tab so only the chosen one uses the
 * selected colour. Home is shown only on a fresh start.
 */
package com.vr9.cv62.tvl;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.raldator.zh.bafenyilib.base.BFYBaseActivity;
import com.vr9.cv62.tvl.fragment.GeneralFragment;
import com.vr9.cv62.tvl.fragment.HomeFragment;
import com.vr9.cv62.tvl.fragment.SettingFragment;

/**
 * Launcher screen: Home first, three tabs switching between Home, General and Setting.
 */
public class MainActivity extends BFYBaseActivity {
    public TextView[] tabs;

    @Override
    public void onPrepareCreate() {

    }

    @Override
    public int getBaseLayout() {
        return R.layout.activity_main;
    }

    @Override
    public void initBaseView(Bundle savedInstanceState) {
        // The order of the array does not affect selection, because showTab matches tabs by view
        // id.
        tabs = new TextView[]{findViewById(R.id.tab_home), findViewById(R.id.tab_general), findViewById(R.id.tab_setting)};
        for (TextView tab : tabs) {
            tab.setOnClickListener(this::onTabClick);
        }
        // On recreation the fragment manager restores the shown fragment by itself, and adding
        // Home again would replace it.
        if (savedInstanceState == null) {
            showTab(R.id.tab_home);
        }
    }

    @Override
    public void initAnylayerShow() {

    }

    private void onTabClick(View view) {
        showTab(view.getId());
    }

    public void showTab(int tabId) {
        Fragment fragment;
        // Any id other than general or setting, including home, shows HomeFragment.
        if (tabId == R.id.tab_general) {
            fragment = new GeneralFragment();
        } else if (tabId == R.id.tab_setting) {
            fragment = new SettingFragment();
        } else {
            fragment = new HomeFragment();
        }
        // commitNow applies the swap before returning; every tap, even on the current tab, builds
        // a new fragment and drops the old one's state.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, fragment).commitNow();
        for (TextView tab : tabs) {
            tab.setTextColor(ContextCompat.getColor(this, tab.getId() == tabId ? R.color.tab_selected : R.color.tab_normal));
        }
    }
}
