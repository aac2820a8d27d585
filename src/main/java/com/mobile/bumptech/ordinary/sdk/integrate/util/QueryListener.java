package com.mobile.bumptech.ordinary.sdk.integrate.util;

/**
 * Answered with the queried value, or null when there is none.
 */
public interface QueryListener {

    void queryCallBack(String result);
}
