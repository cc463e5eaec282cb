/*
 * Runs one screen where dictated speech is added to a text box, which can then be read aloud,
 * copied, shared, cleared or saved as a PDF on external storage. Two spinners store their selected
 * position as a digit string in textView and textView4, and the other handlers read those strings
 * back rather than asking the spinners. textView decides whether new dictation is joined with a
 * space or a newline, and textView4 decides the recognition and speech language. The field almacen
 * mirrors the box so each recognized phrase is appended to what was already there. The
 * TextToSpeech engine is created in onCreate, stopped in onPause and shut down in onDestroy.
 */
package apps.VTyPDF.VozTextoyPDF

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.speech.RecognizerIntent
import android.speech.tts.TextToSpeech
import android.text.Editable
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ImageButton
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.itextpdf.text.Document
import com.itextpdf.text.Paragraph
import com.itextpdf.text.pdf.PdfWriter

import java.io.FileOutputStream
import java.util.Locale

class MainActivity : AppCompatActivity() {
    /**
     * Request code passed to startActivityForResult in speak and checked in onActivityResult to
     * recognise the recognizer's reply.
     */
    private val REQUEST_CODE_SPEECH_INPUT = 100
    /**
     * Request code for the storage permission prompt; onRequestPermissionsResult matches it to run
     * savePDF once access is granted.
     */
    private val STORAGE_CODE = 100
    /**
     * Copy of the text box that onActivityResult extends with each recognized phrase; coger
     * reloads it from the box before appending and delete empties it.
     */
    var almacen: String = ""
    /**
     * Assigned in onCreate before any button can be pressed; onPause and onDestroy also use it, so
     * it must be set before either of them runs.
     */
    lateinit var mTTS: TextToSpeech

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)


        // A missing "tamañoLetra" defaults to 1 (18f).
        // Values other than 0 to 2 keep the layout size.
        var tamañoLetra = intent.getIntExtra("tamañoLetra", 1)
       // 0 gives a white tint with black text and hint, 1 a black tint with white text and hint;
       // any other value keeps the layout's colours.
       var tema = intent.getIntExtra("cambioTema", 0)

        if (tamañoLetra == 0){
            findViewById<EditText>(R.id.textView2).textSize = 14f
        }else if(tamañoLetra == 1){
            findViewById<EditText>(R.id.textView2).textSize = 18f
        }else if(tamañoLetra == 2){
            findViewById<EditText>(R.id.textView2).textSize = 24f
        }

        //cambio tema
        if (tema == 0){
            findViewById<EditText>(R.id.textView2).backgroundTintList = ColorStateList.valueOf(Color.parseColor("#FFFFFF"))
            findViewById<EditText>(R.id.textView2).setTextColor(Color.BLACK)
            findViewById<EditText>(R.id.textView2).setHintTextColor(Color.BLACK)
        }else if(tema== 1){
            findViewById<EditText>(R.id.textView2).backgroundTintList = ColorStateList.valueOf(Color.parseColor("#000000"))
            findViewById<EditText>(R.id.textView2).setTextColor(Color.WHITE)
            findViewById<EditText>(R.id.textView2).setHintTextColor(Color.WHITE)

        }

        //Codigo del spinner de bordr
        val adapter = ArrayAdapter(this, //1 obtener el OBJETO
            R.layout.spinner_item_edu, //3 Diseño
            resources.getStringArray(R.array.operaciones))//2 obtener los datos, OBJETOS
        // The spinner's items come from the operaciones string array, and the position picked here
        // later chooses how dictation is joined.
        adapter.also { sp ->
            findViewById<Spinner>(R.id.spinner).adapter = sp
        }
        // Stores the chosen position as text in textView: "0" makes onActivityResult join new
        // dictation with a space, "1" with a newline; any other position leaves the previous
        // value.
        findViewById<Spinner>(R.id.spinner).onItemSelectedListener = object: AdapterView.OnItemSelectedListener{
            override fun onItemSelected(adapter: AdapterView<*>?, view: View?, position: Int, id: Long) {
                if (position == 0) {
                    findViewById<TextView>(R.id.textView).text = "0"
                } else if (position == 1) {
                    findViewById<TextView>(R.id.textView).text = "1"
                }

            }

            override fun onNothingSelected(p0: AdapterView<*>?) {
            }


        }

        //Spinner idiomas
        val adapter2 = ArrayAdapter(this, //1 obtener el OBJETO
            R.layout.spinner_item_languages, //3 Diseño
            resources.getStringArray(R.array.opciones))//2 obtener los datos, OBJETOS
        adapter2.also { sp ->
            findViewById<Spinner>(R.id.spinner2).adapter = sp
        }
        // Records positions 0 to 6 as the strings "0" to "6" in textView4; speak turns them into
        // recognizer language tags and the Talk handler into TextToSpeech locales.
        findViewById<Spinner>(R.id.spinner2).onItemSelectedListener = object: AdapterView.OnItemSelectedListener{
            override fun onItemSelected(adapter: AdapterView<*>?, view: View?, position: Int, id: Long) {
                if (position == 0) {
                    findViewById<TextView>(R.id.textView4).text = "0" } else if (position == 1) {
                    findViewById<TextView>(R.id.textView4).text = "1" } else if (position == 2) {
                    findViewById<TextView>(R.id.textView4).text = "2" }else if (position == 3) {
                    findViewById<TextView>(R.id.textView4).text = "3" }
                else if (position == 4) {
                    findViewById<TextView>(R.id.textView4).text = "4" }
                else if (position == 5) {
                    findViewById<TextView>(R.id.textView4).text = "5" }
                else if (position == 6) {
                    findViewById<TextView>(R.id.textView4).text = "6" }
            }

            override fun onNothingSelected(p0: AdapterView<*>?) {
            }
        }

        //Asignar botón al activity
        findViewById<ImageButton>(R.id.Altavoz).setOnClickListener(
            object: View.OnClickListener{
                override fun onClick(p0: View?) {
                    // Only starts recognition; the recognized text arrives later through
                    // onActivityResult.
                    speak()
                }
            }
        )

        // Export checks the name first, then the storage permission, before savePDF; when the
        // prompt is shown, saving continues in onRequestPermissionsResult.
        findViewById<ImageButton>(R.id.PDF).setOnClickListener(object: View.OnClickListener{
            override fun onClick(p0: View?) {
                // The name field becomes the PDF file name in savePDF, so an empty name blocks
                // export.
                if(findViewById<EditText>(R.id.name).text.length < 1){
                    Toast.makeText(this@MainActivity,"Escribe un nombre para poder exportar a PDF", Toast.LENGTH_SHORT).show()
                }else{
                    // The runtime check runs from API 23. Below 23, savePDF runs directly.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                        //sistema operativo nuevo, preguntar permiso
                        if(checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED){
                            //permiso denegado, solicitás el permiso
                            //mostrar el popup
                            requestPermissions(arrayOf(android.Manifest.permission.WRITE_EXTERNAL_STORAGE), STORAGE_CODE)
                        }else{
                            //permiso ya concedido
                            savePDF()
                        }
                    }else{
                        //sistema os debajo, no preguntar, ejemplo Lolipop
                        savePDF()
                    }
                }
            }
        })
        findViewById<ImageButton>(R.id.Delete).setOnClickListener(object: View.OnClickListener{
            override fun onClick(p0: View?) {
                // Empties both the box and almacen so they stay in step.
                delete()
            }
        })
        findViewById<ImageButton>(R.id.Copy).setOnClickListener( object: View.OnClickListener{
            override fun onClick(p0: View?) {
                /**Codigo para copiar los datos al portapapeles*/
                //Acceso al portapapeles
                val copiar = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // Nothing is copied from an empty box; otherwise the current text goes to the
                // clipboard as plain text.
                if(findViewById<EditText>(R.id.textView2).text.length < 1){
                    Toast.makeText(this@MainActivity, "No hay nada para copiar al portapapeles", Toast.LENGTH_SHORT).show()
                }else{
                    //En el ClipData creamos el objeto donde guardaremos los datos
                    var texto: Editable = findViewById<EditText>(R.id.textView2).text
                    // The clip label is empty; only the text itself is meant to be pasted.
                    val clip = ClipData.newPlainText("",texto)
                    copiar.setPrimaryClip(clip)
                    Toast.makeText(this@MainActivity,"Mensaje copiado en el Portapapeles", Toast.LENGTH_SHORT).show()
                }
            }
        })

        findViewById<ImageButton>(R.id.Share).setOnClickListener( object: View.OnClickListener{
            override fun onClick(p0: View?) {
                /**Compartir el contenido del mensaje del cuadro de texto*/
                val sharingIntent = Intent()
                sharingIntent.  action = Intent.ACTION_SEND
                // Sends the box text even when it is empty, unlike Copy and Talk, which check
                // first.
                sharingIntent.putExtra(Intent.EXTRA_TEXT, findViewById<EditText>(R.id.textView2).text.toString())
                sharingIntent.type = "text/plain"
                // createChooser makes the system show the app picker every time, titled with the
                // given prompt.
                startActivity(
                    Intent.createChooser(sharingIntent, "Enviar a: ")
                )
            }
        })
        /**TEXT TO SPEECH*/
        mTTS = TextToSpeech(applicationContext, object: TextToSpeech.OnInitListener{
            override fun onInit(status: Int) {
                // The engine starts asynchronously; only after a successful init is the device
                // default locale applied, and the Talk handler may replace it before speaking.
                if(status != TextToSpeech.ERROR){
                    mTTS.language = Locale.getDefault()
                }
            }
        })

        /**Acción de reproducir el texto en la aplicación*/
        findViewById<ImageButton>(R.id.Talk).setOnClickListener(object: View.OnClickListener{
            override fun onClick(p0: View?) {
                var cartel = findViewById<EditText>(R.id.textView2).text.toString()

                if((cartel.length) < 1){ //Si el cartel está vacío no se reproduce
                    Toast.makeText(this@MainActivity,"No hay texto para reproducir", Toast.LENGTH_SHORT).show()}
                else if(findViewById<TextView>(R.id.textView4).text == "4" || findViewById<TextView>(R.id.textView4).text == "5"){
                    // Positions 4 and 5 can be dictated through speak, but no TextToSpeech locale
                    // is set for them here, so reading aloud is refused.
                    Toast.makeText(this@MainActivity,"Idioma no disponible para reproducir por voz", Toast.LENGTH_SHORT).show()
                }else{

                    // Position 0 uses the device default locale rather than a fixed Spanish one, 1
                    // English, 2 French, 3 Italian and 6 German; the language is set on every
                    // press, so a spinner change applies to the next press.
                    if(findViewById<TextView>(R.id.textView4).text == "0"){ //si seleccionan el español
                        mTTS.language = Locale.getDefault() //El de por defecto
                    }else if(findViewById<TextView>(R.id.textView4).text == "1"){ //inglés
                        mTTS.language = Locale.ENGLISH //el inglés
                    }else if(findViewById<TextView>(R.id.textView4).text == "2"){ //francés
                        mTTS.language = Locale.FRENCH
                    }else if(findViewById<TextView>(R.id.textView4).text == "3"){ //italiano
                        mTTS.language = Locale.ITALIAN
                    }else if(findViewById<TextView>(R.id.textView4).text == "6"){
                        mTTS.language = Locale.GERMAN
                    }
                    // QUEUE_FLUSH drops any speech still playing, so only the latest text is read.
                    mTTS.speak(cartel, TextToSpeech.QUEUE_FLUSH, null)
                }

            }
        })

        findViewById<ImageButton>(R.id.Silence).setOnClickListener(object: View.OnClickListener{
            override fun onClick(p0: View?) {
                // stop is called only while speaking; otherwise the user is told nothing is
                // playing.
                if(mTTS.isSpeaking){
                    mTTS.stop()
                }else{
                    Toast.makeText(this@MainActivity,"No se está reproduciendo nada", Toast.LENGTH_SHORT).show()
                }
            }
        })
    }

    //asignar el menu
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        super.onCreateOptionsMenu(menu)
        // Returning true makes the inflated menu visible.
        menuInflater.inflate(R.menu.main, menu)//Se le pasan 2 parametros: el recurso del menu y el menu
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Every menu item opens main_activity2, since the item is not checked; the return value is
        // whatever the superclass reports.
        startActivity(
            Intent(this, main_activity2::class.java)
        )
        return super.onOptionsItemSelected(item)
    }

    /**Método para que te transcriba la voz a texto
     */
    private fun speak() {
        // Builds a free-form recognition request whose language extra is chosen from the digit in
        // textView4.
        val Speech = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
        Speech.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)

        //Los idiomas disponibles para transcribir son los siguientes
            if (findViewById<TextView>(R.id.textView4).text == "0") {
                Speech.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "es-ES")
                } else if (findViewById<TextView>(R.id.textView4).text == "1") {
                Speech.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "en-US")
                } else if (findViewById<TextView>(R.id.textView4).text == "2") {
                Speech.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "fr-FR")
                } else if (findViewById<TextView>(R.id.textView4).text == "3") {
                Speech.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "it")
                }else if (findViewById<TextView>(R.id.textView4).text == "4") {
                Speech.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "ca-ES")
            }else if (findViewById<TextView>(R.id.textView4).text == "5") {
                Speech.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "pt-PT")
            }else if (findViewById<TextView>(R.id.textView4).text == "6") {
                Speech.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "de-DE")
            }
            // Prompt the recognizer shows while listening.
            Speech.putExtra(RecognizerIntent.EXTRA_PROMPT, "Hola, di algo!")

        // If no activity can handle the recognition intent, its exception message is shown instead
        // of the app crashing.
        try{
            startActivityForResult(Speech, REQUEST_CODE_SPEECH_INPUT)
        }catch(e: Exception){
            Toast.makeText(this, e.message, Toast.LENGTH_SHORT).show()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        //Si el id es el mismo es el seleccionado
        if(requestCode == REQUEST_CODE_SPEECH_INPUT && resultCode == Activity.RESULT_OK && data != null){
            // EXTRA_RESULTS holds the candidate transcriptions, most likely first; only index 0 is
            // used.
            val res = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)
            // Reloading almacen from the box first keeps any text typed or edited by hand since
            // the last dictation.
            coger()
            // Example: the box holds "hola" and the recognizer returns "mundo"; with textView "0"
            // the box becomes "hola mundo", with "1" it becomes "hola", a newline, then "mundo",
            // and almacen is set to the same text. On an empty box the result still starts with
            // the joiner, as in " mundo".
            if (findViewById<TextView>(R.id.textView).text == "0") {
                findViewById<EditText>(R.id.textView2).setText(almacen + " " + res!![0])
                almacen = almacen + " " + res!![0]
            } else if (findViewById<TextView>(R.id.textView).text == "1") {
                findViewById<EditText>(R.id.textView2).setText(almacen + "\n" + res!![0])
                almacen = almacen + "\n" + res!![0]
            }
        }
    }

    /**Función que recoge la frase que hay en el EditText mediante el método coger
     * cada vez que se vayan añadiendo mensajes*/
    private fun coger(){
        // Replaces almacen with the box's current text rather than appending to it, so almacen
        // always starts from what the user sees.
        if((findViewById<EditText>(R.id.textView2).text) == null){
            almacen = ""
        }else{
            if(!(findViewById<EditText>(R.id.textView2).text == null)){
                almacen = findViewById<EditText>(R.id.textView2).text.toString()
            }
        }
    }

    //Función delete, coloca el cuadro a vacio
    fun delete(){
        almacen = ""
        findViewById<EditText>(R.id.textView2).setText("")
    }

    /**
     * Writes the box text as one paragraph to the external storage root as <name>.pdf with iText.
     * getInstance binds the writer to the file stream before open, content is added only between
     * open and close, and close finishes the file. Any exception on the way only shows its
     * message.
     */
    private fun savePDF() {
        //creating document object
        val mDoc = Document()
        //pdf file name
        val mFileName = findViewById<EditText>(R.id.name).text
        //pdf file path
        var mFilePath =
            Environment.getExternalStorageDirectory().toString() + "/" + mFileName + ".pdf"
        // FileOutputStream truncates an existing file, so a PDF with the same name is overwritten.
        try {
            //create instance of PdfWriter class
            PdfWriter.getInstance(mDoc, FileOutputStream(mFilePath))
            //open the document for writing
            mDoc.open()
            //get text from EditText
            val mText = findViewById<EditText>(R.id.textView2).text.toString()
            //add author of the document (optional)
            mDoc.addAuthor("Jane Doe")
            //add paragraph to the document
            mDoc.add(Paragraph(mText))
            //close the document
            mDoc.close()
            //show file saved message with file name and path
            Toast.makeText(this, "$mFileName.pdf\nha sido guardado en\n$mFilePath", Toast.LENGTH_LONG)
                .show()
        } catch (e: Exception) {
            //if anything goes wrong causing exception, get and show exception message
            Toast.makeText(this, e.message, Toast.LENGTH_SHORT).show()
        }
    }

    //handle request permission result
    override fun onRequestPermissionsResult(requestCode: Int, permission: Array<out String>, grantResults: IntArray) {
        // Only the storage request is handled; savePDF runs only when the first result is a grant,
        // and anything else shows the denial toast.
        when(requestCode){
            STORAGE_CODE -> {
                //if request is cancelled, result arrays are empty
                if(grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    //permiso concedido
                    savePDF()
                }else{
                    Toast.makeText(this, "Permiso denegado...!", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    override fun onPause() {
        /**Código para parar la reproducción del texto en el momento que se mande a background
         * la actividad de esta actividad*/
        if(mTTS.isSpeaking){
            // Stopping here means speech does not keep playing while the screen is in the
            // background.
            mTTS.stop()
        }
        super.onPause()
    }

    override fun onDestroy() {
        // shutdown releases the engine, so mTTS must not be used after this point.
        mTTS.shutdown()
        super.onDestroy()
    }
}
