/*
 * Feeds a ViewPager a fixed sequence of four guide fragments, created once in the constructor.
 * getItem returns the stored instance for a position, and getCount stays at four because nothing
 * else adds to or removes from the list.
 */
package com.brimeno.dealer.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.brimeno.dealer.ui.guide.GuideFirstFragment;
import com.brimeno.dealer.ui.guide.GuideFourFragment;
import com.brimeno.dealer.ui.guide.GuideSecondFragment;
import com.brimeno.dealer.ui.guide.GuideThirdFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Function: 引导页Adapter，四个引导页由本类创建（GuideAppActivity不传入列表）
 */
public class GuideAdapter extends FragmentPagerAdapter {
    private List<Fragment> dataList = new ArrayList<>();

    public GuideAdapter(FragmentManager fm) {
        super(fm);
        // Insertion order is page order: position 0 is the first guide page and position 3 the
        // last.
        dataList.add(new GuideFirstFragment());
        dataList.add(new GuideSecondFragment());
        dataList.add(new GuideThirdFragment());
        dataList.add(new GuideFourFragment());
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
