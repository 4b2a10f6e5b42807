/*
 * Supplies the BaseFragment hooks for a screen that only inflates fragment_circle and does no view
 * setup, event wiring or data loading.
 */
package com.brimeno.dealer.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.brimeno.dealer.R;
import com.brimeno.dealer.base.BaseFragment;

public class CircleFragment extends BaseFragment {



    @Override
    protected View loadView(LayoutInflater inflater) {
        // With a null parent, the layout_ attributes on the root element of fragment_circle are
        // not turned into layout params.
        return inflater.inflate(R.layout.fragment_circle,null);
    }

    @Override
    protected void initView(View view) {


    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData(Bundle bundle) {

    }
}
