/*
 * Robolectric tests that drive the splash activity on the main looper's clock: they check that
 * each configured image is shown for its slot, that a default image is shown when the properties
 * file is absent, that MainActivity is opened once, and that the requested orientation follows
 * YYH5SDKApp.ORIENTATION. The tests share the static fields Utils.IMG_PROPERTIES and
 * YYH5SDKApp.ORIENTATION.
 */
package com.duowan.yyh5new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import java.io.InputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class YyGameSplashActivityTest {

    @After
    public void restoreProperties() {
        // Restores the file name that the missing-properties test replaces, so later tests read
        // the shipped properties.
        Utils.IMG_PROPERTIES = "yysplash.properties";
    }

    @Test
    public void launchShowsEachImageForItsTimeThenMainActivity() throws Exception {
        // Taken before setup() because the splash timers count from onCreate and setup itself
        // advances the clock.
        long start = SystemClock.uptimeMillis();
        YyGameSplashActivity splash = Robolectric.buildActivity(YyGameSplashActivity.class).setup().get();
        String[] images = {"YYS0.png", "YYS1.png", "YYS2.png"};
        for (int i = 0; i < images.length; i++) {
            assertEquals(images[i], assetColor(images[i]), shownColor(splash));
            // One millisecond before image i's slot ends, for example start+1999 when i is 1, the
            // same image must still be shown and no activity started yet.
            idleUntil(start + 1000 * i + 999);
            assertEquals(images[i], assetColor(images[i]), shownColor(splash));
            assertNull(shadowOf(splash).getNextStartedActivity());
            // Reaches the slot boundary, such as start+2000, where the next image takes over;
            // after the third pass the clock is at start+3000.
            idleUntil(start + 1000 * i + 1000);
        }
        assertMainStarted(splash);
    }

    @Test
    public void withoutPropertiesDefaultImageShowsThreeSeconds() throws Exception {
        // A name with no matching asset makes the splash fall back to YYSDefault.png for a single
        // three-second slot.
        Utils.IMG_PROPERTIES = "missing.properties";
        long start = SystemClock.uptimeMillis();
        YyGameSplashActivity splash = Robolectric.buildActivity(YyGameSplashActivity.class).setup().get();
        assertEquals(assetColor("YYSDefault.png"), shownColor(splash));
        idleUntil(start + 2999);
        assertNull(shadowOf(splash).getNextStartedActivity());
        idleUntil(start + 3000);
        assertMainStarted(splash);
    }

    @Test
    public void leftOrRecreatedSplashOpensMainOnlyOnce() {
        ActivityController<YyGameSplashActivity> left = Robolectric.buildActivity(YyGameSplashActivity.class).setup();
        left.get().onBackPressed();
        // The left screen is backed out of and torn down well before any of its timers could fire.
        left.pause().stop().destroy();
        ActivityController<YyGameSplashActivity> recreated = Robolectric.buildActivity(YyGameSplashActivity.class).setup();
        recreated.recreate();
        idleUntil(SystemClock.uptimeMillis() + 5000);
        // Only the recreated screen that is still showing opens MainActivity.
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        assertEquals(MainActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
        assertNull(app.getNextStartedActivity());
    }

    @Test
    public void orientationFollowsTheApp() {
        // The shipped yyh5_orientation is "landscape".
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, YYH5SDKApp.ORIENTATION);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE,
                Robolectric.buildActivity(YyGameSplashActivity.class).setup().get().getRequestedOrientation());
        // Only activities built after this assignment pick up the new value.
        YYH5SDKApp.ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT,
                Robolectric.buildActivity(YyGameSplashActivity.class).setup().get().getRequestedOrientation());
    }

    /**
     * Runs the main looper until that uptime. The splash's timers count from onCreate, and
     * setup() itself moves the clock on a few frames.
     */
    private static void idleUntil(long uptime) {
        // Converts an absolute uptime into the remaining interval, so successive calls land on
        // exact instants regardless of drift.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(uptime - SystemClock.uptimeMillis()));
    }

    private static void assertMainStarted(YyGameSplashActivity splash) {
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    private static int shownColor(YyGameSplashActivity splash) {
        ImageView view = splash.findViewById(R.id.yy_flashimgs);
        // Identifies the image by its top-left pixel only, so the assets are told apart only if
        // their first pixels differ.
        return ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(0, 0);
    }

    private static int assetColor(String name) throws Exception {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(name)) {
            // Decodes the asset directly so the expected color does not depend on how the splash
            // loads it.
            return BitmapFactory.decodeStream(in).getPixel(0, 0);
        }
    }
}
