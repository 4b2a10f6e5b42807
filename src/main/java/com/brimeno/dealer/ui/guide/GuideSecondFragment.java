/*
 * Second page of the intro guide: it only inflates fragment_guide2, passing no parent, and returns
 * it, while its view, data and event hooks are left empty with no behaviour of their own.
 */
package com.brimeno.dealer.ui.guide;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.brimeno.dealer.R;
import com.brimeno.dealer.base.BaseFragment;

public class GuideSecondFragment extends BaseFragment {

    @Override
    protected View loadView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_guide2, null);
    }

    @Override
    protected void initView(View view) {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initEvent() {

    }
}
