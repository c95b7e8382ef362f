package com.google.android.play.core.common;

public final class R {

  public static final class style {
    public static int Theme_PlayCore_Transparent = 2132148999;

    private style() {
    }
  }

  private R() {
  }
}
