// Stand-in for the AppLovin ad SDK (ad services are not rebuilt here): initializing it does nothing.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdk {

    public static void initializeSdk(Context context) {
    }
}
