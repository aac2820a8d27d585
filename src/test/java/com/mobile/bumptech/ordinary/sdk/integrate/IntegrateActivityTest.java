/*
 * Checks where IntegrateActivity sends the user by setting the emulated SIM's subscriber id and
 * reading the next activity the created screen started. launch and started are the shared steps.
 * For the first test's ids and for a missing id, the tests expect the CM billing screen after a
 * 500 ms wait. They expect it at once while Integrate.cmSoLoaded is set. For the other ids,
 * including a four-digit one, they expect the game activity named by the g_class_name string.
 */
package com.mobile.bumptech.ordinary.sdk.integrate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class IntegrateActivityTest {

    private static final String CM_ACTIVITY = "cn.cmgame.billing.api.GameOpenActivity";

    /** Launches IntegrateActivity with this subscriber id and returns the activity it started. */
    private static IntegrateActivity launch(String imsi) {
        TelephonyManager tm = RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class);
        shadowOf(tm).setSubscriberId(imsi);
        return Robolectric.buildActivity(IntegrateActivity.class, new Intent(Intent.ACTION_MAIN))
                .create().get();
    }

    private static String started(IntegrateActivity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void cmOrMissingSimOpensCmActivityAtOnceOnlyWhenLibraryLoaded() {
        IntegrateActivity activity = launch("460001234567890");
        // Nothing is started during create for this id; the billing screen appears only after the
        // looper has run for 500 ms.
        assertNull(started(activity));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(CM_ACTIVITY, started(activity));

        activity = launch(null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(CM_ACTIVITY, started(activity));

        // The flag is static and shared by every test, so finally puts it back even when the
        // assertion fails.
        Integrate.cmSoLoaded = true;
        try {
            assertEquals(CM_ACTIVITY, started(launch("460071234567890")));
        } finally {
            Integrate.cmSoLoaded = false;
        }
    }

    @Test
    public void otherSimOpensGameActivityNamedByResource() {
        IntegrateActivity activity = launch("460011234567890");
        int id = activity.getResources().getIdentifier("g_class_name", "string",
                activity.getPackageName());
        assertEquals(activity.getString(id), started(activity));
        assertEquals(activity.getString(id), started(launch("4600")));
    }
}
