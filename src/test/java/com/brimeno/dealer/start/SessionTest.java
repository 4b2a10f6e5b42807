/*
 * Checks the token lifecycle and the home tabs for a signed-in dealer account. Each token test
 * ages the stored OAuth record by rewriting its timestamp, builds and starts TokenService through
 * Robolectric, and reads the resultType of the newest broadcast with action
 * "token.broadcast.action": 1 when the token was refreshed, 2 when the session ended. Each service
 * is destroyed in a finally block, so it does not keep running into later steps. The tab test
 * looks up the three fragments by tag and checks which one is visible and which are hidden after
 * each tab click.
 */
package com.brimeno.dealer.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.brimeno.dealer.AppTestBase;
import com.brimeno.dealer.R;
import com.brimeno.dealer.bean.OAuthInfo;
import com.brimeno.dealer.datanet.DataVolly;
import com.brimeno.dealer.service.TokenService;
import com.brimeno.dealer.ui.MainActivity;
import com.brimeno.dealer.ui.login.LoginActivity;
import com.brimeno.dealer.utils.SharedPreferencesUtil;
import com.brimeno.dealer.utils.SystemUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.List;

/**
 * A4 the token refresh and the session's end, A5 the home tabs. B6 logout's other ways: settings (account.SafetyTest),
 * a password change (account.PasswordTest), the page bridge (web.JsBridgeTest), Back on dealer authentication (home.HomeTest).
 */
public class SessionTest extends AppTestBase {

    /** Makes the stored token this many seconds old. */
    private static OAuthInfo ageToken(int seconds) {
        // Reads the saved record, sets its timestamp to the current time minus seconds and saves
        // it back; for example, 6200 makes the token 6200 s old. The aged object is returned so a
        // caller can compare it with whatever the service stores afterwards.
        OAuthInfo oauth = SharedPreferencesUtil.getOauth(context());
        oauth.setTimestamp(SystemUtil.getCurrentTime() - seconds);
        SharedPreferencesUtil.saveOauth(context(), oauth);
        return oauth;
    }

    /** The resultType of the last token broadcast, waiting for one. */
    private static int tokenBroadcast() {
        // The shadow keeps every broadcast sent since it was last cleared, so the last element is
        // the newest one.
        waitUntil(() -> !shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty());
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Checking the action first makes sure the resultType is not read from some other
        // broadcast; a missing extra reads as 0, which matches neither expected value.
        assertEquals("token.broadcast.action", sent.get(sent.size() - 1).getAction());
        return sent.get(sent.size() - 1).getIntExtra("resultType", 0);
    }

    @Test
    public void tokenServiceRefreshesAnAgeingToken() {
        signIn("dealer01", "abc123");
        launch(MainActivity.class, null);
        // With a stored login, MainActivity's first service start is TokenService.
        assertEquals(TokenService.class.getName(),
                target(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()));

        // past 6/7 of expires_in (7200 s): the first tick, after 1 s, refreshes it
        OAuthInfo old = ageToken(6200);
        // 7200 × 6/7 is about 6171 s, so a 6200 s old token is just past the refresh point.
        // Robolectric only records the start that MainActivity requested, so a service is built
        // and started here to actually run.
        ServiceController<TokenService> service = Robolectric.buildService(TokenService.class).create().startCommand(0, 1);
        try {
            assertEquals(1, tokenBroadcast());
            OAuthInfo renewed = SharedPreferencesUtil.getOauth(context());
            // A refresh must store a new access token with a later timestamp.
            assertNotEquals(old.getAccess_token(), renewed.getAccess_token());
            assertTrue(renewed.getTimestamp() > old.getTimestamp());
            // the new token is good at the server
            assertTrue(call(DataVolly::getUserInformation).isService());
        } finally {
            service.destroy();
        }
    }

    @Test
    public void sessionEndsPastItsAgeOrWhenRefreshIsRefused() {
        signIn("dealer01", "abc123");
        MainActivity main = launch(MainActivity.class, null);
        // past 30 days nothing is refreshed: resultType 2, and MainActivity drops the login
        ageToken(2592001 + 60);
        // 2592000 s is 30 days, so 2592001 + 60 puts the token a minute past that limit.
        ServiceController<TokenService> service = Robolectric.buildService(TokenService.class).create().startCommand(0, 1);
        try {
            assertEquals(2, tokenBroadcast());
            // Ending the session starts LoginActivity, finishes MainActivity and clears the stored
            // records.
            assertEquals(LoginActivity.class.getName(), target(waitForStart()));
            assertTrue(main.isFinishing());
            assertTrue(recordsCleared());
        } finally {
            service.destroy();
        }

        // a refresh the server refuses ends it the same way
        shadowOf(RuntimeEnvironment.getApplication()).clearBroadcastIntents();
        // Clearing the broadcasts above makes tokenBroadcast wait for a new one instead of
        // rereading the first half's result; signing in again stores a valid token.
        signIn("dealer01", "abc123");
        OAuthInfo oauth = ageToken(6200);
        // The age triggers a refresh attempt, and the unknown refresh token makes the server
        // refuse it.
        oauth.setRefresh_token("no-such-token");
        SharedPreferencesUtil.saveOauth(context(), oauth);
        service = Robolectric.buildService(TokenService.class).create().startCommand(0, 1);
        try {
            assertEquals(2, tokenBroadcast());
        } finally {
            service.destroy();
        }
    }

    @Test
    public void tabsSwitchBetweenHomeReportsAndAccount() {
        signIn("dealer01", "abc123");
        MainActivity main = launch(MainActivity.class, null);
        // Each tab's fragment is found by its tag; the home fragment shows first.
        Fragment home = main.getSupportFragmentManager().findFragmentByTag("homeFragment");
        assertTrue(home.isVisible());

        // Each tab click shows its own fragment and hides the one shown before.
        click(main, R.id.tv_tabReport);
        Fragment reports = main.getSupportFragmentManager().findFragmentByTag("reportFragment");
        assertTrue(reports.isVisible());
        assertTrue(home.isHidden());

        click(main, R.id.ll_tabAccount);
        Fragment account = main.getSupportFragmentManager().findFragmentByTag("accountFragment");
        assertTrue(account.isVisible());
        assertTrue(reports.isHidden());
        // The account fragment fills in the login id after it is shown, so the test waits for the
        // text.
        waitUntil(() -> texts(account.getView()).contains("dealer01"));

        click(main, R.id.tv_tabHome);
        assertTrue(home.isVisible());
        assertTrue(account.isHidden());
    }
}
