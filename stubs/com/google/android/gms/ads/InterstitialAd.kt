/*
 * Stand-in for the Google Mobile Ads SDK, which is not rebuilt here. No ad network can be reached,
 * so every load ends, on the main thread as a network answer would, with onAdFailedToLoad and
 * ERROR_CODE_NO_FILL; nothing is ever loaded, so there is nothing to show.
 */
package com.google.android.gms.ads

import android.content.Context
import android.os.Handler
import android.os.Looper

class InterstitialAd(context: Context) {
    var adUnitId: String? = null
    var adListener: AdListener? = null
    val isLoaded: Boolean
        get() = false

    fun loadAd(adRequest: AdRequest) {
        Handler(Looper.getMainLooper()).post { adListener?.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL) }
    }

    fun show() {}
}
