/*
 * Keeps one process-wide instance that init must prime with a Context. init stores that context's
 * class loader, tries to load IntegrateImpl through it and records the outcome in pluginLoaded,
 * which isPluginLoaded reports. loadClass serves other classes through the same stored loader.
 */
package com.mobile.bumptech.ordinary.sdk.integrate.util;

import android.content.Context;

/**
 * Loads the billing plugin's classes for the app. The plugin counts as loaded once its
 * IntegrateImpl class can be loaded.
 */
public final class PUtil {

    private static final String IMPL_CLASS = "com.skymobi.pay.sdk.integrate.pl.IntegrateImpl";

    private static PUtil instance;

    private ClassLoader classLoader;
    private boolean pluginLoaded = false;

    private PUtil() {

    }

    /**
     * Created lazily under the class lock, so concurrent first calls share one instance.
     */
    public static synchronized PUtil getInstance() {
        if (instance == null) {
            instance = new PUtil();
        }
        return instance;
    }

    public void init(Context context) {
        classLoader = context.getClassLoader();
        try {
            loadClass(IMPL_CLASS);
            pluginLoaded = true;
        } catch (ClassNotFoundException e) {
            Logger.warn("plugin not found : " + e);
            pluginLoaded = false;
        }
    }

    public boolean isPluginLoaded() {
        return pluginLoaded;
    }

    public Class<?> loadClass(String className) throws ClassNotFoundException {
        return classLoader.loadClass(className);
    }
}
