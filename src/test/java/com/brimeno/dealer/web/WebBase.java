package com.brimeno.dealer.web;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.brimeno.dealer.AppTestBase;
import com.brimeno.dealer.R;
import com.brimeno.dealer.basehtml.JsToJava;
import com.brimeno.dealer.basehtml.ShowHtml;
import com.brimeno.dealer.ui.report.HistoryReportDetail;
import com.brimeno.dealer.utils.SharedPreferencesUtil;

/** Web screens: the WebView runs no script, so a test acts as the page through the registered bridge. */
abstract class WebBase extends AppTestBase {

    static final String PAGE = "https://portal.example/app/exam/vinExam.htm";

    /** ShowHtml as a page link opens it (bar shown). */
    static ShowHtml page(String url, String barStyle) {
        Intent i = new Intent(context(), ShowHtml.class);
        i.putExtra("url", url);
        i.putExtra("barHidden", "0");
        i.putExtra("barStyle", barStyle);
        return launch(ShowHtml.class, i);
    }

    /** The report page as the history list opens it. */
    static HistoryReportDetail report(String reportId) {
        Intent i = new Intent(context(), HistoryReportDetail.class).putExtra("url", "https://reports.example/api/report/viewReport?")
                .putExtra("barHidden", "0").putExtra("reportId", reportId).putExtra("barStyle", "11");
        return launch(HistoryReportDetail.class, i);
    }

    static WebView web(Activity a) {
        return a.findViewById(R.id.webview);
    }

    /** The object the screen registered as window.delegate. */
    static JsToJava bridge(Activity a) {
        return (JsToJava) shadowOf(web(a)).getJavascriptInterface("delegate");
    }

    static String lastLoaded(Activity a) {
        return shadowOf(web(a)).getLastLoadedUrl();
    }

    static String token() {
        return SharedPreferencesUtil.getOauth(context()).getAccess_token();
    }
}
