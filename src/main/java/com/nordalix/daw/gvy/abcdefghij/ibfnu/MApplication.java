package com.nordalix.daw.gvy.abcdefghij.ibfnu;

import android.app.Application;
import android.util.Log;

import com.nordalix.daw.gvy.abcdefghij.ibfnu.differ.ChannelInfo;
import com.nordalix.daw.gvy.abcdefghij.ibfnu.differ.ConfigInfo;

import java.io.IOException;
import java.io.InputStream;

/**
 * The shell's Application: at start it gives ConfigInfo the settings file from assets and loads
 * ChannelInfo from the same file.
 */
public class MApplication extends Application {

    static final String CONFIG_FILE = "config.properties";

    @Override
    public void onCreate() {
        super.onCreate();
        try (InputStream in = getAssets().open(CONFIG_FILE)) {
            ConfigInfo.getInstance().load(in);
        } catch (IOException e) {
            Log.w("MApplication", "settings not read: " + e);
        }
        ChannelInfo.getInstance(this).load(CONFIG_FILE);
    }
}
