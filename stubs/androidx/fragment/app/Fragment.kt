/*
 * Stand-in for androidx.fragment's Fragment, which no registry here serves: the framework
 * Fragment, so that a <fragment> element in an activity's layout creates and runs it.
 */
package androidx.fragment.app

open class Fragment : android.app.Fragment()
