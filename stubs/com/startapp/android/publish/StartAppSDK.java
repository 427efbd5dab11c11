/*
 * Stand-in for the StartApp SDK set-up: there is no ad service to start.
 */
package com.startapp.android.publish;

import android.content.Context;

public class StartAppSDK {

    public static void init(Context context, String appId, boolean returnAds) {
    }
}
