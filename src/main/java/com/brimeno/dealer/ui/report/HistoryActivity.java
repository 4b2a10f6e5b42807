/*
 * Shows the stored user's report history as a paged, pull-to-refresh list and decides what a tap
 * on a row does from that row's order status and ownership flag. Every server call goes through
 * DataVolly, whose replies arrive as Messages on the handler field; the handler updates dataList,
 * the adapter and the empty-state layout, or hands a query reply to operationByVinState. curPage
 * is shared by refresh, load-more, deletion, purchase and activity results, and its value when a
 * list reply arrives decides whether the rows are replaced or extended. initEvent calls a method
 * on adapter, which initData creates, so initData has to run before initEvent.
 */
package com.brimeno.dealer.ui.report;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.andview.refreshview.XRefreshView;
import com.bumptech.glide.Glide;
import com.brimeno.dealer.R;
import com.brimeno.dealer.adapter.ReportHistoryAdapter;
import com.brimeno.dealer.base.BaseActivity;
import com.brimeno.dealer.basehtml.ShowHtml;
import com.brimeno.dealer.bean.Info;
import com.brimeno.dealer.bean.ReportHistory;
import com.brimeno.dealer.bean.ResultObject;
import com.brimeno.dealer.bean.SerializableMap;
import com.brimeno.dealer.bean.UserInfo;
import com.brimeno.dealer.datanet.DataVolly;
import com.brimeno.dealer.datanet.MessageDefine;
import com.brimeno.dealer.ui.home.PicQueryConfirmActivity;
import com.brimeno.dealer.ui.home.QueryConfirmActivity;
import com.brimeno.dealer.ui.recharge.RechargeNextActivty;
import com.brimeno.dealer.utils.CameraUtils;
import com.brimeno.dealer.utils.RefreshUtil;
import com.brimeno.dealer.utils.SharedPreferencesUtil;
import com.brimeno.dealer.utils.SystemUtil;
import com.brimeno.dealer.view.MyProgressDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The overridden loadView, initView, initData and initEvent hooks below hold this screen's setup.
 */
public class HistoryActivity extends BaseActivity {
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.img_nodata)
    ImageView imgNodata;
    @BindView(R.id.lv_reportList)
    ListView lvReport;
    @BindView(R.id.xrefresh)
    XRefreshView xrefresh;
    @BindView(R.id.ll_nolistData)
    LinearLayout llNolistData;
    @BindView(R.id.img_right_search)
    ImageView imgRightSearch;
    /**
     * Page index of the latest list request: 0 makes the reply replace dataList, and any higher
     * value makes it append. Load-more raises it before sending, and a reply without a page lowers
     * it again.
     */
    private int curPage = 0;
    /**
     * Search text that refresh and load-more send with each list request. The reloads after
     * removal, purchase and activity results pass an empty string directly instead.
     */
    private String searchStr = "";
    /**
     * Rows in display order. Positions from the ListView and adapter callbacks index straight into
     * this list, so it has to match the rows on screen.
     */
    private List<ReportHistory> dataList = new ArrayList<>();
    private ReportHistoryAdapter adapter;
    private DataVolly dv;
    /**
     * Reply unpacked from the latest handler Message. Every message overwrites it.
     */
    private ResultObject ro;
    private Info info;
    /**
     * Data map of the latest query or purchase reply, empty until one arrives. operationByVinState
     * and the recharge screen both receive it.
     */
    private Map<String, Object> mapData = new HashMap<>();
    private UserInfo userInfo;
    private MyProgressDialog loading;
    private String reportId = "";
    /**
     * These strings are filled from a 204 purchase reply. showRechargeDialog shows activityMsg and
     * balanceAmount.
     */
    private String activityMsg = "";
    private String rechargeActivityMsg = "";
    private String balanceAmount = "";
    /**
     * Popup from the latest long press, or null if none has been shown. onPause closes it.
     */
    private PopupWindow copyPopupWindow = null;
    /**
     * Row chosen in the open delete dialog. The HISREMOVE reply removes this same object from
     * dataList.
     */
    private ReportHistory delReport;
    private int choosePosition;
    /**
     * Static, so it outlives this activity. Load-more stamps it, and initView hands it to
     * RefreshUtil.
     */
    public static long lastRefreshTime;
    /**
     * Base address that both report screens receive as the url extra. The report id travels as a
     * separate extra.
     */
    private String REPORTDETAIL = "https://reports.example/api/report/viewReport?";

    @Override
    protected void loadView() {
        setContentView(R.layout.activity_report);
        // Binding has to follow setContentView, because the annotated fields are looked up in that
        // layout and initView uses them next.
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        tvTitle.setText("车史查询列表");
        tvDesc.setText("暂无查询记录");
        imgNodata.setImageResource(R.mipmap.icon_noreportdata);
        imgRightSearch.setVisibility(View.VISIBLE);
        // Passes the saved lastRefreshTime to the refresh helper together with the refresh view.
        RefreshUtil.initRefresh(this.getApplicationContext(), xrefresh, lastRefreshTime);
    }

    @Override
    protected void initData() {
        loading = new MyProgressDialog(HistoryActivity.this);
        userInfo = SharedPreferencesUtil.getUser(getApplicationContext());
        // DataVolly posts its replies to the handler field. That field is already set, because
        // field initializers run before any of these hooks.
        dv = new DataVolly(getApplicationContext(), handler);
        // The adapter is created here but attached to lvReport only when a page-0 reply has rows.
        adapter = new ReportHistoryAdapter(getApplicationContext());
        //进入历史查询列表，清空提示有新报告状态
        SharedPreferencesUtil.saveString(getApplicationContext(), "REPOERNOTICE", "0");
    }

    @Override
    protected void initEvent() {
        // Both gestures call reportList with the current searchStr and 1 as the third argument.
        // The reply lands in the REPORTLIST branch of the handler.
        xrefresh.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts from page 0, so the reply for page 0 replaces the rows. Until
                // then, or if the request fails, the rows shown stay in dataList.
                curPage = 0;
                dv.reportList(curPage, searchStr, 1);
            }

            @Override
            public void onRefresh(boolean isPullDown) {

            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // Raised before the request so that the reply is appended. For example, with pages
                // 0 and 1 loaded, curPage becomes 2; if that reply fails, the handler steps it
                // back to 1.
                curPage++;
                // Only load-more stamps the time; the pull-down path leaves it unchanged.
                lastRefreshTime = System.currentTimeMillis();
                dv.reportList(curPage, searchStr, 1);
            }

            @Override
            public void onRelease(float direction) {

            }

            @Override
            public void onHeaderMove(double headerMovePercent, int offsetY) {

            }
        });
        lvReport.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // A row with no VIN gets no popup. Returning true in both branches consumes the
                // long press, so no item click follows it.
                String vinCopy = dataList.get(position).getVin();
                if (SystemUtil.isNull(vinCopy)) {
                    return true;
                } else {
                    copyPupunwindow(view, vinCopy);
                    return true;
                }

            }
        });

        //点击事件根据状态判断功能
        lvReport.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Returns early when SystemUtil reports a quick repeat tap, so a double tap starts
                // no second screen or query.
                if (SystemUtil.isFastDoubleClickN(1)) {
                    return;
                }
                ReportHistory reportHistory = dataList.get(position);
                String orderStatus = reportHistory.getOrderStatus();
                int type = -1;
                String error = reportHistory.getOrderStatusMsg();
                // Maps the server status string to a local type. For example, "6" gives 2, "0" and
                // "12" both give 6, "5" gives 7, "15" gives 8, and any other string leaves -1.
                switch (orderStatus) {
                    case "1":
                        type = 1;
                        break;
                    case "6":
                        type = 2;
                        break;
                    case "3":
                        type = 3;
                        break;
                    case "4":
                        type = 4;
                        break;
                    case "14":
                        type = 5;
                        break;
                    case "0":
                    case "12":
                        type = 6;
                        break;
                    case "15":
                        type = 8;
                        break;
                    case "5":
                        type = 7;
                        break;
                    default:
                        type = -1;
                        break;
                }
                // Types 1 to 6 only toast the row's status message. Type 7 opens
                // HistoryReportDetail and type 8 starts a query. An unmapped status (-1) falls to
                // default and opens ShowHtml.
                switch (type) {
                    case 8:
                        // The query runs only for the user's own rows (isMe "1"). Its reply comes
                        // back as QUERY and goes on to operationByVinState, and the report id is
                        // also saved under REPORTID.
                        if ("1".equals(dataList.get(position).getIsMe())) {
                            dv.query(reportHistory.getVin(), reportHistory.getReportId(), "", "", "1", "");
                            SharedPreferencesUtil.saveString(getApplicationContext(), "REPORTID", reportHistory.getReportId());
                        } else {
                            SystemUtil.showToastCenter(getApplicationContext(), "该报告不可进行此操作");
                        }
                        break;
                    case 7:
                        // The first open of an own, unviewed report sets viewStatus to "1" and the
                        // status text on the local row, then redraws the list before the detail
                        // screen starts. No request is sent for this change.
                        if ("0".equals(dataList.get(position).getViewStatus()) && "1".equals(dataList.get(position).getIsMe())) {
                            dataList.get(position).setViewStatus("1");
                            dataList.get(position).setOrderStatusMsg("查看");
                            adapter.notifyDataSetChanged();
                        }
                        // This screen gets barHidden "0" and barStyle "11", while the default
                        // branch sends "1" and "10".
                        Intent toReportPage = new Intent(HistoryActivity.this, HistoryReportDetail.class);
                        toReportPage.putExtra("url", REPORTDETAIL);
                        toReportPage.putExtra("barHidden", "0");
                        toReportPage.putExtra("reportId", dataList.get(position).getReportId());
                        toReportPage.putExtra("barStyle", "11");
                        startActivity(toReportPage);
                        break;
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                        SystemUtil.showToastCenter(getApplicationContext(), error);
                        break;
                    default:
                        Intent toFinalReportPage = new Intent(HistoryActivity.this, ShowHtml.class);
                        toFinalReportPage.putExtra("url", REPORTDETAIL);
                        toFinalReportPage.putExtra("barHidden", "1");
                        toFinalReportPage.putExtra("reportId", dataList.get(position).getReportId());
                        toFinalReportPage.putExtra("barStyle", "10");
                        startActivity(toFinalReportPage);
                        break;
                }
            }
        });
        //列表项按钮事件
        adapter.setItemClickEvent(new ReportHistoryAdapter.ItemClickEvent() {
            @Override
            public void remark(int position) {
                // Only the user's own rows can take a remark. Other rows get the same refusal
                // toast that delete and pay use.
                if ("1".equals(dataList.get(position).getIsMe())) {
                    MobclickAgent.onEvent(getApplicationContext(), "beizhu");
                    //备注功能
                    choosePosition = position;
                    Intent toRemark = new Intent(HistoryActivity.this, HistoryRemark.class);
                    toRemark.putExtra("reportId", dataList.get(position).getReportId());
                    toRemark.putExtra("remark", dataList.get(position).getRemark());
                    // Request code 100 ties the result to onActivityResult, where RESULT_OK
                    // reloads page 0.
                    startActivityForResult(toRemark, 100);
                } else {
                    SystemUtil.showToastCenter(getApplicationContext(), "该报告不可进行此操作");
                }
            }

            @Override
            public void delete(final int position) {
                if ("1".equals(dataList.get(position).getIsMe())) {
                    // Own rows with status "1", "3", "4", "12" or "14" are refused. Any other
                    // status, for example "0", "5", "6" or "15", reaches the confirm dialog.
                    if (dataList.get(position).getOrderStatus().equals("1") || dataList.get(position).getOrderStatus().equals("3") || dataList.get(position).getOrderStatus().equals("4") || dataList.get(position).getOrderStatus().equals("12") || dataList.get(position).getOrderStatus().equals("14")) {
                        SystemUtil.showToastCenter(getApplicationContext(), "该报告不可进行此操作");
                    } else {
                        showDeleteDialog(position);
                    }
                } else {
                    SystemUtil.showToastCenter(getApplicationContext(), "该报告不可进行此操作");
                }
            }

            @Override
            public void upload(int position) {
            }

            @Override
            public void bigPic(int position) {
                // A row without a pvin ignores the tap. Otherwise the pvin is loaded as a picture
                // path.
                if (!SystemUtil.isNull(dataList.get(position).getPvin())) {
                    showBigPicDialog(dataList.get(position).getPvin());
                }

            }

            @Override
            public void pay(int position) {
                if (SystemUtil.isFastDoubleClickN(1)) {
                    return;
                }
                if ("1".equals(dataList.get(position).getIsMe())) {
                    MobclickAgent.onEvent(getApplicationContext(), "liebaozhifu");
                    // A row without a pvin is queried directly, and the spinner shows until the
                    // handler dismisses it after the reply. A row with one opens
                    // PicQueryConfirmActivity, passing the pvin as picturePath and the whole row
                    // as reportobj.
                    if (SystemUtil.isNull(dataList.get(position).getPvin())) {
                        dv.query(dataList.get(position).getVin(), dataList.get(position).getReportId(), "", "", "1", "");
                        SharedPreferencesUtil.saveString(getApplicationContext(), "REPORTID", dataList.get(position).getReportId());
                        loading.showDialog();
                    } else {
                        Intent intent = new Intent(HistoryActivity.this, PicQueryConfirmActivity.class);
                        intent.putExtra("picturePath", dataList.get(position).getPvin());
                        intent.putExtra("reportId", dataList.get(position).getReportId());
                        intent.putExtra("reportobj", dataList.get(position));
                        startActivity(intent);
                    }
                } else {
                    SystemUtil.showToastCenter(getApplicationContext(), "该报告不可进行此操作");
                }
            }
        });
    }

    @OnClick({R.id.img_back, R.id.img_right_search})
    public void onClick(View view) {
        Intent toSearchPage;
        // The search screen starts with request code 101. On RESULT_OK, onActivityResult reloads
        // page 0 without a search string.
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.img_right_search:
                toSearchPage = new Intent(HistoryActivity.this, SearchReportListActivity.class);
                toSearchPage.putExtra("tag", "report");
                startActivityForResult(toSearchPage, 101);
                break;
        }
    }


    //充值弹框
    public void showRechargeDialog() {
        final android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(this).create();
        alertDialog.show();
        Window window = alertDialog.getWindow();
        // The content is set on the window after show(), and the views are looked up only after
        // setContentView, because findViewById searches that layout.
        window.setContentView(R.layout.dialog_recharge);
        alertDialog.setCanceledOnTouchOutside(false);
        window.setGravity(Gravity.BOTTOM);
        alertDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        alertDialog.getWindow().setWindowAnimations(R.style.BottomAnimation);
        // 为按钮绑定事件
        RelativeLayout rlRecharge = (RelativeLayout) window.findViewById(R.id.rl_recharge);
        ImageView ivClose = (ImageView) window.findViewById(R.id.img_close);
        TextView tvFavorable = (TextView) window.findViewById(R.id.tv_favorable);
        TextView tvBalance = (TextView) window.findViewById(R.id.tv_balance);
        // The offer line is visible only when SystemUtil.isNull finds a value in activityMsg from
        // the last 204 reply.
        if (!SystemUtil.isNull(activityMsg)) {
            tvFavorable.setText(activityMsg);
            tvFavorable.setVisibility(View.VISIBLE);
        } else {
            tvFavorable.setVisibility(View.GONE);
        }
        tvBalance.setText("余额不足(剩余金额" + balanceAmount + " )");
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        rlRecharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getApplicationContext(), "yuebuzuchongzhi");
                Intent intent = new Intent(HistoryActivity.this, RechargeNextActivty.class);
                // The recharge screen receives the mapData held when the button is tapped, which
                // is the map of the latest query or purchase reply. The dialog closes once that
                // screen is started.
                intent.putExtra("mapData", (Serializable) mapData);
                startActivity(intent);
                alertDialog.dismiss();
            }
        });
    }


    //图片显示dialog
    public void showBigPicDialog(String picPath) {
        final android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(this).create();
        dialog.show();
        Window window = dialog.getWindow();
        // Width is 80% of getWidth(), and height wraps the picture. For example, a getWidth() of
        // 1080 gives 864.
        dialog.getWindow().setLayout((int) (getWidth() * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setContentView(R.layout.dialog_bigpicture);

        ImageView ivBigPic = (ImageView) window.findViewById(R.id.iv_bigPic);
        LinearLayout llBigPic = (LinearLayout) window.findViewById(R.id.ll_bigPic);
        // Glide loads the path into the image asynchronously. Tapping either the image or its
        // container closes the dialog.
        Glide.with(this).load(picPath).into(ivBigPic);
        ivBigPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        llBigPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    public void showDeleteDialog(final int position) {
        final android.app.AlertDialog exitDialog = new android.app.AlertDialog.Builder(this).create();
        exitDialog.show();
        Window window = exitDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        // A tap outside does not close this dialog, so the user has to pick one of the two
        // buttons.
        exitDialog.setCanceledOnTouchOutside(false);
        window.setWindowAnimations(R.style.BottomAnimation);
        window.setContentView(R.layout.dialog_two);
        // Width is 75% of getWidth(). For example, a getWidth() of 1080 gives 810.
        exitDialog.getWindow().setLayout((int) (getWidth() * 0.75), ViewGroup.LayoutParams.WRAP_CONTENT);


        // 为按钮绑定事件
        TextView tvTitle = (TextView) window.findViewById(R.id.tv_title);
        TextView tvMsg = (TextView) window.findViewById(R.id.tv_msg);
        TextView tvCancle = (TextView) window.findViewById(R.id.tv_cancle);
        TextView tvSure = (TextView) window.findViewById(R.id.tv_sure);
        tvTitle.setText("是否删除该条车史报告？");
        tvMsg.setText("删除后不可恢复");
        tvMsg.setVisibility(View.VISIBLE);
        tvSure.setText("确定");
        tvCancle.setText("取消");
        // The report is captured when the dialog opens, so the same report is deleted on the server
        // and removed by the handler, even if a reload shifts the rows meanwhile.
        delReport = dataList.get(position);
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitDialog.dismiss();
            }
        });
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getApplicationContext(), "shanchu");
                // Sends only the remove request. The row leaves the list when the HISREMOVE reply
                // arrives with success code "200".
                dv.remove(delReport.getReportId());
                exitDialog.dismiss();
            }
        });
    }

    //根据状态判断进入哪一步
    private void operationByVinState(Map<String, Object> mapData) {
        int returnCode;
        String vinMsg = (String) mapData.get("vin_msg");
        // vin_code arrives as a String and is parsed here. A missing or non-numeric value throws
        // out of this method into the handler's catch.
        returnCode = Integer.parseInt((String) mapData.get("vin_code"));
        SerializableMap serMap = new SerializableMap();
        serMap.setMap(mapData);
        Intent toConfirmPage;
        // Six codes open QueryConfirmActivity with isException "1", and four only toast vin_msg.
        // Code 1010 saves FROM and then opens the same screen with isException "0", and any other
        // code does nothing.
        switch (returnCode) {
            case 1002:
            case 1003:
            case 1012:
            case 1020:
            case 1030:
            case 1011:
                toConfirmPage = new Intent(this, QueryConfirmActivity.class);
                // The mapData parameter is the same map as the field after the QUERY reply, so this put
                // also changes the map that showRechargeDialog later sends.
                mapData.put("isException", "1");
                toConfirmPage.putExtra("map", (Serializable) mapData);
                startActivity(toConfirmPage);
                break;
            case 1000:
            case 1001:
            case 1004:
            case 1005:
                SystemUtil.showToastCenter(this.getApplicationContext(), vinMsg);
                break;
            case 1010:
                toConfirmPage = new Intent(this, QueryConfirmActivity.class);
                SharedPreferencesUtil.saveString(this.getApplicationContext(), "FROM", "historyActivity");
                mapData.put("isException", "0");
                toConfirmPage.putExtra("map", (Serializable) mapData);
                startActivity(toConfirmPage);
                break;
        }
    }


    /**
     * The no-argument Handler binds to the Looper of the thread that builds the activity, the main
     * thread, so list and view changes here run on it. The REPORTLIST, QUERY and BUYREPORT
     * branches check isSuccess, then isService, then the Info success code; HISREMOVE skips the
     * isService check.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                ro = (ResultObject) msg.obj;
                switch (msg.what) {
                    //历史列表刷新请求
                    case MessageDefine.REPORTLIST:
                        // Both indicators stop on every list reply, whether it succeeded or not.
                        if (xrefresh != null) {
                            xrefresh.stopLoadMore();
                            xrefresh.stopRefresh();
                        }
                        // A reply that brings no page steps curPage back, so the next load-more
                        // asks for that page again; after a failed page 0 (curPage -1) it asks
                        // for page 0.
                        if (!(ro.isSuccess() && ro.isService() && "200".equals(ro.getInfo().getSuccess()))) {
                            curPage--;
                        }
                        if (ro.isSuccess()) {
                            if (ro.isService()) {
                                info = ro.getInfo();
                                if ("200".equals(info.getSuccess())) {
                                    List<ReportHistory> data = (List<ReportHistory>) ro.getData();
                                    // Page 0 replaces the whole list, and any other page is
                                    // appended. Reloads therefore reset curPage to 0 first.
                                    if (curPage == 0) {
                                        dataList.clear();
                                        dataList.addAll(data);
                                        // An empty page 0 hides the list and shows the no-data
                                        // layout. The adapter is attached only when page 0 has
                                        // rows, for example on the first non-empty reply.
                                        if (dataList.size() <= 0) {
                                            llNolistData.setVisibility(View.VISIBLE);
                                            xrefresh.setVisibility(View.GONE);
                                        } else {
                                            llNolistData.setVisibility(View.GONE);
                                            xrefresh.setVisibility(View.VISIBLE);
                                            adapter.setData(dataList);
                                            lvReport.setAdapter(adapter);
                                        }
                                    } else {
                                        // An empty later page appends nothing and keeps curPage.
                                        // For example, with pages 0 to 2 loaded and page 3 empty,
                                        // the next load-more asks for page 4.
                                        dataList.addAll(data);
                                        adapter.setData(dataList);
                                        adapter.notifyDataSetChanged();
                                    }
                                    adapter.notifyDataSetChanged();

                                } else {
                                    // A non-200 code only shows the server message, because the
                                    // decrement above has already undone the page.
                                    SystemUtil.showToastCenter(getApplicationContext(), info.getMessage());
                                }
                            } else {
                                SystemUtil.BusinessError(getApplicationContext(), ro);
                            }
                        } else {
                            SystemUtil.showToastCenter(getApplicationContext(), ro.getMessage());
                        }
                        break;
                    case MessageDefine.QUERY:
                        if (ro.isSuccess()) {
                            if (ro.isService()) {
                                Info queryInfo = ro.getInfo();
                                if ("200".equals(queryInfo.getSuccess())) {
                                    // The field mapData is replaced, so the recharge dialog later
                                    // sends this map unless a purchase reply replaces it first.
                                    mapData = (Map<String, Object>) ro.getData();
                                    operationByVinState(mapData);
                                } else {
                                    SystemUtil.showToastCenter(getApplicationContext(), queryInfo.getMessage());
                                }
                            } else {
                                SystemUtil.BusinessError(getApplicationContext(), ro);
                            }
                        } else {
                            SystemUtil.showToastCenter(getApplicationContext(), ro.getMessage());
                        }
                        break;
                    case MessageDefine.BUYREPORT:
                        //币不足的查询处理
                        if (ro.isSuccess()) {
                            if (ro.isService()) {
                                Info info = ro.getInfo();
                                // mapData is replaced before the code is checked, so the data of a
                                // 200 reply also becomes the field.
                                mapData = (Map<String, Object>) ro.getData();
                                if ("200".equals(info.getSuccess())) {
                                    MobclickAgent.onEvent(getApplicationContext(), "chaxunchenggong");
                                    // A successful purchase reloads page 0 with no search string,
                                    // and that reply replaces the list.
                                    curPage = 0;
                                    dv.reportList(curPage, "", 1);
                                } else if ("204".equals(info.getSuccess())) {
                                    // Code 204 first stores the three strings from the reply. User
                                    // type "2" then gets SystemUtil.alertDialogTel, and any other
                                    // user gets showRechargeDialog, which reads the strings stored
                                    // here.
                                    activityMsg = (String) mapData.get("activityMsg");
                                    rechargeActivityMsg = (String) mapData.get("rechargeActivityMsg");
                                    balanceAmount = (String) mapData.get("balanceAmount");
                                    if ("2".equals(userInfo.getUserType())) {
                                        SystemUtil.alertDialogTel(HistoryActivity.this);
                                    } else {
                                        showRechargeDialog();
                                    }

                                } else {//200 204 以外的错误

                                    SystemUtil.showToastCenter(getApplicationContext(), info.getMessage());
                                }
                            } else {
                                SystemUtil.BusinessError(getApplicationContext(), ro);
                            }
                        } else {
                            SystemUtil.showToastCenter(getApplicationContext(), ro.getMessage());
                        }
                        break;
                    case MessageDefine.HISREMOVE:
                        if (ro.isSuccess()) {
                            info = ro.getInfo();
                            if ("200".equals(info.getSuccess())) {
                                // On "200" a page-0 reload is requested, and delReport is removed
                                // at once. The row therefore disappears before the reload reply
                                // replaces the whole list.
                                curPage = 0;
                                dv.reportList(curPage, "", 1);
                                dataList.remove(delReport);
                                adapter.notifyDataSetChanged();
                            }
                            // The server message is toasted for any success code. A reply that is
                            // not isSuccess shows nothing.
                            SystemUtil.showToastCenter(getApplicationContext(), info.getMessage());
                        }
                        break;
                }
                // The spinner is dismissed after any message the switch completed, including one
                // that no case matched. An exception in a branch goes to the catch below, which
                // prints it and skips the dismissal.
                if (loading != null) {
                    loading.dismissDialog();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Page name reported to the analytics agent in onResume and onPause.
     */
    private static String pageName = "HistoryActivity";

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(pageName);
        MobclickAgent.onResume(getApplicationContext());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes a VIN popup that is still open before the screen pauses.
        if (copyPopupWindow != null) {
            copyPopupWindow.dismiss();
        }
        MobclickAgent.onPageEnd(pageName);
        MobclickAgent.onPause(getApplicationContext());
    }

    //复制vin码
    public void copyPupunwindow(View anchor, final String copyStr) {
        if (anchor != null) {
            // getTop is the row's offset inside the list. A value of 0 or more places the popup
            // above viewTop with one arrow image, and a negative value, a row cut off at the top,
            // places it below viewBottom with the other image.
            int anchorTop = anchor.getTop();
            View view = LayoutInflater.from(this).inflate(R.layout.layout_report_copyvin, null);
            ImageView imgCopyVin = (ImageView) view.findViewById(R.id.img_copyVin);
            final ClipboardManager cmb = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
            if (anchorTop >= 0) {
                imgCopyVin.setImageResource(R.mipmap.icon_rpycopyvindown);
            } else {
                imgCopyVin.setImageResource(R.mipmap.icon_rpycopyvinup);
            }
            copyPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The background drawable, together with focusable and outside-touchable, lets a touch
            // outside the popup close it.
            copyPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            copyPopupWindow.setFocusable(true);
            copyPopupWindow.setOutsideTouchable(true);
            View viewDown = anchor.findViewById(R.id.viewBottom);
            View viewTop = anchor.findViewById(R.id.viewTop);
            WindowManager wm = (WindowManager) this.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
            // xPos is half the display width minus half of dip2px(120). For example, with a width
            // of 1080 and dip2px(120) returning 360, xPos is 540 - 180 = 360.
            int xPos = (wm.getDefaultDisplay().getWidth() / 2) - (CameraUtils.dip2px(this.getApplicationContext(), 120) / 2);
            if (anchorTop >= 0) {
                int[] location = new int[2];
                viewTop.getLocationInWindow(location);
                // The popup goes above the row: dip2px(45) is subtracted from viewTop's y position
                // in the window.
                copyPopupWindow.showAtLocation(viewTop, Gravity.NO_GRAVITY, xPos, location[1] - CameraUtils.dip2px(this.getApplicationContext(), 45));

            } else {
                int[] location = new int[2];
                viewDown.getLocationInWindow(location);
                // The popup goes below the row: dip2px(10) is added to viewBottom's y position in
                // the window.
                copyPopupWindow.showAtLocation(viewDown, Gravity.NO_GRAVITY, xPos, location[1] + CameraUtils.dip2px(this.getApplicationContext(), 10));
            }
            imgCopyVin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SystemUtil.showToastCenter(HistoryActivity.this.getApplicationContext(), "VIN码已复制");
                    // The VIN goes to the clipboard as plain text after the toast, and then the
                    // popup closes.
                    cmb.setPrimaryClip(ClipData.newPlainText("simple text copy", copyStr));
                    copyPopupWindow.dismiss();

                }
            });
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK reloads. The reload restarts at page 0 with no search string, so its reply
        // replaces the rows.
        if (resultCode == RESULT_OK) {
            curPage = 0;
            // Request codes 100 (remark) and 101 (search) send the same reload. Any other code
            // only leaves curPage reset to 0.
            switch (requestCode) {
                case 100: //备注
                    dv.reportList(curPage, "", 1);
                    break;
                case 101:
                    dv.reportList(curPage, "", 1);
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the reference makes a later handler message skip the null-checked
        // dismissDialog.
        if (loading != null) {
            loading = null;
        }
    }
}
