/*
 * Stand-in for androidx.appcompat's AppCompatActivity, which no registry here serves: the
 * framework Activity with the two members the app calls. supportActionBar is the framework's
 * action bar, and the action bar's Up arrow (android.R.id.home) reaches onSupportNavigateUp.
 */
package androidx.appcompat.app

import android.app.ActionBar
import android.app.Activity
import android.view.MenuItem

open class AppCompatActivity : Activity() {
    val supportActionBar: ActionBar?
        get() = actionBar

    open fun onSupportNavigateUp(): Boolean = onNavigateUp()

    override fun onMenuItemSelected(featureId: Int, item: MenuItem): Boolean =
        super.onMenuItemSelected(featureId, item) ||
            (item.itemId == android.R.id.home && onSupportNavigateUp())
}
