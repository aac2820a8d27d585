/*
 * Runs the deferred work Integrate posts to the main looper: message 1 initializes the application
 * in the plugin, 3 initializes the SDK with an activity, and 4 runs a configuration query. Each
 * case reads its arguments from Integrate's static fields, calls the plugin class by reflection
 * when PUtil reports it loaded, and clears those fields after a successful call and when it gives
 * up because the plugin is missing. Only message 1 retries while the plugin is not loaded; 3 and 4
 * give up at once.
 */
package com.mobile.bumptech.ordinary.sdk.integrate;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.mobile.bumptech.ordinary.sdk.integrate.util.Logger;
import com.mobile.bumptech.ordinary.sdk.integrate.util.PUtil;
import com.mobile.bumptech.ordinary.sdk.integrate.util.QueryListener;

import java.lang.reflect.Method;

final class IntegrateHandler extends Handler {

    IntegrateHandler(Looper looper) {
        super(looper);
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
        case 1:

            if (PUtil.getInstance().isPluginLoaded()) {
                // An empty appClassPackage means the one-argument initApp overload was used.
                if (TextUtils.isEmpty(Integrate.appClassPackage)) {
                    Logger.debug("initAppImpl");
                    try {
                        Class<?> implClass = PUtil.getInstance().loadClass(
                                "com.skymobi.pay.sdk.integrate.pl.IntegrateImpl");
                        Method method = implClass.getMethod("initApp", Application.class);
                        method.invoke(implClass, Integrate.application);
                        // Cleared only when the call succeeds; on an exception
                        // Integrate.application stays set.
                        Integrate.application = null;
                    } catch (Exception e) {
                        Logger.debug("initAppImpl err : ", e);
                    }
                } else {
                    Logger.debug("initAppImpl");
                    try {
                        Class<?> implClass = PUtil.getInstance().loadClass(
                                "com.skymobi.pay.sdk.integrate.pl.IntegrateImpl");
                        Method method = implClass.getMethod("initApp", Application.class, String.class);
                        method.invoke(implClass, Integrate.application, Integrate.appClassPackage);
                        Integrate.application = null;
                	} catch (Exception e) {
                		Logger.debug("initAppImpl err : ", e);
                	}        			
        		} 
            } else {
                // Wait for the plugin to load, up to 10 attempts
                int retry = ++Integrate.initRetryCount;
                // Example: initRetryCount starts at 0, so checks 1 to 9 are rescheduled 32 ms
                // apart and the tenth gives up, about 288 ms after the first check.
                if (retry < 10) {
                    Log.i(Integrate.TAG, "initApp sendEmptyMessageDelayed");
                    sendEmptyMessageDelayed(1, 32);
                } else {
                    Log.e(Integrate.TAG, "initApp err : isPluginLoaded = false");
                    Integrate.application = null;
                }
            }
            break;
        case 3: {
            // Runs once, 500 ms after initSDK, with no retry.
            if (PUtil.getInstance().isPluginLoaded()) {
                Logger.debug("initSDKImpl");
                try {
                    Class<?> implClass = PUtil.getInstance().loadClass(
                            "com.skymobi.pay.sdk.integrate.pl.IntegrateImpl");
                    Method method = implClass.getMethod("initSDK", Activity.class);
                    method.invoke(implClass, Integrate.activity);
                    Integrate.activity = null;
                } catch (Exception e) {
                    Logger.debug("initSDKImpl err : ", e);
                }
            } else {
                Log.e(Integrate.TAG, "initSDK err : isPluginLoaded = false");
                Integrate.activity = null;
            }
            break;
        }
        case 4: {
            if (PUtil.getInstance().isPluginLoaded()) {
                Logger.debug("queryImpl");
                try {
                    Class<?> implClass = PUtil.getInstance().loadClass(
                            "com.skymobi.pay.sdk.integrate.pl.IntegrateImpl");
                    Method method = implClass.getMethod("cfgQuery", Context.class, String.class, QueryListener.class);    
                    // The fields are cleared only after the plugin call returns, and the plugin
                    // receives the listener directly.
                    method.invoke(implClass, Integrate.context, Integrate.queryKey, Integrate.queryListener);    
                    Integrate.context = null;
                    Integrate.queryKey = null;
                    Integrate.queryListener = null;
                }catch(Exception e){
                    Logger.debug("initSDKImpl err : ", e);
                    Integrate.context = null;
                    Integrate.queryKey = null;
                    // As without the plug-in, the listener learns of the failure through a null result.
                    if (Integrate.queryListener != null) {
                        Integrate.queryListener.queryCallBack(null);
                        Integrate.queryListener = null;
                    }
                }
            } else {
                Log.e(Integrate.TAG, "query err : isPluginLoaded = false");
                Integrate.context = null;
                Integrate.queryKey = null;
                // A null result tells the listener that the plugin was not loaded when the delay
                // ran out.
                if (Integrate.queryListener != null) {
                    Integrate.queryListener.queryCallBack(null);
        	        Integrate.queryListener = null;
        	    }
            }
            break;
        }
        default:
            break;
        }
    }
    
}
