/*
 * Lets the user pick a text size and a light or dark theme, previews them on textView7, and sends
 * both choices to MainActivity. Save reads the controls through cambioletra and cambiotema and
 * restyles the preview. Leaving by back or the up arrow calls both methods again, so the extras
 * match the controls at that moment even if Save was never pressed.
 */
package apps.VTyPDF.VozTextoyPDF

import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.Button
import android.widget.ImageButton
import android.widget.RadioButton
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

class main_activity2 : AppCompatActivity() {
    val textoEjemplo: String= "texto #@12345"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.main_activity2)

        findViewById<Button>(R.id.saveChanges).setOnClickListener()
        {
            cambioletra()

            // cambiotema returns 1 when switch1 is on, which gives a black tint with white text; 0
            // gives white with black text.
            if(cambiotema() == 0){
                findViewById<TextView>(R.id.textView7).backgroundTintList = ColorStateList.valueOf(Color.parseColor("#FFFFFF"))
                findViewById<TextView>(R.id.textView7).setTextColor(Color.BLACK)
            }else{
                findViewById<TextView>(R.id.textView7).backgroundTintList = ColorStateList.valueOf(Color.parseColor("#000000"))
                findViewById<TextView>(R.id.textView7).setTextColor(Color.WHITE)
            }
            Toast.makeText(this, "Cambios aplicados.", Toast.LENGTH_SHORT).show()
        }

        findViewById<ImageButton>(R.id.imageButton).setOnClickListener(){
            val view = LayoutInflater.from(this).inflate(R.layout.layout_popup,null)
            val alertDialog = AlertDialog.Builder(this)
                    .setView(view)
                    .show()

            // Tapping anywhere on the inflated popup view closes the dialog.
            view.setOnClickListener(){
                alertDialog.dismiss()
            }
        }

        //Agregar boton retroceder
        supportActionBar!!.apply {
            title = "Volver"
            setDisplayHomeAsUpEnabled(true)
        }

    }
    /**
     * Maps the checked radio button to a size code and applies that size to the preview:
     * radioButton gives 0 and 14sp, radioButton2 gives 1 and 18sp, radioButton3 gives 2 and 24sp.
     * With none checked, no size is applied and 1 is returned.
     */
    fun cambioletra() : Int{
        if(findViewById<RadioButton>(R.id.radioButton).isChecked){
            findViewById<TextView>(R.id.textView7).text = ""
            findViewById<TextView>(R.id.textView7).textSize = 14F
            findViewById<TextView>(R.id.textView7).text = textoEjemplo
            return 0
        } else if(findViewById<RadioButton>(R.id.radioButton2).isChecked) {
            findViewById<TextView>(R.id.textView7).text = ""
            findViewById<TextView>(R.id.textView7).textSize= 18F
            findViewById<TextView>(R.id.textView7).text = textoEjemplo
            return 1
        } else if(findViewById<RadioButton>(R.id.radioButton3).isChecked) {
            findViewById<TextView>(R.id.textView7).text = ""
            findViewById<TextView>(R.id.textView7).textSize= 24F
            findViewById<TextView>(R.id.textView7).text = textoEjemplo
            return 2
        } else if ((findViewById<RadioButton>(R.id.radioButton).isChecked) || (findViewById<RadioButton>(R.id.radioButton2).isChecked) || (findViewById<RadioButton>(R.id.radioButton3).isChecked)) {
            return 0
        }
        return 1
    }
    fun cambiotema() : Int{
        return if(findViewById<Switch>(R.id.switch1).isChecked){
            1
        }else{
            0
        }
    }

    /**
     * Sends the size code as "tamañoLetra" and the theme code as "cambioTema", for example 2 and 1
     * for the largest size with the dark theme, then lets the default back handling close this
     * screen.
     */
    override fun onBackPressed() {
        val intent = Intent(this, MainActivity::class.java)
        intent.putExtra("tamañoLetra", cambioletra())
        intent.putExtra("cambioTema", cambiotema())
        startActivity(intent)
        super.onBackPressed()
    }
    /**
     * The up arrow enabled in onCreate goes through onBackPressed, so it sends the same extras.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return super.onSupportNavigateUp()
    }
}
