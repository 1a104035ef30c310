// Stand-in for the maker's unpublished "bricks" helper library (fragment transaction result):
// the target of a fragment transaction and whether a new fragment was added for it.
package lib.extensions.android.fragment.navigation.core

import androidx.fragment.app.Fragment

class FragmentResult<F : Fragment>(val delegate: FragmentTarget<F>, private val added: Boolean) {
    fun wasAdded(): Boolean = added
}
