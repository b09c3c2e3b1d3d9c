package com.duowan.supersdk.core;

import android.os.Handler;
import android.os.Looper;

import com.duowan.supersdk.report.Report;

/**
 * Process-wide SDK helper. It runs the heartbeat report on the main looper between login and
 * logout.
 */
public class ProxySdk {
    static final long HEART_INTERVAL = 60 * 1000;

    private static ProxySdk instance = null;

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final Runnable mHeartTask = new Runnable() {
        @Override
        public void run() {
            Report.report(Report.REPORT_EVENT_HEART);
            mHandler.postDelayed(this, HEART_INTERVAL);
        }
    };

    private ProxySdk(){
    }

    public synchronized static ProxySdk createIntance() {
        if (instance == null) {
            instance = new ProxySdk();
        }
        return instance;
    }

    /**
     * The first beat comes one interval after the call. A second call restarts the interval
     * instead of starting a second beat.
     */
    public void reportHeart() {
        mHandler.removeCallbacks(mHeartTask);
        mHandler.postDelayed(mHeartTask, HEART_INTERVAL);
    }

    public void removeHeart() {
        mHandler.removeCallbacks(mHeartTask);
    }
}
