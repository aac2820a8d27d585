/*
 * Stand-in for the billing plug-in, which is outside code and not to be had here. It only lets
 * the integrate library run: it takes calls and never charges, so every order answers unpaid.
 */
package com.skymobi.pay.sdk.integrate.pl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;

import com.mobile.bumptech.ordinary.sdk.integrate.util.ExitCallBack;
import com.mobile.bumptech.ordinary.sdk.integrate.util.QueryListener;

import java.util.HashMap;
import java.util.Map;

public final class IntegrateImpl {

    /** what of the message that startPay's handler gets: the order was not paid. */
    public static final int PAY_UNPAID = 1;

    /** Configuration values that cfgQuery answers; empty unless a test sets one. */
    public static final Map<String, String> CFG = new HashMap<String, String>();

    public static Application application;
    public static String appClassPackage;
    public static Activity activity;

    private IntegrateImpl() {
    }

    public static void initApp(Application app) {
        application = app;
    }

    public static void initApp(Application app, String classPackage) {
        application = app;
        appClassPackage = classPackage;
    }

    public static void initSDK(Activity act) {
        activity = act;
    }

    public static void cfgQuery(Context context, String key, QueryListener listener) {
        listener.queryCallBack(CFG.get(key));
    }

    /** Takes the order and answers the handler that nothing was paid. */
    public static int startPay(Activity act, String orderInfo, Handler callback) {
        if (callback != null) {
            callback.obtainMessage(PAY_UNPAID, orderInfo).sendToTarget();
        }
        return 0;
    }

    public static void exitApp(Activity act, ExitCallBack callback) {
        callback.exit();
    }
}
