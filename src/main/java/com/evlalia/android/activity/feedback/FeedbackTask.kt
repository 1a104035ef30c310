/*
 * Sends a user's feedback, together with device details, to a web form endpoint as a URL-encoded
 * POST on an IO coroutine, and reports the outcome through LiveData. The caller gets the LiveData
 * back at once. It stays empty until the request finishes, then receives the HTTP status code, or
 * null if building the URL, connecting, writing or reading the response throws. The connection is
 * disconnected in a finally block whether the request succeeds or fails.
 */
package com.evlalia.android.activity.feedback

import android.os.Build
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.evlalia.android.data.db.model.FeedbackModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.io.DataOutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/**
 * Posts the feedback as a form submission to the form with id fromId at formBaseUrl (a setting,
 * R.string.feedback_form_base_url). The returned LiveData
 * receives the HTTP status code, or null if any step throws.
 */
fun sendFeedbackTask(
    formBaseUrl: String,
    fromId: String,
    feedbackModel: FeedbackModel
): LiveData<Int?> {
    // Returned before the background work completes; one value is posted into it when the request
    // ends.
    val responseCode = MutableLiveData<Int?>()
    GlobalScope.launch(Dispatchers.IO) {
        val code = try {
            val url = URL("${formBaseUrl}forms/d/e/$fromId/formResponse")
            val httpConnection = url.openConnection() as HttpURLConnection
            try {
                httpConnection.doInput = true
                httpConnection.doOutput = true
                httpConnection.useCaches = false
                httpConnection.requestMethod = "POST"
                // The server parses the body as key=value pairs only when this content type is
                // declared.
                httpConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")

            // Define the name attributes for each datapoint
            var formData = URLEncoder.encode(
                "entry.465723455",
                "UTF-8"
            ) + "=" + URLEncoder.encode(
                feedbackModel.email,
                "UTF-8"
            )
            // Every later pair starts with "&", so the body reads k1=v1&k2=v2&.... Keys and values
            // are each percent-encoded as UTF-8, so spaces, "&" or non-ASCII text in the feedback
            // cannot split or corrupt a pair.
            formData += "&" + URLEncoder.encode("entry.618964179", "UTF-8") + "=" + URLEncoder.encode(
                feedbackModel.id.toString(),
                "UTF-8"
            )
            formData += "&" + URLEncoder.encode("entry.1502322989", "UTF-8") + "=" + URLEncoder.encode(
                feedbackModel.feedback,
                "UTF-8"
            )
            formData += "&" + URLEncoder.encode("entry.795517100", "UTF-8") + "=" + URLEncoder.encode(
                "Android",
                "UTF-8"
            )
            // The SDK level, manufacturer and model fields describe the device that sends the
            // report.
            formData += "&" + URLEncoder.encode("entry.1983391793", "UTF-8") + "=" + URLEncoder.encode(
                Build.VERSION.SDK_INT.toString(),
                "UTF-8"
            )
            formData += "&" + URLEncoder.encode("entry.358901718", "UTF-8") + "=" + URLEncoder.encode(
                Build.MANUFACTURER,
                "UTF-8"
            )
            formData += "&" + URLEncoder.encode("entry.1412453402", "UTF-8") + "=" + URLEncoder.encode(
                Build.MODEL,
                "UTF-8"
            )
            formData += "&" + URLEncoder.encode("entry.549570251", "UTF-8") + "=" +URLEncoder.encode(
                "3.1.7-release",
                "UTF-8"
            )
            val httpRequestBodyWriter =
                DataOutputStream(httpConnection.outputStream)
            try {
                // The encoded string is plain ASCII, so its UTF-8 bytes match its characters one
                // to one.
                httpRequestBodyWriter.write(formData.toByteArray(Charsets.UTF_8))
                httpRequestBodyWriter.flush()
            } finally {
                httpRequestBodyWriter.close()
            }
            // Reading responseCode blocks until the server answers, and it becomes the value of
            // code.
            httpConnection.responseCode
            } finally {
                httpConnection.disconnect()
            }
        } catch (e: Exception) {
            // Any failure, including a network error, turns into a null result instead of ending
            // the coroutine with an exception.
            e.printStackTrace()
            null
        }
        // postValue is used because this runs on an IO thread rather than the main thread.
        responseCode.postValue(code)
    }
    return responseCode
}
