package apps.VTyPDF.VozTextoyPDF

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd

/**
 * Shows an interstitial ad when the next level button is pressed and advances the level counter
 * once the ad is closed or could not be shown.
 */
class MainFragment : Fragment() {

    companion object {
        private const val TOAST_TEXT =
            "Test ads are being shown. To show live ads, replace the ad unit ID in " +
                    "res/values/strings.xml with your own ad unit ID."
        private const val START_LEVEL = 1
    }

    private var nextLevelButton: Button? = null
    private var interstitialAd: InterstitialAd? = null
    private var levelTextView: TextView? = null
    private var level = 0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_main, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        nextLevelButton = view.findViewById(R.id.next_level_button)
        levelTextView = view.findViewById(R.id.level)
        // The level resets to START_LEVEL whenever the view is recreated, so progress is not kept
        // across view recreation.
        level = START_LEVEL
    }

    override fun onDestroy() {
        super.onDestroy()
        nextLevelButton = null
        interstitialAd = null
        levelTextView = null
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Without an activity the button is never wired and no ad is created, so clicks do
        // nothing.
        val applicationContext = activity?.applicationContext ?: return
        nextLevelButton?.let { button ->
            // Disable the next level button until the ad has loaded.
            button.isEnabled = false
            button.setOnClickListener { showInterstitial(applicationContext) }
        }

        // The ad must exist before loadInterstitial, which loads through interstitialAd and is a
        // no-op while it is null.
        interstitialAd = newInterstitialAd(applicationContext)
        loadInterstitial()
        Toast.makeText(applicationContext, TOAST_TEXT, Toast.LENGTH_LONG).show()
    }

    /**
     * Create a new ad and set AdListener on the interstitialAd.
     */
    private fun newInterstitialAd(context: Context): InterstitialAd {
        return InterstitialAd(context).apply {
            adUnitId = getString(R.string.interstitial_ad_unit_id)
            adListener = object : AdListener() {
                override fun onAdLoaded() {
                    nextLevelButton?.isEnabled = true
                }

                // A failed load also re-enables the button, so a click falls to the not-loaded
                // branch and the level still advances.
                override fun onAdFailedToLoad(errorCode: Int) {
                    nextLevelButton?.isEnabled = true
                }

                override fun onAdClosed() {
                    // Proceed to the next level.
                    goToNextLevel(context)
                }
            }
        }
    }

    /**
     * Show the ad if it's ready. If not, display a toast and proceed to the next level.
     */
    private fun showInterstitial(context: Context) {
        // After onDestroy the ad is null and a click neither shows an ad nor advances the level.
        interstitialAd?.let { ad ->
            if (ad.isLoaded) {
                ad.show()
            } else {
                Toast.makeText(context, "Ad did not load", Toast.LENGTH_SHORT).show()

                // Proceed to the next level.
                goToNextLevel(context)
            }
        }
    }

    /**
     * Load the interstitial ad in background.
     */
    private fun loadInterstitial() {
        // Disable the next level button and load the ad.
        nextLevelButton?.isEnabled = false
        val adRequest = AdRequest.Builder()
            .setRequestAgent("android_studio:ad_template").build()
        interstitialAd?.loadAd(adRequest)
    }

    /**
     * ++level increments before formatting, so starting from START_LEVEL 1 the first advance shows
     * level 2.
     */
    private fun goToNextLevel(context: Context) {
        // Show the next level and reload the ad to prepare for the level after.
        levelTextView?.text = context.getString(R.string.level_text, ++level)
        // Each level gets a fresh ad object whose listener captures this context, and the button
        // stays disabled until that ad loads or fails.
        interstitialAd = newInterstitialAd(context)
        loadInterstitial()
    }
}
