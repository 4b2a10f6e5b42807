/*
 * Lists the report-center entries from getEntryList in a ListView and opens the one tapped.
 * initData binds the adapter to reportList and sends the request. A successful reply with info
 * success "200" makes the handler refill that same list in place and call showNotice, which sets
 * the 车史 badge and redraws the rows. A tap that passes the double-click guard goes to openEntry,
 * which picks ShowHtml or a native list by style and title. The badge is recomputed from
 * SharedPreferences on each resume and each time the fragment is shown again.
 */
package com.brimeno.dealer.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.brimeno.dealer.R;
import com.brimeno.dealer.adapter.ReportAdapter;
import com.brimeno.dealer.base.BaseFragment;
import com.brimeno.dealer.basehtml.ShowHtml;
import com.brimeno.dealer.bean.Info;
import com.brimeno.dealer.bean.ReportInfo;
import com.brimeno.dealer.bean.ResultObject;
import com.brimeno.dealer.datanet.DataVolly;
import com.brimeno.dealer.datanet.MessageDefine;
import com.brimeno.dealer.ui.report.BreakRuleActivity;
import com.brimeno.dealer.ui.report.EvaluateActivity;
import com.brimeno.dealer.ui.report.HistoryActivity;
import com.brimeno.dealer.ui.report.InspectActivity;
import com.brimeno.dealer.utils.SharedPreferencesUtil;
import com.brimeno.dealer.utils.SystemUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 报告中心 tab: the entries of getEntryList. "web" entries open ShowHtml, "page" entries open the
 * native list named by their title.
 */
public class ReportFragment extends BaseFragment {

    private ListView lvEntry;
    private ReportAdapter adapter;
    /**
     * Shared with the adapter through setData, so each reply refills this list in place rather
     * than replacing it.
     */
    private List<ReportInfo> reportList = new ArrayList<>();
    private DataVolly dv;
    private ResultObject ro;

    public ReportFragment() {
    }

    @Override
    protected View loadView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_report, null);
    }

    @Override
    protected void initView(View view) {
        lvEntry = (ListView) view.findViewById(R.id.lv_entry);
    }

    /**
     * The entry list is requested once per initData call; it stays empty until the handler gets a
     * successful reply.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        adapter = new ReportAdapter(getActivity());
        adapter.setData(reportList);
        lvEntry.setAdapter(adapter);
        dv = new DataVolly(getActivity(), handler);
        dv.getEntryList();
    }

    @Override
    protected void initEvent() {
        lvEntry.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap that isFastDoubleClickN(1) rejects opens nothing.
                if (SystemUtil.isFastDoubleClickN(1)) {
                    return;
                }
                openEntry(reportList.get(position));
            }
        });
    }

    /**
     * style "web" (and "share"/"interact", also jumps with the title) opens the url when urlEnabled
     * is not "0"; "page" opens the native list by title; "nothing" and "break" do nothing.
     */
    private void openEntry(ReportInfo entry) {
        Intent intent = null;
        // Prefixing "" turns a null style into "null", which matches no case; switching on a null
        // String would throw.
        switch ("" + entry.getStyle()) {
            case "web":
            case "share":
            case "interact":
                // SystemUtil.isNull also checks the url, so an enabled entry without one does
                // nothing.
                if ("0".equals(entry.getUrlEnabled()) || SystemUtil.isNull(entry.getUrl())) {
                    return;
                }
                intent = new Intent(getActivity(), ShowHtml.class);
                intent.putExtra("title", entry.getTitle());
                intent.putExtra("url", entry.getUrl());
                intent.putExtra("barHidden", entry.getBarhidden());
                // Every entry opened from this list gets bar style "10".
                intent.putExtra("barStyle", "10");
                break;
            case "page":
                // A page entry whose title matches none of the four cases leaves intent null, so
                // nothing opens.
                switch ("" + entry.getTitle()) {
                    case "车史":
                        intent = new Intent(getActivity(), HistoryActivity.class);
                        break;
                    case "核查":
                        intent = new Intent(getActivity(), InspectActivity.class);
                        break;
                    case "估价":
                        intent = new Intent(getActivity(), EvaluateActivity.class);
                        break;
                    case "违章":
                        intent = new Intent(getActivity(), BreakRuleActivity.class);
                        break;
                }
                break;
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    /**
     * The 车史 badge: REPOERNOTICE ("1" = new report; HistoryActivity sets "0" on entry). Until it
     * has been written, the account record's unreadReport decides.
     */
    private void showNotice() {
        // The stored flag decides once it has been written; only a value isNull accepts falls back
        // to the account record.
        String notice = SharedPreferencesUtil.getString(getActivity(), "REPOERNOTICE");
        if (SystemUtil.isNull(notice)) {
            String unread = SharedPreferencesUtil.getAccountUser(getActivity()).getUnreadReport();
            // An unreadReport that isNull accepts, or "0", gives "0"; any other value, such as
            // "3", gives "1".
            notice = SystemUtil.isNull(unread) || "0".equals(unread) ? "0" : "1";
        }
        adapter.setNotice(notice);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        showNotice();
    }

    /**
     * Covers tab switches that only hide and show this fragment, where onResume is not called
     * again.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            showNotice();
        }
    }

    /**
     * The no-argument Handler constructor binds it to the Looper of the thread that constructs the
     * fragment.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                ro = (ResultObject) msg.obj;
                if (msg.what == MessageDefine.ENTRYLIST) {
                    // The checks run in turn: isSuccess false shows ro's message, isService false
                    // goes to BusinessError, and any info success other than "200" shows info's
                    // message.
                    if (ro.isSuccess()) {
                        if (ro.isService()) {
                            Info info = ro.getInfo();
                            if ("200".equals(info.getSuccess())) {
                                // data must be a map whose "reportList" holds ReportInfo objects;
                                // neither cast is checked.
                                Map<String, Object> map = (Map<String, Object>) ro.getData();
                                reportList.clear();
                                reportList.addAll((List<ReportInfo>) map.get("reportList"));
                                // showNotice also calls notifyDataSetChanged, which is what makes
                                // the new rows appear.
                                showNotice();
                            } else {
                                SystemUtil.showToastCenter(getActivity(), info.getMessage());
                            }
                        } else {
                            SystemUtil.BusinessError(getActivity(), ro);
                        }
                    } else {
                        SystemUtil.showToastCenter(getActivity(), ro.getMessage());
                    }
                }
            } catch (Exception e) {
                // Any exception, such as a failed cast, is printed and the message is otherwise
                // dropped.
                e.printStackTrace();
            }
        }
    };
}
