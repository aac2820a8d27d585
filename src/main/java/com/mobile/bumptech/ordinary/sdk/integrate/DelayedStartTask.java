package com.mobile.bumptech.ordinary.sdk.integrate;

/**
 * Posted by IntegrateActivity to open the cm activity after a 500 ms wait.
 */
final class DelayedStartTask implements Runnable {
	final IntegrateActivity activity_ref;
	
	DelayedStartTask(IntegrateActivity alias) {
    	super();
    	activity_ref = alias;
	}

	@Override
    public final void run() {
    	activity_ref.startNextActivity("cn.cmgame.billing.api.GameOpenActivity");
    }
}
