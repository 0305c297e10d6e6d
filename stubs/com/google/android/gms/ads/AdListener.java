// Stand-in for the ads SDK's ad listener, which no registry here serves: the stand-in ads call none of it.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
