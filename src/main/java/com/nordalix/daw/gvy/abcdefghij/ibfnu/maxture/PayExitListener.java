package com.nordalix.daw.gvy.abcdefghij.ibfnu.maxture;

import com.skymobi.pay.maxture.interfaces.MaxturePayExit;

final class PayExitListener implements MaxturePayExit {
  final MaxturePayHelper owner;
  final AppExit exit;

  PayExitListener(MaxturePayHelper owner, AppExit exit) {
    this.owner = owner;
    this.exit = exit;
  }

  public final void gameExit() {
    exit.appExit();
  }
}
