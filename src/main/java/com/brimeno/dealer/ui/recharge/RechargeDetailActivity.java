/*
 * Shows a two-page detail screen: a ViewPager holds a recharge list and an expense list, and a
 * sliding indicator image sits under two tab labels. The base class hooks build the screen:
 * loadView inflates and binds the views, initView sets the title and places the indicator,
 * initData builds the two fragments and the adapter, and initEvent wires taps and page changes.
 * Tapping a label selects its page, and each page change slides the indicator and recolours the
 * labels. Network replies arrive through a Handler, which shows a centred toast when a reply with
 * what code 6 carries a non-200 status.
 */
package com.brimeno.dealer.ui.recharge;

import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brimeno.dealer.R;
import com.brimeno.dealer.adapter.RechargeAdapter;
import com.brimeno.dealer.base.BaseFragmentActivity;
import com.brimeno.dealer.bean.Info;
import com.brimeno.dealer.bean.ResultObject;
import com.brimeno.dealer.bean.UserInfo;
import com.brimeno.dealer.datanet.DataVolly;
import com.brimeno.dealer.utils.SharedPreferencesUtil;
import com.brimeno.dealer.utils.SystemUtil;

import java.util.ArrayList;
import java.util.List;

public class RechargeDetailActivity extends BaseFragmentActivity {

    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rl_parent)
    RelativeLayout rlParent;
    @BindView(R.id.tv_recharge)
    TextView tvRecharge;
    @BindView(R.id.tv_expend)
    TextView tvExpend;
    @BindView(R.id.vp_detail)
    ViewPager vpDetail;
    @BindView(R.id.viewline)
    View viewline;
    ImageView indicator;//下滑线的显示
    /**
     * Left margin in pixels that centres the indicator under the first half of the screen;
     * initIndicator sets it.
     */
    private int offset = 0;//游标偏移量
    /**
     * Page the indicator sits under at the moment; it is the start point of the next slide
     * animation.
     */
    private int currIndex; //当前的fagment页卡编号
    private int bmpW; //游标宽度
    private Matrix matrix;
    private DataVolly dv;
    private List<Fragment> dataList;
    private RechargeAdapter rechargeAdapter;
    private RechargeFragment rechargeFragment;
    private ExpendFragment expendFragment;
    private ResultObject ro;
    private UserInfo userInfo;
    @Override
    protected void loadView() {
        setContentView(R.layout.activity_rechargedetail);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        tvTitle.setText("明细");
        rlParent.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
        viewline.setVisibility(View.GONE);
        initIndicator();
    }

    @Override
    protected void initData() {
        userInfo=SharedPreferencesUtil.getUser(getApplicationContext());
        dv =new DataVolly(getApplicationContext(),handler);
        dataList=new ArrayList<>();
        expendFragment=new ExpendFragment();
        rechargeFragment=new RechargeFragment();
        // The order of this list fixes the page indices: 0 is the recharge list and 1 the expense
        // list. The click listeners and the colour cases in onPageSelected use the same indices.
        dataList.add(rechargeFragment);
        dataList.add(expendFragment);
        rechargeAdapter=new RechargeAdapter(getSupportFragmentManager(),dataList);
        vpDetail.setAdapter(rechargeAdapter);
        vpDetail.setCurrentItem(0);
    }

    @Override
    protected void initEvent() {
        tvRecharge.setOnClickListener(new MyOnClickListenser(0));
        tvExpend.setOnClickListener(new MyOnClickListenser(1));
        vpDetail.addOnPageChangeListener(new MyOnPageChangeListenser());
    }

    /**
     * Only the back arrow has a branch here, so taps on the two labels that reach this method do
     * nothing.
     */
    @OnClick({R.id.img_back, R.id.tv_recharge, R.id.tv_expend})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
        }
    }

    /**
     * Moves the pager to the page index given at construction. The switch on the view id then
     * selects the same page again for the two label views.
     */
    private class MyOnClickListenser implements View.OnClickListener {
        private int  index = 0;

        public MyOnClickListenser(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            vpDetail.setCurrentItem(index);
            switch (v.getId()) {
                //切换到充值页面
                case R.id.tv_recharge:
                    vpDetail.setCurrentItem(0);
                    break;
                //切换到消费页面
                case R.id.tv_expend:
                    vpDetail.setCurrentItem(1);
                    break;
            }
        }
    }
    public class MyOnPageChangeListenser implements ViewPager.OnPageChangeListener {
        /**
         * Distance from one tab's indicator position to the next. It is read from offset and bmpW
         * when the listener is created, so initIndicator must have run first. For example, with a
         * 1080 px screen and a 200 px image, offset is 170 and one is 540.
         */
        int one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量
        @Override
        public void onPageSelected(int position) {
            // Slides from the old page's position to the new one; going from page 0 to page 1
            // moves from 0 to 540 px. currIndex is updated only after the start point has been
            // read.
            Animation animation = new TranslateAnimation(one * currIndex, one
                    * position, 0, 0);
            currIndex = position;
            animation.setFillAfter(true);// True:图片停在动画结束位置
            animation.setDuration(300);
            indicator.startAnimation(animation);
            switch (position) {
                case 0:
                    tvRecharge.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.appred));
                    tvExpend.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black333));
                    break;
                case 1:
                    tvRecharge.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black333));
                    tvExpend.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.appred));
                    break;
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    private void initIndicator() {
        indicator = (ImageView) findViewById(R.id.indicator);
        bmpW = BitmapFactory.decodeResource(getResources(),
                R.mipmap.bg_indicator).getWidth();// 获取图片宽度
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;// 获取分辨率宽度
        // Centres the image inside half the screen: (1080 / 2 - 200) / 2 = 170 px with the numbers
        // above. A bitmap wider than half the screen gives a negative offset.
        offset = (screenW / 2 - bmpW) / 2;// 计算偏移量
        matrix = new Matrix();
        matrix.postTranslate(offset, 0);
        indicator.setImageMatrix(matrix);// 设置动画初始位置
    }
    /**
     * Replies from DataVolly arrive here as Message objects carrying a ResultObject. Any exception
     * thrown while reading them is caught and ignored.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                ro = (ResultObject) msg.obj;
                switch (msg.what) {
                    case 6:
                        if (ro.isSuccess()) {
                            Info info = ro.getInfo();
                            if (!"200".equals(info.getSuccess())) {
                                SystemUtil.showToastCenter(getApplicationContext(), info.getMessage());
                            }
                        }
                        break;

                }
            } catch (Exception e) {

            }
        }
    };
}
