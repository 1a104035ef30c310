// Stands in for the Kotlin Android Extensions synthetic property appBar of layout activity_home
// (kotlinx.android.synthetic.main.activity_home.appBar): it looks the view up by R.id in the
// activity. HomeActivity shows activity_home_v2, whose app bar is appBarLayout: the same bar.
package kotlinx.android.synthetic.main.activity_home

import android.app.Activity
import com.evlalia.android.R
import com.google.android.material.appbar.AppBarLayout

val Activity.appBar: AppBarLayout
    get() = findViewById(R.id.appBar) ?: findViewById(R.id.appBarLayout)
