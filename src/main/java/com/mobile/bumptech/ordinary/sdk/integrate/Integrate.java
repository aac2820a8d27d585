/*
 * Static entry points for a payment plugin reached through PUtil. Each public call first checks
 * that it runs in the application's main process, then either calls the plugin class directly by
 * reflection or stores its arguments in static fields and posts a message to IntegrateHandler on
 * the main looper, which reads and clears those fields. The static fields hold one pending call
 * each, so a second call before its message is handled overwrites the first call's arguments.
 * initApp hands the application context to PUtil.init and may load a native library that
 * IntegrateActivity checks later.
 */
package com.mobile.bumptech.ordinary.sdk.integrate;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.mobile.bumptech.ordinary.sdk.integrate.util.ExitCallBack;
import com.mobile.bumptech.ordinary.sdk.integrate.util.Logger;
import com.mobile.bumptech.ordinary.sdk.integrate.util.PUtil;
import com.mobile.bumptech.ordinary.sdk.integrate.util.QueryListener;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.List;

public final class Integrate {
	
  public static final int CM_SDK_MOCK_RULE_VERSION = 1;
  public static final int MM_SDK_MOCK_RULE_VERSION = 1;
  public static final int UNIPAY_SDK_MOCK_RULE_VERSION = 1;
  public static final int EG_SDK_MOCK_RULE_VERSION = 1;
  
  public static final String Key_CfgRule = "sdk.plat.app.channel.query.key.for.cp.pay.rule";
	
    public static final int SDKVER = 10030;

    static final String TAG = Integrate.class.getSimpleName();

    /**
     * Incremented by IntegrateHandler for each check of message 1 that finds the plugin not
     * loaded; nothing here resets it.
     */
    static int initRetryCount = 0;
    /**
     * Uptime of the last accepted startPay call; at 0 the first call passes once uptime has
     * reached 500 ms.
     */
    private static long lastClickTime ;   
    /**
     * Bound to the main looper, so messages 1, 3 and 4 are handled on the main thread whichever
     * thread posts them.
     */
    private static Handler handler = new IntegrateHandler(Looper.getMainLooper());
    /**
     * Held for message 1 and set to null by the handler after a successful plugin initApp or after
     * its retries run out.
     */
    static Application application = null;
    /**
     * Package of the class given to the two-argument initApp; while empty the handler calls the
     * one-argument plugin initApp.
     */
    static String appClassPackage = null;
    /**
     * Held for message 3 until the handler passes it on or finds the plugin missing.
     */
    static Activity activity = null;

    /**
     * Arguments of the latest cfgQuery, kept until message 4 is handled.
     */
    static Context context = null;
    static String queryKey = null;
    static QueryListener queryListener = null;

    /**
     * IntegrateActivity reads this to choose between opening the billing activity at once or 500
     * ms later.
     */
    protected static boolean cmSoLoaded = false;

    private Integrate() {
    	
    }

	/**
	 * Looks up static startPay(Activity, String, Handler) on the plugin class and passes the class
	 * object as the receiver, which reflection ignores for static methods. Any failure returns -1,
	 * including a missing class or method or a null result that fails to unbox.
	 */
	private static int invokeStartPay(Activity activity, String orderInfo, Handler callback) {
		Logger.debug("startPayImpl");
		try {
			Class<?> implClass = PUtil.getInstance().loadClass(
			        "com.skymobi.pay.sdk.integrate.pl.IntegrateImpl");
			Method method = implClass.getMethod("startPay", Activity.class,
			        String.class, Handler.class);
			return (Integer) method.invoke(implClass, activity, orderInfo, callback);
		} catch (Exception e) {
			Logger.debug("startPayImpl err : ", e);
		}
		return -1;
	}

	/**
	 * A missing asset makes open throw IOException, which ends in false; the stream is closed by
	 * try-with-resources.
	 */
	private static boolean hasCmConsumeConfig(Context context) {
		try (InputStream in = context.getAssets().open("ConsumeCodeInfo.xml")) {
			return in != null;
		} catch (IOException e) {
			Logger.debug("cm is not useful");
		}
		return false;
	}

    /**
     * Finds this process by pid in the running-process list and compares its name with the
     * application's process name. If the list is null or has no entry for this pid, the answer is
     * true and callers go ahead.
     */
    private static boolean isNowInMainProcess(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);  
        List<ActivityManager.RunningAppProcessInfo> processInfos = activityManager.getRunningAppProcesses();  
        if (processInfos != null) {  
            for (ActivityManager.RunningAppProcessInfo appProcess : processInfos) {  
                if (appProcess.pid == pid) { 
                    Log.i("Function", "Current ProcessName = " + appProcess.processName);
                    return context.getApplicationInfo().processName.equals(appProcess.processName);
                }
            }  
        }
        return true;
    }
    
    /**
     * Does nothing when context or listener is null, and a null context also skips the process
     * check. The query runs from message 4 after 100 ms if the plugin is already loaded, otherwise
     * after 600 ms.
     */
    public static void cfgQuery(Context context, String key, QueryListener listener) {
        if (context != null && !isNowInMainProcess(context)) {
            Log.w(TAG, "initSDK, !isNowInMainProcess");
            return;
        }
        if (context != null && listener != null) {
            Logger.debug("initSDK...");
            Integrate.context = context;
            Integrate.queryKey = key;
            Integrate.queryListener = listener;
            long delayMillis = 600;
            if (PUtil.getInstance().isPluginLoaded()) {
                delayMillis = 100;
            }
            handler.sendEmptyMessageDelayed(4, delayMillis);
        }
    }

	/**
	 * Unlike the other calls this one is not deferred: if the plugin is not loaded yet it only
	 * logs, and the callback is not called.
	 */
	public static final void exitApp(Activity activity, ExitCallBack callback) {
        if (!isNowInMainProcess(activity)) {
            Log.w(TAG, "exitApp, !isNowInMainProcess");
            return;
        }
		if (PUtil.getInstance().isPluginLoaded()) {
			Logger.debug("exitAppImpl");
			try {
				Class<?> implClass = PUtil.getInstance().loadClass(
						"com.skymobi.pay.sdk.integrate.pl.IntegrateImpl");
				Method method = implClass.getMethod("exitApp", Activity.class,
						ExitCallBack.class);
				method.invoke(implClass, activity, callback);
			} catch (Exception e) {
				Logger.debug("exitAppImpl err : ", e);
			}
		} else {
			Log.e(TAG, "exitApp err : isPluginLoaded = false");
		}
		
	}
	
	/**
	 * Returns null for a null class; otherwise the name of the class's package.
	 */
	public static String getClsPkgName(Class<?> cls) {
		if (cls == null) {
			return null;
		}
		Package pkg = cls.getPackage();
		return pkg.getName();
	}

	/**
	 * Message 1 is handled after this returns and retries on the main looper while the plugin is
	 * not loaded.
	 */
	public static final void initApp(Application application) {
        if (!isNowInMainProcess(application)) {
            Log.w(TAG, "initApp, !isNowInMainProcess");
            return;
        }
		Logger.debug("initApp...");
		Integrate.application = application;
		PUtil.getInstance().init(application.getApplicationContext());
		
		// Throwable is caught because a failed System.loadLibrary throws UnsatisfiedLinkError, an
		// Error that Exception would not catch.
		try {
			if (hasCmConsumeConfig(application)) {
				Logger.debug("load cm so");
				loadCmgameSo();
			}
		} catch (Throwable e) {
			Logger.debug("load so fail");
		}

		handler.sendEmptyMessage(1);
	}
	
	/**
	 * Same steps as initApp(Application), but it also records the package of serviceCls, which
	 * makes the handler call the two-argument plugin initApp.
	 */
	public static final void initApp(Application application, Class<?> serviceCls) {
        if (!isNowInMainProcess(application)) {
            Log.w(TAG, "initApp, !isNowInMainProcess");
            return;
        }
		Logger.debug("initApp...");
		Integrate.application = application;
		appClassPackage = getClsPkgName(serviceCls);
		PUtil.getInstance().init(application.getApplicationContext());
		
		try {
			if (hasCmConsumeConfig(application)) {
				Logger.debug("load cm so");
				loadCmgameSo();
			}
		} catch (Throwable e) {
			Logger.debug("load so fail");
		}

		handler.sendEmptyMessage(1);
	}

    /**
     * Message 3 runs 500 ms later, and unlike initApp it gets no retry if the plugin is still not
     * loaded then.
     */
    public static final void initSDK(Activity activity) {
        if (!isNowInMainProcess(activity)) {
            Log.w(TAG, "initSDK, !isNowInMainProcess");
            return;
        }
        Logger.debug("initSDK...");
        Integrate.activity = activity;
        
        long delayMillis = 500;
        handler.sendEmptyMessageDelayed(3, delayMillis);
    }
	
	/**
	 * Sets cmSoLoaded only after loadLibrary returns; if loading fails the flag stays false.
	 */
	public static void loadCmgameSo() {
		System.loadLibrary("megjb");
		Logger.debug("load so success");
		cmSoLoaded = true;
	}

	public static final int startPay(final Activity activity, String orderInfo,
	        final Handler callback) {

        // Ignore repeated calls within 500 ms
        long currentTime = SystemClock.uptimeMillis();
        // Example: calls at uptime 1000 and 1300 differ by 300 ms, so the second returns -1 and
        // lastClickTime stays 1000; a call at 1600 is accepted. The time is recorded before the
        // process check, so a call rejected there still blocks the next 500 ms.
        boolean close = currentTime - lastClickTime < 500;
        if(!close){  
        	lastClickTime = currentTime;
        }
        if(close){
          	Log.i(TAG,"startpay, click multiple times");
        	return -1;
        }
		if (!isNowInMainProcess(activity)) {
            Log.w(TAG, "startPay, !isNowInMainProcess");
            return -1;
        }
		// Returns the plugin's result, or -1 when the plugin is not loaded or the reflective call
		// fails.
		if (PUtil.getInstance().isPluginLoaded()) {
			return invokeStartPay(activity, orderInfo, callback);
		}
		Log.e(TAG, "startPay err : isPluginLoaded = false");
		return -1;
	}

}
