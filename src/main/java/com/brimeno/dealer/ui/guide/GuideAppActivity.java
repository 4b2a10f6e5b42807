/*
 * Hosts the intro guide that is shown once on first launch. loadView sets activity_guide and binds
 * vpGuide and rgDot through ButterKnife. initData builds the four guide page fragments in order,
 * collects them in dataList, and attaches a GuideAdapter made from the support fragment manager to
 * the pager.
 */
package com.brimeno.dealer.ui.guide;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brimeno.dealer.R;
import com.brimeno.dealer.adapter.GuideAdapter;
import com.brimeno.dealer.base.BaseFragmentActivity;

import java.util.ArrayList;
import java.util.List;

public class GuideAppActivity extends BaseFragmentActivity {
    @BindView(R.id.vp_guide)
    ViewPager vpGuide;
    @BindView(R.id.rg_dot)
    RadioGroup rgDot;

    private GuideAdapter adapter;
    private GuideFirstFragment guideFirstFragment;
    private GuideSecondFragment guideSecondFragment;
    private GuideThirdFragment guideThirdFragment;
    private GuideFourFragment guideFourFragment;
    private List<Fragment> dataList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void loadView() {
        setContentView(R.layout.activity_guide);
        // ButterKnife.bind must follow setContentView, since it looks the bound views up in the
        // layout just set.
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        guideFirstFragment = new GuideFirstFragment();
        guideSecondFragment = new GuideSecondFragment();
        guideThirdFragment = new GuideThirdFragment();
        guideFourFragment = new GuideFourFragment();
        dataList.add(guideFirstFragment);
        dataList.add(guideSecondFragment);
        dataList.add(guideThirdFragment);
        dataList.add(guideFourFragment);
        adapter = new GuideAdapter(getSupportFragmentManager());
        // initData uses vpGuide, so loadView has to have run first; otherwise the pager field is
        // still null here.
        vpGuide.setAdapter(adapter);
    }

    @Override
    protected void initEvent() {
    }

}
