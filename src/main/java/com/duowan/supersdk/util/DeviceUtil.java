/*
 * Process-wide lazy singleton that keeps the application context and reads the Android id from
 * secure settings. The first caller's context is the one kept; contexts given to later getInstance
 * calls are ignored.
 */
package com.duowan.supersdk.util;

import android.content.Context;
import android.provider.Settings;

public class DeviceUtil {
    private static DeviceUtil instance = null;
    private final Context mContext;

    private DeviceUtil(Context context) {
        mContext = context.getApplicationContext();
    }

    public synchronized static DeviceUtil getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceUtil(context);
        }
        return instance;
    }

    public String getAndroidId() {
        return Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
