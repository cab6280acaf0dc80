package com.ralrara.xrlib;

public final class R {
    private R() {
    }
}
