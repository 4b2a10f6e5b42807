/*
 * Shows the signed-in account screen: login ID, name, balance, points, avatar, an unread-message
 * badge and entries that open other screens. loadView inflates and binds the layout, initView
 * reads the stored user to choose whether points are shown, and initData builds the DataVolly
 * whose replies go to handler. On each resume the badge is refreshed and, when the fragment tagged
 * accountFragment is visible, account info is requested. handler fills the views from that reply
 * and stores it as the account user. userData starts as an empty UserInfo and is replaced only by
 * a successful reply, so clicks before then see its empty values.
 */
package com.brimeno.dealer.ui;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.brimeno.dealer.R;
import com.brimeno.dealer.base.BaseFragment;
import com.brimeno.dealer.bean.Info;
import com.brimeno.dealer.bean.ResultObject;
import com.brimeno.dealer.bean.UserInfo;
import com.brimeno.dealer.datanet.DataVolly;
import com.brimeno.dealer.datanet.MessageDefine;
import com.brimeno.dealer.ui.account.AccountDetailActivity;
import com.brimeno.dealer.ui.account.ConfigActivity;
import com.brimeno.dealer.ui.account.FeedbackActivity;
import com.brimeno.dealer.ui.account.InviteNewFriends;
import com.brimeno.dealer.ui.account.MyIntegralActivity;
import com.brimeno.dealer.ui.changebind.AccountAouthActivity;
import com.brimeno.dealer.ui.message.MessageActivity;
import com.brimeno.dealer.ui.recharge.RechargeActivity;
import com.brimeno.dealer.utils.CodecUtils;
import com.brimeno.dealer.utils.SharedPreferencesUtil;
import com.brimeno.dealer.utils.SystemUtil;
import com.brimeno.dealer.view.CircleImageView;
import com.brimeno.dealer.view.MyProgressDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.litepal.LitePal;

public class AccountFragment extends BaseFragment {

    /**
     * Passed to both onPageStart and onPageEnd; the two calls must use the same name to pair up.
     */
    private String pageName = "AccountFragment";
    /*------------------------每个Fragment都基本会用到的对象----------------------------*/
    @BindView(R.id.viewTop)
    View viewTop;
    @BindView(R.id.tv_top)
    TextView tvTop;
    @BindView(R.id.img_msg)
    ImageView imgMsg;
    @BindView(R.id.tv_msg)
    TextView tvMsg;
    /**
     * Looked up in the host activity's layout rather than bound by ButterKnife, so it needs the
     * fragment to be attached.
     */
    private ImageView imgActNotice;
    @BindView(R.id.btn_detail)
    Button btnDetail;
    @BindView(R.id.rl_actdetail)
    RelativeLayout rlActdetail;
    /*------------------------每个Fragment都基本会用到的对象----------------------------*/
    @BindView(R.id.img_profile)
    CircleImageView imgProfile;

    @BindView(R.id.tv_loginId)
    TextView tvLoginId;

    @BindView(R.id.tv_name)
    TextView tvName;

    @BindView(R.id.tv_balance)
    TextView tvBalance;

    @BindView(R.id.tv_carsource)
    TextView tvCarsource;
    @BindView(R.id.view_carsource)
    View viewCarsource;
    @BindView(R.id.ll_carsource)
    LinearLayout llCarsource;


    @BindView(R.id.view)
    View view;

    @BindView(R.id.tv_integral)
    TextView tvIntegral;

    @BindView(R.id.ll_balance)
    LinearLayout llBalance;

    @BindView(R.id.img_rigth)
    ImageView imgRigth;
    @BindView(R.id.ll_integral)
    LinearLayout llIntegral;
    @BindView(R.id.view_points)
    View viewPoints;


    @BindView(R.id.ll_01)
    LinearLayout ll01;

    @BindView(R.id.img_service)
    ImageView imgService;
    @BindView(R.id.rl_service)
    RelativeLayout rlService;

    @BindView(R.id.rl_nomobile)
    RelativeLayout rlNomobile;

    @BindView(R.id.img_invite)
    ImageView imgInvite;
    @BindView(R.id.rl_invite)
    RelativeLayout rlInvite;

    @BindView(R.id.img_grade)
    ImageView imgGrade;
    @BindView(R.id.rl_grade)
    RelativeLayout rlGrade;

    @BindView(R.id.img_employee)
    ImageView imgEmployee;
    @BindView(R.id.rl_employee)
    RelativeLayout rlEmployee;

    @BindView(R.id.img_config)
    ImageView imgConfig;
    @BindView(R.id.rl_config)
    RelativeLayout rlConfig;


    @BindView(R.id.img_feedback)
    ImageView imgFadeback;
    @BindView(R.id.rl_feedback)
    RelativeLayout rlFadeback;

    /**
     * Last reply cast in handler; overwritten by each message.
     */
    private ResultObject ro;

    /**
     * Found by tag on every resume to decide whether account info is fetched.
     */
    private Fragment currentFragment;

    /**
     * Read once in initView; its userType decides both the points display and the points click.
     */
    private UserInfo userInfo;
    // Account凭证
    private UserInfo userAccount;

    // 记载用户数据
    private UserInfo userData = new UserInfo();

    private String headImg;

    private Map<String, Object> mapData = new HashMap<String, Object>();


    private DataVolly dv;

    private FragmentManager manager;

    private MyProgressDialog myProgressDialog;

    @Override
    protected View loadView(LayoutInflater inflater) {
        // Inflated without a parent, so root layout_ attributes are not applied against a
        // container.
        View view = inflater.inflate(R.layout.fragment_account, null);
        // onCreateView binds again on the view returned by the base class.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void initView(View view) {

        userInfo = SharedPreferencesUtil.getUser(getActivity());

        imgActNotice = (ImageView) getActivity().findViewById(R.id.img_actnotice);

        // User types "4" and "5" see the points figure; all others see viewPoints instead,
        // matching the check in the points click.
        if ("4".equals(userInfo.getUserType()) || "5".equals(userInfo.getUserType())) {
            viewPoints.setVisibility(View.GONE);
            tvIntegral.setVisibility(View.VISIBLE);
        } else {
            viewPoints.setVisibility(View.VISIBLE);
            tvIntegral.setVisibility(View.GONE);
        }

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        myProgressDialog = new MyProgressDialog(getActivity());

        // Replies to this DataVolly are delivered to handler below. The account reply arrives as
        // MessageDefine.ACCOUNTINFOMATION.
        dv = new DataVolly(getActivity(), handler);

        // 初始数据库
        LitePal.initialize(getActivity());

    }

    @Override
    protected void initEvent() {

    }


    @OnClick({R.id.btn_detail, R.id.rl_config, R.id.rl_feedback, R.id.rl_grade, R.id.rl_service, R.id.img_msg, R.id.tv_msg, R.id.rl_invite,
            R.id.ll_integral, R.id.ll_balance, R.id.ll_carsource, R.id.img_profile, R.id.rl_nomobile, R.id.rl_employee})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_detail:
                Intent intentDetail = new Intent(getActivity(), AccountDetailActivity.class);
                // Carries the avatar URL from the last successful reply; null before any reply
                // arrives.
                intentDetail.putExtra("profileImg", userData.getHeadImg());
                startActivity(intentDetail);
                break;
            case R.id.img_msg:
            case R.id.tv_msg:
                startActivity(new Intent(getActivity(), MessageActivity.class));
                break;
            case R.id.img_profile:
                // The avatar opens the large view only once a reply has supplied an image URL.
                if (userData != null && !SystemUtil.isNull(userData.getHeadImg())) {
                    showProfileDialog(userData.getHeadImg());
                }
                break;
            case R.id.ll_balance:
                // Records the analytics event before leaving for the recharge screen.
                MobclickAgent.onEvent(getActivity(), "yue");
                startActivity(new Intent(getActivity(), RechargeActivity.class));
                break;
            case R.id.ll_carsource:
                SystemUtil.showToastCenter(getActivity(), "车源管理敬请期待!");
                break;
            case R.id.rl_service:
                alertDialogTel("400-000-0000");
                break;
            case R.id.rl_nomobile:
                startActivity(new Intent(getActivity(), AccountAouthActivity.class));
                break;
            case R.id.rl_invite:
                startActivity(new Intent(getActivity(), InviteNewFriends.class));
                break;
            case R.id.ll_integral:
                // Mirrors initView: types other than "4" and "5" get a toast and stay on this
                // screen.
                if (!"4".equals(userInfo.getUserType()) && !"5".equals(userInfo.getUserType())) {
                    SystemUtil.showToastCenter(getActivity(), "抱歉,企业账号暂时无法参与哦!");
                    return;
                }
                startActivity(new Intent(getActivity(), MyIntegralActivity.class));
                break;
            case R.id.rl_grade:
                // A market: URI for this package opens its store page; FLAG_ACTIVITY_NEW_TASK lets
                // the store start in its own task.
                Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    // Thrown when no installed app handles market: links; a toast replaces the
                    // crash.
                    SystemUtil.showToastCenter(getActivity(), "已安装的市场中未检测到 车鉴定商家版");
                }
                break;
            case R.id.rl_config:
                startActivity(new Intent(getActivity(), ConfigActivity.class));
                break;
            case R.id.rl_feedback:
                startActivity(new Intent(getActivity(), FeedbackActivity.class));
                break;
            default:
                break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();

        int unread = SharedPreferencesUtil.getInt(getActivity(), "UNREADMSG");
        // A count of zero or less hides the badge; e.g. 3 shows "3".
        if (unread <= 0) {
            tvMsg.setVisibility(View.GONE);
        } else {
            tvMsg.setVisibility(View.VISIBLE);
            // Concatenating with "" passes a String, because setText(int) would look the number up
            // as a resource ID.
            tvMsg.setText("" + unread);
        }
        manager = getActivity().getSupportFragmentManager();
        // The tag must match the one used when the host added this fragment.
        currentFragment = manager.findFragmentByTag("accountFragment");
        userAccount = SharedPreferencesUtil.getAccountUser(getActivity());
        // A hidden fragment still resumes with its host, so the request runs only when this one is
        // shown.
        if (!currentFragment.isHidden()) {
            dv.getAccountInformation();
        }

        // Paired with onPageEnd in onPause.
        MobclickAgent.onPageStart(pageName);

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The base class returns the view; binding again here keeps the fields pointed at that
        // view.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        return view;

    }

    @Override
    public void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd(pageName);

    }

    public void showProfileDialog(String url) {

        final AlertDialog dialogPic = new AlertDialog.Builder(getActivity()).create();
        // The dialog is shown first so that the later setLayout and setContentView act on the
        // window it created, replacing the stock alert layout.
        dialogPic.show();
        // Width is 80% of getWidth(); e.g. 1080 gives 864.
        dialogPic.getWindow().setLayout((int) (0.8 * getWidth()), ViewGroup.LayoutParams.WRAP_CONTENT);
        dialogPic.getWindow().setContentView(R.layout.dialog_bigpicture);

        ImageView imageView = (ImageView) dialogPic.getWindow().findViewById(R.id.iv_bigPic);

        LinearLayout ll_bigPic = (LinearLayout) dialogPic.getWindow().findViewById(R.id.ll_bigPic);

        // With no URL the default image is shown and no tap listeners are set, so the dialog
        // closes only through its normal cancel.
        if (SystemUtil.isNull(url)) {
            imageView.setImageResource(R.mipmap.icon_profiledefault);
        } else {
            // Tied to the fragment's lifecycle, so the load stops when the fragment goes away.
            Glide.with(this).load(url).into(imageView);

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialogPic.dismiss();
                }
            });

            ll_bigPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialogPic.dismiss();
                }
            });
        }

    }


    /**
     * Built with the main thread's looper, so view updates in replies run on the UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            try {
                ro = (ResultObject) msg.obj;

                switch (msg.what) {

                    case MessageDefine.ACCOUNTINFOMATION:
                        // Three checks in turn: the request itself, the service-level flag, then
                        // the "200" code in the info block; each has its own error path.
                        if (ro.isSuccess()) {
                            if (ro.isService()) {

                                Info info = ro.getInfo();
                                if ("200".equals(info.getSuccess())) {
                                    userData = (UserInfo) ro.getData();
                                    tvLoginId.setText(userData.getLoginId());
                                    tvBalance.setText(userData.getAccountBalance());
                                    if (!SystemUtil.isNull(userData.getNickName())) {
                                        try {
                                            // If decoding the nickname throws
                                            // ArrayIndexOutOfBoundsException, the raw text is
                                            // shown instead; other exceptions reach the outer
                                            // catch.
                                            tvName.setText(CodecUtils.decodeBase64String(userData.getNickName()));
                                        } catch (ArrayIndexOutOfBoundsException aioe) {
                                            tvName.setText(userData.getNickName());
                                        }
                                    }
                                    tvIntegral.setText(userData.getUserIntegral());
                                    headImg = userData.getHeadImg();
                                    if (!SystemUtil.isNull(headImg)) {
                                        // Loads with the activity as context, so getActivity()
                                        // must still be attached when the reply arrives.
                                        Glide.with(getActivity()).load(userData.getHeadImg()).into(imgProfile);
                                    }
                                    // 每次加载数据 重新更新account
                                    SharedPreferencesUtil.saveAccountUser(getActivity(), userData);
                                } else {
                                    SystemUtil.showToastCenter(getActivity(), info.getMessage());
                                }

                            } else {
                                // A reply that arrived but failed the service check is passed
                                // whole to SystemUtil.BusinessError.
                                SystemUtil.BusinessError(getActivity(), ro);
                            }
                        } else {
                            SystemUtil.showToastCenter(getActivity(), ro.getMessage());
                        }

                        break;
                    default:
                        break;
                }

            } catch (Exception e) {
                // Any exception, such as a bad cast or a detached activity, is only printed and
                // leaves the views partly updated.
                e.printStackTrace();
            }
        }
    };

}
