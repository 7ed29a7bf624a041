package com.meituan.android.clipboard;

public final class R {
    private R() {
    }
}
