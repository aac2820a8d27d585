/*
 * Shows the host app's launch as a runnable example under Robolectric. HostApp's onCreate starts
 * the library. The test then gives the emulated SIM a subscriber id and creates IntegrateActivity
 * from a MAIN intent. It lets the main looper run for half a second and prints the class of the
 * first activity started, or "nothing".
 */
package com.example.game;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.mobile.bumptech.ordinary.sdk.integrate.IntegrateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * Launches IntegrateActivity in the host app under Robolectric, with the SIM given by -Dimsi, and
 * prints where it routed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class HostExample {

    @Test
    public void launch() {
        // The -Dimsi system property picks the SIM; without it a fixed default id is used.
        String imsi = System.getProperty("imsi", "460011234567890");
        TelephonyManager tm = RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class);
        shadowOf(tm).setSubscriberId(imsi);
        IntegrateActivity activity = Robolectric
                .buildActivity(IntegrateActivity.class, new Intent(Intent.ACTION_MAIN)).create().get();
        // Advancing the clock 500 ms lets a start that the activity delays show up as well as one
        // made at once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Intent next = shadowOf(activity).getNextStartedActivity();
        System.out.println("SIM " + imsi + ": IntegrateActivity routed to "
                + (next == null ? "nothing" : next.getComponent().getClassName()));
    }
}
