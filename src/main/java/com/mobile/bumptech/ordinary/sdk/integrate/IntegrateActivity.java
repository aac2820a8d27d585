/*
 * Launcher activity that forwards to another activity. When started with ACTION_MAIN it reads the
 * main SIM's subscriber ID and opens the billing activity if that ID cannot be read or starts with
 * one of the listed prefixes; otherwise it opens the activity named by the g_class_name string
 * resource, then finishes. The ID comes from hidden telephony services and vendor methods reached
 * by reflection, each returning null or -1 on failure so the next source can be tried.
 * telephonyManager is assigned in onCreate before getMainCardImsi runs, and its fallbacks depend
 * on it.
 */
package com.mobile.bumptech.ordinary.sdk.integrate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.mobile.bumptech.ordinary.sdk.integrate.util.Logger;

import java.lang.reflect.Method;

public class IntegrateActivity extends Activity {

	private static final String TAG = IntegrateActivity.class.getSimpleName();

	/**
	 * Assigned only on the ACTION_MAIN path of onCreate, before any helper that reads it is
	 * called.
	 */
	private TelephonyManager telephonyManager = null;

	/**
	 * Calls the hidden TelephonyManager.getSmsDefaultSim on telephonyManager; a missing method,
	 * any reflection error or a null result that fails to unbox leaves -1.
	 */
	private int getMtkMainCardIndex() {
		int index = -1;
		try {
			Class<?> telephonyManagerClass = Class.forName("android.telephony.TelephonyManager");
			Method method = telephonyManagerClass.getDeclaredMethod("getSmsDefaultSim");
			method.setAccessible(true);
			index = (Integer) method.invoke(telephonyManager);
		} catch (Exception e) {
			Logger.error("getMTK Exception = " + e);
		}
		return index;
	}

	/**
	 * Slot 1 asks for the service iphonesubinfo2 and then iphonesubinfo1; any other slot asks for
	 * iphonesubinfo. The binder is wrapped with the hidden Stub.asInterface and asked for its
	 * subscriber ID, and the result is null when the service is missing or any step throws.
	 */
	private static String getSubscriberIdBySlot(int slot) {
		try {
			String serviceName = slot == 1 ? "iphonesubinfo2" : "iphonesubinfo";

			Class<?> serviceManagerClass = Class.forName("android.os.ServiceManager");
			Method getServiceMethod = serviceManagerClass.getDeclaredMethod("getService",
					String.class);
			getServiceMethod.setAccessible(true);
			Object service = getServiceMethod.invoke(serviceManagerClass, serviceName);
			if (service == null && slot == 1) {
				service = getServiceMethod.invoke(serviceManagerClass, "iphonesubinfo1");
			}
			if (service == null) {
				return null;
			}
			Class<?> stubClass = Class
					.forName("com.android.internal.telephony.IPhoneSubInfo$Stub");
			Method asInterfaceMethod = stubClass.getDeclaredMethod("asInterface",
					IBinder.class);
			asInterfaceMethod.setAccessible(true);
			Object phoneSubInfo = asInterfaceMethod.invoke(stubClass, service);

			Method getSubscriberIdMethod = phoneSubInfo.getClass().getMethod("getSubscriberId");
			return (String) getSubscriberIdMethod.invoke(phoneSubInfo);
		} catch (Exception e) {
			Logger.error("enter getSubscriberId error:" + e);
		}
		return null;
	}

	/**
	 * An unknown name makes getIdentifier return 0, and getString(0) then throws
	 * NotFoundException, which is caught; the result is null in that case and for an empty string.
	 */
	private static String getGameClassName(Context context) {
		Resources res = context.getResources();
		String activityclassname = null;
		try {
			int classtag = res.getIdentifier("g_class_name", "string", context.getPackageName());
			activityclassname = res.getString(classtag);
		} catch (Resources.NotFoundException e) {
			Logger.warn("g_class_name not found:" + e);
		}
		if (TextUtils.isEmpty(activityclassname)) {
			return null;
		}
		return activityclassname;
	}

	/**
	 * Opens clsName from this package as a launcher intent, then finishes this activity;
	 * overridePendingTransition(0, 0) right after finish turns off the transition animation.
	 */
	void startNextActivity(String clsName) {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.setClassName(getPackageName(), clsName);
		startActivity(intent);
		finish();
		overridePendingTransition(0, 0);
		Logger.debug("startNextActivity -> " + clsName);
	}

	/**
	 * Same pattern as getMtkMainCardIndex, but through the hidden getDefaultDataPhoneId.
	 */
	private int getSprMainCardIndex() {
		int index = -1;
		try {
			Class<?> telephonyManagerClass = Class.forName("android.telephony.TelephonyManager");
			Method method = telephonyManagerClass.getDeclaredMethod("getDefaultDataPhoneId");
			method.setAccessible(true);
			index = (Integer) method.invoke(telephonyManager);
		} catch (Exception e) {
			Logger.error("getSPR Exception = " + e);
		}
		return index;
	}

	/**
	 * Returns the main card's subscriber ID. If that is empty or not 15 characters long,
	 * TelephonyManager.getSubscriberId is used instead. context is used only for the null check.
	 */
	private String getMainCardImsi(Context context) {
		int cardIndex = 0;

		Logger.debug("enter get MainCardIMSI");

		if (context == null) {
			Logger.warn("MainCardIMSI err context = null");
			return null;
		}

		String mainCardIMSI = null;
		try {
			String imsi1 = getSubscriberIdBySlot(0);
			String imsi2 = getSubscriberIdBySlot(1);

			Logger.debug("enter isDualMode imsi1 = " + imsi1 + " imsi2 = " + imsi2);
			// The phone counts as dual-SIM only when both slots give an ID; otherwise slot 0 is
			// used, then slot 1 if slot 0's ID is not 15 characters.
			boolean isDualMode = (imsi1 != null && imsi2 != null);
			if (isDualMode) {

				Logger.debug("enter getMainCardIndex");

				// Try the vendor-specific lookups in turn until one yields an index
				int index = getMtkMainCardIndex();
				Logger.debug("getMTK index = " + index);
				if (index == -1) {
					index = getSprMainCardIndex();
					Logger.debug("getSPR index = " + index);
					if (index == -1) {
						index = getGaotongMainCardIndex();
						Logger.debug("getGaotong index = " + index);
					}
				}

				// Only 0 and 1 are accepted from the vendor methods; otherwise the default
				// subscriber ID is matched against each slot. Example: all three vendor methods
				// return -1 and the default ID equals slot 1's ID, so cardIndex becomes 1.
				if (index == 0 || index == 1) {
					cardIndex = index;
				} else {
					String imsi = telephonyManager.getSubscriberId();
					Logger.debug("enter getMainCardIndex IMSI = " + imsi);
					if (imsi != null && imsi.equals(getSubscriberIdBySlot(0))) {
						cardIndex = 0;
					} else {
						if (imsi != null && imsi.equals(getSubscriberIdBySlot(1))) {
							cardIndex = 1;
						} else {
							cardIndex = -1;
						}
					}
				}

				// With -1 mainCardIMSI stays null, and the 15-character check below falls back to
				// the default subscriber ID.
				if (cardIndex != -1) {
					mainCardIMSI = getSubscriberIdBySlot(cardIndex);
				}

			} else {
				mainCardIMSI = getSubscriberIdBySlot(0);
				if (TextUtils.isEmpty(mainCardIMSI) || mainCardIMSI.length() != 15) {
					mainCardIMSI = getSubscriberIdBySlot(1);
				}
			}
		} catch (Exception e) {
			Logger.debug("get MainCardIMSI Exception : ", e);
		}

		// Example: a null or 14-character result is replaced by telephonyManager.getSubscriberId,
		// which may itself be null.
		if (TextUtils.isEmpty(mainCardIMSI) || mainCardIMSI.length() != 15) {
			mainCardIMSI = telephonyManager.getSubscriberId();
		}
		return mainCardIMSI;
	}

	/**
	 * Calls the hidden SmsManager.getPreferredSmsSubscription on the default SmsManager; any
	 * failure leaves -1.
	 */
	private static int getGaotongMainCardIndex() {
		int index = -1;
		try {
			Class<?> smsManagerClass = Class.forName("android.telephony.SmsManager");
			Method getSmsManagerDefaultMethod = smsManagerClass.getDeclaredMethod("getDefault");
			getSmsManagerDefaultMethod.setAccessible(true);
			Object smsManager = getSmsManagerDefaultMethod.invoke(null);

			Method getPreferredSmsSubscriptionMethod = smsManagerClass
					.getDeclaredMethod("getPreferredSmsSubscription");
			getPreferredSmsSubscriptionMethod.setAccessible(true);
			index = (Integer) getPreferredSmsSubscriptionMethod.invoke(smsManager);
		} catch (Exception e) {
			Logger.error("getGaotong Exception = " + e);
		}
		return index;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.debug("onCreate");

		Intent intent = getIntent();
		if (intent != null) {
			final String action = intent.getAction();
			// Any other action, or a null intent, starts nothing and leaves this activity open.
			if (Intent.ACTION_MAIN.equals(action)) {
				telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
				Logger.debug("startNextActivity");
				String mainCardImsi = getMainCardImsi(this);
				String paytype = null;
				// An unreadable ID takes the same route as a matching prefix.
				if (TextUtils.isEmpty(mainCardImsi)) {
					paytype = "cm";
				} else {
					// Example: an ID starting 46002 sets isCMSim; one starting 46001 does not, and
					// that case goes to the game activity.
					boolean isCMSim = mainCardImsi.startsWith("460") && mainCardImsi.length() >= 5
							&& (mainCardImsi.startsWith("46000") || mainCardImsi.startsWith("46002")
									|| mainCardImsi.startsWith("46007")
									|| mainCardImsi.startsWith("460020"));

					if (isCMSim) {
						paytype = "cm";
					}
				}
				if (!TextUtils.isEmpty(paytype) && paytype.equals("cm")) {
					// When the library is not loaded yet, DelayedStartTask opens the same activity
					// 500 ms later on the main thread without checking cmSoLoaded again.
					if (Integrate.cmSoLoaded) {
						startNextActivity("cn.cmgame.billing.api.GameOpenActivity");
					} else {
						Logger.debug("startNextActivity delay");
						new Handler().postDelayed(new DelayedStartTask(this), 500);
					}
				} else {
					// Null when g_class_name is missing or empty, and that value is still passed
					// to startNextActivity.
					String activityclassname = getGameClassName(this);
					startNextActivity(activityclassname);
				}
			}
		}
		Logger.debug("finish");
	}
}
