/*
 * Shortens the link at the end of a share text through a POST to a short-link endpoint on a
 * background thread, then opens the system share chooser with the shortened text on the main
 * thread. The context is held weakly, so if it has been collected no request is made and nothing
 * is shown. doInBackground returns the short link or null on any failure, and onPostExecute shows
 * an error toast for null. shareLink is rewritten into the final text before it is shared.
 */
package com.evlalia.android.activity.post.view.details.actions

import android.content.Context
import android.content.Intent
import android.os.AsyncTask
import android.util.Log
import android.widget.Toast
import com.evlalia.android.R
import com.evlalia.android.base.ExceptionReportingKt.reportExceptionFrom
import org.json.JSONObject
import java.io.DataOutputStream
import java.lang.ref.WeakReference
import java.net.HttpURLConnection
import java.net.URL
import java.nio.charset.StandardCharsets
import java.util.Scanner

class ShareShortLinkTask(
    private val ref: WeakReference<Context>,
    private var shareLink: String?
) : AsyncTask<Void, Void, String>() {

    /**
     * Appends the key resource to the base URL resource, posts {"longDynamicLink": shareLink} as
     * UTF-8 JSON and returns the response's shortLink field; any exception is reported and yields
     * null.
     */
    @Suppress("DEPRECATION")
    override fun doInBackground(vararg params: Void): String? {
        var connection: HttpURLConnection? = null
        try {
            val context = ref.get()
            if (context != null) {
                val url: URL?
                val usableUrl: String = String.format(
                    "%s%s", context.getString(R.string.firebase_dynamic_link_web_short_links_url),
                    context.getString(R.string.firebase_dynamic_link_web_short_links_api_key)
                )
                // Logged without the API key
                val loggableUrl = context.getString(R.string.firebase_dynamic_link_web_short_links_url)

                Log.d("Log", "[$TAG] Sharing $loggableUrl, content")
                url = URL(usableUrl)
                connection = url.openConnection() as HttpURLConnection
                connection.doInput = true
                connection.doOutput = true
                connection.useCaches = false
                connection.requestMethod = "POST"
                connection.setRequestProperty("Content-Type", "application/json")

                val jsonParam = JSONObject()
                jsonParam.put("longDynamicLink", shareLink)

                Log.d("Log", "[$TAG] Content: $jsonParam")

                val os = DataOutputStream(connection.outputStream)
                os.write(jsonParam.toString().toByteArray(StandardCharsets.UTF_8))
                os.flush()
                os.close()
                // Stays null unless the status is HTTP 200, so any other status ends in the error
                // toast.
                var shortLink: String? = null
                if (HttpURLConnection.HTTP_OK == connection.responseCode) {
                    // The \\A delimiter matches only at the start of input, so next() returns the
                    // whole body; an empty body gives "", which JSONObject rejects by throwing,
                    // and the catch turns that into null.
                    val strResponse = Scanner(connection.inputStream).useDelimiter("\\A")
                        .use { s -> if (s.hasNext()) s.next() else "" }
                    val jsonObject = JSONObject(strResponse)
                    shortLink = jsonObject.getString("shortLink")
                } else {
                    Log.d("Log", "[$TAG] ${connection.inputStream.bufferedReader().use { it.readText() }}")
                }
                Log.d(
                    "Log", "[$TAG] Sharing $loggableUrl returned ${connection.responseCode} HTTP code " +
                            "and content of:\n$shortLink"
                )
                return shortLink
            }
            return null
        } catch (e: Exception) {
            reportExceptionFrom(e, TAG)
            return null
        } finally {
            // Runs on every exit path, including the return of the short link.
            connection?.disconnect()
        }

    }

    /**
     * Runs on the main thread with the value doInBackground returned.
     */
    override fun onPostExecute(shortLink: String?) {

        val context = ref.get()
        if (context != null) {
            if (shortLink != null) {
                // This keeps the text before the last space and replaces the rest with the short
                // link, so "Read this <long link>" becomes "Read this <short link>". shareLink
                // must contain a space: lastIndexOf returns -1 otherwise and substring throws.
                shareLink =
                    shareLink!!.substring(0, shareLink!!.lastIndexOf(' ')) + " $shortLink"

                // ACTION_SEND with text/plain offers the message to any app that accepts plain
                // text.
                val intent = Intent(Intent.ACTION_SEND)
                    .putExtra(Intent.EXTRA_TEXT, shareLink)
                    .setType("text/plain")

                // createChooser shows the app picker titled with chooser_title every time, rather
                // than a saved default app.
                context.startActivity(
                    Intent.createChooser(
                        intent,
                        context.resources.getString(R.string.chooser_title)
                    )
                )
            } else {
                Toast.makeText(context, R.string.share_post_error, Toast.LENGTH_SHORT).show()
            }
        }
    }

    companion object {
        private const val TAG = "ShareShortenedLinkAsyncTask"
    }
}
