/*
 * Drives Integrate's static entry points against the IntegrateImpl plug-in on Robolectric's paused
 * main looper, checking the delays each call waits before it reaches the plug-in. setUp
 * initialises the library with the test application and runs the tasks it queued. NoPluginApp
 * makes PUtil.init find no plug-in, which is how a test takes the plug-in away. PUtil, Integrate
 * and IntegrateImpl hold static state, so the tests that remove the plug-in do so as their last
 * steps.
 */
package com.mobile.bumptech.ordinary.sdk.integrate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.mobile.bumptech.ordinary.sdk.integrate.util.PUtil;
import com.skymobi.pay.sdk.integrate.pl.IntegrateImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IntegrateTest {

    /** An app whose class loader cannot see the plug-in. */
    static final class NoPluginApp extends Application {
        NoPluginApp(Context base) {
            attachBaseContext(base);
        }

        @Override
        public ClassLoader getClassLoader() {
            // The platform loader has none of the app's classes, so loading IntegrateImpl through
            // it fails.
            return ClassLoader.getPlatformClassLoader();
        }

        @Override
        public Context getApplicationContext() {
            return this;
        }
    }

    private Application app;
    private Activity activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Integrate.initApp(app);
        idle(0);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void initAppWaitsForPluginAndSurvivesMissingCmLibrary() {
        // the test assets hold ConsumeCodeInfo.xml, so the missing native library is tried
        NoPluginApp early = new NoPluginApp(app);
        // Integrate records this app at once even though its loader lacks the plug-in; the plug-in
        // gets it only after PUtil is primed again and 32 ms pass.
        Integrate.initApp(early);
        idle(0);
        assertSame(early, Integrate.application);
        PUtil.getInstance().init(app);
        idle(32);
        assertSame(early, IntegrateImpl.application);
        assertNull(IntegrateImpl.appClassPackage);

        // Passing a class adds its package name, here this test's own package, to what the plug-in
        // receives.
        Integrate.initApp(app, IntegrateTest.class);
        idle(0);
        assertSame(app, IntegrateImpl.application);
        assertEquals("com.mobile.bumptech.ordinary.sdk.integrate", IntegrateImpl.appClassPackage);
    }

    @Test
    public void initSdkReachesPluginAfterHalfASecond() {
        Integrate.initSDK(activity);
        // At 499 ms the plug-in has not seen the activity and one more millisecond delivers it, so
        // the wait is 500 ms.
        idle(499);
        assertTrue(IntegrateImpl.activity != activity);
        idle(1);
        assertSame(activity, IntegrateImpl.activity);
    }

    @Test
    public void cfgQueryAnswersPluginValueOrNullWithoutPlugin() {
        final List<String> answers = new ArrayList<String>();
        IntegrateImpl.CFG.put(Integrate.Key_CfgRule, "rule-1");
        Integrate.cfgQuery(app, Integrate.Key_CfgRule, answers::add);
        idle(100);

        PUtil.getInstance().init(new NoPluginApp(app));
        // Without the plug-in the query is still answered, with null, so answers ends as the
        // plug-in's value followed by null.
        Integrate.cfgQuery(app, Integrate.Key_CfgRule, answers::add);
        idle(600);
        assertEquals(Arrays.asList("rule-1", null), answers);
    }

    @Test
    public void startPayAnswersUnpaidAndRefusesDoubleClickAndMissingPlugin() {
        final List<Message> answers = new ArrayList<Message>();
        // Message.obtain copies each message, because the looper recycles the original once
        // handled.
        Handler handler = new Handler(Looper.getMainLooper(), msg -> answers.add(Message.obtain(msg)));
        idle(1000); // the clock starts at 100 ms, within 500 ms of no click at all
        assertEquals(0, Integrate.startPay(activity, "order-1", handler));
        idle(499);
        // A second call 499 ms after an accepted one is refused with -1; the unpaid message for
        // order-1 has arrived by 500 ms.
        assertEquals(-1, Integrate.startPay(activity, "order-2", handler));
        idle(1);
        assertEquals(1, answers.size());
        assertEquals(IntegrateImpl.PAY_UNPAID, answers.get(0).what);
        assertEquals("order-1", answers.get(0).obj);

        PUtil.getInstance().init(new NoPluginApp(app));
        idle(500);
        // Even outside the 500 ms window, a call made without the plug-in is refused.
        assertEquals(-1, Integrate.startPay(activity, "order-3", handler));
    }

    @Test
    public void exitAppAnswersCallbackThroughPlugin() {
        final boolean[] exited = {false};
        // The callback runs before exitApp returns, so no looper idling is needed.
        Integrate.exitApp(activity, () -> exited[0] = true);
        assertTrue(exited[0]);
    }
}
