package com.calrevel.channel.admob;

public final class R {
    private R() {
    }
}
