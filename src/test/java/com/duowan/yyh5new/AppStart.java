package com.duowan.yyh5new;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app as Android would: its Application, then the manifest's launcher activity, with
 * the main looper run through the whole splash. It prints the app's log and the activity that
 * shows at the end. Not a test: the README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity showing = null;
        long start = SystemClock.uptimeMillis();
        while (intent != null) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            showing = Robolectric.buildActivity(type, intent).setup().get();
            System.out.println("+" + (SystemClock.uptimeMillis() - start) + " ms: started " + type.getName());
            while (!shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().isZero()) {
                shadowOf(Looper.getMainLooper()).runToNextTask();
            }
            intent = shadowOf(showing).getNextStartedActivity();
            System.out.println("+" + (SystemClock.uptimeMillis() - start) + " ms: " + type.getSimpleName() + " finishing: " + showing.isFinishing());
        }
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            System.out.println(item.tag + ": " + item.msg);
        }
        System.out.println("showing at the end: " + showing.getClass().getName());
    }
}
