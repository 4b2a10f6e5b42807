/*
 * Shows the user's push messages as a paged, swipe-to-delete list and keeps it in step with server
 * replies. initData chooses how to start: with a message id from the intent, it first marks that
 * message read through openedDv; otherwise it asks for page 0 through dv. Taps, swipes, load-more
 * and the clear dialog only send requests. The list, curPage, the empty view and the clear text
 * change only when the matching reply reaches a handler. Both handlers share dataList, curPage and
 * ro, and the adapter is always given dataList itself.
 */
package com.brimeno.dealer.ui.message;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.andview.refreshview.XRefreshView;
import com.brimeno.dealer.R;
import com.brimeno.dealer.adapter.MessageAdapter;
import com.brimeno.dealer.base.BaseActivity;
import com.brimeno.dealer.bean.Info;
import com.brimeno.dealer.bean.MessageInfo;
import com.brimeno.dealer.bean.ResultObject;
import com.brimeno.dealer.bean.UserInfo;
import com.brimeno.dealer.datanet.DataVolly;
import com.brimeno.dealer.datanet.MessageDefine;
import com.brimeno.dealer.utils.RefreshUtil;
import com.brimeno.dealer.utils.SharedPreferencesUtil;
import com.brimeno.dealer.utils.SystemUtil;
import com.brimeno.dealer.view.swipelistview.SwipeMenu;
import com.brimeno.dealer.view.swipelistview.SwipeMenuCreator;
import com.brimeno.dealer.view.swipelistview.SwipeMenuItem;
import com.brimeno.dealer.view.swipelistview.SwipeMenuListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists push messages page by page, with swipe-to-delete, mark-read on tap and clear-all. Replies
 * to dv requests arrive in handler and replies to openedDv requests arrive in openedHandler.
 */
public class MessageActivity extends BaseActivity {

    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.img_nodata)
    ImageView imgNodata;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.lv_msg)
    SwipeMenuListView lvMsg;
    @BindView(R.id.ll_nodata)
    LinearLayout llNoData;
    @BindView(R.id.xRefreshView)
    XRefreshView xRefreshView;

    private String msgId;  //传过来的消息id
    /**
     * Static, so the last load-more time outlives this activity instance and is passed to
     * RefreshUtil when the next instance sets up the refresh view.
     */
    public static long lastRefreshTime;
    private static String pageName = "MessageActivity";

    /**
     * dv carries the list, delete, clear, mark-read and mark-all-read requests, and its replies go
     * to handler.
     */
    private DataVolly dv;
    /**
     * Used only for the intent's message and the list load that follows it; its replies go to
     * openedHandler.
     */
    private DataVolly openedDv;
    private MessageAdapter adapter;
    /**
     * Overwritten by every reply in either handler; each case reads it straight away.
     */
    private ResultObject ro;
    /**
     * The row picked for deletion. It leaves dataList only when the delete reply (MSGDEL) succeeds.
     */
    private MessageInfo toDelete;
    private UserInfo userInfo;

    /**
     * Page index of the last list request. At 0 the reply replaces dataList, and at any other
     * value it is appended. It can drop to -1 after a failed first load.
     */
    private int curPage = 0;
    /**
     * The row last tapped. The SEEPUSH reply in handler marks this position read.
     */
    private int seePosition=0;

    /**
     * The single list that every handler changes and the adapter is given; swipe and tap positions
     * index straight into it.
     */
    private List<MessageInfo> dataList = new ArrayList<>();

    @Override
    protected void loadView() {
        setContentView(R.layout.activity_message);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        tvTitle.setText("我的消息");
        tvDesc.setText("您还没有收到消息哦~");
        tvRight.setText("清空");
        // The clear text starts in the d9d9d9 color until a non-empty page 0 switches it to
        // black333 and makes it clickable.
        tvRight.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.d9d9d9));
        imgNodata.setImageResource(R.mipmap.icon_nomsg);
        tvRight.setVisibility(View.VISIBLE);
        // initNotRefresh receives the static lastRefreshTime, so the refresh view starts from the
        // time of the last load-more.
        RefreshUtil.initNotRefresh(getApplicationContext(), xRefreshView, lastRefreshTime);
        // Pull-down refresh is off, so new pages arrive only through load-more.
        xRefreshView.setPullRefreshEnable(false);
    }

    @Override
    protected void initData() {
        userInfo = SharedPreferencesUtil.getUser(getApplicationContext());
        // Both clients use the application context and differ only in which handler receives their
        // replies.
        dv = new DataVolly(getApplicationContext(), handler);
        openedDv = new DataVolly(getApplicationContext(), openedHandler);
        // One adapter serves the whole activity, and setData hands it dataList after every change.
        adapter = new MessageAdapter(getApplicationContext());
        // Every row gets just one delete item, so the menu-click listener can ignore the item
        // index.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
                deleteItem.setWidth(200);
                deleteItem.setTitle("删除");
                deleteItem.setTitleSize(18);
                deleteItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(deleteItem);
            }
        };
        lvMsg.setMenuCreator(creator);

        //一进界面
        msgId = getIntent().getStringExtra("msgId");
        // With a msgId in the intent, that message is marked read through openedDv first and
        // openedHandler then loads page 0. Without one, page 0 loads directly through dv.
        if (!SystemUtil.isNull(msgId)) {
            openedDv.seePush(msgId);
        } else {
            // curPage is still 0 here, so the reply in handler replaces dataList.
            dv.getPushList(curPage);
        }
    }

    @Override
    protected void initEvent() {
        lvMsg.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // position indexes dataList directly because the adapter was given that same list.
                // The row is remembered as an object, not a position, so MSGDEL removes it even if
                // rows have shifted in the meantime.
                dv.deletePush(dataList.get(position).getMsgId());
                toDelete = dataList.get(position);
            }
        });
        lvMsg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row is not marked read here; it changes only if the reply's info code is
                // 200.
                dv.seePush(dataList.get(position).getMsgId());
                seePosition=position;
            }
        });
        // Pull refresh is disabled in initView, so onLoadMore is the only callback with work to
        // do.
        xRefreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onRefresh(boolean isPullDown) {

            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // Each load-more requests the next page. Because curPage is no longer 0, the reply
                // is appended. After a failed page 0 (curPage -1) it asks for page 0 again.
                curPage++;
                // The time is stamped before the request, so it is kept even if the page fails.
                lastRefreshTime = System.currentTimeMillis();
                dv.getPushList(curPage);
            }

            @Override
            public void onRelease(float direction) {

            }

            @Override
            public void onHeaderMove(double headerMovePercent, int offsetY) {

            }
        });
    }

    /**
     * Created with the activity on the main thread, so its messages run there and may touch views
     * and dataList directly.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every reply carries a ResultObject in msg.obj. msg.what selects the case: MSGLIST list,
            // MSGDEL delete one, MSGDELALL clear all, SEEPUSH mark one read, SEEALLPUSH reset the
            // stored unread count.
            ro = (ResultObject) msg.obj;
            switch (msg.what) {
                case MessageDefine.MSGLIST://获取消息列表
                    // Each case checks three levels. A failed request toasts ro.getMessage(), a
                    // non-service result goes to BusinessError, and an info code other than "200"
                    // leaves the list untouched.
                    // The load-more indicator stops for every reply, before the body is checked.
                    RefreshUtil.stopLoadMore(handler, xRefreshView);
                    // A reply that brings no page steps curPage back, so the next load-more asks
                    // for that page again.
                    if (!(ro.isSuccess() && ro.isService() && "200".equals(ro.getInfo().getSuccess()))) {
                        // Example: page 0 is shown and load-more sets curPage to 1. That reply
                        // fails, curPage returns to 0, and the next load-more asks for page 1
                        // again.
                        curPage--;
                    }
                    if (ro.isSuccess()) {
                        if (ro.isService()) {
                            Info info = ro.getInfo();
                            if ("200".equals(info.getSuccess())) {//服务器返回ok
                                List<MessageInfo> data = (List<MessageInfo>) ro.getData();
                                // curPage 0 here means a first load, a retry of it after curPage
                                // reached -1, or the reload after clear-all.
                                if (curPage == 0) {//如果是0，清空数据在加载
                                    dataList.clear();
                                    dataList.addAll(data);
                                    // An empty first page swaps the list for the no-data view,
                                    // switches the clear text to black999 and makes it
                                    // unclickable.
                                    if (dataList.size() == 0) {
                                        xRefreshView.setVisibility(View.GONE);
                                        llNoData.setVisibility(View.VISIBLE);
                                        tvRight.setClickable(false);
                                        tvRight.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black999));
                                    } else {
                                        xRefreshView.setVisibility(View.VISIBLE);
                                        llNoData.setVisibility(View.GONE);
                                        adapter.setData(dataList);
                                        // setAdapter attaches the adapter on every non-empty page
                                        // 0; later pages only notify it.
                                        lvMsg.setAdapter(adapter);
                                        // In this handler the clear text becomes clickable only
                                        // here, so after an empty page 0 it stays unclickable
                                        // until a later page 0 has rows.
                                        tvRight.setClickable(true);
                                        tvRight.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black333));
                                    }
                                } else {//不是0就不用清空数据了
                                    // Later pages are appended after the rows already shown, in
                                    // the order replies arrive.
                                    dataList.addAll(data);
                                    adapter.setData(dataList);
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        } else {
                            SystemUtil.BusinessError(getApplicationContext(), ro);
                        }
                    } else {
                        // A failed request only shows a toast; curPage has already been stepped
                        // back above.
                        SystemUtil.showToastCenter(getApplicationContext(), ro.getMessage());
                    }
                    break;
                case MessageDefine.MSGDEL://删除
                    if (ro.isSuccess()) {
                        if (ro.isService()) {
                            Info info = ro.getInfo();
                            if ("200".equals(info.getSuccess())) {
                                // remove(Object) drops the first element equal to toDelete. On
                                // other codes the row stays and only the server's message is
                                // shown.
                                dataList.remove(toDelete);
                                adapter.setData(dataList);
                                adapter.notifyDataSetChanged();
                            }
                            // The server's message is shown as a toast whatever the info code.
                            SystemUtil.showToastCenter(getApplicationContext(), info.getMessage());
                        } else {
                            SystemUtil.BusinessError(getApplicationContext(), ro);
                        }
                    } else {
                        SystemUtil.showToastCenter(getApplicationContext(), ro.getMessage());
                    }
                    break;
                case MessageDefine.MSGDELALL://清空
                    if (ro.isSuccess()) {
                        if (ro.isService()) {
                            Info info = ro.getInfo();
                            if ("200".equals(info.getSuccess())) {
                                dataList.clear();
                                adapter.setData(dataList);
                                adapter.notifyDataSetChanged();
                                // The list is emptied locally, then page 0 is requested again from
                                // the server; curPage 0 makes its reply replace the list.
                                curPage = 0;
                                // If the server now has no messages, this page-0 reply takes the
                                // empty branch above and makes the clear text unclickable.
                                dv.getPushList(curPage);
                            }
                            SystemUtil.showToastCenter(getApplicationContext(), info.getMessage());
                        } else {
                            SystemUtil.BusinessError(getApplicationContext(), ro);
                        }
                    } else {
                        SystemUtil.showToastCenter(getApplicationContext(), ro.getMessage());
                    }
                    break;
                case MessageDefine.SEEPUSH:
                    if (ro.isSuccess()) {
                        if (ro.isService()) {
                            Info info = ro.getInfo();
                            if ("200".equals(info.getSuccess())) {
                                // setReadStatus("1") marks the row read and the adapter redraws
                                // it. A non-200 code changes nothing and shows no toast.
                                dataList.get(seePosition).setReadStatus("1");
                                adapter.setData(dataList);
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            SystemUtil.BusinessError(getApplicationContext(), ro);
                        }
                    } else {
                        SystemUtil.showToastCenter(getApplicationContext(), ro.getMessage());
                    }
                    break;
                // Sent only from the back icon in onClick.
                case MessageDefine.SEEALLPUSH:
                    if (ro.isSuccess()) {
                        if (ro.isService()) {
                            Info info = ro.getInfo();
                            if ("200".equals(info.getSuccess())) {
                                // Resets the stored unread count to zero; other codes show the
                                // server's message as a toast instead.
                                SharedPreferencesUtil.saveInt(getApplicationContext(), "UNREADMSG", 0);
                            }else {
                                SystemUtil.showToastCenter(getApplicationContext(), info.getMessage());
                            }
                        } else {
                            SystemUtil.BusinessError(getApplicationContext(), ro);
                        }
                    } else {
                        SystemUtil.showToastCenter(getApplicationContext(), ro.getMessage());
                    }

                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Serves only the message opened from the intent. SEEPUSH marks it read, then page 0 is
     * requested through openedDv so the list reply (MSGLIST) also lands here.
     */
    private Handler openedHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Shares ro with handler. Both run on the main looper one message at a time, so each
            // case reads the reply it was given.
            ro = (ResultObject) msg.obj;
            switch (msg.what) {
                // Unlike handler's MSGLIST, this case neither stops load-more nor steps curPage
                // back on failure, and it sets the adapter on page 0 even when the page is empty.
                case MessageDefine.MSGLIST://获取消息列表
                    if (ro.isSuccess()) {
                        if (ro.isService()) {
                            Info info = ro.getInfo();
                            if ("200".equals(info.getSuccess())) {//服务器返回ok
                                List<MessageInfo> data = (List<MessageInfo>) ro.getData();
                                if (curPage == 0) {//如果是0，清空数据在加载
                                    dataList.clear();
                                    dataList.addAll(data);
                                    adapter.setData(dataList);
                                    lvMsg.setAdapter(adapter);
                                } else {//不是0就不用清空数据了
                                    dataList.addAll(data);
                                    adapter.setData(dataList);
                                    adapter.notifyDataSetChanged();
                                }
                                // The empty check runs after the adapter update, so an empty page
                                // 0 still leaves an empty adapter attached behind the no-data
                                // view.
                                if (dataList.size() == 0) {
                                    xRefreshView.setVisibility(View.GONE);
                                    llNoData.setVisibility(View.VISIBLE); //显示无数据
                                } else {
                                    xRefreshView.setVisibility(View.VISIBLE);
                                    llNoData.setVisibility(View.GONE);
                                    // Makes the clear text visible but leaves the color that
                                    // initView set.
                                    tvRight.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            SystemUtil.BusinessError(getApplicationContext(), ro);
                        }
                    } else {
                        SystemUtil.showToastCenter(getApplicationContext(), ro.getMessage());
                    }
                    break;
                case MessageDefine.SEEPUSH:
                    if (ro.isSuccess()) {
                        if (ro.isService()) {
                            Info info = ro.getInfo();
                            if ("200".equals(info.getSuccess())) {
                                // Only a 200 reply leads on to the list load. curPage is reset to
                                // 0 so that reply replaces dataList instead of appending to it.
                                curPage = 0;
                                openedDv.getPushList(curPage);
                                msgId = "";
                            }
                        } else {
                            SystemUtil.BusinessError(getApplicationContext(), ro);
                        }
                    } else {
                        // A failed request shows a toast with the error; as with non-200 codes, no
                        // list request follows.
                        SystemUtil.showToastCenter(getApplicationContext(), ro.getMessage());
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.img_back, R.id.tv_right})
    public void onClick(View view) {
        // The back icon sends the mark-all-read request and finishes at once; its reply is handled
        // in handler as SEEALLPUSH.
        switch (view.getId()) {
            case R.id.img_back:
                dv.seeAllPush();
                finish();
                break;
            case R.id.tv_right:
                delAllMsg();
                break;
        }
    }

    /**
     * Confirmation dialog for clear-all. deleteAllPush is sent only on confirm, and its reply is
     * handled as MSGDELALL.
     */
    public void delAllMsg() {
        final AlertDialog mDialog = new AlertDialog.Builder(this).create();
        // show() runs first so the AlertDialog has installed its own content; the setContentView
        // below then replaces that content instead of being overwritten by it.
        mDialog.show();
        // The width is two thirds of getWidth(), truncated: 1080 gives (int) 723.6 = 723. The
        // height wraps the content.
        mDialog.getWindow().setLayout((int) (getWidth() * 0.67), ActionBar.LayoutParams.WRAP_CONTENT);
        mDialog.getWindow().setGravity(Gravity.CENTER);
        mDialog.getWindow().setContentView(R.layout.dialog_two);
        // These views come from dialog_two, so they exist only after the setContentView above.
        TextView tv_title = (TextView) mDialog.getWindow().findViewById(R.id.tv_title);
        TextView tv_msg = (TextView) mDialog.getWindow().findViewById(R.id.tv_msg);
        TextView tv_cancle = (TextView) mDialog.getWindow().findViewById(R.id.tv_cancle);
        TextView tv_sure = (TextView) mDialog.getWindow().findViewById(R.id.tv_sure);

        tv_title.setText("是否要清空所有消息？");
        tv_msg.setVisibility(View.GONE);
        tv_sure.setText("清空");
        tv_cancle.setText("取消");

        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The request is sent and the dialog closes; the list is cleared only when the
                // MSGDELALL reply arrives.
                dv.deleteAllPush();
                mDialog.dismiss();
            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel only closes the dialog and sends no request.
                mDialog.dismiss();
            }
        });
    }

    /**
     * 以下是友盟统计
     */
    @Override
    protected void onResume() {
        super.onResume();
        // onPageStart and onPageEnd use the same pageName and are paired across onResume and
        // onPause.
        MobclickAgent.onPageStart(pageName);
        MobclickAgent.onResume(getApplicationContext());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageName);
        MobclickAgent.onPause(getApplicationContext());
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // The ACTION_DOWN case does nothing, so every event returns the result of
        // super.onTouchEvent.
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN: {

                break;
            }
        }
        return super.onTouchEvent(motionEvent);
    }

}
