package com.nordalix.daw.gvy.abcdefghij.ibfnu.differ;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The shell's configuration, as MApplication hands it in from the app's settings file. A key that
 * the settings lack reads as null.
 */
public final class ConfigInfo {

    private static ConfigInfo instance;

    private final Properties settings = new Properties();

    private ConfigInfo() {
    }

    public static synchronized ConfigInfo getInstance() {
        if (instance == null) {
            instance = new ConfigInfo();
        }
        return instance;
    }

    /**
     * Replaces the settings with those read from in.
     */
    public synchronized void load(InputStream in) throws IOException {
        settings.clear();
        settings.load(in);
    }

    public String getChannelid() {
        return settings.getProperty("channelid");
    }

    public String getAppid() {
        return settings.getProperty("appid");
    }

    public String getMerchantid() {
        return settings.getProperty("merchantid");
    }

    public String getActivityName() {
        return settings.getProperty("activityName");
    }

    public String getShellActivityKey() {
        return settings.getProperty("shellActivityKey");
    }

    public String getShellActivityValue() {
        return settings.getProperty("shellActivityValue");
    }

    /**
     * The value of capType.<params>, or 0 when it is not set.
     */
    public int getLocalConfigPluginCapType(String params) {
        String value = settings.getProperty("capType." + params);
        return value == null ? 0 : Integer.parseInt(value.trim());
    }
}
