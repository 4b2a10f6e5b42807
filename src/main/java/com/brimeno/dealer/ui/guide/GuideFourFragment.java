/*
 * Last page of the intro guide, inflated from fragment_guide4. The whole page is the way out: a
 * tap opens LoginActivity or MainActivity and closes the host activity.
 */
package com.brimeno.dealer.ui.guide;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.brimeno.dealer.R;
import com.brimeno.dealer.base.BaseFragment;
import com.brimeno.dealer.ui.MainActivity;
import com.brimeno.dealer.ui.login.LoginActivity;
import com.brimeno.dealer.utils.SharedPreferencesUtil;
import com.brimeno.dealer.utils.SystemUtil;

public class GuideFourFragment extends BaseFragment {

    @Override
    protected View loadView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_guide4, null);
    }

    @Override
    protected void initView(View view) {
        // A tap on the last page leaves the guide, routed by the stored token as StartActivity does.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // login is true when SystemUtil.isNull accepts the stored access token, so a
                // missing token leads to LoginActivity and any other token to MainActivity.
                boolean login = SystemUtil.isNull(SharedPreferencesUtil.getOauth(getActivity()).getAccess_token());
                startActivity(new Intent(getActivity(), login ? LoginActivity.class : MainActivity.class));
                // Finishing the host keeps back navigation from returning to the guide.
                getActivity().finish();
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initEvent() {

    }
}
