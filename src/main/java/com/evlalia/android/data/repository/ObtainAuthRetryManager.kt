/*
 * Runs network requests on GlobalScope coroutines and, when a response comes back with HTTP 401,
 * refreshes the login token and resends the request. A new request first checks AuthErrorManager
 * for queued requests and, if there are any, waits behind the refresh instead of sending. On a 401
 * the request is either resent once at once, when a refresh succeeded less than MinimalRetryBounce
 * ms ago, or queued alongside requestRetry and then resent or failed with "Retry failed".
 * requestRetry stores the new tokens in AppPreferences and records when the last successful
 * refresh happened.
 */
package com.evlalia.android.data.repository

import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.evlalia.android.base.AppPreferences
import com.evlalia.android.data.db.model.LoginResponse
import com.evlalia.android.data.db.model.RefreshToken
import com.evlalia.android.data.net.UserApi
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.evlalia.android.libs.bricks.NetworkCodeException
import com.evlalia.android.libs.bricks.Outcome
import com.evlalia.android.libs.bricks.Resource
import com.evlalia.android.libs.bricks.SourceObtainCoroutine
import com.evlalia.android.libs.bricks.ValueSupplier
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Response
import kotlin.reflect.KClass


open class ObtainAuthRetryManager(
    api : UserApi,
    val preferences: AppPreferences,
    val authManager : AuthErrorManager
) {

    companion object{
        /**
         * Milliseconds after a successful refresh during which a 401 leads to one plain resend
         * rather than another refresh.
         */
        const val MinimalRetryBounce = 5000L
    }

    /**
     * Epoch milliseconds of the last successful refresh; 0 until one succeeds, so shouldBounce
     * starts out false.
     */
    private var lastRetryRequest : Long = 0

    private val retryCommand = object : ValueSupplier<Response<LoginResponse.Data>>{
        override fun get(): Response<LoginResponse.Data> {
            // execute() blocks, which is acceptable here because requestRetry launches this on
            // GlobalScope, whose default dispatcher is a background pool.
            preferences.getLoginData()?.refreshToken?.let { refreshToken ->
                return api.refreshToken(RefreshToken(refreshToken = refreshToken)).execute()
            }
            FirebaseCrashlytics.getInstance().log("Trying to refresh token with no profile data!")
            throw Exception("Trying to refresh token with no profile data!")
        }
    }

    /**
     * Saves the new access token, then rewrites the stored login JSON with both tokens; with no
     * stored login data, null is passed to setLoginData.
     */
    private val updateCommand = { token: String, refreshToken: String ->
        preferences.setLoginToken(token)
        val json = preferences.getLoginData()?.let { profileData ->
            profileData.token = token
            profileData.refreshToken = refreshToken
            Gson().toJson(profileData)
        }
        preferences.setLoginData(json)
    }

    inline fun <reified T> ValueSupplier<T>.obtain(
        noinline receiver: (Outcome<T>) -> Unit
    ){
        // Only Response results pass, since checkIfRequestFailed recognizes a 401 only on a
        // Response; other types throw here before anything is launched.
        if(!isCorrectObject(T::class)) throw Exception("Should be correct object!")

        this.requestWithPendingCheck(receiver)
    }

    fun isCorrectObject(kClass : KClass<*>) : Boolean{
        return kClass == Response::class
    }

    /**
     * Makes a new Call for every attempt, since a request retried after a token refresh can't reuse
     * an executed one. A non-2xx status becomes an Error with a NetworkCodeException; the result is
     * posted, as the outcome arrives off the main thread.
     */
    fun <B, R> sendCall(call: ValueSupplier<Call<B>>, result: (B?) -> R): LiveData<Resource<R>> {
        val liveData = MutableLiveData<Resource<R>>()
        object : ValueSupplier<Response<B>> {
            override fun get(): Response<B> = call.get().execute()
        }.requestWithPendingCheck { outcome ->
            val resource: Resource<R> = if (outcome is Outcome.Success) {
                val response = outcome.value
                if (response.isSuccessful) Resource.Success(result(response.body()))
                else Resource.Error(NetworkCodeException(response.code()), null)
            } else {
                Resource.Error((outcome as Outcome.Error).error, null)
            }
            liveData.postValue(resource)
        }
        return liveData
    }

    fun <T> ValueSupplier<T>.requestWithPendingCheck(
        receiver: (Outcome<T>) -> Unit
    ){
        GlobalScope.launch {
            // Queued requests are resumed by AuthErrorManager after the refresh, so sending here
            // too would duplicate the request.
            if(!delayRequestIfRetryInProgress(receiver)){
                requestSourceWithResultCheck(receiver)
            }
        }
    }

    inline fun <T> ValueSupplier<T>.requestSourceWithResultCheck(
        noinline receiver: (Outcome<T>) -> Unit
    ){
        GlobalScope.launch(block = SourceObtainCoroutine(this, {
            if(it.checkIfRequestFailed()){
                // Example: after a refresh succeeding at t=10000, a 401 at t=13000 gives 3000 <
                // 5000 and the request is resent; at t=16000 it gives 6000 and starts a new
                // refresh. The resend skips the 401 check, so a second 401 reaches the receiver
                // instead of looping.
                if(shouldBounce()) {
                    //bounce
                    requestWithoutResultCheck(receiver)
                }else{
                    // AuthErrorManager is handed requestRetry to start the refresh and later calls
                    // back with its success flag.
                    authManager.delayRequestUntilRetryIsCompleted({
                        requestRetry()
                    }){ success ->
                        if(success){
                            //Retry request again
                            requestWithoutResultCheck(receiver)
                        }else{
                            //handle retry fail
                            receiver(Outcome.Error(Throwable("Retry failed")))
                        }
                    }
                }
            }else{
                //pass result
                receiver.invoke(it)
            }
        }))
    }

    inline fun <T> ValueSupplier<T>.requestWithoutResultCheck(noinline receiver: (Outcome<T>) -> Unit){
        GlobalScope.launch(block = SourceObtainCoroutine(this, {
            receiver.invoke(it)
        }))
    }

    suspend inline fun <T> ValueSupplier<T>.delayRequestIfRetryInProgress(noinline receiver: (Outcome<T>) -> Unit) : Boolean{
        val pending = authManager.hasPendingRequests()
        if(pending){
            authManager.delayRequestUntilRetryIsCompleted({
                requestRetry()
            }){
                Log.d("Log", "$this - requesting from list, request in progress status = ${authManager.hasPendingRequest}")
                if(it){
                    requestSourceWithResultCheck(receiver)
                }else{
                    //handle retry fail
                    receiver(Outcome.Error(Throwable("Retry failed")))
                }
            }
        }
        // True when the request was queued; the caller must not send the request itself.
        return pending
    }

    fun requestRetry(){
        GlobalScope.launch(block = SourceObtainCoroutine(retryCommand, {
            // Any outcome other than Success, or a non-2xx refresh response, counts as a failed
            // refresh.
            val success =
                it is Outcome.Success
                        && it.value?.isSuccessful == true
            // Tokens are saved whenever a body is present, regardless of the success flag.
            if (it is Outcome.Success) it.value?.body()?.let { loginData ->
                updateCommand.invoke(loginData.token , loginData.refreshToken)
            }
            // Only a successful refresh opens the bounce window.
            if(success) lastRetryRequest = System.currentTimeMillis()
            // Hands the result to AuthErrorManager, which resumes or fails the queued requests.
            authManager.retryPendingRequests(success)
        }))
    }

    fun shouldBounce() : Boolean =
        System.currentTimeMillis() - lastRetryRequest < MinimalRetryBounce

    /**
     * Only a Response with status 401 counts as failed; Error outcomes and other statuses go
     * straight to the receiver.
     */
    fun <T> Outcome<T>.checkIfRequestFailed(): Boolean{
        return if(this is Outcome.Success) {
            val res = value
            (res is Response<*>) && res.code() == 401
        }else{
            false
        }
    }
}
