/*
 * Fixes the startup order for plain Activities. After the framework onCreate, each subclass sets
 * its layout, then finds its views, loads its data and wires its listeners, in that order, so each
 * step can rely on the ones before it. getWidth reads the current display width in pixels for
 * sizing.
 */
package com.brimeno.dealer.base;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;

/**
 * 描述 Activity 基类（普通 Activity：支持超过 16 位的 requestCode）
 */
public abstract class BaseActivity extends Activity {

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
