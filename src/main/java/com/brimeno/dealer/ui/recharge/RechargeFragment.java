/*
 * Shows the paged recharge history inside a pull-to-refresh list. A pull-down asks DataVolly for
 * page 0, and a load-more asks for the next page. Each reply comes back through the Handler, which
 * stops the refresh animations and then replaces the list for page 0 or appends to it for later
 * pages. curPage is shared between the refresh listener and the Handler, and the Handler reads it
 * as the page the reply belongs to. An empty first page swaps the list for the no-data layout.
 */
package com.brimeno.dealer.ui.recharge;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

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

public class RechargeFragment extends BaseFragment {


    @BindView(R.id.lv_recharge)
    ListView lvRecharge;
    @BindView(R.id.ll_data)
    LinearLayout llData;
    @BindView(R.id.xrefreshview)
    XRefreshView xrefreshview;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.ll_nodata)
    LinearLayout llNoData;
    private DataVolly dv;
    private ResultObject ro;
    private UserInfo userInfo;
    private String type = "1";
    private RechargeDetailAdapter adapter;
    /**
     * Backing list shared with the adapter. It grows as later pages are appended and is cleared
     * only when a page-0 reply arrives.
     */
    private List<RechargeInfo> dataList = new ArrayList<>();
    private LinearLayout llDeadline;
    /**
     * Page last requested. It starts at 0, is raised before each load-more request and is lowered
     * again when a reply brings no page.
     */
    private int curPage;
    /**
     * Static, so the value outlives this fragment and is shared by every instance. It is passed to
     * RefreshUtil when the view is built and updated on each load-more.
     */
    public static long lastRefreshTime=0;
    @Override
    protected View loadView(LayoutInflater inflater) {
        View view=inflater.inflate(R.layout.fragment_recharge,null);
        ButterKnife.bind(this,view);
        return view;
    }

    @Override
    protected void initView(View view) {
        llDeadline=(LinearLayout)LayoutInflater.from(getActivity()).inflate(R.layout.layout_deadline,null);
        RefreshUtil.initRefresh(getActivity(),xrefreshview,lastRefreshTime);
        // The footer is added here, before the handler ever calls setAdapter, which ListView on
        // older Android versions requires.
        lvRecharge.addFooterView(llDeadline);
    }

    @Override
    protected void initData(Bundle bundle) {
        userInfo= SharedPreferencesUtil.getUser(getActivity());
        adapter=new RechargeDetailAdapter(getActivity());
        dv=new DataVolly(getActivity(),handler);
    }

    @Override
    protected void initEvent() {
        xrefreshview.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh() {
                // Resetting curPage to 0 makes the handler replace the list rather than append to
                // it. The rows shown stay in dataList until the reply replaces them.
                curPage=0;
                dv.getRechargeDetail(curPage);
            }

            @Override
            public void onRefresh(boolean isPullDown) {

            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // Raised before the request so that the Handler sees the page number this reply is
                // for; with pages 0 and 1 shown, the next load asks for page 2.
                curPage++;
                lastRefreshTime=System.currentTimeMillis();
                dv.getRechargeDetail(curPage);
            }

            @Override
            public void onRelease(float direction) {

            }

            @Override
            public void onHeaderMove(double headerMovePercent, int offsetY) {

            }
        });
    }
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                ro = (ResultObject) msg.obj;
                switch (msg.what) {
                    case MessageDefine.RECHARGEDETAIL:
                        // Both animations are stopped whichever request the reply answers. The
                        // null check covers a reply that arrives after the views were unbound.
                        if (null!=xrefreshview) {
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
                                    List<RechargeInfo> data = (List<RechargeInfo>) ro.getData();
                                    // curPage 0 means a pull-down reply or a retry after a failed
                                    // first page, so the rows are replaced rather than appended.
                                    if (curPage == 0) {
                                        dataList.clear();
                                        dataList.addAll(data);
                                        // The adapter is attached only when there are rows. An
                                        // empty first page shows the no-data layout and leaves the
                                        // adapter unchanged.
                                        if(dataList.size()>0){
                                            llNoData.setVisibility(View.GONE);
                                            llData.setVisibility(View.VISIBLE);
                                            adapter.setData(dataList);
                                            lvRecharge.setAdapter(adapter);
                                        }else{
                                            llNoData.setVisibility(View.VISIBLE);
                                            llData.setVisibility(View.GONE);
                                        }
                                    } else {
                                        // Later pages are appended. An empty page adds nothing,
                                        // and the list stays visible.
                                        dataList.addAll(data);
                                        adapter.setData(dataList);
                                        adapter.notifyDataSetChanged();
                                    }
                                } else {
                                    SystemUtil.showToastCenter(getActivity(), info.getMessage());
                                }
                            } else {
                                SystemUtil.BusinessError(getActivity(), ro);
                            }
                        } else {
                            SystemUtil.showToastCenter(getActivity(), ro.getMessage());
                        }
                        break;
                }
            } catch (Exception e) {
                // An exception thrown while reading the reply is printed and the list is left as
                // it was, although the refresh animations may already have been stopped.
                e.printStackTrace();
            }
        }
    };

}
