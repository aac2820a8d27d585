package com.example.game;

import android.app.Application;

import com.mobile.bumptech.ordinary.sdk.integrate.Integrate;

/** The host app's part: its Application starts the library. */
public class HostApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Integrate.initApp(this);
    }
}
