/*
 * Interface of the maxture payment SDK, which is outside code and not to be had here; only the
 * members that the project calls.
 */
package com.skymobi.pay.maxture.interfaces;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

public interface MaxturePaySDKInterface {

    void exitApp(Activity activity, String payCls, MaxturePayExit exit);

    boolean startPay(Activity activity, String playCode, Handler handler);

    String getMaxtureAbility(Context context);
}
