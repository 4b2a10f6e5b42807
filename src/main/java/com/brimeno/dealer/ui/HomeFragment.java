/*
 * Runs the dealer app's home screen. It fetches two server results at start and on each
 * pull-to-refresh: dv.homeIndex() fills the VIN query bar and the tools grid through handler, and
 * dvAd.homeAd(curPage) fills the article list and unread badge through adHandler. Both handlers
 * write into the shared ro and list fields, which the click listeners set up in initEvent later
 * read. A scroll listener shows rlScroll once the page scrolls past the query bar's recorded Y
 * position. The photo dialog and onActivityResult together turn a picked gallery image into a file
 * path for PicQueryConfirmActivity.
 */
package com.brimeno.dealer.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XScrollView;
import com.brimeno.dealer.R;
import com.brimeno.dealer.adapter.DialogBaseAdapter;
import com.brimeno.dealer.adapter.HomeArticleAdapter;
import com.brimeno.dealer.adapter.HomeToolsAdapter;
import com.brimeno.dealer.base.BaseFragment;
import com.brimeno.dealer.basehtml.ShowHtml;
import com.brimeno.dealer.bean.HomeArticle;
import com.brimeno.dealer.bean.HomeTools;
import com.brimeno.dealer.bean.ResultObject;
import com.brimeno.dealer.bean.UserInfo;
import com.brimeno.dealer.datanet.DataVolly;
import com.brimeno.dealer.datanet.MessageDefine;
import com.brimeno.dealer.datanet.MessageDefine.RequestCode;
import com.brimeno.dealer.ui.home.CameraSurfaceActivity;
import com.brimeno.dealer.ui.home.OauthDealerActivity;
import com.brimeno.dealer.ui.home.PicQueryConfirmActivity;
import com.brimeno.dealer.ui.home.VinQueryActivity;
import com.brimeno.dealer.ui.message.MessageActivity;
import com.brimeno.dealer.utils.RefreshUtil;
import com.brimeno.dealer.utils.SharedPreferencesUtil;
import com.brimeno.dealer.utils.SystemUtil;
import com.brimeno.dealer.view.NoScrollGridView;
import com.brimeno.dealer.view.NoScrollListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 首页
 */
public class HomeFragment extends BaseFragment {

    /**
     * Page name passed to MobclickAgent.onPageStart in onResume and onPageEnd in onPause, so both
     * calls must use the same string.
     */
    private String pageName = "HomeFragment";
    @BindView(R.id.tv_msg)
    TextView tvMsg;
    @BindView(R.id.img_msg)
    ImageView imgMsg;
    @BindView(R.id.tv_queryVin)
    TextView tvQueryVin;
    @BindView(R.id.gv_tools)
    NoScrollGridView gvTools;
    @BindView(R.id.lv_article)
    NoScrollListView lvArticle;
    @BindView(R.id.tv_whatVin)
    TextView tvWhatVin;
    @BindView(R.id.tv_reportExample)
    TextView tvReportExample;
    @BindView(R.id.rl_msg)
    RelativeLayout rlMsg;
    @BindView(R.id.img_photo)
    ImageView imgPhoto;
    @BindView(R.id.rl_queryVin)
    RelativeLayout rlQueryVin;
    @BindView(R.id.img_left)
    ImageView imgLeft;
    @BindView(R.id.img_right)
    ImageView imgRight;
    @BindView(R.id.ll01)
    LinearLayout ll01;
    @BindView(R.id.xRefreshview)
    XRefreshView xRefreshview;
    @BindView(R.id.rl_parent)
    RelativeLayout rlParent;
    @BindView(R.id.tv_queryVin1)
    TextView tvQueryVin1;
    @BindView(R.id.img_left1)
    ImageView imgLeft1;
    @BindView(R.id.img_photo1)
    ImageView imgPhoto1;
    @BindView(R.id.rl_scroll)
    RelativeLayout rlScroll;
    @BindView(R.id.img_right1)
    ImageView imgRight1;
    @BindView(R.id.xscrollview)
    XScrollView xscrollview;
    /**
     * dv posts its results to handler and dvAd posts to adHandler; initData creates both before
     * any request is sent.
     */
    private DataVolly dv;
    private DataVolly dvAd;

    /**
     * Shared by both handlers: each handler overwrites it with its own msg.obj before reading it,
     * so no value carries over between messages.
     */
    private ResultObject ro;

    private HomeArticleAdapter articleAdapter;
    private HomeToolsAdapter toolsAdapter;

    /**
     * Replaced wholesale by adHandler; the lvArticle click listener indexes this list by row
     * position, so it must match what articleAdapter was given.
     */
    private List<HomeArticle> homeArticleList = new ArrayList<>();
    /**
     * Replaced by the homeIndex result; gvTools clicks look up items here by grid position, so it
     * must stay in step with toolsAdapter's data.
     */
    private List<HomeTools> toolsList = new ArrayList<>();
    /**
     * Page number sent to homeAd; onRefresh resets it to 0 before requesting again.
     */
    private int curPage = 0;
    private UserInfo userInfo;
    /**
     * Static, so the value is shared by every HomeFragment instance; initView passes it to
     * RefreshUtil.initNotRefresh and onLoadMore updates it.
     */
    public static long lastRefreshTime;
    private AlertDialog pictureDialog;
    private Uri mOutPutFileUri;
    /**
     * The order matters: row 0 of the photo dialog opens the camera screen and row 1 opens the
     * gallery, matching the switch in showpictureDialog.
     */
    private List<String> photoList = new ArrayList<>();
    /**
     * Set from the gallery query in onActivityResult and cleared to "" when any request is
     * cancelled.
     */
    private String picturePath = "";
    private String vinMsg = "";
    /**
     * Starts as "", which makes the query-bar click open the photo dialog until a homeIndex result
     * sets a mode.
     */
    private String vinMode = "";
    private int[] location;
    /**
     * Screen Y of tvQueryVin, captured once by the focus listener; it stays 0 until then.
     */
    private int tvQueryVinY;

    private LinearLayout rl_footer;

    Unbinder unbinder;

    /**
     * Handles homeIndex results from dv. Only MessageDefine.HOMEINDEX is acted on, and any exception in the
     * update is logged and the rest of the update skipped.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                ro = (ResultObject) msg.obj;

                // ro is cast before msg.what is checked, so a message with another what still
                // replaces ro but changes nothing else.
                if (msg.what == MessageDefine.HOMEINDEX) {
                    if (ro.isSuccess()) {
                        // A successful transport result that isn't a service result goes to
                        // SystemUtil.BusinessError instead of updating the screen.
                        if (!ro.isService()) {
                            SystemUtil.BusinessError(getActivity(), ro);
                        } else {
                            // Only an info success value equal to "200" applies the data; any
                            // other value leaves the whole screen as it was.
                            if ("200".equals(ro.getInfo().getSuccess())) {
                                Map map = (Map) ro.getData();
                                // The full index map is cached under HOMEINDEXMAP before any field
                                // is read from it.
                                SharedPreferencesUtil.writeSharedprefence("HOMEINDEXMAP", map, getActivity());

                                vinMsg = (String) map.get("vinMsg");
                                // String concatenation turns a missing vinMode key into "null",
                                // which falls to the default branch below.
                                vinMode = map.get("vinMode") + "";
                                if (!SystemUtil.isNull(vinMsg)) {
                                    tvQueryVin.setHint(vinMsg);
                                    tvQueryVin1.setHint(vinMsg);
                                }

                                // Re-enables the query controls, because the failure branch below
                                // turns their clicks off; each control and its "1"-suffixed twin
                                // are always set together.
                                tvQueryVin.setClickable(true);
                                tvQueryVin1.setClickable(true);
                                imgPhoto.setClickable(true);
                                imgPhoto1.setClickable(true);
                                // Each mode sets all six icons so no visibility carries over from
                                // an earlier result: "1" shows only the right icons, "2" only the
                                // photo icons, "3" photo and left icons, and any other value only
                                // the photo icons.
                                switch (vinMode) {
                                    case "1":
                                        imgRight.setVisibility(View.VISIBLE);
                                        imgRight1.setVisibility(View.VISIBLE);
                                        imgLeft1.setVisibility(View.GONE);
                                        imgLeft.setVisibility(View.GONE);
                                        imgPhoto.setVisibility(View.GONE);
                                        imgPhoto1.setVisibility(View.GONE);
                                        break;
                                    case "2":
                                        imgLeft1.setVisibility(View.GONE);
                                        imgLeft.setVisibility(View.GONE);
                                        imgRight.setVisibility(View.GONE);
                                        imgRight1.setVisibility(View.GONE);
                                        imgPhoto.setVisibility(View.VISIBLE);
                                        imgPhoto1.setVisibility(View.VISIBLE);
                                        break;
                                    case "3":
                                        imgPhoto.setVisibility(View.VISIBLE);
                                        imgPhoto1.setVisibility(View.VISIBLE);
                                        imgRight.setVisibility(View.GONE);
                                        imgRight1.setVisibility(View.GONE);
                                        imgLeft.setVisibility(View.VISIBLE);
                                        imgLeft1.setVisibility(View.VISIBLE);
                                        break;
                                    default:
                                        imgPhoto.setVisibility(View.VISIBLE);
                                        imgPhoto1.setVisibility(View.VISIBLE);
                                        imgLeft.setVisibility(View.GONE);
                                        imgLeft1.setVisibility(View.GONE);
                                        imgRight.setVisibility(View.GONE);
                                        imgRight1.setVisibility(View.GONE);
                                        break;
                                }
                                toolsList = (List<HomeTools>) map.get("toolList");
                                toolsAdapter.setData(toolsList);

                                // Column count: with 2 or fewer tools it equals the size,
                                // otherwise it prefers an even split. Traced: 8 gives 4 (8%4 is
                                // 0); 6 gives 3 (6%3 is 0); 7 gives 4 (7%4 is 3, at least 2); 5
                                // gives 3 (5%4 is 1).
                                int size = toolsList.size();
                                if (size <= 2) {
                                    gvTools.setNumColumns(size);
                                } else {
                                    if (size % 4 == 0) {
                                        gvTools.setNumColumns(4);
                                    } else if (size % 3 == 0) {
                                        gvTools.setNumColumns(3);
                                    } else if (size % 4 >= 2) {
                                        gvTools.setNumColumns(4);
                                    } else {
                                        gvTools.setNumColumns(3);
                                    }
                                }

                                // The adapter is attached again after the column count changes, so
                                // the grid is rebuilt with the new layout.
                                gvTools.setAdapter(toolsAdapter);

                                // Requesting focus on imgMsg causes a global focus change, which
                                // is what lets the listener in initEvent record tvQueryVinY the
                                // first time.
                                imgMsg.setFocusableInTouchMode(true);
                                imgMsg.setFocusable(true);
                                imgMsg.requestFocus();
                            }
                        }
                    } else {
                        // On failure the photo icons are shown but every query control is made
                        // unclickable, so the VIN entry stays off until a later successful index
                        // result.
                        imgPhoto.setVisibility(View.VISIBLE);
                        imgPhoto1.setVisibility(View.VISIBLE);
                        tvQueryVin.setClickable(false);
                        tvQueryVin1.setClickable(false);
                        imgPhoto.setClickable(false);
                        imgPhoto1.setClickable(false);
                        SystemUtil.showToastCenter(getActivity(), ro.getMessage());
                    }

                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };

    /**
     * Handles homeAd results from dvAd, and only MessageDefine.HOMEAD is acted on.
     */
    private Handler adHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                ro = (ResultObject) msg.obj;

                if (msg.what == MessageDefine.HOMEAD) {
                    // Ending the refresh and load-more animations here means a pull-to-refresh
                    // finishes when the ad result arrives, whatever happens to the index result.
                    RefreshUtil.stopRefresh(adHandler, xRefreshview);
                    RefreshUtil.stopLoadMore(adHandler, xRefreshview);
                    if (ro.isSuccess()) {
                        if (!ro.isService()) {
                            SystemUtil.BusinessError(getActivity(), ro);
                        } else {
                            if ("200".equals(ro.getInfo().getSuccess())) {
                                Map map = (Map) ro.getData();
                                homeArticleList = (List<HomeArticle>) map.get("dataList");
                                // Concatenation gives a String even when the value is a number or
                                // null; if it isn't numeric, parseInt throws and the catch below
                                // skips the rest of this update.
                                String unReadNum = map.get("unReadNum") + "";
                                int unread;
                                if (!SystemUtil.isNull(unReadNum)) {
                                    unread = Integer.parseInt(unReadNum);
                                } else {
                                    unread = 0;
                                }
                                // The badge is hidden for zero or negative counts; otherwise it
                                // shows the raw server text, for example "5".
                                if (unread <= 0) {
                                    tvMsg.setVisibility(View.GONE);
                                } else {
                                    tvMsg.setVisibility(View.VISIBLE);
                                    tvMsg.setText(unReadNum);
                                }
                                // The parsed count is stored under UNREADMSG, with 0 when the
                                // value was empty.
                                SharedPreferencesUtil.saveInt(getActivity(), "UNREADMSG", unread);
                                // An empty list hides lvArticle; the adapter is only set again
                                // when there are rows.
                                if (homeArticleList.size() > 0) {
                                    lvArticle.setVisibility(View.VISIBLE);
                                    articleAdapter.setData(homeArticleList);
                                    lvArticle.setAdapter(articleAdapter);
                                } else {
                                    lvArticle.setVisibility(View.GONE);
                                }

                                imgMsg.setFocusableInTouchMode(true);
                                imgMsg.setFocusable(true);
                                imgMsg.requestFocus();

                                // Run after the adapter is set, because the height is summed from
                                // articleAdapter's current rows.
                                setListViewHeightBasedOnChildren(lvArticle);
                            }
                        }
                    } else {
                        SystemUtil.showToastCenter(getActivity(), ro.getMessage());
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };

    @Override
    protected View loadView(LayoutInflater inflater) {
        // Inflated without a parent; the Unbinder kept here is the one onDestroyView releases.
        View view = inflater.inflate(R.layout.fragment_home, null);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void initView(View view) {
        // The footer is added here, before the adapter is attached in adHandler. Older ListView
        // versions reject addFooterView once an adapter is set.
        rl_footer = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.layout_deadline, null);
        // The last refresh time is read from the static field, so a new instance shows the time
        // from an earlier one.
        RefreshUtil.initNotRefresh(getActivity(), xRefreshview, HomeFragment.lastRefreshTime);
        // With pull-load off, the onLoadMore callback in initEvent isn't reached through pulling
        // up.
        xRefreshview.setPullLoadEnable(false);
        lvArticle.addFooterView(rl_footer);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Rebuilt here so the dialog rows are always exactly these two entries in this order.
        photoList = new ArrayList<>();
        photoList.add("相机");
        photoList.add("照片");
        userInfo = SharedPreferencesUtil.getUser(getActivity());
        articleAdapter = new HomeArticleAdapter(getActivity());
        toolsAdapter = new HomeToolsAdapter(getActivity());
        // An unauthorised user ("0") is sent to the authorisation screen, but the two home
        // requests below are still sent.
        if (("0").equals(userInfo.getIsAuth())) {
            Intent intent = new Intent(getActivity(), OauthDealerActivity.class);
            intent.putExtra("url", "https://portal.example/api/auth/authIndex");
            intent.putExtra("barHidden", "1");
            intent.putExtra("barStyle", "10");
            startActivity(intent);
        }
        // Each DataVolly posts to its own handler. homeIndex results reach handler, and homeAd
        // results reach adHandler.
        dv = new DataVolly(getActivity(), handler);
        dvAd = new DataVolly(getActivity(), adHandler);
        // The two requests go out together, and each result is handled on its own by its handler.
        dv.homeIndex();
        dvAd.homeAd(curPage);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    protected void initEvent() {
        xRefreshview.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                super.onRefresh(isPullDown);
                // A refresh goes back to page 0 and repeats both start-up requests; only the ad
                // result stops the refresh animation.
                curPage = 0;
                dv.homeIndex();
                dvAd.homeAd(curPage);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // Only records the time; nothing is loaded here.
                HomeFragment.lastRefreshTime = System.currentTimeMillis();
            }

            @Override
            public void onRelease(float direction) {
                super.onRelease(direction);
            }
        });

        // Registered with empty callbacks, so list scrolling inside the refresh view triggers
        // nothing here.
        xRefreshview.setOnAbsListViewScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        gvTools.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Repeated taps caught by SystemUtil.isFastDoubleClickN(1) are dropped before
                // anything opens.
                if (SystemUtil.isFastDoubleClickN(1)) {
                    return;
                }
                // A tool marked "1" for maintenance shows its message instead of opening;
                // otherwise an empty jumpUrl returns early, which also skips the analytics event
                // below.
                if (toolsList.get(position).getIsMaintain().equals("1")) {
                    SystemUtil.showToastCenter(getActivity(), toolsList.get(position).getMainMsg());
                } else {
                    if (SystemUtil.isNull(toolsList.get(position).getJumpUrl())) {
                        return;
                    }
                    Intent intent = new Intent(getActivity(), ShowHtml.class);
                    intent.putExtra("url", toolsList.get(position).getJumpUrl());
                    intent.putExtra("barHidden", "0");
                    intent.putExtra("barStyle", "10");
                    startActivity(intent);
                }
                // The analytics event is picked by the first matching keyword in the title, so a
                // title holding two keywords logs only the earlier one in this order.
                String title = toolsList.get(position).getTitle();
                if (title.contains("违章")) {
                    MobclickAgent.onEvent(getActivity(), "weizhang");
                }else if(title.contains("估价")){
                    MobclickAgent.onEvent(getActivity(),"gujia");
                }else if(title.contains("核查")){
                    MobclickAgent.onEvent(getActivity(),"hecha");
                }

            }
        });
        lvArticle.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows without a jumpUrl do nothing, not even the double-tap check; opened rows
                // log an event named by the article title.
                if (!SystemUtil.isNull(homeArticleList.get(position).getJumpUrl())) {
                    if (SystemUtil.isFastDoubleClickN(1)) {
                        return;
                    }
                    Intent intent = new Intent(getActivity(), ShowHtml.class);
                    intent.putExtra("url", homeArticleList.get(position).getJumpUrl());
                    intent.putExtra("barHidden", "0");
                    intent.putExtra("barStyle", "10");
                    MobclickAgent.onEvent(getActivity(), homeArticleList.get(position).getTitle());
                    startActivity(intent);
                }
            }
        });

        // Records tvQueryVin's screen Y at the first focus change anywhere in the tree, then
        // isFirst stops further updates.
        tvQueryVin.getViewTreeObserver().addOnGlobalFocusChangeListener(new ViewTreeObserver.OnGlobalFocusChangeListener() {
            @Override
            public void onGlobalFocusChanged(View oldFocus, View newFocus) {
                if (isFirst) {
                    location = new int[2];
                    tvQueryVin.getLocationOnScreen(location);
                    tvQueryVinY = location[1];
                    isFirst = false;
                }
            }
        });

        xscrollview.setOnScrollListener(new XScrollView.OnScrollListener() {
            @Override
            public void onScroll(int scrollY) {
                // With tvQueryVinY at 400: scrollY 401 shows rlScroll, 399 hides it, and exactly
                // 400 leaves it as it was.
                if (scrollY > tvQueryVinY) {
                    rlScroll.setVisibility(View.VISIBLE);
                } else if (scrollY < tvQueryVinY) {
                    rlScroll.setVisibility(View.GONE);
                }
            }
        });

    }

    private boolean isFirst = true;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The Unbinder from this second bind isn't kept; onDestroyView only releases the one
        // stored by loadView.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        return view;
    }

    @OnClick({R.id.img_msg, R.id.tv_msg, R.id.img_left, R.id.tv_queryVin, R.id.img_photo, R.id.tv_reportExample, R.id.tv_whatVin, R.id.tv_queryVin1, R.id.img_photo1})
    public void onClick(View view) {
        // Every branch first drops taps caught by SystemUtil.isFastDoubleClickN(1); an id in the
        // annotation with no case here does nothing.
        switch (view.getId()) {
            case R.id.img_msg:
            case R.id.tv_msg:
                if (SystemUtil.isFastDoubleClickN(1)) {
                    return;
                }
                startActivity(new Intent(getActivity(), MessageActivity.class));
                break;
            case R.id.tv_queryVin:
            case R.id.tv_queryVin1:
                if (SystemUtil.isFastDoubleClickN(1)) {
                    return;
                }

                // Only the main query text checks the network, and it only shows a toast: the mode
                // check below runs either way.
                if (view.getId() == R.id.tv_queryVin && !SystemUtil.isNetworkAvailable(getActivity())) {
                    SystemUtil.showToastCenter(getActivity(), "请检查您的网络连接");
                }
                // Modes "1" and "3" open the VIN query screen, logging which query bar was tapped;
                // every other mode, including the initial "", opens the photo dialog.
                if (vinMode.equals("1") || vinMode.equals("3")) {
                    if (view.getId() == R.id.tv_queryVin) {
                        MobclickAgent.onEvent(getActivity(), "shouyechaxun");
                    } else if (view.getId() == R.id.tv_queryVin1) {
                        MobclickAgent.onEvent(getActivity(), "huadongchaxun");
                    }
                    Intent intent = new Intent(getActivity(), VinQueryActivity.class);
                    intent.putExtra("vinMode", vinMode);
                    startActivity(intent);
                    // Applied after startActivity so the new screen slides in from the bottom.
                    getActivity().overridePendingTransition(R.anim.bottom_in, R.anim.default_anim);
                } else {
                    showpictureDialog();
                }
                break;
            case R.id.img_photo:
            case R.id.img_photo1:
                if (SystemUtil.isFastDoubleClickN(1)) {
                    return;
                }
                // The photo icons always open the dialog, whatever vinMode is.
                showpictureDialog();
                break;
            case R.id.tv_whatVin:
                if (SystemUtil.isFastDoubleClickN(1)) {
                    return;
                }
                MobclickAgent.onEvent(getActivity(), "shemshiVIN");
                // Logs the event, then opens the VIN explanation page in ShowHtml with the same
                // bar extras used for tools.
                Intent whatVin = new Intent(getActivity(), ShowHtml.class);
                whatVin.putExtra("url", "https://portal.example/app/exam/vinExam.htm");
                whatVin.putExtra("barHidden", "0");
                whatVin.putExtra("barStyle", "10");
                startActivity(whatVin);
                break;
            case R.id.tv_reportExample:
                if (SystemUtil.isFastDoubleClickN(1)) {
                    return;
                }
                // Opens the example report page in ShowHtml; unlike the VIN page, no analytics
                // event is logged.
                Intent reportExample = new Intent(getActivity(), ShowHtml.class);
                reportExample.putExtra("url", "https://portal.example/app/exam/reportExam.htm");
                reportExample.putExtra("barHidden", "0");
                reportExample.putExtra("barStyle", "10");
                startActivity(reportExample);
                break;
        }
    }

    public void showpictureDialog() {
        // A new dialog is built on every call, and the field is overwritten. The window content is
        // set only after show(), because AlertDialog builds its own default content when it is
        // first shown and would replace a view set earlier.
        pictureDialog = new AlertDialog.Builder(getActivity()).create();
        pictureDialog.show();
        pictureDialog.getWindow().setGravity(Gravity.BOTTOM);
        pictureDialog.setCanceledOnTouchOutside(true);
        pictureDialog.getWindow().setWindowAnimations(R.style.BottomAnimation);
        pictureDialog.getWindow().setContentView(R.layout.dialog_base);
        pictureDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView tv_title = (TextView) pictureDialog.getWindow().findViewById(R.id.tv_title);
        TextView tv_cancle = (TextView) pictureDialog.getWindow().findViewById(R.id.tv_cancle);
        tv_title.setText("请上传完整行驶证(正本)");
        tv_cancle.setText("取消");
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pictureDialog.dismiss();
            }
        });

        ListView lv_base = (ListView) pictureDialog.getWindow().findViewById(R.id.lv_base);
        DialogBaseAdapter adapter = new DialogBaseAdapter(getActivity());
        adapter.setData(photoList);
        lv_base.setAdapter(adapter);
        // Position 0 starts CameraSurfaceActivity with startActivity, so that result never reaches
        // onActivityResult; position 1 opens the gallery picker for a result.
        lv_base.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent;
                switch (position) {
                    case 0:
                        intent = new Intent(getActivity(), CameraSurfaceActivity.class);
                        startActivity(intent);
                        pictureDialog.dismiss();
                        break;
                    case 1:
                        intent = new Intent(
                                Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        // REQUEST_CODE_ALBUM must match the gallery branch in onActivityResult.
                        startActivityForResult(intent, RequestCode.REQUEST_CODE_ALBUM);
                        pictureDialog.dismiss();
                        break;
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The camera branch opens the confirm screen only when picturePath already holds a
        // non-empty path; on an exception it shows a failure toast instead.
        if (requestCode == RequestCode.REQUEST_CODE_CAMERA && resultCode == getActivity().RESULT_OK) {
            try {
                if (!SystemUtil.isNull(picturePath)) {
                    Intent intent = new Intent(getActivity(), PicQueryConfirmActivity.class);
                    intent.putExtra("picturePath", picturePath);
                    startActivity(intent);
                }
            } catch (Exception ex) {
                SystemUtil.showToastCenter(getActivity(), "拍照失败");
            }
            return;
        } else if (requestCode == RequestCode.REQUEST_CODE_ALBUM && resultCode == getActivity().RESULT_OK) {
            // A gallery result without a Uri is ignored with no message.
            Uri uri = data.getData();
            if (uri == null) {
                return;
            }
            // The file path is read from the MediaStore DATA column of the first matching row;
            // with no row, the cursor is closed and the user is asked to pick again.
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            Cursor cursor = getActivity().getContentResolver().query(uri, filePathColumn, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
            }
            if (cursor != null && cursor.moveToFirst()) {
                picturePath = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
                cursor.close();
                Intent intent = new Intent(getActivity(), PicQueryConfirmActivity.class);
                intent.putExtra("picturePath", picturePath);
                startActivity(intent);
            } else {
                if (cursor != null)
                    cursor.close();
                Toast.makeText(getActivity(), "请重新选择", Toast.LENGTH_SHORT).show();
            }
            return;
        } else if (resultCode == getActivity().RESULT_CANCELED) {
            SystemUtil.showToastCenter(getActivity(), "已取消");
            picturePath = "";
        }
    }

    /**
     * 设置listview的高度
     */
    public void setListViewHeightBasedOnChildren(ListView listView) {

        // Rows are measured from articleAdapter, not from the adapter attached to listView, so the
        // footer view added in initView is not part of the sum.
        if (articleAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0, len = articleAdapter.getCount(); i < len; i++) { // articleAdapter.getCount()返回数据项的数目
            View listItem = articleAdapter.getView(i, null, listView);
            if (listItem != null) {
                listItem.measure(0, 0); // 计算子项View 的宽高
                totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
            }
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Example: 3 rows of 100 px with 2 px dividers give 300 + 2 × 2 = 304. With zero rows the
        // divider term is negative, but adHandler has already hidden the list in that case.
        params.height = totalHeight + (listView.getDividerHeight() * (articleAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度

        listView.setLayoutParams(params);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with onPageStart in onResume under the same pageName.
        MobclickAgent.onPageEnd(pageName);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bindings made in loadView; no bound view may be used after this.
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(pageName);
    }
}
