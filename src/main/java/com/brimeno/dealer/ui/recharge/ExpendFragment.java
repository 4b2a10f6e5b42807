/*
 * Shows the user's expense records as a paged list with pull-to-refresh and load-more. initData
 * creates the adapter and a DataVolly that is given this fragment's handler, then requests page
 * curPage. The refresh listener resets curPage to 0 and the load-more listener advances it before
 * each request. Replies tagged EXPENDDETAIL reach handleMessage, which stops both spinners. A
 * page-0 reply replaces dataList and switches between the data and no-data layouts; a later page
 * appends to dataList. The listeners and the handler share curPage and dataList, and the listeners
 * use dv, so initData has to run before any pull or load-more.
 */
package com.brimeno.dealer.ui.recharge;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.andview.refreshview.XRefreshView;
import com.brimeno.dealer.R;
import com.brimeno.dealer.adapter.RechargeDetailAdapter;
import com.brimeno.dealer.base.BaseFragment;
import com.brimeno.dealer.bean.Info;
import com.brimeno.dealer.bean.RechargeInfo;
import com.brimeno.dealer.bean.ResultObject;
import com.brimeno.dealer.bean.UserInfo;
import com.brimeno.dealer.datanet.DataVolly;
import com.brimeno.dealer.datanet.MessageDefine;
import com.brimeno.dealer.utils.RefreshUtil;
import com.brimeno.dealer.utils.SharedPreferencesUtil;
import com.brimeno.dealer.utils.SystemUtil;

import java.util.ArrayList;
import java.util.List;

public class ExpendFragment extends BaseFragment {

    /**
     * Static, so every instance of this fragment shares one value. It is read when initView sets
     * up the refresh view, and onLoadMore is the only place that writes it.
     */
    public static long lastRefreshTime;

    //线程
    private Handler handler;
    /**
     * Holds the most recent reply that handleMessage took from msg.obj.
     */
    private ResultObject ro;

    //网络
    private DataVolly dv;

    //数据
    private UserInfo userInfo;
    /**
     * The single list behind the adapter. A page-0 reply clears and refills it, and each later
     * page adds to its end.
     */
    private List<RechargeInfo> dataList = new ArrayList<RechargeInfo>();

    //页面数据

    private int curPage;
    private String type = "2";//消费

    //布局
    private LinearLayout llDeadline;

    //适配器
    private RechargeDetailAdapter adapter;

    //控件

    @BindView(R.id.xrefreshview)
    XRefreshView xrefreshview;
    @BindView(R.id.lv_recharge)
    ListView lvRecharge;
    @BindView(R.id.ll_data)
    LinearLayout llData;
    @BindView(R.id.ll_nodata)
    LinearLayout llNodata;

    public ExpendFragment() {
        // Built in the constructor so that it already exists when initData hands it to DataVolly.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                try {
                    // If msg.obj is not a ResultObject, this cast throws, and the catch at the end
                    // of the method prints the exception.
                    ro = (ResultObject) msg.obj;
                    switch (msg.what) {
                        //消费明细
                        case MessageDefine.EXPENDDETAIL:
                            // The views are null after the binding's unbind has run, and this
                            // check covers a reply that arrives after that.
                            if (xrefreshview != null) {
                                xrefreshview.stopLoadMore();
                                xrefreshview.stopRefresh();
                            }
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

                                        List<RechargeInfo> list = (List<RechargeInfo>) ro
                                                .getData();
                                        // curPage 0 means a first load or a pull-to-refresh, so
                                        // the new rows replace the old ones. Example: a reply with
                                        // 3 rows shows llData with those 3 rows, and a reply with
                                        // 0 rows shows llNodata instead.
                                        if (curPage == 0) {
                                            dataList.clear();
                                            dataList.addAll(list);
                                            if (dataList.size() > 0) {
                                                llNodata.setVisibility(View.GONE);
                                                llData.setVisibility(View.VISIBLE);
                                                adapter.setData(dataList);
                                                // The adapter is attached only here, on a page-0
                                                // reply that has rows.
                                                lvRecharge.setAdapter(adapter);
                                            } else {
                                                llNodata.setVisibility(View.VISIBLE);
                                                llData.setVisibility(View.GONE);
                                            }
                                        } else {
                                            // For a later page the rows are appended and the
                                            // adapter is notified. Example: 10 rows from page 0
                                            // and 10 from page 1 leave 20 in dataList.
                                            dataList.addAll(list);
                                            adapter.setData(dataList);
                                            adapter.notifyDataSetChanged();
                                        }

                                    } else {
                                        // The call worked, but the info code is not "200", so the
                                        // server's message is shown.
                                        SystemUtil.showToastCenter(getActivity(), info.getMessage());
                                    }
                                } else {
                                    // isService is false, so SystemUtil.BusinessError is given the
                                    // whole reply.
                                    SystemUtil.BusinessError(getActivity(), ro);
                                }
                            } else {
                                // isSuccess is false, so the message from the reply is shown.
                                SystemUtil.showToastCenter(getActivity(), ro.getMessage());
                            }
                            break;

                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        };
    }

    @Override
    protected View loadView(LayoutInflater mInflater) {
        View v = mInflater.inflate(R.layout.fragment_recharge, null);
        // Fills the four @BindView fields from v, and initView needs xrefreshview and lvRecharge
        // to be set by this call.
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    protected void initView(View v) {
        // 填充布局
        llDeadline = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.layout_deadline, null);
        RefreshUtil.initRefresh(getActivity(), xrefreshview, lastRefreshTime);
        // The footer is added in initView, and the adapter is set only later, on a page-0 reply.
        lvRecharge.addFooterView(llDeadline);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        adapter = new RechargeDetailAdapter(getActivity());
        userInfo = SharedPreferencesUtil.getUser(getActivity());
        dv = new DataVolly(getActivity(), handler);
        // The result comes back through the handler, not as a return value.
        dv.getExpendDetail(curPage);
    }


    @Override
    protected void initEvent() {

        xrefreshview.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh() {
                // Resetting to page 0 makes the reply take the replace branch. The rows shown
                // stay in dataList until then.
                curPage = 0;
                dv.getExpendDetail(curPage);
            }

            @Override
            public void onRefresh(boolean isPullDown) {
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // The page advances before the request; a failed reply rolls it back. After
                // pages 0 and 1, the next load-more asks for page 2.
                curPage++;
                // Load-more is the only place that updates the shared timestamp.
                ExpendFragment.lastRefreshTime = System.currentTimeMillis();
                dv.getExpendDetail(curPage);
            }

            @Override
            public void onRelease(float direction) {
            }

            @Override
            public void onHeaderMove(double headerMovePercent, int offsetY) {

            }
        });
    }

}
