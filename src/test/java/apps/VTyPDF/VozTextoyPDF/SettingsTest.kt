/*
 * Exercises the settings screen, main_activity2, reached through the main screen's first options
 * menu item. Size and theme choices are checked on the preview after saving, and after Back or the
 * Up arrow the settings screen is expected to start MainActivity with those choices and finish,
 * which mainBoxStarted verifies by building that MainActivity from the captured intent.
 */
package apps.VTyPDF.VozTextoyPDF

import android.app.ActionBar
import android.content.Intent
import android.graphics.Color
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.Window
import android.widget.EditText
import android.widget.RadioButton
import android.widget.Switch
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    /** Opens the settings screen from the main screen's options menu. */
    private val settings = launchApp().let { main ->
        main.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, shadowOf(main).optionsMenu.getItem(0))
        val intent = shadowOf(main).nextStartedActivity
        // Building from the captured intent keeps any extras the main screen passed.
        Robolectric.buildActivity(main_activity2::class.java, intent).setup().get()
    }

    private fun chooseLargeDark() {
        settings.findViewById<RadioButton>(R.id.radioButton3).performClick()
        // radioButton3 and switch1 give the size and colours the assertions expect: 24, white text
        // on black.
        settings.findViewById<Switch>(R.id.switch1).performClick()
    }

    /** The main screen that the settings screen started, and the box it shows. */
    private fun mainBoxStarted(): EditText {
        val intent = shadowOf(settings).nextStartedActivity
        assertEquals(MainActivity::class.java.name, intent.component!!.className)
        assertTrue(settings.isFinishing)
        // Building from this intent lets its extras style the new box.
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        return main.findViewById(R.id.textView2)
    }

    @Test
    fun saveChangesAppliesSizeAndThemeToPreview() {
        chooseLargeDark()
        settings.findViewById<View>(R.id.saveChanges).performClick()

        val preview = settings.findViewById<TextView>(R.id.textView7)
        assertEquals(24f, preview.textSize)
        assertEquals(Color.WHITE, preview.currentTextColor)
        assertEquals(Color.BLACK, preview.backgroundTintList!!.defaultColor)
        assertEquals("Cambios aplicados.", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun infoOpensPopupThatClosesOnTap() {
        settings.findViewById<View>(R.id.imageButton).performClick()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(dialog.isShowing)

        // Tapping the dialog's content view is expected to dismiss it; idling runs any dismissal
        // posted to the main looper.
        shadowOf(dialog).view.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(dialog.isShowing)
    }

    @Test
    fun backReturnsToMainWithChosenSizeAndTheme() {
        chooseLargeDark()
        settings.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        // Both halves are needed: the framework Activity starts tracking Back on key down and acts
        // on it on key up.
        settings.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))

        val box = mainBoxStarted()
        assertEquals(24f, box.textSize)
        assertEquals(Color.WHITE, box.currentTextColor)
    }

    @Test
    fun upArrowReadsVolverAndReturnsToMainWithChosenSize() {
        val bar = settings.actionBar!!
        assertEquals("Volver", bar.title)
        assertTrue(bar.displayOptions and ActionBar.DISPLAY_HOME_AS_UP != 0)

        settings.findViewById<RadioButton>(R.id.radioButton).performClick()
        // Up reaches AppCompatActivity.onMenuItemSelected, which hands android.R.id.home to
        // onSupportNavigateUp when the framework call returns false.
        shadowOf(settings).clickMenuItem(android.R.id.home)

        val box = mainBoxStarted()
        // radioButton gives size 14, and with switch1 untouched the text stays black.
        assertEquals(14f, box.textSize)
        assertEquals(Color.BLACK, box.currentTextColor)
    }
}
