// Stand-in for the maker's unpublished "bricks" helper library (ActivityResult, minified f.g.a.a.b.a):
// the three values that onActivityResult receives.
package com.source.bricks.activity.result

import android.content.Intent

data class ActivityResult(val requestCode: Int, val resultCode: Int, val data: Intent?)
