/*
 * Builds the analytics client for the dependency scope: it reads the API key from string
 * resources, starts the shared Amplitude instance with foreground tracking, then copies Branch
 * referral data into user properties on a background coroutine, so the client is returned before
 * those properties are set.
 */
package com.evlalia.android.amplitude

import com.amplitude.api.Amplitude
import com.amplitude.api.AmplitudeClient
import com.evlalia.android.R
import com.source.bricks.factory.Factory
import io.branch.referral.Branch

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers

import org.koin.android.ext.koin.androidApplication
import org.koin.core.scope.Scope

val amplitudeFactory = object : Factory<Scope, AmplitudeClient> {
  override fun a(scope: Scope): AmplitudeClient {
    val context = scope.androidApplication()
    val apiKey = context.getString(R.string.amplitude_token)

    val amplitude = Amplitude.getInstance()
    amplitude.initialize(context, apiKey)
    amplitude.enableForegroundTracking(context)

    amplitude.copyBranchParameters(scope.get<Branch>())
    return amplitude
  }
}

/**
 * Hands the Branch referring parameters to the Amplitude client in the background.
 */
fun AmplitudeClient.copyBranchParameters(
  branch: Branch
) {
  GlobalScope
    .launch(Dispatchers.IO) {
      // This call blocks until Branch answers, so it runs on the IO dispatcher and not on the
      // calling thread.
      val referringParameters = branch.getFirstReferringParamsSync()
      this@copyBranchParameters.setUserProperties(referringParameters)
    }
}
