package com.cyvelin.uniplugin_permission;

public final class R {
  private R() {
  }
}
