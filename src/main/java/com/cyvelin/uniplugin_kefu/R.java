package com.cyvelin.uniplugin_kefu;

public final class R {
  private R() {
  }
}
