/*
 * Stand-in for the Google Mobile Ads SDK, which is not rebuilt here: the listener an
 * InterstitialAd reports to.
 */
package com.google.android.gms.ads

abstract class AdListener {
    open fun onAdLoaded() {}

    open fun onAdFailedToLoad(errorCode: Int) {}

    open fun onAdClosed() {}
}
