// Stand-in for the ad service's AdListener: no network, no ad. Only what the app calls.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }
}
