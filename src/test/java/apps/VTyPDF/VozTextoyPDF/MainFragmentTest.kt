/*
 * Checks the level screen shown by the launcher activity: each click of the next-level button
 * advances the level even though no ad is loaded, then the button stays disabled until the ad load
 * it starts reports back.
 */
package apps.VTyPDF.VozTextoyPDF

import android.os.Looper
import android.widget.Button
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainFragmentTest {
    @Test
    fun nextLevelButtonWaitsForTheAdLoadThenAdvancesTheLevel() {
        val activity = launchApp()
        val level = activity.findViewById<TextView>(R.id.level)
        val next = activity.findViewById<Button>(R.id.next_level_button)
        assertEquals("Level 1", level.text.toString())
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Test ads are being shown."))

        for (expected in 2..3) {
            assertTrue(next.isEnabled)
            next.performClick()
            assertEquals("Ad did not load", ShadowToast.getTextOfLatestToast())
            assertEquals("Level $expected", level.text.toString())
            assertFalse(next.isEnabled)
            // InterstitialAd.loadAd posts onAdFailedToLoad to the main looper, so idling delivers
            // it and the button is expected to be enabled again.
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue(next.isEnabled)
    }
}
