/*
 * Drives the main screen through its buttons, spinners, menu and intent extras, and checks what
 * results: box text, started intents, toasts, clipboard, spoken text and the written PDF. choose
 * and tap run any work posted to the main looper before asserting, and dictate completes the
 * recognizer round trip by feeding a result back to the activity.
 */
package apps.VTyPDF.VozTextoyPDF

import android.Manifest
import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.os.Environment
import android.os.Looper
import android.speech.RecognizerIntent
import android.speech.tts.TextToSpeech
import android.view.Window
import android.widget.EditText
import android.widget.Spinner
import com.itextpdf.text.pdf.PdfReader
import com.itextpdf.text.pdf.parser.PdfTextExtractor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowTextToSpeech
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import java.io.File
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * JUnit makes a new instance per test method, so every test starts from a newly launched
     * activity with an empty box.
     */
    private val activity = launchApp()
    private val box = activity.findViewById<EditText>(R.id.textView2)

    private fun choose(spinner: Int, position: Int) {
        activity.findViewById<Spinner>(spinner).setSelection(position)
        // Idling the main looper lets the selection listener run before the next step reads the
        // chosen value.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun tap(button: Int) {
        activity.findViewById<android.view.View>(button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Taps the dictation button and hands back what the recognizer heard; returns its request. */
    private fun dictate(heard: String): Intent {
        tap(R.id.Altavoz)
        // The dictation button is expected to start an activity for result; the shadow records
        // that request so its intent can be answered.
        val request = shadowOf(activity).nextStartedActivityForResult
        // Two candidates are returned; the assertions expect only the first one to be appended to
        // the box.
        val result = Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, arrayListOf(heard, "otra"))
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, result)
        return request.intent
    }

    @Test
    fun dictationUsesChosenLanguageAndAppendsWithChosenJoinerKeepingHandEdits() {
        // Position 1 of spinner2 is expected to map to the recognizer language tag en-US.
        choose(R.id.spinner2, 1)
        box.setText("hola")

        val request = dictate("mundo")
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, request.action)
        assertEquals("en-US", request.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE))
        // With the joiner spinner at its default position 0, a space goes between the old text and
        // the new result.
        assertEquals("hola mundo", box.text.toString())

        // Joiner position 1 switches to a newline, and the hand-typed "!" is expected to survive
        // because the result is appended to the box's current text.
        choose(R.id.spinner, 1)
        box.append("!")
        dictate("adiós")
        assertEquals("hola mundo!\nadiós", box.text.toString())
    }

    @Test
    fun talkSpeaksTheBoxInTheChosenLanguage() {
        choose(R.id.spinner2, 2)
        box.setText("bonjour")
        tap(R.id.Talk)

        // The shadow exposes the most recent TextToSpeech the app created, which records text,
        // language and queue mode.
        val tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance())
        assertEquals("bonjour", tts.lastSpokenText)
        assertEquals(Locale.FRENCH, tts.currentLanguage)
        assertEquals(TextToSpeech.QUEUE_FLUSH, tts.queueMode)

        // Recreating destroys the old activity; the engine captured before it is expected to be
        // shut down then.
        activity.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(tts.isShutdown)
    }

    @Test
    fun talkAndSilenceToastWhenThereIsNothingToSay() {
        tap(R.id.Talk)
        assertEquals("No hay texto para reproducir", ShadowToast.getTextOfLatestToast())

        // Position 4 is a language the app is expected to refuse to speak, so it toasts and never
        // calls speak, leaving lastSpokenText null.
        choose(R.id.spinner2, 4)
        box.setText("bon dia")
        tap(R.id.Talk)
        assertEquals("Idioma no disponible para reproducir por voz", ShadowToast.getTextOfLatestToast())
        assertEquals(null, shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).lastSpokenText)

        tap(R.id.Silence)
        assertEquals("No se está reproduciendo nada", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun pdfAsksForStorageAndWritesTheBoxToNamedFile() {
        box.setText("Texto del PDF")
        activity.findViewById<EditText>(R.id.name).setText("nota")
        tap(R.id.PDF)

        val asked = shadowOf(activity).lastRequestedPermission
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions.single())
        // Answering the request by hand with GRANTED is what makes the activity write the PDF,
        // named from the name field plus .pdf in external storage.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))

        val file = File(Environment.getExternalStorageDirectory(), "nota.pdf")
        // Reads page 1 back with iText to check the box text became the page content.
        assertEquals("Texto del PDF", PdfTextExtractor.getTextFromPage(PdfReader(file.path), 1))
        assertEquals("nota.pdf\nha sido guardado en\n${file.path}", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun pdfNeedsANameAndTheStoragePermissionFromApi23() {
        // Sets SDK_INT to 23 so the runtime-permission path is taken.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.M)
        box.setText("Texto")
        tap(R.id.PDF)
        assertEquals("Escribe un nombre para poder exportar a PDF", ShadowToast.getTextOfLatestToast())
        // With an empty name the activity is expected to toast and stop before asking for the
        // permission.
        assertEquals(null, shadowOf(activity).lastRequestedPermission)

        activity.findViewById<EditText>(R.id.name).setText("nota")
        tap(R.id.PDF)
        val asked = shadowOf(activity).lastRequestedPermission
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        assertEquals("Permiso denegado...!", ShadowToast.getTextOfLatestToast())
        assertTrue(!File(Environment.getExternalStorageDirectory(), "nota.pdf").exists())
    }

    @Test
    fun copyPutsTheBoxOnTheClipboardOrSaysThereIsNothing() {
        tap(R.id.Copy)
        assertEquals("No hay nada para copiar al portapapeles", ShadowToast.getTextOfLatestToast())

        box.setText("copiado")
        tap(R.id.Copy)
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("copiado", clipboard.primaryClip!!.getItemAt(0).text.toString())
    }

    @Test
    fun shareOffersTheBoxTextInAChooser() {
        box.setText("compartido")
        tap(R.id.Share)

        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("compartido", send.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun deleteEmptiesTheBoxAndNextDictationStartsFromEmpty() {
        dictate("uno")
        tap(R.id.Delete)
        assertEquals("", box.text.toString())

        dictate("dos")
        // The joiner is prepended even when the box is empty, so a space leads the result.
        assertEquals(" dos", box.text.toString())
    }

    @Test
    fun optionsMenuOpensSettings() {
        val menu = shadowOf(activity).optionsMenu
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.getItem(0))

        assertEquals(main_activity2::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun sizeAndThemeExtrasStyleTheBox() {
        // Size 2 and theme 1 take effect when the activity is created, so a new activity is built
        // rather than reusing the launched one.
        val intent = Intent(activity, MainActivity::class.java).putExtra("tamañoLetra", 2).putExtra("cambioTema", 1)
        val themed = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()

        val styled = themed.findViewById<EditText>(R.id.textView2)
        assertEquals(24f, styled.textSize)
        assertEquals(Color.WHITE, styled.currentTextColor)
        assertEquals(Color.BLACK, styled.backgroundTintList!!.defaultColor)
    }
}
