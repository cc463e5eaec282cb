/*
 * Finds the app's launcher activity the way the system would and checks its first screen.
 * launchApp, which the other test classes also call, resolves the launch intent and builds that
 * activity; the test expects it to be MainActivity, with seven language entries defaulting to
 * Español and two entries in the other spinner.
 */
package apps.VTyPDF.VozTextoyPDF

import android.app.Activity
import android.content.Intent
import android.widget.Spinner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Starts the activity that Android's launcher starts: the manifest's MAIN/LAUNCHER entry. */
fun launchApp(): Activity {
    val app = RuntimeEnvironment.getApplication()
    // Throws here if the manifest declares no launcher entry for the package.
    val intent: Intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
    @Suppress("UNCHECKED_CAST")
    val type = Class.forName(intent.component!!.className) as Class<Activity>
    return Robolectric.buildActivity(type, intent).setup().get()
}

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Test
    fun launcherOpensMainScreenWithBothSpinnersFilled() {
        val activity = launchApp()

        assertTrue(activity is MainActivity)
        val languages = activity.findViewById<Spinner>(R.id.spinner2)
        assertEquals(7, languages.count)
        assertEquals("Español", languages.selectedItem)
        assertEquals(2, activity.findViewById<Spinner>(R.id.spinner).count)
    }
}
