package com.duowan.supersdk.report;

import android.content.Context;
import android.util.Log;

import com.duowan.supersdk.app.DeviceFinger;
import com.duowan.supersdk.entity.SdkGameDataInfo;

/**
 * The SDK's entry to ReportAgent. Every call before init is dropped.
 */
public class Report {
    public static final String REPORT_EVENT_INIT = "init";
    public static final String REPORT_EVENT_INITFAIL = "initfail";
    public static final String REPORT_EVENT_LOGIN = "login";
    public static final String REPORT_EVENT_LOGINFAIL = "loginfail";
    public static final String REPORT_EVENT_LOGINOUT = "logout";
    public static final String REPORT_EVENT_EXIT = "exit";
    public static final String REPORT_EVENT_HEART = "heart";

    private static ReportAgent sAgent = null;

    /**
     * DeviceFinger is filled first, since ReportAgent reads it when it is built.
     */
    public synchronized static void init(Context context) {
        if (sAgent == null) {
            DeviceFinger.init(context);
            sAgent = ReportAgent.getInstance(context);
        }
    }

    public static void report(String action) {
        report(action, null);
    }

    public static void report(String action, String value) {
        if (sAgent != null) {
            sAgent.report(action, value, null);
        }
    }

    /**
     * uid is decimal. One that is not leaves the previous uid in place.
     */
    public static void setUid(String uid) {
        if (sAgent != null) {
            try {
                sAgent.setUid(Long.parseLong(uid));
            } catch (NumberFormatException e) {
                Log.e("SDK_REPORT", "setUid: " + uid);
            }
        }
    }

    public static void setTuid(String tuid) {
        if (sAgent != null) {
            sAgent.setTuid(tuid);
        }
    }

    public static void freshGameInfo(SdkGameDataInfo gameDataInfo) {
        if (sAgent != null) {
            sAgent.freshGameInfo(gameDataInfo);
        }
    }
}
