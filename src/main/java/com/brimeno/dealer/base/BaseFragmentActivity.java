/*
 * Applies the same startup order as the plain Activity base, but on a FragmentActivity host so
 * support fragments can be used. After the framework onCreate it runs loadView, initView, initData
 * and initEvent in turn. getWidth returns the display width in pixels for layout sizing.
 */
package com.brimeno.dealer.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;

/**
 * 描述 承载 support Fragment 的 Activity 基类
 */
public abstract class BaseFragmentActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 子类在 super.onCreate 之后可能再次 ButterKnife.bind，所以布局必须在此设置好
        loadView();
        initView();
        initData();
        initEvent();
    }

    /** 设置布局并绑定控件 */
    protected abstract void loadView();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initEvent();

    /** 屏幕宽度（px） */
    public int getWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }
}
