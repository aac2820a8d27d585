/*
 * Runnable that, when run, makes the stored IntegrateActivity open the billing activity named in
 * the string and finish itself.
 */
package com.mobile.bumptech.ordinary.sdk.integrate;

final class DelayedStartTask implements Runnable {
	final IntegrateActivity activity;
	
	DelayedStartTask(IntegrateActivity activity) {
    	this.activity = activity;
	}

	@Override
    public final void run() {
    	activity.startNextActivity("cn.cmgame.billing.api.GameOpenActivity");
    }
}
