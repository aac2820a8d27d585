package com.nordalix.daw.gvy.abcdefghij.ibfnu.maxture;

/**
 * Told by MaxturePayHelper.exit when the payment SDK lets the game exit.
 */
public interface AppExit {

    void appExit();
}
