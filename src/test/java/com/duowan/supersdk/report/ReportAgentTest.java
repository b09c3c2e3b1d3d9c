/*
 * Checks the wire form of a report: one GET to HI_URL's /c.gif path whose query carries the act
 * name, a key derived from the time, the action and its value, and the device fields from
 * DeviceFinger. It also covers empty actions, a failed send, and updates to game info. Each test
 * starts a ReportCatcher, which repoints ReportAgent.HI_URL at a local server, and decodes the
 * query it captures.
 */
package com.duowan.supersdk.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Build;
import android.util.DisplayMetrics;

import com.duowan.supersdk.entity.SdkGameDataInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigInteger;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;

/**
 * Reports go through Report, which the app's start has initialised.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportAgentTest {
    private ReportCatcher catcher;

    @Before
    public void startCatcher() throws Exception {
        catcher = new ReportCatcher();
    }

    @After
    public void stopCatcher() {
        catcher.stop();
    }

    @Test
    public void reportIsOneSignedGetWithTheDeviceFields() throws Exception {
        // Whole seconds, truncated the same way as the time parameter, so time must fall between
        // this reading and the one taken after the request arrives.
        long before = System.currentTimeMillis() / 1000;
        Report.report("custom", "value 1");
        String request = catcher.nextRequest();
        assertTrue(request, request.startsWith("GET /c.gif?act=ddmgevent&"));
        // One report call gives exactly one request.
        catcher.assertNoMore();
        Map<String, String> params = ReportCatcher.params(request);
        long time = Long.parseLong(params.get("time"));
        assertTrue(time >= before && time <= System.currentTimeMillis() / 1000);
        // The key is recomputed from the act name, the time parameter and the salt, joined with no
        // separators.
        byte[] md5 = MessageDigest.getInstance("MD5")
                .digest(("ddmgevent" + time + "YOUR_REPORT_SALT").getBytes(StandardCharsets.UTF_8));
        // BigInteger with sign 1 reads the digest as unsigned, and %032x pads it to 32 lowercase
        // hex digits, so leading zeros are kept.
        assertEquals(String.format("%032x", new BigInteger(1, md5)), params.get("key"));
        assertEquals("custom", params.get("action"));
        assertEquals("value 1", params.get("actionvalue"));
        // actime is in milliseconds, unlike time, so it is divided by 1000 before the comparison.
        assertTrue(Long.parseLong(params.get("actime")) / 1000 >= before);
        DisplayMetrics metrics = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
        // sr is width "x" height in pixels, as DeviceFinger read them.
        assertEquals(metrics.widthPixels + "x" + metrics.heightPixels, params.get("sr"));
        assertEquals(Build.BRAND + " " + Build.MODEL, params.get("sjp"));
        assertEquals(Build.VERSION.RELEASE, params.get("mbos"));
        assertEquals("3.2.3", params.get("ver"));
        assertEquals("1.0.11", params.get("sdkver"));
        assertEquals("2", params.get("sys"));
        assertEquals("vendor", params.get("rso"));
        assertTrue(params.get("extra"), params.get("extra").startsWith("{\"imei\":\""));
        // Never set: left out.
        assertFalse(params.containsKey("advertid"));
    }

    @Test
    public void emptyActionSendsNothingAndAFailedSendIsDropped() throws Exception {
        // An empty or a null action sends no request, so only the later "kept" report arrives.
        Report.report("");
        Report.report(null, "value");
        String reachable = ReportAgent.HI_URL;
        // Binding a loopback port and closing it at once leaves a port with nothing listening, so
        // the "lost" send is refused and dropped.
        try (ServerSocket closed = new ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())) {
            ReportAgent.HI_URL = "http://127.0.0.1:" + closed.getLocalPort() + "/c.gif?";
        }
        Report.report("lost");
        // With HI_URL restored, the next report has to arrive, which shows a failed send does not
        // stop later ones.
        ReportAgent.HI_URL = reachable;
        Report.report("kept");
        assertEquals("kept", catcher.next().get("action"));
        catcher.assertNoMore();
    }

    @Test
    public void freshGameInfoReachesLaterReports() throws Exception {
        SdkGameDataInfo info = new SdkGameDataInfo();
        info.mRoleId = "r1";
        info.mRoleName = "hero";
        info.mServerId = "s7";
        info.mServerName = "Server 7";
        Report.freshGameInfo(info);
        Report.report("enter");
        Map<String, String> params = catcher.next();
        assertEquals("r1", params.get("roleid"));
        assertEquals("hero", params.get("rolename"));
        assertEquals("s7", params.get("gser"));
        assertEquals("Server 7", params.get("servername"));

        SdkGameDataInfo roleOnly = new SdkGameDataInfo();
        roleOnly.mRoleId = "r2";
        // An info with only a role id replaces all four fields, so the unset ones are left out of
        // the report, and the null passed next changes nothing.
        Report.freshGameInfo(roleOnly);
        Report.freshGameInfo(null);
        Report.report("enter");
        params = catcher.next();
        assertEquals("r2", params.get("roleid"));
        assertFalse(params.containsKey("rolename"));
        assertFalse(params.containsKey("gser"));
        assertFalse(params.containsKey("servername"));
    }
}
