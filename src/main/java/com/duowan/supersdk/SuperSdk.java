package com.duowan.supersdk;

import android.content.Context;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.duowan.supersdk.report.Report;

/**
 * Starts the SDK: the report agent, then the OAID SDK with the listener that stores the OAID.
 */
public class SuperSdk {
    public static void init(Context context) {
        Report.init(context);
        MdidSdkHelper.InitSdk(context, false, new OaidIdentifierListener());
    }
}
