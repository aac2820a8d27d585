/*
 * Interface of the maxture payment SDK, which is outside code and not to be had here; only the
 * members that the project calls.
 */
package com.skymobi.pay.maxture.interfaces;

public interface MaxturePayEnvInterface {

    void initEnv();

    String getPayCls();
}
