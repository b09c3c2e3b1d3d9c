package com.duowan.yyh5new;

import android.app.Application;
import android.content.pm.ActivityInfo;

import com.duowan.supersdk.SuperSdk;

public class YYH5SDKApp extends Application {

    /**
     * The splash orientation, from the string resource yyh5_orientation: "portrait" gives
     * portrait, anything else landscape.
     */
    public static int ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;

    @Override
    public void onCreate() {
        super.onCreate();
        if ("portrait".equals(getString(R.string.yyh5_orientation))) {
            ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        } else {
            ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        }
        SuperSdk.init(this);
    }
}
