package com.cyvelin.uniplugin_hmaps;

public final class R {
    private R() {
    }



}
