package com.nordalix.daw.gvy.abcdefghij.ibfnu.maxture;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.skymobi.pay.maxture.interfaces.MaxturePayEnvInterface;
import com.skymobi.pay.maxture.interfaces.MaxturePaySDKInterface;

import java.lang.reflect.Method;

import app.text.StringDecoder;

public final class MaxturePayHelper {
  private static MaxturePayHelper instance = null;
  private MaxturePayEnvInterface payEnv = null;
  private MaxturePaySDKInterface paySdk = null;
  
  private MaxturePayHelper() {}
  
  protected static MaxturePayHelper getInstance() {
    if(instance == null) {
      instance = new MaxturePayHelper();
    }
    return instance;
  }
  
  private static MaxturePayEnvInterface createEnv(Context context) {
    MaxturePayEnvInterface env = null;
    try {
      Class<?> clazz = Class.forName(StringDecoder.decodeString(""));
      Method method = clazz.getDeclaredMethod(StringDecoder.decodeString(""), Context.class);
      env = (MaxturePayEnvInterface)method.invoke(clazz, context);
    } catch (Exception e) {
    }
    return env;
  }
  
  private void initSdk(Context context) {
    if(paySdk == null) {
      try {
        Class<?> clazz = Class.forName(StringDecoder.decodeString(""));
        Method method = clazz.getDeclaredMethod(StringDecoder.decodeString(""), Context.class);
        paySdk = (MaxturePaySDKInterface)method.invoke(clazz, context);
      } catch (Exception e) {
      }
    }
  }

  protected final void exit(Activity activity, final AppExit appExit) {
    if(payEnv == null) {
      payEnv = createEnv(activity);
    }
    initSdk(activity);
    paySdk.exitApp(activity, payEnv.getPayCls(), new PayExitListener(this, appExit));
  }

  protected final void init(Context context) {
    payEnv = createEnv(context);
    payEnv.initEnv();
  }

  protected final boolean startPay(Activity activity, String playCode, Handler handler) {
    initSdk(activity);
    return paySdk.startPay(activity, playCode, handler);
  }

  protected final String getPayCls() {
    if (payEnv != null) {
      return payEnv.getPayCls();
    }
    return null;
  }

  protected final String getAbility(Context context) {
    initSdk(context);
    return paySdk.getMaxtureAbility(context);
  }
}
