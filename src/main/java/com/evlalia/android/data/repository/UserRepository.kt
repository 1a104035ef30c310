/*
 * Wraps the user-related network calls and turns each one into a LiveData of Resource that a
 * caller can observe. Most public methods follow one shape: create a MutableLiveData, often seed
 * it with Loading, run the blocking Retrofit call inside a ValueSupplier, then map the Outcome and
 * the HTTP status to Success or Error through postValue. The stored login data in AppPreferences
 * is the shared state. The login, Facebook login, profile and update paths merge server responses
 * into it through updateInternalProfile, and logout wipes it. Methods that need the current user
 * id read it from preferences first and return an immediate Error when nobody is logged in.
 */
package com.evlalia.android.data.repository

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.evlalia.android.Constants
import com.evlalia.android.base.AppPreferences
import com.evlalia.android.data.db.model.ChangePasswordRequest
import com.evlalia.android.data.db.model.FollowUserId
import com.evlalia.android.data.db.model.LoginModel
import com.evlalia.android.data.db.model.LoginResponse
import com.evlalia.android.data.db.model.LoginSocialModel
import com.evlalia.android.data.db.model.OccupationEntry
import com.evlalia.android.data.db.model.Occupations
import com.evlalia.android.data.db.model.PostPage
import com.evlalia.android.data.db.model.Profile
import com.evlalia.android.data.db.model.ProfilePatch
import com.evlalia.android.data.db.model.ProfileRegisterModel
import com.evlalia.android.data.db.model.ResetPasswordModel
import com.evlalia.android.data.net.UserApi
import com.evlalia.android.common.domain.Page
import com.evlalia.android.common.domain.PagedResult
import com.evlalia.android.event.UserLoggedInEvent
import com.evlalia.android.event.UserLoggedOutEvent
import com.evlalia.android.event.UserRankUpEvent
import com.evlalia.android.libs.bricks.NetworkCodeException
import com.evlalia.android.libs.bricks.Outcome
import com.evlalia.android.libs.bricks.Resource
import com.evlalia.android.libs.bricks.SharedPreferencesStore
import com.evlalia.android.libs.bricks.ValueSupplier
import com.evlalia.android.push2.TokenUpdater
import com.evlalia.android.tracking.AnalyticsTracker
import org.greenrobot.eventbus.EventBus
import java.io.DataOutputStream
import java.io.File
import java.io.FileInputStream
import java.net.HttpURLConnection
import java.net.URL

/**
 * Builds on ObtainAuthRetryManager, which receives the api, the preferences and the
 * AuthErrorManager. The preferences field used throughout comes from that base class.
 */
class UserRepository(
    val api: UserApi,
    val firebaseUtils: TokenUpdater,
    preferences: AppPreferences,
    authManager: AuthErrorManager
) : ObtainAuthRetryManager(api, preferences, authManager) {

    // -------------------------------- internal part
    private fun getUserRankingLevel(points: Long, array: ArrayList<Int>) : Int {
        // Gives the rank level for a points total: the position, counted from one, of the last
        // threshold that the points strictly exceed. For example, with thresholds [100, 500, 1000]
        // and 600 points, 600 > 100 gives 1, 600 > 500 gives 2, and 600 ≤ 1000 leaves 2. With
        // exactly 500 points the result is 1.
        var rank = 0

        // Every threshold is visited with no early exit, so a later exceeded threshold overwrites
        // an earlier rank. An empty list, or points at or below every threshold, leaves rank at 0.
        array.forEachIndexed { index, value ->
            if (points > value) {
                rank = index + 1
            }
        }

        return rank
    }

    /**
     * Shared by login, Facebook login and register whenever the response has a body. The parameter
     * is not read.
     */
    private fun sendEvents__TOBEREMOVED(data: LoginResponse.Data) {
        firebaseUtils.refreshToken()
        // Posted as a plain, non-sticky event, so only subscribers registered at this moment
        // receive it.
        EventBus.getDefault().post(UserLoggedInEvent())
    }

    /**
     * Merges a server profile with the stored one, persists it, and returns the same instance it
     * was given, mutated in place.
     */
    private fun updateInternalProfile(data: LoginResponse.Data,
                                      settings: LoginResponse.Settings? = null): LoginResponse.Data {
        // Read before anything is written below, because the rank comparison later needs the
        // previous points total.
        val localData = preferences.getLoginData()

        // fill missing fields from the stored profile
        if (data.payments == null) {
            // A response that leaves payments or either token null keeps the stored value instead
            // of wiping it. When nothing is stored, the field stays null.
            data.payments = localData?.payments
        }
        if (data.refreshToken == null) {
            data.refreshToken = localData?.refreshToken
        }
        if (data.token == null) {
            data.token = localData?.token
        }

        // copy settings if given
        if (settings != null) {
            // Only updatePrivacy passes settings. Every other caller keeps whatever settings the
            // response carried.
            data.settings = settings
        }

        // store the profile
        preferences.setLoginToken(data.token)
        // The token is stored separately and also stays inside the serialized JSON of the whole
        // profile.
        preferences.setLoginData(Gson().toJson(data))

        preferences.setLastLoginUpdateTime(System.currentTimeMillis())

        // notify when the user reached a higher ranking level
        if (localData != null
            && localData.alltimeRankingPoints != null
            && data.alltimeRankingPoints != null
        ) {
            // Both levels come from the same threshold list, so a rank-up means the new total
            // crossed at least one more threshold than the stored total did. No event is sent on
            // the very first store, because localData is then null.
            val oldRankLevel = getUserRankingLevel(
                points = localData.alltimeRankingPoints!!,
                array = Constants.pointsToStars
            )
            val newRankLevel = getUserRankingLevel(
                points = data.alltimeRankingPoints!!,
                array = Constants.pointsToStars
            )

            if (newRankLevel > oldRankLevel) {
                // Sticky, so a subscriber that registers after this call still receives the
                // rank-up event.
                EventBus.getDefault().postSticky(UserRankUpEvent())
            }
        }

        return data
    }

    /**
     * Emits no Loading state. Success carries the raw HTTP status code, whatever its value, so the
     * caller must check it.
     */
    fun changePassword(newPassword: String, oldPassword: String) : LiveData<Resource<Int>> {
        val outcome = MutableLiveData<Resource<Int>>()
        val userData = preferences.getLoginData()

        if (userData != null) {
            ValueSupplier {
                api.changePassword(userData.id, ChangePasswordRequest(newPassword, oldPassword)).execute()
            }.obtain { o ->
                outcome.postValue(when (o) {
                    is Outcome.Success ->
                        Resource.Success(o.value.code())
                    is Outcome.Error ->
                        Resource.Error(o.error)
                })
            }
        } else {
            // Set with value rather than postValue, so when this method runs on the main thread
            // the error is already present before the LiveData is returned.
            outcome.value = Resource.Error(Throwable("User has to be logged in to update a profile"))
        }

        return outcome
    }

    // -------------------------------- follow a user
    fun follow(user: Profile) : LiveData<Resource<Profile>> {
        val outcome = MutableLiveData<Resource<Profile>>()
        outcome.value = Resource.Loading(null)

        val userData = preferences.getLoginData()

        if (userData != null) {
            ValueSupplier {
                // The current follow flag picks the request: not followed sends addFollowUser with
                // the caller's id, followed sends deleteFollowUser. Only the follow direction is
                // tracked.
                if (!user.isFollowedByMe) {
                    AnalyticsTracker.trackWithProperty("Follow User", "userId", user.id.toString())
                    api.addFollowUser(user.id, FollowUserId(userData.id)).execute()
                } else {
                    api.deleteFollowUser(user.id, userData.id).execute()
                }
            }.obtain { o ->
                outcome.postValue(when (o) {
                    is Outcome.Success ->
                        if (o.value.isSuccessful) {
                            // The passed Profile is changed only after a successful HTTP status,
                            // and that same object is the value of the Success.
                            user.isFollowedByMe = !user.isFollowedByMe
                            Resource.Success(user)
                        } else {
                            // A completed call with a non-success status becomes a
                            // NetworkCodeException that carries the code.
                            Resource.Error(NetworkCodeException(o.value.code()))
                        }
                    is Outcome.Error ->
                        Resource.Error(o.error)
                })
            }
        } else {
            outcome.value = Resource.Error(Throwable("User has to be logged in to update a profile"))
        }

        return outcome
    }

    /**
     * Fetches one page of the given user's followers as a PagedResult.
     */
    fun followers(userId: Long, page: Int, size: Int) : LiveData<Resource<PagedResult<Profile>>> {
        val outcome = MutableLiveData<Resource<PagedResult<Profile>>>()
        outcome.value = Resource.Loading(null)

        ValueSupplier {
            api.followers(userId, page, size).execute()
        }.obtain { o ->
            outcome.postValue(when (o) {
                is Outcome.Success ->
                    if (o.value.isSuccessful) {
                        val model = o.value.body()!!

                        // Missing content or page info in the body falls back to an empty list or
                        // a default Page, so callers always get non-null parts.
                        val content = model.content ?: emptyList<Profile>()
                        val page = model.page ?: Page()
                        Resource.Success(PagedResult(content, page))
                    } else {
                        Resource.Error(NetworkCodeException(o.value.code()))
                    }
                is Outcome.Error ->
                    Resource.Error(o.error)
            })
        }

        return outcome
    }

    /**
     * Loads the profile of any user by id and needs no stored login.
     */
    fun getUserDetails(userId: Long) : LiveData<Resource<Profile>> {
        val outcome = MutableLiveData<Resource<Profile>>()
        outcome.value = Resource.Loading(null)

        ValueSupplier {
            api.getUserDetails(userId).execute()
        }.obtain { o ->
            outcome.postValue(when (o) {
                is Outcome.Success ->
                    if (o.value.isSuccessful) {
                        Resource.Success(o.value.body()!!)
                    } else {
                        Resource.Error(NetworkCodeException(o.value.code()))
                    }
                is Outcome.Error ->
                    Resource.Error(o.error)
            })
        }

        return outcome
    }

    fun getUserPosts(
        userId: Long,
        page: Int,
        size: Int,
        thumbWidth: Int
    ) : LiveData<Resource<PostPage>> {
        val outcome = MutableLiveData<Resource<PostPage>>()
        outcome.value = Resource.Loading(null)

        ValueSupplier {
            // The final false is a fixed argument of getUserPosts, so every call sends it
            // unchanged.
            api.getUserPosts(userId, page, size, thumbWidth, false).execute()
        }.obtain { o ->
            outcome.postValue(when (o) {
                is Outcome.Success ->
                    if (o.value.isSuccessful) {
                        Resource.Success(o.value.body()!!)
                    } else {
                        Resource.Error(NetworkCodeException(o.value.code()))
                    }
                is Outcome.Error ->
                    Resource.Error(o.error)
            })
        }

        return outcome
    }

    // -------------------------------- login
    fun login(email: String, pass: String): LiveData<Resource<LoginResponse.Data>> {
        // Logs in with email and password. The stored profile is updated only on a successful
        // status.
        val outcome = MutableLiveData<Resource<LoginResponse.Data>>()

        ValueSupplier {
            api.login(LoginModel(email, pass)).execute()
        }.obtain { o ->
            val result: Resource<LoginResponse.Data> = when (o) {
                is Outcome.Success -> {
                    val data = o.value.body()
                    // The logged-in event, the token refresh and the "Log In" tracking run
                    // whenever a body parsed, which is checked before the HTTP status.
                    if (data != null) {
                        sendEvents__TOBEREMOVED(data)
                        AnalyticsTracker.track("Log In")
                    }
                    if (o.value.isSuccessful) {
                        // A success goes through updateInternalProfile, so stored tokens and
                        // payments fill gaps and a rank-up can fire.
                        Resource.Success(updateInternalProfile(o.value.body()!!))
                    } else {
                        Resource.Error(NetworkCodeException(o.value.code()))
                    }
                }
                is Outcome.Error ->
                    Resource.Error(o.error)
            }
            // Any Error, whether a transport failure or a bad status, is tracked as a failed login
            // before the result is posted.
            if (result !is Resource.Success) {
                AnalyticsTracker.track("Log In Failed")
            }
            outcome.postValue(result)
        }

        return outcome
    }

    // -------------------------------- login with facebook
    fun loginWithFacebook(token: String): LiveData<Resource<LoginResponse.Data>> {
        // Same flow as login, but the token is sent as a LoginSocialModel and the analytics event
        // records a Facebook sign-up. Failed attempts are not tracked.
        val outcome = MutableLiveData<Resource<LoginResponse.Data>>()

        ValueSupplier {
            api.loginWithFacebook(LoginSocialModel(token)).execute()
        }.obtain { o ->
            outcome.postValue(when (o) {
                is Outcome.Success -> {
                    val data = o.value.body()
                    if (data != null) {
                        sendEvents__TOBEREMOVED(data)
                        AnalyticsTracker.trackWithProperty("Sign Up", "Sign up Type", "Facebook")
                    }
                    if (o.value.isSuccessful) {
                        Resource.Success(updateInternalProfile(o.value.body()!!))
                    } else {
                        Resource.Error(NetworkCodeException(o.value.code()))
                    }
                }
                is Outcome.Error ->
                    Resource.Error(o.error)
            })
        }

        return outcome
    }

    // -------------------------------- logout
    fun logout(): LiveData<Resource<Unit>> {
        // Signs out on the server, and on any completed call also clears local state.
        val outcome = MutableLiveData<Resource<Unit>>()

        ValueSupplier {
            api.logout().execute()
        }.obtain { o ->
            outcome.postValue(when (o) {
                is Outcome.Success -> {
                    // Any Outcome.Success clears state, whatever its HTTP status. Both the app
                    // preferences and every SharedPreferencesStore are wiped before the logged-out
                    // event is posted.
                    preferences.clear()
                    SharedPreferencesStore.clearAll()
                    EventBus.getDefault().post(UserLoggedOutEvent())
                    AnalyticsTracker.track("Log Out")
                    Resource.Success(Unit)
                }

                is Outcome.Error ->
                    Resource.Error(o.error)
            })
        }

        return outcome
    }

    // -------------------------------- occupations
    fun occupations(): MutableLiveData<Resource<List<OccupationEntry>>> {
        // Answers synchronously from the Occupations singleton. The LiveData already holds
        // Success, with no Loading and no network call.
        return MutableLiveData(Resource.Success(Occupations.INSTANCE.getTopLevelOccupations()))
    }

    // -------------------------------- profile
    fun profile() : LiveData<Resource<LoginResponse.Data>> {
        val outcome = MutableLiveData<Resource<LoginResponse.Data>>()

        // When a profile is stored, it is emitted first as Loading, so observers can show cached
        // data while getMyData runs. With nothing stored, the LiveData starts empty.
        preferences.getLoginData()?.let {
            outcome.value = Resource.Loading(it)
        }

        ValueSupplier {
            api.getMyData().execute()
        }.obtain { o ->
            outcome.postValue(when (o) {
                is Outcome.Success ->
                    if (o.value.isSuccessful) {
                        // A fresh profile replaces the cached one through updateInternalProfile,
                        // which may also post a rank-up event.
                        Resource.Success(updateInternalProfile(o.value.body()!!))
                    } else {
                        Resource.Error(NetworkCodeException(o.value.code()))
                    }
                is Outcome.Error ->
                    Resource.Error(o.error)
            })
        }

        return outcome
    }

    // -------------------------------- register
    fun register(
        name: String,
        email: String,
        pass: String
    ): LiveData<Resource<LoginResponse.Data>> {
        // Creates an account and stores the returned login data directly.
        val outcome = MutableLiveData<Resource<LoginResponse.Data>>()

        ValueSupplier {
            api.registration(
                ProfileRegisterModel(name, email, pass)
            ).execute()
        }.obtain { o ->
            outcome.postValue(when (o) {
                is Outcome.Success -> {
                    val data = o.value.body()
                    if (data != null) {
                        // Writes the token and the JSON here rather than through
                        // updateInternalProfile. Nothing is merged from an older profile, the
                        // last-update time is not set, and no rank check runs.
                        preferences.setLoginToken(data.token)
                        preferences.setLoginData(Gson().toJson(data))

                        sendEvents__TOBEREMOVED(data)
                        AnalyticsTracker.trackWithProperty("Sign Up", "Sign up Type", "Email")
                    }
                    if (o.value.isSuccessful) {
                        // The Success value is the response body as received, not a copy read back
                        // from preferences.
                        Resource.Success(o.value.body()!!)
                    } else {
                        Resource.Error(NetworkCodeException(o.value.code()))
                    }
                }
                is Outcome.Error ->
                    Resource.Error(o.error)
            })
        }

        return outcome
    }

    // -------------------------------- reset password
    fun resetPassword(email: String): LiveData<Resource<Unit>> {
        // Asks the server to start a password reset for the email. Only a success status counts as
        // Success.
        val outcome = MutableLiveData<Resource<Unit>>()

        ValueSupplier {
            api.resetPassword(ResetPasswordModel(email)).execute()
        }.obtain { o ->
            outcome.postValue(when(o) {
                is Outcome.Success ->
                    if (o.value.isSuccessful) {
                        Resource.Success(Unit)
                    } else {
                        Resource.Error(NetworkCodeException(o.value.code()))
                    }
                is Outcome.Error -> Resource.Error(o.error)
            })
        }

        return outcome
    }

    // -------------------------------- update profile
    fun update(patch: ProfilePatch): LiveData<Resource<LoginResponse.Data>> {
        val outcome = MutableLiveData<Resource<LoginResponse.Data>>()
        // The user id for the request and the previous name, university and occupation for the
        // change tracking both come from this stored snapshot.
        val userData = preferences.getLoginData()

        if (userData != null) {
            ValueSupplier {
                api.update(userData.id, patch).execute()
            }.obtain { o ->
                outcome.postValue(when (o) {
                    is Outcome.Success ->
                        if (o.value.isSuccessful) {
                            // The server's updated profile is merged and stored before observers
                            // see it.
                            Resource.Success(updateInternalProfile(o.value.body()!!))
                        } else {
                            Resource.Error(NetworkCodeException(o.value.code()))
                        }
                    is Outcome.Error ->
                        Resource.Error(o.error)
                })
            }
            // These comparisons run right after the request is handed to ValueSupplier, without
            // waiting for its result, so a change is tracked even when the update later fails.
            if (userData.name != patch.name) {
                AnalyticsTracker.track("Change Name")
            }
            if (userData.university != patch.university) {
                AnalyticsTracker.trackWithProperty("Change University", "university", patch.university)
            }
            if (userData.occupation != patch.occupation) {
                AnalyticsTracker.trackWithProperty("Change Profession", "profession", patch.occupation)
            }
        } else {
            outcome.value = Resource.Error(Throwable("User has to be logged in to update a profile"))
        }

        return outcome
    }

    /**
     * Uploads a local image file and sets it as the avatar, returning the pre-signed URL string
     * that became the avatar on success. Errors are thrown inside the supplier and reach the
     * callback as Outcome.Error.
     */
    fun updateAvatar(apiServer: String, file: File) : LiveData<Resource<String>> {
        val outcome = MutableLiveData<Resource<String>>()

        val userData = preferences.getLoginData()

        if (userData != null) {
            ValueSupplier {
                // First step: ask the API for a pre-signed upload URL, which arrives as the
                // response body string.
                val urlResponse = api.preSignedUrl().execute()

                // upload the file to the pre-signed URL, then register that URL as the avatar
                urlResponse.body()?.let { s ->
                    val conn = URL(s).openConnection() as HttpURLConnection
                    conn.setDoInput(true)
                    conn.setDoOutput(true)
                    conn.setUseCaches(false)
                    conn.setRequestMethod("PUT")
                    conn.setRequestProperty("Content-Type", "")

                    // Second step: stream the file body by PUT directly to that URL.
                    FileInputStream(file).use { fileInputStream ->
                        val bytesAvailable = fileInputStream.available()
                        val maxBufferSize = 1024 * 1024
                        // The copy buffer is the file's available byte count, capped at 1 MiB and
                        // at least 1. A 300 KB file uses a 300 KB buffer, a 5 MB file uses 1 MiB,
                        // and an empty file uses 1 byte.
                        val buffer = minOf(bytesAvailable, maxBufferSize).coerceAtLeast(1)

                        DataOutputStream(conn.getOutputStream()).use { outputStream ->
                            fileInputStream.copyTo(out = outputStream, bufferSize = buffer)

                            // Reading responseCode here makes the connection finish the request
                            // inside this block.
                            Log.e("Send", "${conn.responseCode} ${conn.responseMessage}")
                            outputStream.flush()
                        }
                    }

                    // Third step, reached only if the upload returned 200: send the same URL
                    // string as the JSON body of a PUT to apiServer/users/{id}/avatar,
                    // authenticated by the stored token in X-Auth-Token.
                    if (conn.responseCode == 200) {
                        val conn = URL(apiServer + "/users/${userData.id}/avatar").openConnection() as HttpURLConnection
                        conn.setDoInput(true)
                        conn.setDoOutput(true)
                        conn.setUseCaches(false)
                        conn.setRequestMethod("PUT")
                        conn.setRequestProperty("X-Auth-Token", userData.token)
                        conn.setRequestProperty("Content-Type", "application/json")

                        DataOutputStream(conn.getOutputStream()).use { wr ->
                            wr.writeBytes(s)
                            wr.flush()
                        }

                        // A non-200 answer from either PUT is thrown as NetworkCodeException with
                        // that status.
                        if (conn.responseCode != 200) {
                            throw NetworkCodeException(conn.responseCode)
                        }
                    } else {
                        throw NetworkCodeException(conn.responseCode)
                    }

                    // The URL string is the supplier's value. A missing body instead throws with
                    // the status of the pre-signed URL request.
                    s
                } ?: throw NetworkCodeException(urlResponse.code())
            }.requestWithPendingCheck { o ->
                outcome.postValue(when (o) {
                    is Outcome.Success ->
                        Resource.Success(o.value)
                    is Outcome.Error ->
                        Resource.Error(o.error)
                })
            }
        } else {
            outcome.value = Resource.Error(Throwable("User has to be logged in to update a profile"))
        }

        return outcome
    }

    /**
     * Sends new privacy settings for the stored user.
     */
    fun updatePrivacy(patch: LoginResponse.Settings): LiveData<Resource<LoginResponse.Data>> {
        val outcome = MutableLiveData<Resource<LoginResponse.Data>>()
        val userData = preferences.getLoginData()

        if (userData != null) {
            ValueSupplier {
                api.updatePrivacy(userData.id, patch).execute()
            }.obtain { o ->
                outcome.postValue(when (o) {
                    is Outcome.Success ->
                        if (o.value.isSuccessful) {
                            // The response body is not read. On success the stored snapshot taken
                            // before the call is saved again with these settings attached, and
                            // that snapshot is what observers receive.
                            Resource.Success(updateInternalProfile(userData, patch))
                        } else {
                            Resource.Error(NetworkCodeException(o.value.code()))
                        }
                    is Outcome.Error ->
                        Resource.Error(o.error)
                })
            }
        } else {
            outcome.value = Resource.Error(Throwable("User has to be logged in to update a profile"))
        }

        return outcome
    }
}
