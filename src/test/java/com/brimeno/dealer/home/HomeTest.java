/*
 * Exercises the dealer authentication page, the home tab, and the VIN and sample report links,
 * with every test signing in as one account before launching activities. Most checks read three
 * kinds of results: the views and toasts shown, values cached through SharedPreferencesUtil, and
 * the intents that each activity starts next. Several tests change the shared preference state on
 * purpose before a launch to steer MainActivity onto a given path. They then wait for server
 * replies before asserting, because the pages load their data asynchronously.
 */
package com.brimeno.dealer.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.brimeno.dealer.R;
import com.brimeno.dealer.basehtml.ShowHtml;
import com.brimeno.dealer.bean.UserInfo;
import com.brimeno.dealer.ui.MainActivity;
import com.brimeno.dealer.ui.home.OauthDealerActivity;
import com.brimeno.dealer.ui.home.VinQueryActivity;
import com.brimeno.dealer.ui.login.LoginActivity;
import com.brimeno.dealer.utils.SharedPreferencesUtil;

import org.junit.Test;


/** C1 dealer authentication, C2 home, C3 the VIN and sample report pages. */
public class HomeTest extends HomeBase {

    /**
     * The account is authenticated on the server, but its cached record is rewritten below to look
     * unauthenticated, so the page has to correct it from its own request.
     */
    @Test
    public void authenticationPageClosesOnceServerReportsAuthenticated() {
        signIn("dealer01", "abc123");
        // The record stored before the server approved the dealer.
        UserInfo stale = SharedPreferencesUtil.getUser(context());
        // Marking the cached user "0" is what makes MainActivity start the authentication page
        // whose intent is launched two lines down.
        stale.setIsAuth("0");
        SharedPreferencesUtil.saveUser(context(), stale);
        MainActivity main = launch(MainActivity.class, null);
        OauthDealerActivity auth = launch(OauthDealerActivity.class, nextStarted(main));
        // The page finishes itself only after its request returns; the flag then reading "1" shows
        // the page replaced the stale cached record with the server's one.
        waitUntil(auth::isFinishing);
        assertEquals("1", SharedPreferencesUtil.getUser(context()).getIsAuth());
    }

    @Test
    public void backOnAuthenticationPageLogsOut() {
        signIn("xinyonghu", "abc123");
        MainActivity main = launch(MainActivity.class, null);
        Intent next = nextStarted(main);
        assertEquals("https://portal.example/api/auth/authIndex", next.getStringExtra("url"));
        // Clearing the cached user first means a non-null user id can only come from the page's
        // own server reply, which gives the wait below something to detect.
        SharedPreferencesUtil.clearShared(context(), "USERINFO");
        OauthDealerActivity auth = launch(OauthDealerActivity.class, next);
        assertEquals(View.GONE, auth.findViewById(R.id.rl_parent).getVisibility());
        // the page asks the server again: still not authenticated, the reply is stored and the page stays
        waitUntil(() -> SharedPreferencesUtil.getUser(context()).getUserId() != null);
        assertFalse(auth.isFinishing());

        // Back here logs out rather than returning: both activities finish, login opens, and the
        // token and user id are cleared while the saved login id is kept.
        auth.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(LoginActivity.class.getName(), target(nextStarted(auth)));
        assertTrue(auth.isFinishing() && main.isFinishing());
        assertNull(SharedPreferencesUtil.getOauth(context()).getAccess_token());
        assertNull(SharedPreferencesUtil.getUser(context()).getUserId());
        assertEquals("xinyonghu", SharedPreferencesUtil.getAccountUser(context()).getLoginId());
    }

    @Test
    public void homeShowsToolsArticlesAndBadgeAndOpensThem() {
        signIn("dealer01", "abc123");
        MainActivity main = main();
        View home = home(main).getView();
        GridView tools = home.findViewById(R.id.gv_tools);
        ListView articles = home.findViewById(R.id.lv_article);
        TextView badge = home.findViewById(R.id.tv_msg);
        waitUntil(() -> articles.getAdapter() != null);
        assertEquals(3 + 1, articles.getCount());   // banner, text and image article, and the footer
        String shown = texts(home);
        assertTrue(shown, shown.contains("车史查询\n核查\n估价\n违章\n"));
        assertTrue(shown, shown.contains("如何通过车史报告判断事故车") && shown.contains("二手车收车的五个要点"));
        assertEquals("请输入17位车架号(VIN码)", ((TextView) home.findViewById(R.id.tv_queryVin)).getHint().toString());
        // The unread count is both drawn on the badge and cached under UNREADMSG; the refresh at
        // the end checks that both follow the server.
        assertEquals("2", badge.getText().toString());
        assertEquals(2, SharedPreferencesUtil.getInt(context(), "UNREADMSG"));

        // Grid position 1 is the second tool, whose page URL is passed in the url extra.
        tools.performItemClick(tools.getChildAt(1), 1, 1);
        assertEquals("https://portal.example/app/tool/check.htm", nextStarted(main).getStringExtra("url"));
        freshTap();
        articles.performItemClick(articles.getChildAt(1), 1, 1);
        Intent article = nextStarted(main);
        assertEquals(ShowHtml.class.getName(), target(article));
        assertEquals("https://portal.example/app/article/1.htm", article.getStringExtra("url"));

        // A message read elsewhere: pulling down reloads the badge.
        call(dv -> dv.seePush("40001"));
        // Pulling down reloads the badge, which drops from 2 to 1 after the message read through
        // seePush; the cached count follows.
        home.<XRefreshView>findViewById(R.id.xRefreshview).startRefresh();
        waitUntil(() -> "1".equals(badge.getText().toString()));
        assertEquals(1, SharedPreferencesUtil.getInt(context(), "UNREADMSG"));
    }

    @Test
    public void toolUnderMaintenanceQueryModesAndFailedIndex() throws Exception {
        signIn("dealer01", "abc123");
        MainActivity main = main();
        View home = home(main).getView();
        GridView tools = home.findViewById(R.id.gv_tools);
        // Position 3 is the tool under maintenance: it only toasts, so no intent is started.
        tools.performItemClick(tools.getChildAt(3), 3, 3);
        assertEquals("违章查询维护中，请稍后再试", lastToast());
        assertNull(nextStarted(main));

        // vinMode "3": photo and left icons, and the VIN field opens the typed query.
        assertEquals(View.VISIBLE, home.findViewById(R.id.img_photo).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.img_right).getVisibility());
        // touch is used instead of performClick because it ignores non-clickable views, which the
        // offline check further down relies on.
        touch(home.findViewById(R.id.tv_queryVin));
        Intent query = nextStarted(main);
        assertEquals(VinQueryActivity.class.getName(), target(query));
        assertEquals("3", query.getStringExtra("vinMode"));

        // A failed index: toast, and the query field and photo icons stop taking taps until a reload.
        MainActivity offline = offline(() -> {
            MainActivity m = launch(MainActivity.class, null);
            waitUntil(() -> !m.findViewById(R.id.tv_queryVin).isClickable());
            return m;
        });
        View home2 = home(offline).getView();
        assertEquals("请求失败或服务器未及时响应", lastToast());
        assertFalse(home2.findViewById(R.id.img_photo).isClickable() || home2.findViewById(R.id.img_photo1).isClickable());
        // Since touch skips non-clickable views, no query page may start here.
        touch(home2.findViewById(R.id.tv_queryVin));
        assertNull(nextStarted(offline));
        // The refresh runs outside the offline block, so the reload succeeds and the taps are
        // enabled again.
        home2.<XRefreshView>findViewById(R.id.xRefreshview).startRefresh();
        waitUntil(() -> home2.findViewById(R.id.tv_queryVin).isClickable() && home2.findViewById(R.id.img_photo).isClickable());
    }

    /**
     * Both links open ShowHtml with their page URL, and the VIN help page keeps its title bar.
     */
    @Test
    public void vinAndSampleReportPagesOpen() {
        signIn("dealer01", "abc123");
        MainActivity main = main();
        click(main, R.id.tv_whatVin);
        Intent what = nextStarted(main);
        assertEquals(ShowHtml.class.getName(), target(what));
        assertEquals("https://portal.example/app/exam/vinExam.htm", what.getStringExtra("url"));
        assertEquals("0", what.getStringExtra("barHidden"));   // bar shown, with the back arrow (web.WebPageTest)
        click(main, R.id.tv_reportExample);
        assertEquals("https://portal.example/app/exam/reportExam.htm", nextStarted(main).getStringExtra("url"));
    }
}
