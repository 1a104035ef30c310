/*
 * Sends post-creation requests to the server and hands each result back to the caller as a
 * LiveData of Resource. Every public method wraps a blocking Retrofit call in a ValueSupplier and
 * runs it through one of two request flows inherited from ObtainAuthRetryManager. A callback then
 * turns the Outcome into Resource.Success or Resource.Error and posts it on a new MutableLiveData,
 * which is returned right away, before the result arrives. Photo posts take longer: the code
 * fetches an upload URL, shrinks large images in place, PUTs the file bytes to that URL, and only
 * after a 200 creates the post with the URL attached.
 */
package com.evlalia.android.activity.post.create

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.evlalia.android.base.AppPreferences
import com.evlalia.android.data.db.model.CreatePost
import com.evlalia.android.data.db.model.Post
import com.evlalia.android.data.db.model.UrlMetadata
import com.evlalia.android.data.net.CreatePostApi
import com.evlalia.android.data.net.UserApi
import com.evlalia.android.data.repository.AuthErrorManager
import com.evlalia.android.data.repository.ObtainAuthRetryManager
import com.evlalia.android.libs.bricks.NetworkCodeException
import com.evlalia.android.libs.bricks.Outcome
import com.evlalia.android.libs.bricks.Resource
import com.evlalia.android.libs.bricks.ValueSupplier
import com.evlalia.android.process.ObservableLiveData
import java.io.DataOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL
import kotlin.math.min
import retrofit2.Response

/**
 * Only postApi is kept as a property; the user API, preferences and auth manager are passed to the
 * ObtainAuthRetryManager superclass.
 */
class PostCreator(
    val postApi: CreatePostApi,
    preferences: AppPreferences,
    userApi: UserApi,
    authManager: AuthErrorManager
) : ObtainAuthRetryManager(
    userApi,
    preferences,
    authManager
) {

    private val postHolder = ObservableLiveData<Post?>()
    val post: ObservableLiveData<Post?>
        get() = postHolder

    /**
     * postType is sent to createPost with the body, so one endpoint serves several kinds of post;
     * the other submit methods take no type argument.
     */
    fun submitPost(postCreate: CreatePost, postType: String): LiveData<Resource<Post>> {
        val liveData = MutableLiveData<Resource<Post>>()
        val source = ValueSupplier {
            postApi.createPost(postCreate, postType).execute()
        }
        // The callback may run off the main thread, so results go out with postValue. A 2xx
        // response becomes Success with its body. A non-2xx response, such as 404, becomes
        // Error(NetworkCodeException(404)). A failure that arrives as Outcome.Error is passed on
        // unchanged.
        val callback: Outcome<Response<Post>>.() -> Unit = {
            when (this) {
                is Outcome.Success -> {
                    val value = this.value
                    liveData.postValue(if (value.isSuccessful) {
                        // A 2xx response with no body fails this non-null assertion, and no
                        // Resource is posted.
                        val post = value.body()!!
                        Resource.Success(post)
                    } else Resource.Error(NetworkCodeException(value.code())))
                }

                is Outcome.Error -> {
                    liveData.postValue(Resource.Error(this.error))
                }
            }
        }
        // Pick the request flow that matches the expected result type
        if (isCorrectObject(Response::class)) {
            source.requestWithPendingCheck(callback)
        } else {
            source.requestWithoutResultCheck(callback)
        }
        return liveData
    }

    /**
     * Uses the same request flow and result mapping as submitPost, but calls the discussion
     * endpoint.
     */
    fun submitDiscussion(postCreate: CreatePost): LiveData<Resource<Post>> {
        val liveData = MutableLiveData<Resource<Post>>()
        val source = ValueSupplier {
            postApi.createDiscussion(postCreate).execute()
        }
        val callback: Outcome<Response<Post>>.() -> Unit = {
            when (this) {
                is Outcome.Success -> {
                    val value = this.value
                    liveData.postValue(if (value.isSuccessful) {
                        val post = value.body()!!
                        Resource.Success(post)
                    } else Resource.Error(NetworkCodeException(value.code())))
                }

                is Outcome.Error -> {
                    liveData.postValue(Resource.Error(this.error))
                }
            }
        }
        if (isCorrectObject(Response::class)) {
            source.requestWithPendingCheck(callback)
        } else {
            source.requestWithoutResultCheck(callback)
        }
        return liveData
    }

    /**
     * Uses the same request flow and result mapping as submitPost, but calls the video endpoint.
     */
    fun submitVideo(postCreate: CreatePost): LiveData<Resource<Post>> {
        val liveData = MutableLiveData<Resource<Post>>()
        val source = ValueSupplier {
            postApi.createVideo(postCreate).execute()
        }
        val callback: Outcome<Response<Post>>.() -> Unit = {
            when (this) {
                is Outcome.Success -> {
                    val value = this.value
                    liveData.postValue(if (value.isSuccessful) {
                        val post = value.body()!!
                        Resource.Success(post)
                    } else Resource.Error(NetworkCodeException(value.code())))
                }

                is Outcome.Error -> {
                    liveData.postValue(Resource.Error(this.error))
                }
            }
        }
        if (isCorrectObject(Response::class)) {
            source.requestWithPendingCheck(callback)
        } else {
            source.requestWithoutResultCheck(callback)
        }
        return liveData
    }

    /**
     * Uses the same request flow and result mapping as submitPost, but calls the link endpoint.
     */
    fun submitLink(postCreate: CreatePost): LiveData<Resource<Post>> {
        val liveData = MutableLiveData<Resource<Post>>()
        val source = ValueSupplier {
            postApi.createLink(postCreate).execute()
        }
        val callback: Outcome<Response<Post>>.() -> Unit = {
            when (this) {
                is Outcome.Success -> {
                    val value = this.value
                    liveData.postValue(if (value.isSuccessful) {
                        val post = value.body()!!
                        Resource.Success(post)
                    } else Resource.Error(NetworkCodeException(value.code())))
                }

                is Outcome.Error -> {
                    liveData.postValue(Resource.Error(this.error))
                }
            }
        }
        if (isCorrectObject(Response::class)) {
            source.requestWithPendingCheck(callback)
        } else {
            source.requestWithoutResultCheck(callback)
        }
        return liveData
    }

    /**
     * The supplier below runs several network steps in a fixed order. Any exception thrown along
     * the way stops it before createPhoto is called.
     */
    fun uploadPhoto(file: File, createPost: CreatePost): LiveData<Resource<Post>> {
        val liveData = MutableLiveData<Resource<Post>>()
        val source = ValueSupplier {
            val response = postApi.preSignedUrl().execute()
            // If the upload-URL request returns no body, its HTTP status code is thrown instead.
            val url = response.body() ?: throw NetworkCodeException(response.code())
            // Downscale images larger than Full HD before uploading
            if (file.absolutePath.pixelCount() > 2073600) {
                // For example, a 4000x3000 photo has 12,000,000 pixels, which is over 1920*1080 =
                // 2,073,600, so it is decoded at a smaller size and its rotation is corrected
                // here.
                val bitmap = BitmapUtils.decodeSampledBitmap(file.path, 1920, 1080)
                    .let { BitmapUtils.fixBitmapRotation(it, file.path) }
                // The file is overwritten in place at JPEG quality 80. The upload below therefore
                // reads the re-encoded version, and the caller's file is changed too.
                val fileStream = FileOutputStream(file)
                bitmap?.compress(
                    Bitmap.CompressFormat.JPEG,
                    80,
                    fileStream
                )
                fileStream.close()
            }
            // The file is sent straight to the URL returned by preSignedUrl, not through postApi.
            val conn = URL(url).openConnection() as HttpURLConnection
            conn.doInput = true
            conn.doOutput = true
            conn.useCaches = false
            conn.requestMethod = "PUT"
            conn.setRequestProperty("Content-Type", "")
            val inputStream = FileInputStream(file)
            try {
                val bytesAvailable = inputStream.available()
                // The buffer size is the available() estimate, capped at 1 MiB and never below 1.
                // For example, a 300,000-byte file gets a 300,000-byte buffer, a 5 MB file gets
                // 1,048,576 bytes, and an empty file gets 1 byte, so the copy buffer is never
                // zero-length.
                val bufferSize = min(bytesAvailable, 1048576).coerceAtLeast(1)
                val outputStream = DataOutputStream(conn.outputStream)
                outputStream.use {
                    inputStream.copyTo(
                        out = outputStream,
                        bufferSize = bufferSize
                    )
                    // Reading responseCode sends the request and waits for the server's reply. The
                    // status check after the try block reuses this same code.
                    Log.e("Send", "${conn.responseCode} ${conn.responseMessage}")
                    outputStream.flush()
                }
            } catch (e: Exception) {
                // If writing fails, the connection is dropped and the exception is rethrown. The
                // finally block closes the file stream whether the write succeeds or fails.
                conn.disconnect()
                throw e
            } finally {
                inputStream.close()
            }
            // Only a 200 leads to createPhoto. The upload URL is written into the caller's
            // CreatePost before that call. Any other status, such as 403, is thrown as
            // NetworkCodeException.
            if (conn.responseCode == 200) {
                createPost.url = url
                postApi.createPhoto(createPost).execute()
            } else throw NetworkCodeException(conn.responseCode)
        }
        val callback: Outcome<Response<Post>>.() -> Unit = {
            when (this) {
                is Outcome.Success -> {
                    val value = this.value
                    liveData.postValue(if (value.isSuccessful) {
                        val post = value.body()!!
                        Resource.Success(post)
                    } else Resource.Error(NetworkCodeException(value.code())))
                }

                is Outcome.Error -> {
                    liveData.postValue(Resource.Error(this.error))
                }
            }
        }
        if (isCorrectObject(Response::class)) {
            source.requestWithPendingCheck(callback)
        } else {
            source.requestWithoutResultCheck(callback)
        }
        return liveData
    }

    /**
     * Reads the image dimensions from a file path and returns width times height.
     */
    private fun String.pixelCount(): Int {
        BitmapFactory.Options().apply {
            // With inJustDecodeBounds set, only the image header is read and no pixel memory is
            // allocated. If the file cannot be decoded, both dimensions are -1, so the product is
            // 1 and the image is uploaded without resizing.
            inJustDecodeBounds = true
            BitmapFactory.decodeFile(this@pixelCount, this)
            return this.outWidth * this.outHeight
        }
    }

    /**
     * Follows the same flow as the submit methods, but delivers the server's UrlMetadata for the
     * given URL.
     */
    fun fetchUrlMetadata(url: String): LiveData<Resource<UrlMetadata>> {
        val liveData = MutableLiveData<Resource<UrlMetadata>>()
        val source = ValueSupplier {
            postApi.urlGetMetaData(url).execute()
        }
        val callback: Outcome<Response<UrlMetadata>>.() -> Unit = {
            when (this) {
                is Outcome.Success -> {
                    val response = this.value
                    if (response.isSuccessful) {
                        // A successful response with no body fails this non-null assertion, just
                        // as in the submit callbacks.
                        liveData.postValue(Resource.Success(response.body()!!))
                    } else {
                        liveData.postValue(Resource.Error(NetworkCodeException(response.code())))
                    }
                }

                is Outcome.Error -> {
                    liveData.postValue(Resource.Error(this.error))
                }
            }
        }
        if (isCorrectObject(Response::class)) {
            source.requestWithPendingCheck(callback)
        } else {
            source.requestWithoutResultCheck(callback)
        }
        return liveData
    }
}
