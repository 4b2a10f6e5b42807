/*
 * Searches the server for one of four kinds of report records as the user types, and shows the
 * results in a single paged list. The "tag" extra from the launching intent picks the list,
 * adapter, request method and click target that every switch uses. DataVolly sends the requests,
 * and each reply comes back through the handler, which fills the matching list and attaches the
 * matching adapter. The shared curPage decides how a reply is used: 0 replaces the rows and stops
 * the refresh spinner, while a higher page appends rows and stops load-more. For "report" rows,
 * row buttons can delete a record, edit a remark, pay through a VIN query whose reply opens a
 * confirmation screen, or show a large picture.
 */
package com.brimeno.dealer.ui.report;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.andview.refreshview.XRefreshView;
import com.bumptech.glide.Glide;
import com.brimeno.dealer.R;
import com.brimeno.dealer.adapter.ReportBreakRuleAdapter;
import com.brimeno.dealer.adapter.ReportEvaluateAdapter;
import com.brimeno.dealer.adapter.ReportHistoryAdapter;
import com.brimeno.dealer.adapter.ReportInspectAdapter;
import com.brimeno.dealer.base.BaseActivity;
import com.brimeno.dealer.basehtml.ShowHtml;
import com.brimeno.dealer.bean.Info;
import com.brimeno.dealer.bean.ReportBreakRule;
import com.brimeno.dealer.bean.ReportEvalute;
import com.brimeno.dealer.bean.ReportHistory;
import com.brimeno.dealer.bean.ReportInspect;
import com.brimeno.dealer.bean.ResultObject;
import com.brimeno.dealer.bean.SerializableMap;
import com.brimeno.dealer.bean.UserInfo;
import com.brimeno.dealer.datanet.DataVolly;
import com.brimeno.dealer.datanet.MessageDefine;
import com.brimeno.dealer.ui.home.PicQueryConfirmActivity;
import com.brimeno.dealer.ui.home.QueryConfirmActivity;
import com.brimeno.dealer.utils.RefreshUtil;
import com.brimeno.dealer.utils.SharedPreferencesUtil;
import com.brimeno.dealer.utils.SystemUtil;
import com.brimeno.dealer.view.ClearEditText;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 历史报告搜索列表页
 */

public class SearchReportListActivity extends BaseActivity {

    private UserInfo userInfo;
    /**
     * Chooses the list kind: "report", "inspect", "evalute" or "breakrule"; with any other value
     * every switch on it falls to default and does nothing. It is read from the intent in
     * initView, emptied in onStop and read back in onRestart.
     */
    private String tag;
    /**
     * Network helper built in initData with the handler below, so every list, delete and query
     * reply arrives as a Message there; listeners that call it assume initData has already run.
     */
    private DataVolly dv;
    /**
     * Data map from the latest successful QUERY reply; operationByVinState adds an "isException"
     * entry to it before passing it to the confirmation screen.
     */
    private Map<String, Object> querymapData;
    private Map<String, Object> reportmapData;
    private String rechargeActivityMsg = "";
    private String activityMsg = "";
    private String balanceAmount = "";
    /**
     * Text of the current search, set on each text change and on the search key; refresh,
     * load-more and the reload after a remark edit all send it again, so paging keeps the same
     * filter.
     */
    private String searchStr;
    /**
     * Report chosen in the delete dialog; the HISREMOVE reply removes it from reportList with
     * List.remove(Object), which matches by equals rather than by position.
     */
    private ReportHistory delReport;
    /**
     * Zero-based page index sent with each list request; the handler reads it when the reply
     * arrives to decide between replacing and appending rows.
     */
    private int curPage;//页数变量
    private int choosePosition;
    /**
     * One adapter per list kind; each is given its own list object from below, so after setData
     * the adapter and the list hold the same rows and a click position indexes both.
     */
    private ReportHistoryAdapter reportAdapter;
    private ReportInspectAdapter inspectAdapter;
    private ReportEvaluateAdapter evaluateAdapter;
    private ReportBreakRuleAdapter breakRuleAdapter;
    @BindView(R.id.xrefreshview)
    XRefreshView xrefreshview;
    /**
     * Static, so the value outlives this activity and is shared by every instance; loadView hands
     * it to RefreshUtil and each load-more stamps it with the current time.
     */
    public static long lastRefreshTime;
    @BindView(R.id.btn_cancle)
    Button btnCancle;
    @BindView(R.id.rl_search_top)
    LinearLayout rlSearchTop;
    @BindView(R.id.et_search)
    ClearEditText etSearch;
    @BindView(R.id.lv_searchlist)
    ListView lvSearchlist;
    @BindView(R.id.ll_nolistData)
    LinearLayout llNoData;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.img_nodata)
    ImageView imgNodata;
    /**
     * Reply currently being handled; it is overwritten at the start of every handleMessage call.
     */
    private ResultObject ro;
    /**
     * Built with the no-argument Handler constructor while the activity is constructed, so it is
     * tied to that thread's Looper and every DataVolly reply updates lists and views on that
     * thread, one reply at a time.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Any exception while handling a reply, such as a failed cast or null data, is caught
            // and printed, which ends handling of that reply without closing the screen; steps
            // already done before the throw stay done.
            try {
                ro = (ResultObject) msg.obj;
                // msg.what names the request the reply belongs to; codes not listed here are
                // ignored.
                switch (msg.what) {
                    //获取报告列表
                    case MessageDefine.REPORTLIST: {
                        // Each list reply passes three checks in turn, isSuccess, then isService,
                        // then an info code of "200"; a failure at each level shows a different
                        // message: ro's own message, SystemUtil.BusinessError, or the info
                        // message.
                        if (ro.isSuccess()) {
                            if (ro.isService()) {
                                Info info = ro.getInfo();
                                if ("200".equals(info.getSuccess())) {
                                    List<ReportHistory> mlist = (List<ReportHistory>) ro.getData();
                                    // Page 0 is a fresh result set: old rows are dropped, the
                                    // refresh spinner stops, and the no-data panel replaces the
                                    // list when nothing came back. Example: a search returning 0
                                    // rows shows llNoData and hides xrefreshview; a later search
                                    // returning 3 rows swaps them back.
                                    if (curPage == 0) {
                                        reportList.clear();
                                        reportList.addAll(mlist);
                                        xrefreshview.stopRefresh();
                                        if (reportList.size() <= 0) {
                                            llNoData.setVisibility(View.VISIBLE);
                                            xrefreshview.setVisibility(View.GONE);

                                        } else {
                                            llNoData.setVisibility(View.GONE);
                                            xrefreshview.setVisibility(View.VISIBLE);
                                            reportAdapter.setData(reportList);
                                            // The list view gets an adapter only here and in the
                                            // three matching branches below, so until the first
                                            // non-empty first page arrives it has none and the
                                            // adapter notifications elsewhere change nothing on
                                            // screen.
                                            lvSearchlist.setAdapter(reportAdapter);
                                        }
                                    } else {
                                        // A later page appends to the rows already shown; an empty
                                        // later page adds nothing and leaves the no-data panel as
                                        // it was.
                                        xrefreshview.stopLoadMore();
                                        reportList.addAll(mlist);
                                        reportAdapter.setData(reportList);
                                        reportAdapter.notifyDataSetChanged();
                                    }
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
                    break;
                    //删除报告记录
                    case MessageDefine.HISREMOVE: {
                        // Only isSuccess is checked here; the info message is shown whether or not
                        // the code is "200", and a failed request shows nothing at all.
                        if (ro.isSuccess()) {
                            Info info = ro.getInfo();
                            if ("200".equals(info.getSuccess())) {
                                // The row leaves the screen only on a "200" reply, through the
                                // adapter's notification.
                                reportList.remove(delReport);
                                reportAdapter.notifyDataSetChanged();
                            }
                            SystemUtil.showToastCenter(getApplicationContext(), info.getMessage());
                        }
                    }
                    break;
                    //获取车检搜索列表
                    case MessageDefine.INSPECTLIST: {
                        if (ro.isSuccess()) {
                            if (ro.isService()) {
                                Info info = ro.getInfo();
                                if ("200".equals(info.getSuccess())) {
                                    List<ReportInspect> mlist = (List<ReportInspect>) ro.getData();
                                    if (curPage == 0) {
                                        inspectList.clear();
                                        inspectList.addAll(mlist);
                                        xrefreshview.stopRefresh();
                                        if (inspectList.size() <= 0) {
                                            llNoData.setVisibility(View.VISIBLE);
                                            xrefreshview.setVisibility(View.GONE);

                                        } else {
                                            llNoData.setVisibility(View.GONE);
                                            xrefreshview.setVisibility(View.VISIBLE);
                                            inspectAdapter.setData(inspectList);
                                            lvSearchlist.setAdapter(inspectAdapter);
                                        }
                                    } else {
                                        xrefreshview.stopLoadMore();
                                        inspectList.addAll(mlist);
                                        inspectAdapter.setData(inspectList);
                                        inspectAdapter.notifyDataSetChanged();
                                    }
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
                    break;
                    //获取评估搜索列表
                    case MessageDefine.EVALUTELIST: {
                        if (ro.isSuccess()) {
                            if (ro.isService()) {
                                Info info = ro.getInfo();
                                if ("200".equals(info.getSuccess())) {
                                    List<ReportEvalute> mlist = (List<ReportEvalute>) ro.getData();
                                    if (curPage == 0) {
                                        evalutetList.clear();
                                        evalutetList.addAll(mlist);
                                        xrefreshview.stopRefresh();
                                        if (evalutetList.size() <= 0) {
                                            llNoData.setVisibility(View.VISIBLE);
                                            xrefreshview.setVisibility(View.GONE);

                                        } else {
                                            llNoData.setVisibility(View.GONE);
                                            xrefreshview.setVisibility(View.VISIBLE);
                                            evaluateAdapter.setData(evalutetList);
                                            lvSearchlist.setAdapter(evaluateAdapter);
                                        }
                                    } else {
                                        xrefreshview.stopLoadMore();
                                        evalutetList.addAll(mlist);
                                        evaluateAdapter.setData(evalutetList);
                                        evaluateAdapter.notifyDataSetChanged();
                                    }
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
                    break;
                    //获取违章搜索列表
                    case MessageDefine.BREAKRULELIST: {
                        if (ro.isSuccess()) {
                            if (ro.isService()) {
                                Info info = ro.getInfo();
                                if ("200".equals(info.getSuccess())) {
                                    List<ReportBreakRule> mlist = (List<ReportBreakRule>) ro.getData();
                                    if (curPage == 0) {
                                        breakList.clear();
                                        breakList.addAll(mlist);
                                        xrefreshview.stopRefresh();
                                        if (breakList.size() <= 0) {
                                            llNoData.setVisibility(View.VISIBLE);
                                            xrefreshview.setVisibility(View.GONE);

                                        } else {
                                            llNoData.setVisibility(View.GONE);
                                            xrefreshview.setVisibility(View.VISIBLE);
                                            breakRuleAdapter.setData(breakList);
                                            lvSearchlist.setAdapter(breakRuleAdapter);
                                        }
                                    } else {
                                        xrefreshview.stopLoadMore();
                                        breakList.addAll(mlist);
                                        breakRuleAdapter.setData(breakList);
                                        breakRuleAdapter.notifyDataSetChanged();
                                    }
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
                    break;
                    //查询车辆信息
                    case MessageDefine.QUERY: {

                        // Reply to dv.query from pay() or from a report row with status "15"; on a
                        // "200" code the data map is kept in querymapData and routed by its VIN
                        // status code.
                        if (ro.isSuccess()) {
                            if (ro.isService()) {
                                Info info = ro.getInfo();
                                if ("200".equals(info.getSuccess())) {
                                    querymapData = (Map<String, Object>) ro.getData();
                                    operationByVinState(querymapData);
                                } else {
                                    SystemUtil.showToastCenter(getApplicationContext(), info.getMessage());
                                }
                            } else {
                                //返回码错误

                                SystemUtil.BusinessError(getApplicationContext(), ro);
                            }
                        } else {

                            SystemUtil.showToastCenter(getApplicationContext(), ro.getMessage());
                        }
                    }
                    break;
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Backing lists for the four adapters; the handler fills them, while empty search text and
     * refresh clear them.
     */
    private List<ReportHistory> reportList = new ArrayList<ReportHistory>();
    private List<ReportInspect> inspectList = new ArrayList<ReportInspect>();
    private List<ReportEvalute> evalutetList = new ArrayList<ReportEvalute>();
    private List<ReportBreakRule> breakList = new ArrayList<ReportBreakRule>();

    @Override
    protected void loadView() {
        setContentView(R.layout.activity_searchreportlist);
        ButterKnife.bind(this);
        RefreshUtil.initNotRefresh(getApplicationContext(), xrefreshview, lastRefreshTime);
        xrefreshview.setPullRefreshEnable(false);
    }

    @Override
    protected void initView() {
        tag = getIntent().getStringExtra("tag");
        switch (tag) {
            case "inspect": {
                etSearch.setHint("搜索车牌号码");
            }
            break;
            case "breakrule": {
                etSearch.setHint("搜索车牌号码");
            }
            break;
            case "evalute": {
                etSearch.setHint("搜索品牌或车型名称");
            }
            break;
            case "report": {
                etSearch.setHint("搜索VIN码后六位/车型/备注");
            }
            break;
            default:
                break;
        }
        // The shared no-data panel is set up for search results: a "no results" message and a
        // search-specific image.
        tvDesc.setText("搜索不到相关结果");
        imgNodata.setImageResource(R.mipmap.icon_nosearchdata);

    }

    @Override
    protected void initData() {
        reportAdapter = new ReportHistoryAdapter(this.getApplicationContext());
        inspectAdapter = new ReportInspectAdapter(this.getApplicationContext());
        evaluateAdapter = new ReportEvaluateAdapter(this.getApplicationContext());
        breakRuleAdapter = new ReportBreakRuleAdapter(this.getApplicationContext());
        dv = new DataVolly(getApplicationContext(), handler);
        userInfo = SharedPreferencesUtil.getUser(getApplicationContext());

    }

    @Override
    protected void initEvent() {
        // Routes a row click by tag; position indexes the list that belongs to the current tag,
        // which the adapter shares.
        lvSearchlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (tag) {
                    case "report": {
                        ReportHistory report = reportList.get(position);
                        // For report rows the order status decides the action: "0", "1", "3", "4",
                        // "6", "12" and "14" only show the row's status message; "5" opens the
                        // detail screen and keeps this one open; "15" starts the VIN query; any
                        // other value opens the detail screen and closes this one.
                        switch (report.getOrderStatus()) {
                            case "0":
                            case "1":
                            case "3":
                            case "4":
                            case "6":
                            case "12":
                            case "14":
                                SystemUtil.showToastCenter(getApplicationContext(), reportList.get(position).getOrderStatusMsg());
                                break;
                            case "5":
                            {
                                // An own report ("isMe" "1") with "viewStatus" "0" is marked
                                // viewed only in the local row, and its status text changes at
                                // once; no request is sent for this.
                                if ("0".equals(reportList.get(position).getViewStatus()) && "1".equals(reportList.get(position).getIsMe())) {
                                    reportList.get(position).setViewStatus("1");
                                    reportList.get(position).setOrderStatusMsg("查看");
                                    reportAdapter.notifyDataSetChanged();
                                }
                                Intent intent = new Intent(SearchReportListActivity.this, HistoryReportDetail.class);
                                intent.putExtra("url", "https://app.sample-portal.example/api/report/viewReport?");
                                intent.putExtra("barHidden", "0");
                                intent.putExtra("reportId", report.getReportId());
                                intent.putExtra("barStyle", "11");
                                startActivity(intent);

                            }
                            break;
                            case "15":
                            {
                                // Only own reports may run the query; any other report gets the
                                // refusal toast.
                                if ("1".equals(report.getIsMe())) {
                                    dv.query(report.getVin(), report.getReportId(), "", "", "1", "");
                                    // dv.query only sends the request, and its reply is delivered
                                    // later as the QUERY reply on this same thread. REPORTID is
                                    // therefore always stored before operationByVinState runs for
                                    // this query.
                                    SharedPreferencesUtil.saveString(getApplicationContext(), "REPORTID", report.getReportId());
                                } else {
                                    SystemUtil.showToastCenter(getApplicationContext(), "该报告不可进行此操作");
                                }
                            }
                            break;
                            // Any other status, including codes not named above, opens the detail
                            // screen with different bar extras and then finishes this activity, so
                            // Back does not return to the search.
                            default: {
                                Intent intent = new Intent(SearchReportListActivity.this, HistoryReportDetail.class);
                                intent.putExtra("url", "https://app.sample-portal.example/api/report/viewReport?");
                                intent.putExtra("barHidden", "1");
                                intent.putExtra("reportId", report.getReportId());
                                intent.putExtra("barStyle", "10");
                                startActivity(intent);
                                finish();
                            }
                            break;
                        }
                    }
                    break;
                    // Inspection, violation and evaluation rows open a web page screen and pass
                    // the record's report id under "id", not "reportId", then close the search.
                    case "inspect": {
                        Intent intent = new Intent(SearchReportListActivity.this, ShowHtml.class);
                        intent.putExtra("url", "https://app.sample-portal.example/app/checkOrder/checkInfo.htm?");
                        intent.putExtra("id", inspectList.get(position).getReportId());
                        intent.putExtra("barHidden", "0");
                        intent.putExtra("barStyle", "10");
                        startActivity(intent);
                        finish();
                    }
                    break;
                    case "breakrule": {
                        Intent intent = new Intent(SearchReportListActivity.this, ShowHtml.class);
                        intent.putExtra("url", "https://app.sample-portal.example/app/violation/viewViolationInfo.htm?");
                        intent.putExtra("id", breakList.get(position).getReportId());
                        intent.putExtra("barHidden", "0");
                        intent.putExtra("barStyle", "10");
                        startActivity(intent);
                        finish();
                    }
                    break;
                    case "evalute": {
                        Intent intent = new Intent(SearchReportListActivity.this, ShowHtml.class);
                        intent.putExtra("url", "https://app.sample-portal.example/app/assessOrder/toolAssessOrderById.htm?");
                        intent.putExtra("id", evalutetList.get(position).getReportId());
                        intent.putExtra("barHidden", "0");
                        intent.putExtra("barStyle", "10");
                        startActivity(intent);
                        finish();
                    }
                    break;
                    default:
                        break;
                }
            }
        });
        //item操作
        reportAdapter.setItemClickEvent(new ReportHistoryAdapter.ItemClickEvent() {
            @Override
            public void remark(int position) {
                if ("1".equals(reportList.get(position).getIsMe())) {
                    MobclickAgent.onEvent(getApplicationContext(), "beizhu");
                    choosePosition = position;
                    Intent intent = new Intent(SearchReportListActivity.this, HistoryRemark.class);
                    intent.putExtra("reportId", reportList.get(position).getReportId());
                    intent.putExtra("remark", reportList.get(position).getRemark());
                    startActivityForResult(intent, 100);
                } else {
                    SystemUtil.showToastCenter(getApplicationContext(), "该报告不可进行此操作");
                }
            }

            @Override
            public void delete(int position) {
                if ("1".equals(reportList.get(position).getIsMe())) {
                    if (!reportList.get(position).getOrderStatus().equals("1")
                            && !reportList.get(position).getOrderStatus().equals("3")
                            && !reportList.get(position).getOrderStatus().equals("4")
                            && !reportList.get(position).getOrderStatus().equals("12")
                            && !reportList.get(position).getOrderStatus().equals("14")) {
                        showDeleteDialog(position);
                    } else {
                        SystemUtil.showToastCenter(getApplicationContext(), "该报告不可进行此操作");
                    }
                } else {
                    SystemUtil.showToastCenter(getApplicationContext(), "该报告不可进行此操作");
                }
            }

            @Override
            public void upload(int position) {

            }

            @Override
            public void pay(int position) {
                if ("1".equals(reportList.get(position).getIsMe())) {
                    MobclickAgent.onEvent(getApplicationContext(), "liebaozhifu");
                    // A report with no pvin picture path goes through the VIN query, whose reply
                    // arrives as the QUERY reply. One with a picture opens the picture confirmation
                    // screen instead.
                    if (SystemUtil.isNull(reportList.get(position).getPvin())) {
                        dv.query(reportList.get(position).getVin(), reportList.get(position).getReportId(), "", "", "1", "");
                        SharedPreferencesUtil.saveString(getApplicationContext(), "REPORTID", reportList.get(position).getReportId());
                    } else {
                        //车牌照
                        Intent intent = new Intent(SearchReportListActivity.this, PicQueryConfirmActivity.class);
                        intent.putExtra("picturePath", reportList.get(position).getPvin());
                        intent.putExtra("reportId", reportList.get(position).getReportId());
                        // The whole row object is passed along with its path and id; putExtra
                        // accepts it only because ReportHistory is Serializable or Parcelable.
                        intent.putExtra("reportobj", reportList.get(position));
                        startActivity(intent);
                    }

                } else {
                    SystemUtil.showToastCenter(getApplicationContext(), "该报告不可进行此操作");
                }
            }

            @Override
            public void bigPic(int position) {
                showBigPicDialog(reportList.get(position).getPvin());
            }
        });
        // Searches as the user types. Each change resets curPage to 0, so every reply to these
        // requests replaces the rows. Example: typing "A" then "AB" sends two first-page requests,
        // one per change.
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Stored before the request so later load-more and refresh calls reuse exactly
                // this text.
                searchStr = s.toString();
                curPage = 0;
                //非空搜索
                if (!SystemUtil.isNull(searchStr)) {

                    switch (tag) {
                        //获取报告历史记录列表
                        case "report": {
                            dv.reportList(curPage, searchStr, 2);
                        }
                        break;
                        //获取报告车检列表
                        case "inspect": {
                            dv.inspectList(curPage, searchStr, 2);
                        }
                        break;
                        //获取报告评估列表
                        case "evalute": {
                            dv.evaluteList(curPage, searchStr, 2);
                        }
                        break;
                        //获取报告违章列表
                        case "breakrule": {
                            dv.breakRuleList(curPage, searchStr, 2);
                        }
                        break;
                        default:
                            break;
                    }

                } else {
                    // Empty text clears the current list on screen without a request; the no-data
                    // panel keeps the state the last reply gave it.
                    switch (tag) {
                        //获取报告历史记录列表
                        case "report": {
                            reportList.clear();
                            reportAdapter.setData(reportList);
                            reportAdapter.notifyDataSetChanged();
                        }
                        break;
                        //获取报告车检列表
                        case "inspect": {
                            inspectList.clear();
                            inspectAdapter.setData(inspectList);
                            inspectAdapter.notifyDataSetChanged();
                        }
                        break;
                        //获取报告评估列表
                        case "evalute": {
                            evalutetList.clear();
                            evaluateAdapter.setData(evalutetList);
                            evaluateAdapter.notifyDataSetChanged();
                        }
                        break;
                        //获取报告违章列表
                        case "breakrule": {
                            breakList.clear();
                            breakRuleAdapter.setData(breakList);
                            breakRuleAdapter.notifyDataSetChanged();
                        }
                        break;
                        default:
                            break;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        xrefreshview.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                super.onRefresh(isPullDown);
                curPage = 0;
                switch (tag) {
                    //获取报告历史记录列表
                    case "report": {
                        reportList.clear();
                        dv.reportList(curPage, searchStr, 2);
                    }
                    break;
                    //获取报告车检列表
                    case "inspect": {
                        inspectList.clear();
                        dv.inspectList(curPage, searchStr, 2);
                    }
                    break;
                    //获取报告评估列表
                    case "evalute": {
                        evalutetList.clear();
                        dv.evaluteList(curPage, searchStr, 2);
                    }
                    break;
                    //获取报告违章列表
                    case "breakrule": {
                        breakList.clear();
                        dv.breakRuleList(curPage, searchStr, 2);
                    }
                    break;
                    default:
                        break;
                }

            }

            @Override
            public void onLoadMore(boolean isSilence) {
                curPage++;
                // Stamps the shared static time, which loadView hands to RefreshUtil the next time
                // this screen is built.
                lastRefreshTime = System.currentTimeMillis();
                switch (tag) {
                    //获取报告历史记录列表
                    case "report": {
                        dv.reportList(curPage, searchStr, 2);
                    }
                    break;
                    //获取报告车检列表
                    case "inspect": {
                        dv.inspectList(curPage, searchStr, 2);
                    }
                    break;
                    //获取报告评估列表
                    case "evalute": {
                        dv.evaluteList(curPage, searchStr, 2);
                    }
                    break;
                    //获取报告违章列表
                    case "breakrule": {
                        dv.breakRuleList(curPage, searchStr, 2);
                    }
                    break;
                    default:
                        break;

                }
            }

            @Override
            public void onRelease(float direction) {
                super.onRelease(direction);
            }

        });
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH: {
                        searchStr = etSearch.getText().toString();
                        if (SystemUtil.isNull(searchStr)) {
                            SystemUtil.showToastCenter(getApplicationContext(), "请输入搜索信息！");
                        } else {
                            curPage = 0;
                            switch (tag) {
                                //获取报告历史记录列表
                                case "report": {
                                    dv.reportList(curPage, searchStr, 2);
                                }
                                break;
                                //获取报告车检列表
                                case "inspect": {
                                    dv.inspectList(curPage, searchStr, 2);
                                }
                                break;
                                //获取报告评估列表
                                case "evalute": {
                                    dv.evaluteList(curPage, searchStr, 2);
                                }
                                break;
                                //获取报告违章列表
                                case "breakrule": {
                                    dv.breakRuleList(curPage, searchStr, 2);
                                }
                                default:
                                    break;
                            }
                        }
                        // The keyboard is hidden in both branches, after an empty search as well
                        // as a valid one.
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm.isActive()) {
                            imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
                        }
                        return true;
                    }
                    default:
                        break;
                }
                return false;
            }
        });
    }

    @OnClick(R.id.btn_cancle)
    public void onClick() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
        tag = "";
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        tag = getIntent().getStringExtra("tag");
    }

    /**
     * 点击图片弹出大图
     */
    public void showBigPicDialog(String picUrl) {
        final AlertDialog dialogPic = new AlertDialog.Builder(this).create();
        dialogPic.show();
        dialogPic.getWindow().setLayout(getWidth(), getWidth());//注意先后顺序
        dialogPic.getWindow().setContentView(R.layout.dialog_bigpicture);
        ImageView bigPic = (ImageView) dialogPic.getWindow().findViewById(R.id.iv_bigPic);
        LinearLayout linearlayout = (LinearLayout) dialogPic.getWindow().findViewById(R.id.ll_bigPic);
        // With no URL the default image is shown and no tap listeners are set, so only the
        // dialog's own cancel handling closes it; with a URL, Glide loads the picture and a tap on
        // the image or its container closes the dialog.
        if (SystemUtil.isNull(picUrl)) {
            bigPic.setImageResource(R.mipmap.icon_profiledefault);
        } else {
            Glide.with(this).load(picUrl).into(bigPic);
            bigPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogPic.dismiss();
                }
            });
            linearlayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogPic.dismiss();
                }
            });
        }
    }

    /**
     * Routes a query reply by its VIN status code. "vin_code" must hold a numeric string: a
     * missing or non-numeric value makes parseInt throw, which the handler's catch absorbs. Codes
     * 1002, 1003, 1011, 1012, 1020 and 1030 open the confirmation screen with "isException" "1";
     * 1010 opens it with "0"; 1000, 1001, 1004 and 1005 show "vin_msg" as a toast; any other code
     * does nothing. Example: "1012" parses to 1012, so the map is passed with "isException" "1".
     */
    private void operationByVinState(Map<String, Object> map) {
        String vinStatusMessage = (String) map.get("vin_msg");
        int vinStatusCode = Integer.parseInt((String) map.get("vin_code"));
        SerializableMap sMap = new SerializableMap();
        sMap.setMap(map);
        switch (vinStatusCode) {
            case 1020: {
                Intent intent = new Intent(this, QueryConfirmActivity.class);
                // When called from the handler, map and querymapData are the same object, so the
                // entry added here is in the map passed to the confirmation screen.
                querymapData.put("isException", "1");
                intent.putExtra("map", (Serializable) querymapData);
                startActivity(intent);

            }
            break;
            case 1030: {
                Intent intent = new Intent(this, QueryConfirmActivity.class);
                querymapData.put("isException", "1");
                intent.putExtra("map", (Serializable) querymapData);
                startActivity(intent);

            }
            break;
            case 1010: {
                Intent intent = new Intent(this, QueryConfirmActivity.class);
                querymapData.put("isException", "0");
                intent.putExtra("map", (Serializable) querymapData);
                startActivity(intent);
            }
            break;
            case 1011:
            case 1012: {
                Intent intent = new Intent(this, QueryConfirmActivity.class);
                querymapData.put("isException", "1");
                intent.putExtra("map", (Serializable) querymapData);
                startActivity(intent);
            }
            break;
            case 1000: {

                SystemUtil.showToastCenter(getApplicationContext(), vinStatusMessage);
            }
            break;
            case 1001: {

                SystemUtil.showToastCenter(getApplicationContext(), vinStatusMessage);
            }
            break;
            case 1002:
            case 1003: {
                Intent intent = new Intent(this, QueryConfirmActivity.class);
                querymapData.put("isException", "1");
                intent.putExtra("map", (Serializable) querymapData);
                startActivity(intent);

            }
            break;
            case 1004:
            case 1005: {

                SystemUtil.showToastCenter(getApplicationContext(), vinStatusMessage);
            }
            break;
            default:
                break;
        }
    }

    /**
     * 删除车历史查询记录dialog弹窗
     */
    public void showDeleteDialog(final int position) {
        // Confirm dialog for deleting one report. Touching outside does not close it, and it is
        // sized after show() to three quarters of getWidth() with wrapped height. Example: a width
        // of 1080 gives 810.
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.getWindow().setGravity(Gravity.CENTER);//注意先后顺序
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setWindowAnimations(R.style.BottomAnimation);
        dialog.getWindow().setContentView(R.layout.dialog_two);
        dialog.getWindow().setLayout((int) (getWidth() * 0.75), LinearLayout.LayoutParams.WRAP_CONTENT);
        final TextView tv_title = (TextView) dialog.getWindow().findViewById(R.id.tv_title);
        final TextView tv_msg = (TextView) dialog.getWindow().findViewById(R.id.tv_msg);
        TextView tv_cacle = (TextView) dialog.getWindow().findViewById(R.id.tv_cancle);
        TextView tv_sure = (TextView) dialog.getWindow().findViewById(R.id.tv_sure);
        tv_title.setText("是否删除该条车史报告？");
        tv_msg.setVisibility(View.GONE);
        tv_sure.setText("确定");
        tv_cacle.setText("取消");
        // The report is remembered now, so the server deletes this exact report and the HISREMOVE reply
        // removes this exact object from reportList, even if a reply has changed the list meanwhile.
        delReport = reportList.get(position);
        tv_cacle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Confirming sends the delete request for the remembered report; cancelling only closes
        // the dialog, and delReport keeps its value until another delete dialog replaces it.
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes right away. The list changes only when the HISREMOVE reply reports
                // success.
                dv.remove(delReport.getReportId());
                dialog.dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 100: {
                    // After a remark is edited, the first page is reloaded for the same search
                    // text so the new remark appears; its reply replaces the rows.
                    curPage = 0;
                    dv.reportList(curPage, searchStr, 2);
                }
                break;
            }
        }
    }
}
