// Stand-in for the AdMob interstitial ad (ad services are not rebuilt here): it loads no ad.
package com.google.android.gms.ads;

public class InterstitialAd {

    public void loadAd(AdRequest adRequest) {
    }
}
