/*
 * Drives SuperSdkListenerMgr's callbacks and checks both sides of each one: the DwResult objects
 * the game's listener receives, kept in arrival order in results, and the report GETs that
 * ReportCatcher receives. Every test gets a new mgr with a recording listener and a new catcher
 * that repoints ReportAgent.HI_URL. Heartbeat timing is checked by advancing the main looper's
 * clock instead of waiting in real time.
 */
package com.duowan.supersdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.duowan.supersdk.excpreport.report.ReportBean;
import com.duowan.supersdk.report.ReportCatcher;
import com.duowan.supersdk.result.DwResult;
import com.duowan.supersdk.result.IResultListener;
import com.duowan.supersdk.result.SdkAdultResult;
import com.duowan.supersdk.result.SdkLoginResult;
import com.duowan.supersdk.result.SdkPayResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The platform's callbacks, as the game's listener and the report server see them. The app's
 * start has initialised Report.
 */
@RunWith(RobolectricTestRunner.class)
public class SuperSdkListenerMgrTest {
    /**
     * Every result the listener gets, in arrival order, so tests index into it by the order of
     * their calls.
     */
    private final List<DwResult> results = new ArrayList<>();
    private final SuperSdkListenerMgr mgr = new SuperSdkListenerMgr();
    /**
     * Recreated before each test, and each new catcher takes over HI_URL from the one before.
     */
    private ReportCatcher catcher;

    @Before
    public void setUp() throws Exception {
        catcher = new ReportCatcher();
        // Only the shared mgr gets a listener; initWithoutListenerDoesNothing builds its own mgr
        // so that it has none.
        mgr.setResultListener(new IResultListener() {
            @Override
            public void onResult(DwResult result) {
                results.add(result);
            }
        });
    }

    @After
    public void stopCatcher() {
        // Stops the server, while HI_URL keeps its port until the next catcher replaces it.
        catcher.stop();
    }

    @Test
    public void initSuccessThenFailure() throws Exception {
        assertFalse(mgr.isInit());
        // Code 0 is success: the init report goes out and isInit turns true.
        mgr.callBackInitListener(0, "ok");
        assertEquals(0, results.get(0).type);
        assertTrue(results.get(0).success);
        assertTrue(mgr.isInit());
        assertEquals("init", catcher.next().get("action"));

        // A non-zero code is failure: isInit goes back to false, and msg becomes both the result's
        // reason and the report's actionvalue.
        mgr.callBackInitListener(-1, "no network");
        assertEquals(0, results.get(1).type);
        assertFalse(results.get(1).success);
        assertEquals("no network", results.get(1).reason);
        assertFalse(mgr.isInit());
        Map<String, String> params = catcher.next();
        assertEquals("initfail", params.get("action"));
        assertEquals("no network", params.get("actionvalue"));
    }

    @Test
    public void initWithoutListenerDoesNothing() throws Exception {
        // No listener was set on this mgr, so the callback changes no state and sends no report.
        SuperSdkListenerMgr unheard = new SuperSdkListenerMgr();
        unheard.callBackInitListener(0, "ok");
        assertFalse(unheard.isInit());
        catcher.assertNoMore();
    }

    @Test
    public void loginStartsOneHeartbeatUntilLogout() throws Exception {
        mgr.callBackLoginListener(0, "session-1", "account-1", "ext-1");
        // The two-argument form leaves account and ext null, as the second result shows.
        mgr.callBackLoginListener(0, "session-2");
        SdkLoginResult login = (SdkLoginResult) results.get(0);
        assertEquals(1, login.type);
        assertTrue(login.success);
        assertEquals("session-1", login.sessionId);
        assertEquals("account-1", login.account);
        assertEquals("ext-1", login.ext);
        assertEquals("session-2", ((SdkLoginResult) results.get(1)).sessionId);
        assertNull(((SdkLoginResult) results.get(1)).account);
        // Each successful login sends its own login report, so two logins give two reports here,
        // yet only one heartbeat follows below.
        assertEquals("login", catcher.next().get("action"));
        assertEquals("login", catcher.next().get("action"));

        // Each pass advances exactly one interval and expects exactly one heart; a second
        // heartbeat task from the second login would fire in the same step and fail assertNoMore.
        for (int beat = 0; beat < 2; beat++) {
            idle(ProxySdk.HEART_INTERVAL);
            assertEquals("heart", catcher.next().get("action"));
            catcher.assertNoMore();
        }

        mgr.callBackLogoutListener(0, "bye");
        assertEquals(2, results.get(2).type);
        assertTrue(results.get(2).success);
        assertEquals("logout", catcher.next().get("action"));
        // Three intervals with no heart show that logout removed the pending heartbeat task.
        idle(3 * ProxySdk.HEART_INTERVAL);
        catcher.assertNoMore();
    }

    @Test
    public void loginFailureGivesTheReasonAndNoHeartbeat() throws Exception {
        // Any non-zero code, here 5, is a failure.
        mgr.callBackLoginListener(5, "wrong password");
        SdkLoginResult login = (SdkLoginResult) results.get(0);
        assertFalse(login.success);
        assertEquals("wrong password", login.reason);
        Map<String, String> params = catcher.next();
        assertEquals("loginfail", params.get("action"));
        assertEquals("wrong password", params.get("actionvalue"));
        // A failed login must not start the heartbeat.
        idle(ProxySdk.HEART_INTERVAL);
        catcher.assertNoMore();
    }

    @Test
    public void payGivesTheOrderIdOrTheReason() {
        // Code 0 puts the second argument in orderId; any other code puts it in reason and leaves
        // orderId null.
        mgr.callBackPayListener(0, "order-9");
        mgr.callBackPayListener(2, "cancelled");
        SdkPayResult paid = (SdkPayResult) results.get(0);
        assertEquals(3, paid.type);
        assertTrue(paid.success);
        assertEquals("order-9", paid.orderId);
        SdkPayResult failed = (SdkPayResult) results.get(1);
        assertFalse(failed.success);
        assertEquals("cancelled", failed.reason);
        assertNull(failed.orderId);
    }

    @Test
    public void otherCallbacksCarryTheirValues() throws Exception {
        // These five calls answer types 4 through 8 in order, and the exit call also sends an exit
        // report.
        mgr.callBackExitListener(1, "bye");
        mgr.callbackShowPlazaListener(3);
        // Arguments are the adult status and then the age.
        mgr.callbackAdultStatusListener(1, 20);
        // The boolean becomes success and the int becomes code.
        mgr.callbackCheckBindPhoneListener(true, 2);
        mgr.callbackBindPhoneResultListener(false, 4);
        assertEquals(4, results.get(0).type);
        assertEquals(1, results.get(0).code);
        assertEquals("exit", catcher.next().get("action"));
        assertEquals(5, results.get(1).type);
        assertEquals(3, results.get(1).code);
        SdkAdultResult adult = (SdkAdultResult) results.get(2);
        assertEquals(6, adult.type);
        assertEquals(1, adult.adultStatus);
        assertEquals(20, adult.age);
        assertEquals(7, results.get(3).type);
        assertTrue(results.get(3).success);
        assertEquals(2, results.get(3).code);
        assertEquals(8, results.get(4).type);
        assertFalse(results.get(4).success);
        assertEquals(4, results.get(4).code);
    }

    @Test
    public void freshUserInfoReachesLaterReports() throws Exception {
        // The uid goes to ReportBean as given, and later reports carry it as uid, with the tuid
        // inside the extra JSON.
        mgr.freshUserInfo("12345", "t-1");
        assertEquals("12345", ReportBean.getInstance().getUid());
        mgr.callBackExitListener(0, null);
        Map<String, String> params = catcher.next();
        assertEquals("12345", params.get("uid"));
        // The message argument prints the whole extra value if the tuid is missing from it.
        assertTrue(params.get("extra"), params.get("extra").contains("\"tuid\":\"t-1\""));

        // An empty uid does not parse as a decimal number, so the earlier uid stays, and the test
        // expects the null tuid to leave the earlier tuid in place too.
        mgr.freshUserInfo("", null);
        mgr.callBackExitListener(0, null);
        params = catcher.next();
        assertEquals("12345", params.get("uid"));
        assertTrue(params.get("extra").contains("\"tuid\":\"t-1\""));
    }

    private static void idle(long millis) {
        // Runs every main-looper task that falls due within millis of simulated time, so a
        // heartbeat posted one interval ahead fires without any real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
