package com.ralvevo.acsdk;

public final class R {
    private R() {
    }
}
