/*
 * Stand-in for the Google Mobile Ads SDK, which is not rebuilt here: an ad request and its
 * builder. With no ad network to send it to, the request agent is not kept.
 */
package com.google.android.gms.ads

class AdRequest private constructor() {
    class Builder {
        fun setRequestAgent(requestAgent: String): Builder = this

        fun build(): AdRequest = AdRequest()
    }

    companion object {
        const val ERROR_CODE_NO_FILL = 3
    }
}
