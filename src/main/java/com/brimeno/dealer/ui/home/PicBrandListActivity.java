/*
 * Lets the user pick a car brand and then one of its series, and returns the chosen series to the
 * caller. The brand groups arrive in the launching intent as a serialized map under "map", with
 * the groups held under "dataList". Tapping a brand asks DataVolly for that brand's series, and
 * the answer comes back through handler as an IMGCHANNEL message. The handler then opens a
 * full-screen popup listing the series. Tapping a series sets RESULT_OK with that item under
 * "brand" and finishes. loadView must bind the views before initView touches tvTitle.
 */
package com.brimeno.dealer.ui.home;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brimeno.dealer.R;
import com.brimeno.dealer.adapter.BrandAdapter;
import com.brimeno.dealer.adapter.SeriesAdapter;
import com.brimeno.dealer.base.BaseActivity;
import com.brimeno.dealer.bean.Brand;
import com.brimeno.dealer.bean.ResultObject;
import com.brimeno.dealer.datanet.DataVolly;
import com.brimeno.dealer.datanet.MessageDefine;
import com.brimeno.dealer.utils.SystemUtil;
import com.brimeno.dealer.view.PinnedHeaderListView;
import com.brimeno.dealer.view.SideBar;

import java.util.List;
import java.util.Map;

/**
 * 品牌/车系列表
 */
public class PicBrandListActivity extends BaseActivity {
    /**
     * Built in initData with handler, so series results are delivered back to this activity's
     * handler.
     */
    private DataVolly dv;
    /**
     * Content view of the series popup. It is inflated once in initView and reused on every
     * showCarSeriesPop call.
     */
    private View carSeries;
    /**
     * Brand groups taken from the intent. Each entry holds a "brandList" list of Brand items,
     * which the item click listener indexes into.
     */
    private List<Map<String, Object>> brandList;
    private List<Map<String, Object>> seriesList;
    private Map<String, Object> mapIntent;
    private ResultObject ro;
    private BrandAdapter brandAdapter;
    private SeriesAdapter seriesAdapter;
    /**
     * Created on the first series result and shown again on later ones.
     */
    private PopupWindow seriesPopVindow;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.ll_hot)
    LinearLayout llHot;
    @BindView(R.id.gv_hotBrand)
    GridView gvHotBrand;
    @BindView(R.id.lv_brand)
    PinnedHeaderListView lvBrand;
    @BindView(R.id.sidebar)
    SideBar sidebar;
    @BindView(R.id.tv_show)
    TextView tvShow;

    @Override
    protected void loadView() {
        setContentView(R.layout.activity_picbrandlist);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        tvTitle.setText("品牌选择");
        // Inflated with a null parent, so the layout root's own size parameters are dropped and
        // the PopupWindow sets the size instead.
        carSeries = LayoutInflater.from(getApplicationContext()).inflate(R.layout.popupwindow_brand_second, null);

    }

    @Override
    protected void initData() {
        // Unchecked cast: the extra must be a Map<String, Object>. If it is absent or empty, no
        // adapter is set and brandList stays null.
        mapIntent = (Map<String, Object>) getIntent().getSerializableExtra("map");
        brandAdapter = new BrandAdapter(getApplicationContext());
        seriesAdapter = new SeriesAdapter(getApplicationContext());
        // 品牌
        if (mapIntent != null && mapIntent.size() > 0) {
            // Kept in a field as well, because the click listener must read the same list the
            // adapter shows.
            brandList = (List<Map<String, Object>>) mapIntent.get("dataList");
            brandAdapter.setList(brandList);
            lvBrand.setAdapter(brandAdapter);
        }
        // The handler field is initialized when the activity is constructed, so it is already set
        // when passed here.
        dv = new DataVolly(getApplicationContext(), handler);
    }

    @Override
    protected void initEvent() {
        lvBrand.setOnItemClickListener(new PinnedHeaderListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int group, int position, long id) {
                // group picks a brand group and position picks a Brand in its "brandList". For
                // example, group 2 and position 0 give the first Brand of the third group.
                Brand brand = (Brand) ((List<?>) brandList.get(group).get("brandList")).get(position);
                // The request is asynchronous, and its result arrives later in handler as an
                // IMGCHANNEL message.
                dv.getSeriesJson(brand);
            }

            @Override
            public void onSectionClick(AdapterView<?> parent, View view, int section, long id) {

            }
        });
    }

    @OnClick({R.id.img_back})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                this.finish();
                // Called right after finish so that bottom_out plays as this activity closes.
                this.overridePendingTransition(R.anim.default_anim, R.anim.bottom_out);
                break;

            default:
                break;
        }
    }

    /**
     * 车系选择
     */
    private void showCarSeriesPop(final List<Map<String, Object>> series) {
        // Only the first call creates the window. Later calls reuse the same carSeries view and
        // set its title, adapter and listeners again.
        if (seriesPopVindow == null) {
            // 第一参数：弹出内容；第二参数：弹窗宽度；第三参数：弹窗高度；
            seriesPopVindow = new PopupWindow(carSeries, LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
        }
        seriesPopVindow.setAnimationStyle(R.style.carsource_anim);
        // 显示车系选择的popwindow
        seriesPopVindow.showAtLocation(lvBrand, Gravity.CENTER, 0, 0);

        TextView tvTitle = (TextView) carSeries.findViewById(R.id.tv_title);
        tvTitle.setText("车系选择");
        PinnedHeaderListView lvCarSeries = (PinnedHeaderListView) carSeries.findViewById(R.id.lv_carSeries);
        // A tap on the R.id.view area closes the popup without returning a result.
        carSeries.findViewById(R.id.view).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                seriesPopVindow.dismiss();
            }
        });

        // 车系
        seriesAdapter = new SeriesAdapter(getApplicationContext());
        seriesAdapter.setList(series);
        lvCarSeries.setAdapter(seriesAdapter);
        lvCarSeries.setOnItemClickListener(new PinnedHeaderListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int group, int position, long id) {
                // Series groups keep their items under "seriesList". The item is cast to Brand,
                // and passing it to putExtra requires Brand to be Serializable or Parcelable.
                Brand brand = (Brand) ((List<?>) series.get(group).get("seriesList")).get(position);
                seriesPopVindow.dismiss();
                Intent data = new Intent();
                data.putExtra("brand", brand);
                // The result is set before finish so that it reaches the activity that started
                // this one.
                PicBrandListActivity.this.setResult(RESULT_OK, data);
                PicBrandListActivity.this.finish();
                PicBrandListActivity.this.overridePendingTransition(R.anim.default_anim, R.anim.bottom_out);
            }

            @Override
            public void onSectionClick(AdapterView<?> parent, View view, int section, long id) {

            }
        });

        TextView tvBrand = (TextView) carSeries.findViewById(R.id.tv_title);
        tvBrand.setText("车系选择");
        ImageView imgBack = (ImageView) carSeries.findViewById(R.id.img_back);
        imgBack.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The popup is dismissed only if it has already been created.
                if (seriesPopVindow != null)
                    seriesPopVindow.dismiss();
            }
        });
    }

    @SuppressWarnings("unchecked")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                // Each message is expected to carry a ResultObject. A failed cast or a null field
                // below is caught and only printed.
                ro = (ResultObject) msg.obj;
                // 获得车系列表
                if (msg.what == MessageDefine.IMGCHANNEL) {
                    // There are three outcomes. A failed request shows ro's message as a toast,
                    // and a non-service result goes to SystemUtil.BusinessError. A service result
                    // opens the popup only when the info code is "200", and other codes do
                    // nothing.
                    if (ro.isSuccess()) {
                        if (ro.isService()) {
                            if ("200".equals(ro.getInfo().getSuccess())) {
                                Map<String, Object> map = (Map<String, Object>) ro.getData();
                                List<Map<String, Object>> series = (List<Map<String, Object>>) map.get("dataList");
                                showCarSeriesPop(series);
                            }
                        } else
                            SystemUtil.BusinessError(getApplicationContext(), ro);
                    } else {
                        SystemUtil.showToastCenter(getApplicationContext(), ro.getMessage());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    };


}
