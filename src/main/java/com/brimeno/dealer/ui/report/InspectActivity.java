/*
 * Shows the user's inspection query records as a paged list. Pull-to-refresh asks DataVolly for
 * page 0, and load-more asks for the next page. DataVolly's reply comes back through the handler,
 * which reads the ResultObject and either replaces or extends dataList. The shared curPage field
 * links each request to its reply, so the handler chooses between replacing and appending by the
 * page last asked for. Tapping a row opens ShowHtml for that row's report id, and the search icon
 * opens SearchReportListActivity with the tag "inspect".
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
import com.brimeno.dealer.adapter.ReportInspectAdapter;
import com.brimeno.dealer.base.BaseActivity;
import com.brimeno.dealer.basehtml.ShowHtml;
import com.brimeno.dealer.bean.Info;
import com.brimeno.dealer.bean.ReportInspect;
import com.brimeno.dealer.bean.ResultObject;
import com.brimeno.dealer.bean.UserInfo;
import com.brimeno.dealer.datanet.DataVolly;
import com.brimeno.dealer.datanet.MessageDefine;
import com.brimeno.dealer.utils.RefreshUtil;
import com.brimeno.dealer.utils.SharedPreferencesUtil;
import com.brimeno.dealer.utils.SystemUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 核查查询列表界面
 *
 */
public class InspectActivity extends BaseActivity {


    private UserInfo userInfo;
    /**
     * Built in initData with this activity's handler, so the replies it posts arrive in
     * handleMessage below.
     */
    private DataVolly dv;
    private ResultObject ro;
    /**
     * Backs both the adapter and the item-click lookup; a row's position indexes straight into it,
     * so it must match what the adapter shows.
     */
    private List<ReportInspect> dataList = new ArrayList<ReportInspect>();
    private ReportInspectAdapter adapter;

    /**
     * Page of the latest request: 0 means the reply replaces the list, and anything above 0 means
     * the reply is appended.
     */
    private int curPage = 0;
    /**
     * Static, so the value outlives this activity instance and is passed to
     * RefreshUtil.initRefresh the next time the screen is built; it is set whenever another page
     * is requested.
     */
    public static long lastRefreshTime;
    @BindView(R.id.img_back)
    ImageView imgBack;

    @Override
    protected void loadView() {
        // The layout must be set before ButterKnife.bind, because the binding looks up every
        // @BindView id in it and throws if one is missing.
        setContentView(R.layout.activity_report);
        ButterKnife.bind(this);
    }

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.img_right_search)
    ImageView imgRightSearch;
    @BindView(R.id.lv_reportList)
    ListView lvReport;
    @BindView(R.id.xrefresh)
    XRefreshView xrefresh;
    @BindView(R.id.ll_nolistData)
    LinearLayout llNolistData;
    @BindView(R.id.img_nodata)
    ImageView imgNodata;
    @BindView(R.id.tv_desc)
    TextView tvDesc;

    @Override
    protected void initView() {
        // Fills the shared report layout with this screen's title, the search icon, and the
        // empty-list text and image.
        tvTitle.setText("核查查询列表");
        imgRightSearch.setVisibility(View.VISIBLE);
        tvDesc.setText("暂无查询记录");
        imgNodata.setImageResource(R.mipmap.icon_noreportdata);
        RefreshUtil.initRefresh(getApplicationContext(),xrefresh,lastRefreshTime);
    }

    @Override
    protected void initData() {
        userInfo = SharedPreferencesUtil.getUser(getApplicationContext());
        dv = new DataVolly(getApplicationContext(), handler);
        // The adapter is attached to the ListView only when a non-empty first page arrives.
        adapter = new ReportInspectAdapter(getApplicationContext());
    }

    @Override
    protected void initEvent() {
        lvReport.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the web page for the tapped record, passing its report id along with a
                // fixed URL and title bar settings.
                Intent intent = new Intent(InspectActivity.this, ShowHtml.class);
                intent.putExtra("url", "https://app.example/app/checkOrder/checkInfo.htm?");
                intent.putExtra("id", dataList.get(position).getReportId());
                intent.putExtra("barHidden", "0");//标题栏隐藏显示
                intent.putExtra("barStyle", "10");//标题栏样式
                startActivity(intent);
            }
        });

        xrefresh.setXRefreshViewListener(new XRefreshView.XRefreshViewListener(){
            @Override
            public void onRefresh() {
                // Resetting to page 0 makes the reply replace the list rather than append to it.
                // The rows shown stay in dataList until then.
                curPage = 0;
                dv.inspectList(curPage, "", 1);
            }

            @Override
            public void onRefresh(boolean isPullDown) {

            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // curPage is raised before the request so that the reply is appended; the handler
                // lowers it again if the page does not arrive.
                curPage++;
                lastRefreshTime = System.currentTimeMillis();
                dv.inspectList(curPage, "", 1);
            }

            @Override
            public void onRelease(float direction) {

            }

            @Override
            public void onHeaderMove(double headerMovePercent, int offsetY) {

            }
        });
    }

    @OnClick({R.id.img_back,R.id.img_right_search})
    public void onClick(View view){
        switch (view.getId()){
            // Back closes this screen; the search icon opens SearchReportListActivity with the tag
            // "inspect".
            case R.id.img_back:
                finish();
                return;
            case R.id.img_right_search:
                Intent intent = new Intent(InspectActivity.this,SearchReportListActivity.class);
                intent.putExtra("tag","inspect");
                startActivity(intent);
                return;
        }
    }

    /**
     * Created during the Activity's field initialisation on the main thread, so it runs on the
     * main looper and can update views directly.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try{
                ro = (ResultObject) msg.obj;
                // Only the inspection list reply is handled; any other message is ignored.
                switch (msg.what){
                    case MessageDefine.INSPECTLIST:
                        //停止刷新加载
                        RefreshUtil.stopLoadMore(handler, xrefresh);
                        RefreshUtil.stopRefresh(handler, xrefresh);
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
                                    List<ReportInspect> reports = (List<ReportInspect>) ro.getData();
                                    // Page 0 replaces the whole list, and an empty result swaps
                                    // the list area for the no-data panel.
                                    if (curPage == 0) {
                                        dataList.clear();
                                        dataList.addAll(reports);
                                        if (dataList.size() <= 0) {
                                            llNolistData.setVisibility(View.VISIBLE);
                                            xrefresh.setVisibility(View.GONE);
                                        } else{
                                            llNolistData.setVisibility(View.GONE);
                                            xrefresh.setVisibility(View.VISIBLE);
                                            adapter.setData(dataList);
                                            // setAdapter runs again for each first page, so the
                                            // list is rebuilt from the refreshed dataList.
                                            lvReport.setAdapter(adapter);
                                        }
                                    } else {
                                        // Later pages are appended to the existing rows, and only
                                        // the adapter is notified.
                                        dataList.addAll(reports);
                                        adapter.setData(dataList);
                                        adapter.notifyDataSetChanged();
                                    }
                                } else {
                                    // The service answered, but with a code other than 200, so its
                                    // message is shown.
                                    SystemUtil.showToastCenter(getApplicationContext(), info.getMessage());
                                }
                            } else {
                                // When isService is false, the whole result goes to
                                // SystemUtil.BusinessError.
                                SystemUtil.BusinessError(getApplicationContext(), ro);
                            }
                        } else {
                            // The request itself failed, so the result's own message is shown.
                            SystemUtil.showToastCenter(getApplicationContext(), ro.getMessage());
                        }
                        break;
                }
            }catch (Exception e){

            }
        }
    };


}
