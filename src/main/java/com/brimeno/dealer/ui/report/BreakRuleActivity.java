/*
 * Shows a paged list of violation query reports, fetched through DataVolly and delivered back as
 * ResultObject messages to handler, which fills dataList and the adapter. curPage is the state
 * shared by the pull listeners and the handler. The listeners set or advance it before each
 * request. The handler uses it to decide whether to replace the list (page 0) or append to it, and
 * steps it back when a reply brings no page. Tapping a row opens ShowHtml for that report, and the
 * header icons close the screen or open the search screen.
 */
package com.brimeno.dealer.ui.report;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.andview.refreshview.XRefreshView;
import com.brimeno.dealer.R;
import com.brimeno.dealer.adapter.ReportBreakRuleAdapter;
import com.brimeno.dealer.base.BaseActivity;
import com.brimeno.dealer.basehtml.ShowHtml;
import com.brimeno.dealer.bean.Info;
import com.brimeno.dealer.bean.ReportBreakRule;
import com.brimeno.dealer.bean.ResultObject;
import com.brimeno.dealer.bean.UserInfo;
import com.brimeno.dealer.datanet.DataVolly;
import com.brimeno.dealer.datanet.MessageDefine;
import com.brimeno.dealer.utils.RefreshUtil;
import com.brimeno.dealer.utils.SharedPreferencesUtil;
import com.brimeno.dealer.utils.SystemUtil;

import java.util.ArrayList;
import java.util.List;

public class BreakRuleActivity extends BaseActivity {
    private UserInfo userInfo;
    private DataVolly dv;
    private ReportBreakRuleAdapter adapter;
    @BindView(R.id.img_back) ImageView imgBack;
    @BindView(R.id.tv_title) TextView tvTitle;
    @BindView(R.id.lv_reportList) ListView lvReport;
    @BindView(R.id.img_right_search) ImageView imgRightSearch;
    @BindView(R.id.xrefresh) XRefreshView xrefresh;
    @BindView(R.id.ll_nolistData) LinearLayout llNolistData;
    @BindView(R.id.img_nodata) ImageView imgNodata;
    @BindView(R.id.tv_desc) TextView tvDesc;

    /**
     * Backs the adapter, since the handler hands this same list to setData; row positions in the
     * ListView are therefore indices into it, which the item click relies on.
     */
    private List<ReportBreakRule> dataList = new ArrayList<ReportBreakRule>();
    /**
     * Index of the last page requested; starts at 0 and can drop to -1 after a failed first page.
     */
    private int curPage = 0 ;
    /**
     * Holds only the reply taken from the most recent message.
     */
    private ResultObject ro;
    /**
     * Static, so the value outlives this activity and is shared by every instance; initView hands
     * it to RefreshUtil, and onLoadMore is the only place that sets it, in epoch milliseconds.
     */
    public static long lastRefreshTime ;


    @Override
    protected void loadView() {
        setContentView(R.layout.activity_report);
        // initView reads the bound fields, so it needs this bind to have run first.
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        tvTitle.setText("违章查询列表");
        imgRightSearch.setVisibility(View.VISIBLE);
        tvDesc.setText("暂无查询记录");
        imgNodata.setImageResource(R.mipmap.icon_noreportdata);
        RefreshUtil.initRefresh(getApplicationContext(),xrefresh,lastRefreshTime);

    }

    @Override
    protected void initData() {
        userInfo = SharedPreferencesUtil.getUser(getApplicationContext());
        // handler is assigned when the activity object is constructed, so it is already non-null
        // when DataVolly receives it here to post its replies.
        dv = new DataVolly(getApplicationContext(), handler);
        adapter = new ReportBreakRuleAdapter(getApplicationContext());
    }

    /**
     * The no-argument Handler attaches to the looper of the thread that constructs the activity,
     * the main thread, so handleMessage can touch the views directly.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                // The cast happens before the what check; an obj that is not a ResultObject throws
                // here and is caught at the bottom, leaving the screen unchanged.
                ro = (ResultObject) msg.obj;
                // Reply to the violation report list request
                if (msg.what == MessageDefine.BREAKRULELIST) {
                    // Both indicators are stopped on every reply of this kind, so whichever
                    // gesture started the request ends its animation even when the reply is an
                    // error.
                    xrefresh.stopLoadMore();
                    xrefresh.stopRefresh();
                    // A reply that brings no page steps curPage back, so the next load-more
                    // asks for that page again; after a failed page 0 (curPage -1) it asks
                    // for page 0.
                    if (!(ro.isSuccess() && ro.isService() && "200".equals(ro.getInfo().getSuccess()))) {
                        curPage--;
                    }
                    if (ro.isSuccess()) {
                        if (ro.isService()) {
                            Info info = ro.getInfo();
                            if ("200".equals(info.getSuccess())) {
                                List<ReportBreakRule> data = (List<ReportBreakRule>) ro.getData();
                                // curPage 0 means a refresh or a retried first page, so the list
                                // is replaced: a refresh returning 8 rows after 25 were shown
                                // leaves dataList at 8.
                                if (curPage == 0){
                                    dataList.clear();
                                    dataList.addAll(data);
                                    // An empty first page hides the pull view and shows the
                                    // no-data panel instead, and the adapter is not attached in
                                    // that case.
                                    if(dataList.size() <= 0){
                                        llNolistData.setVisibility(View.VISIBLE);
                                        xrefresh.setVisibility(View.GONE);
                                    }else{
                                        llNolistData.setVisibility(View.GONE);
                                        xrefresh.setVisibility(View.VISIBLE);
                                        adapter.setData(dataList);
                                        lvReport.setAdapter(adapter);
                                    }

                                }else{
                                    // Later pages are appended: page 0 with 10 rows then page 1
                                    // with 10 gives 20 rows. notifyDataSetChanged redraws without
                                    // reattaching the adapter. A null data list makes addAll
                                    // throw, which the catch swallows.
                                    dataList.addAll(data);
                                    adapter.setData(dataList);
                                    adapter.notifyDataSetChanged();

                                }
                            } else {
                                // The server answered with a code other than 200, so its message
                                // is shown.
                                SystemUtil.showToastCenter(getApplicationContext(), info.getMessage());
                            }
                        } else {
                            // A reply flagged as not isService is passed whole to
                            // SystemUtil.BusinessError.
                            SystemUtil.BusinessError(getApplicationContext(), ro);
                        }
                    } else {
                        // The request itself failed, so the result's own message is shown.
                        SystemUtil.showToastCenter(getApplicationContext(), ro.getMessage());
                    }
                }
            } catch (Exception e) {

            }
        }
    };

    @Override
    protected void initEvent() {
        lvReport.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes dataList directly because the adapter was given that list; the
                // report id goes along with the page URL and bar flags for ShowHtml to use.
                Intent intent = new Intent(BreakRuleActivity.this, ShowHtml.class);
                intent.putExtra("url", "https://app-dealer.example/app/violation/viewViolationInfo.htm?");
                intent.putExtra("barHidden", "0");
                intent.putExtra("id",dataList.get(position).getReportId());
                intent.putExtra("barStyle", "10");
                startActivity(intent);
            }
        });
        xrefresh.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh() {
                // Going back to page 0 makes the handler replace the list rather than append to
                // it. The rows shown stay in dataList until the reply replaces them.
                curPage = 0;
                dv.breakRuleList(curPage,"",1);
            }

            @Override
            public void onRefresh(boolean isPullDown) {

            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // Advanced before the request so the handler sees the page it asked for; a failed
                // reply steps it back.
                curPage++;
                lastRefreshTime = System.currentTimeMillis();
                dv.breakRuleList(curPage,"",1);
            }

            @Override
            public void onHeaderMove(double headerMovePercent, int offsetY) {

            }

            @Override
            public void onRelease(float direction) {

            }
        });
    }

    @OnClick({R.id.img_back,R.id.img_right_search})
    public void onClick(View v){
        switch (v.getId())
        {
            case R.id.img_back:
                finish();
                break;
            case R.id.img_right_search:
                Intent intent = new Intent(BreakRuleActivity.this , SearchReportListActivity.class);
                // The tag tells SearchReportListActivity which list opened it; EvaluateActivity
                // passes evalute instead.
                intent.putExtra("tag","breakrule");
                startActivity(intent);
                break;
        }
    }


}
