// Stand-in for the maker's unpublished "bricks" helper library (fragment navigation target,
// minified f.g.a.f.b.a.b): where and under which tag a fragment of a class is shown.
package lib.extensions.android.fragment.navigation.core

import androidx.fragment.app.Fragment
import kotlin.reflect.KClass

class FragmentTarget<F : Fragment>(
    val containerId: Int,
    /** When true, only fragments in the container count as the target's siblings. */
    val containerOnly: Boolean,
    val tag: String?,
    val fragmentClass: KClass<F>
)
