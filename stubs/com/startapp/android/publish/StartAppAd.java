// Stand-in for the StartApp ad (ad services are not rebuilt here): only its type is used.
package com.startapp.android.publish;

public class StartAppAd {
}
