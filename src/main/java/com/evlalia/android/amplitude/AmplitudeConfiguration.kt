package com.evlalia.android.amplitude

import com.amplitude.api.c
import com.evlalia.android.R

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.u0

import org.koin.android.ext.koin.androidApplication
import org.koin.core.scope.Scope

val amplitudeFactory = object : f.g.a.c.a<Scope, c> {
  override fun a(scope: Scope): c {
    val context = scope.androidApplication()
    val apiKey = context.getString(R.string.amplitude_token)

    val amplitude = com.amplitude.api.a.a()
    amplitude.w(context, apiKey)
    amplitude.o(context)

    // The parameters reach the client only some time after this factory has returned it.
    amplitude.copyBranchParameters(scope.get<io.branch.referral.b>())
    return amplitude
  }
}

/**
 * Hands the Branch referring parameters to the Amplitude client in the background.
 */
fun c.copyBranchParameters(
  branch: io.branch.referral.b
) {
  // GlobalScope ties the job to no lifecycle, so it keeps running after the caller's scope ends.
  GlobalScope
    .launch(u0.b()) {
      val referringParameters = branch.a0()
      this@copyBranchParameters.Y(referringParameters)
    }
}
