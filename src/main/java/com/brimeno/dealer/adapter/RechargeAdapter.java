/*
 * Pages through a fragment list supplied by the caller, such as the recharge and consumption tabs.
 * It returns each fragment by position and reports the list size as the page count.
 */
package com.brimeno.dealer.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Function: 充值明细页（充值/消费）Adapter
 */
public class RechargeAdapter extends FragmentPagerAdapter {
    private List<Fragment> dataList;

    public RechargeAdapter(FragmentManager fm, List<Fragment> dataList) {
        super(fm);
        this.dataList = dataList;
    }

    @Override
    public Fragment getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public int getCount() {
        return dataList.size();
    }
}
