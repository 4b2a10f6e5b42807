/*
 * Shows the user's points total, a link to the points rules and a paged history list backed by
 * XRefreshView. Pull-to-refresh resets curPage to 0 and load-more increments it; both call
 * dv.userIntegralList. The handler reads curPage when the reply arrives to decide whether to
 * replace or append. dataList is the one list the adapter holds, so it is changed in place and
 * followed by notifyDataSetChanged. rulesLink stays unset, and the rules tap does nothing, until a
 * successful reply fills it.
 */
package com.brimeno.dealer.ui.account;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.brimeno.dealer.R;
import com.brimeno.dealer.adapter.IntegralAdapter;
import com.brimeno.dealer.base.BaseActivity;
import com.brimeno.dealer.basehtml.ShowHtml;
import com.brimeno.dealer.bean.Info;
import com.brimeno.dealer.bean.Integral;
import com.brimeno.dealer.bean.ResultObject;
import com.brimeno.dealer.datanet.DataVolly;
import com.brimeno.dealer.datanet.MessageDefine;
import com.brimeno.dealer.utils.RefreshUtil;
import com.brimeno.dealer.utils.SystemUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 我的积分: total points, the rules page and the points history (USERINTEGRALLIST 50), paged like
 * the recharge records: page 0 replaces the list, later pages append.
 */
public class MyIntegralActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvTotal;
    private TextView tvRecordTitle;
    private ListView lvIntegral;
    private XRefreshView xrefreshview;
    private DataVolly dv;
    private ResultObject ro;
    private IntegralAdapter adapter;
    private List<Integral> dataList = new ArrayList<>();
    private String rulesLink;
    private int curPage;
    /**
     * Static, so it outlives this screen and is handed to RefreshUtil by the next instance. It is
     * updated only when a load-more starts.
     */
    public static long lastRefreshTime = 0;

    @Override
    protected void loadView() {
        setContentView(R.layout.activity_myintegral);
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("我的积分");
        tvTotal = (TextView) findViewById(R.id.tv_total);
        tvRecordTitle = (TextView) findViewById(R.id.tv_recordTitle);
        lvIntegral = (ListView) findViewById(R.id.lv_integral);
        xrefreshview = (XRefreshView) findViewById(R.id.xrefreshview);
        RefreshUtil.initRefresh(this, xrefreshview, lastRefreshTime);
    }

    @Override
    protected void initData() {
        adapter = new IntegralAdapter(this);
        // The adapter gets dataList itself; the handler later clears and fills that same list
        // instead of replacing it.
        adapter.setData(dataList);
        lvIntegral.setAdapter(adapter);
        dv = new DataVolly(getApplicationContext(), handler);
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.img_back).setOnClickListener(this);
        findViewById(R.id.tv_rules).setOnClickListener(this);
        xrefreshview.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                // Page 0 makes the next reply clear the list first.
                curPage = 0;
                dv.userIntegralList(curPage);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // Moves to the next page before the request, so page 2 is asked for after pages 0
                // and 1 have loaded.
                curPage++;
                lastRefreshTime = System.currentTimeMillis();
                dv.userIntegralList(curPage);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_rules:
                // Without a link from a successful reply, the tap is ignored.
                if (SystemUtil.isNull(rulesLink)) {
                    return;
                }
                Intent intent = new Intent(this, ShowHtml.class);
                intent.putExtra("url", rulesLink);
                intent.putExtra("barHidden", "0");
                intent.putExtra("barStyle", "10");
                startActivity(intent);
                break;
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                ro = (ResultObject) msg.obj;
                if (msg.what == MessageDefine.USERINTEGRALLIST) {
                    // Both indicators are stopped for every reply, whichever gesture started it.
                    xrefreshview.stopLoadMore();
                    xrefreshview.stopRefresh();
                    if (ro.isSuccess()) {
                        if (ro.isService()) {
                            Info info = ro.getInfo();
                            if ("200".equals(info.getSuccess())) {
                                Map<String, Object> data = (Map<String, Object>) ro.getData();
                                // Header values are joined with "" so any type from the map shows
                                // as text; a missing value shows as null.
                                tvTotal.setText("" + data.get("totalIntegral"));
                                tvRecordTitle.setText("" + data.get("integralRecordTitle"));
                                rulesLink = "" + data.get("integralRulesLink");
                                // curPage is read at reply time: a refresh reply replaces the rows
                                // and a load-more reply adds to them. Page 0 with 10 rows followed
                                // by page 1 with 10 rows leaves 20.
                                if (curPage == 0) {
                                    dataList.clear();
                                }
                                dataList.addAll((List<Integral>) data.get("dataList"));
                                adapter.notifyDataSetChanged();
                            } else {
                                SystemUtil.showToastCenter(getApplicationContext(), info.getMessage());
                            }
                        } else {
                            SystemUtil.BusinessError(getApplicationContext(), ro);
                        }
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
