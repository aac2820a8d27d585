package com.mobile.bumptech.ordinary.sdk.integrate.util;

/**
 * Called by the plugin's exitApp when the game is to exit.
 */
public interface ExitCallBack {

    void exit();
}
