/*
 * Hosts two ways to change the password in one container, fragment_uppsw, and switches between
 * OldPswFragment and OauthCodeFragment when their tab labels are tapped. initData shows the
 * old-password fragment under the tag "oldPswFragment". onClick swaps in the chosen fragment under
 * its own tag and recolours the labels, and the back image closes the activity. The tags let
 * onClick detect that the requested fragment is already showing and skip the swap.
 */
package com.brimeno.dealer.ui.updatepsw;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brimeno.dealer.R;
import com.brimeno.dealer.base.BaseFragmentActivity;

public class UpdatePswActivity extends BaseFragmentActivity {


    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.viewline)
    View viewline;
    @BindView(R.id.tv_oldPsw)
    TextView tvOldPsw;
    @BindView(R.id.tv_oauthCode)
    TextView tvOauthCode;

    private OldPswFragment oldPswFragment;
    private OauthCodeFragment oauthCodeFragment;
    private FragmentManager manager;
    /**
     * A FragmentTransaction can be committed only once, so onClick begins a fresh one on every tap
     * and overwrites this field.
     */
    private FragmentTransaction transaction;

    @Override
    protected void loadView() {

        setContentView(R.layout.activity_updatepsw);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        // Hides the shared title bar's divider and title text, since the tab labels take their
        // place.
        viewline.setVisibility(View.GONE);

        tvTitle.setVisibility(View.GONE);

    }

    @Override
    protected void initData() {
        oldPswFragment = new OldPswFragment();

        manager = getSupportFragmentManager();
        transaction = manager.beginTransaction();
        transaction.replace(R.id.fragment_uppsw, oldPswFragment, "oldPswFragment");
        transaction.commit();
    }

    @Override
    protected void initEvent() {
    }


    @OnClick({ R.id.img_back, R.id.tv_oauthCode, R.id.tv_oldPsw })
    public void onClick(View view) {
        // Begun before the switch, so the back case commits an empty transaction. The early
        // returns leave their transaction uncommitted, and nothing is applied.
        transaction = manager.beginTransaction();
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_oldPsw:
                // replace removes the other fragment, so a tag that is found marks the current
                // tab. For example, with the old-password fragment showing, tapping tv_oldPsw
                // returns here, while tapping tv_oauthCode finds no "oauthCodeFragment" and
                // performs the swap.
                if (manager.findFragmentByTag("oldPswFragment") != null) {
                    return;
                }

                tvOldPsw.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.appred));
                tvOauthCode.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black999));

                // Reuses the instance held from earlier swaps, so the same fragment object is put
                // back each time.
                if (oldPswFragment == null) {
                    oldPswFragment = new OldPswFragment();
                }

                transaction.replace(R.id.fragment_uppsw, oldPswFragment, "oldPswFragment");
                break;
            case R.id.tv_oauthCode:
                if (manager.findFragmentByTag("oauthCodeFragment") != null) {
                    return;
                }
                tvOldPsw.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black999));
                tvOauthCode.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.appred));

                if (oauthCodeFragment == null) {
                    oauthCodeFragment = new OauthCodeFragment();
                }

                transaction.replace(R.id.fragment_uppsw, oauthCodeFragment, "oauthCodeFragment");
                break;
            default:
                break;
        }
        // Unlike commit, this does not throw if the activity has already saved its state; the
        // change may then be lost on restore.
        transaction.commitAllowingStateLoss();
    }
}
