package com.quavevex.liverymodd.api;

import com.quavevex.liverymodd.BuildConfig;

public class Api {
    // A plain field, not a compile-time constant, so that a run or a test can point it at another feed.
    public static String URL_U = BuildConfig.SERVER_URL;
}
