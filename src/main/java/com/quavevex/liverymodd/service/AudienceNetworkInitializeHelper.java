package com.quavevex.liverymodd.service;

import android.content.Context;

import com.facebook.ads.AudienceNetworkAds;

/**
 * Initialises the Audience Network before the first ad is loaded.
 */
public class AudienceNetworkInitializeHelper {
    public static void initialize(Context context) {
        AudienceNetworkAds.initialize(context);
    }
}
