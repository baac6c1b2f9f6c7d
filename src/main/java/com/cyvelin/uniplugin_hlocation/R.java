package com.cyvelin.uniplugin_hlocation;

public final class R {
    private R() {
    }
}
