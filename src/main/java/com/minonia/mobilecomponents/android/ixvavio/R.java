package com.minonia.mobilecomponents.android.ixvavio;

public final class R {
  private R() {
  }
}
