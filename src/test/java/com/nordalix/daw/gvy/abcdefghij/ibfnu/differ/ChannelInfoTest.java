/*
 * Checks ChannelInfo and ConfigInfo against settings text loaded straight into the ConfigInfo
 * singleton by settings, which replaces everything set before. The tests expect the ids to come
 * from the settings first and from the manifest meta-data otherwise. They expect attachShell to
 * aim an intent at activityName and to add the shell extra only when both key and value are set.
 * They expect capType to fall back to 0.
 */
package com.nordalix.daw.gvy.abcdefghij.ibfnu.differ;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.app.loader.util.Constants;
import com.mobile.bumptech.ordinary.sdk.integrate.IntegrateActivity;
import com.nordalix.daw.gvy.abcdefghij.ibfnu.MApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class ChannelInfoTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static void settings(String text) throws IOException {
        ConfigInfo.getInstance().load(new ByteArrayInputStream(text.getBytes("UTF-8")));
    }

    @Test
    public void appStartReadsShippedSettings() throws IOException {
        settings("activityName=x");
        // MApplication's start reloads ConfigInfo from the shipped config.properties, so the
        // activityName set just before is dropped and that file evidently has no such key.
        app.onCreate();
        assertEquals(MApplication.class, app.getClass());
        assertNull(ConfigInfo.getInstance().getActivityName());
    }

    @Test
    public void idsComeFromSettingsElseFromManifestMetaData() throws IOException {
        ChannelInfo info = ChannelInfo.getInstance(app);
        settings("channelid=c1\nappid=a1\nmerchantid=m1");
        assertEquals("c1", info.getChannelId());
        assertEquals("a1", info.getAppId());
        assertEquals("m1", info.getMerchantId());

        Bundle meta = new Bundle();
        meta.putString(Constants.APP_ID_KEY, "a2");
        // The merchant id is stored as an int yet still reads back as the string 300.
        meta.putInt(Constants.MERCHANT_ID_KEY, 300);
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData = meta;
        // Empty settings make both getters fall back to the meta-data.
        settings("");
        assertEquals("a2", info.getAppId());
        assertEquals("300", info.getMerchantId());
    }

    @Test
    public void attachShellTargetsConfiguredActivityWithExtra() throws IOException {
        settings("activityName=" + IntegrateActivity.class.getName()
                + "\nshellActivityKey=shell\nshellActivityValue=on");
        Intent intent = new Intent();
        ChannelInfo.attachShell(app, intent);
        assertEquals(IntegrateActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("on", intent.getStringExtra("shell"));

        settings("activityName=" + IntegrateActivity.class.getName() + "\nshellActivityKey=shell");
        intent = new Intent();
        ChannelInfo.attachShell(app, intent);
        // Without shellActivityValue no extra is added at all, not even an empty one.
        assertFalse(intent.hasExtra("shell"));
    }

    @Test
    public void capTypeIsConfiguredPerPluginElseZero() throws IOException {
        settings("capType.pay=3");
        assertEquals(3, ChannelInfo.getCapType("pay"));
        assertEquals(0, ChannelInfo.getCapType("sms"));
    }
}
