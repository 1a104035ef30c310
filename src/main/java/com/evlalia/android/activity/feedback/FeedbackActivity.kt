/*
 * Lays out the feedback screen with an up button. On each tap of send it checks the message, shows
 * a progress dialog and waits for the status code that sendFeedbackTask emits on its LiveData. A
 * code from 200 to 299 records in AppPreferences that feedback was sent and closes the screen. Any
 * other code, or null, keeps the screen and its text so the user can send again.
 */
package com.evlalia.android.activity.feedback

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.Observer
import com.evlalia.android.R
import com.evlalia.android.base.AppPreferences
import com.evlalia.android.base.BaseActivity
import com.evlalia.android.data.db.model.FeedbackModel
import org.koin.android.ext.android.inject

/**
 * Feedback form: the message goes, with the user's email and id, to the feedback form through
 * sendFeedbackTask. An empty message is not sent.
 */
class FeedbackActivity : BaseActivity() {

    private val preferences: AppPreferences by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feedback)
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.let {
            showToolbarTitleRes(R.string.feedback_title)
            // The action bar's own title is turned off, so only the title set by
            // showToolbarTitleRes is seen.
            it.setDisplayShowTitleEnabled(false)
            it.setDisplayHomeAsUpEnabled(true)
        }
        findViewById<AppCompatButton>(R.id.btnSendFeedback).setOnClickListener { sendFeedback() }
    }

    private fun sendFeedback() {
        // Trimming makes a message of only spaces count as empty, for example "   " becomes "" and
        // is refused.
        val message = findViewById<EditText>(R.id.etFeedback).text.toString().trim()
        if (message.isEmpty()) {
            Toast.makeText(this, R.string.feedback_empty, Toast.LENGTH_SHORT).show()
            return
        }
        // With no stored login, user is null and both email and id go out as null.
        val user = preferences.loginData
        ProgressDialogFragment.showDialog(supportFragmentManager, getString(R.string.feedback_sending))
        // The observer is tied to this activity's lifecycle, so it stops receiving codes once the
        // activity is destroyed.
        sendFeedbackTask(
            getString(R.string.feedback_form_base_url),
            getString(R.string.feedback_form_id),
            FeedbackModel(user?.email, user?.id, message)
        ).observe(this, Observer { code ->
            ProgressDialogFragment.dismissDialog(supportFragmentManager)
            // A null code or one outside the range, for example 404 or 500, is a failure; the
            // dialog has already been dismissed, so the form is usable again.
            if (code != null && code in 200..299) {
                preferences.setFeedbackSent(true)
                Toast.makeText(this, R.string.feedback_sent, Toast.LENGTH_SHORT).show()
                finish()
            } else {
                Toast.makeText(this, R.string.universal_error_ws, Toast.LENGTH_SHORT).show()
            }
        })
    }

    companion object companion {
        fun createIntent(context: Context): Intent = Intent(context, FeedbackActivity::class.java)
    }
}
