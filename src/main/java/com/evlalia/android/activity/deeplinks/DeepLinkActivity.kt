package com.evlalia.android.activity.deeplinks

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.evlalia.android.R
import com.evlalia.android.activity.homescreen.HomeActivity
import com.evlalia.android.activity.post.view.details.PostDetailsActivity
import io.branch.referral.Branch
import org.json.JSONObject

/**
 * Entry point of links and push notifications: opens the post a Branch link, a post link or the
 * launching intent names; a quiz, or nothing, opens the home screen. It shows nothing itself and
 * finishes once the target is started.
 */
class DeepLinkActivity : AppCompatActivity() {

    override fun onStart() {
        super.onStart()
        Branch.getAutoInstance(applicationContext)
            .initSession(BranchCallbackAdapter { params, _ -> openLinked(params) }, intent.data, this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
    }

    private fun openLinked(params: JSONObject?) {
        if (isFinishing) return
        val postId = params?.optLong(EXTRA_POST_ID)?.takeIf { it > 0 }
            ?: intent.getLongExtra(EXTRA_POST_ID, 0).takeIf { it > 0 }
            ?: postIdOfLink()
        val target = if (postId != null) {
            PostDetailsActivity.createIntent(this, postId)
        } else {
            // A quiz is shown in the home feed.
            HomeActivity.createIntent(this)
        }
        startActivity(target)
        finish()
    }

    // A post link is the share link base followed by the post id.
    private fun postIdOfLink(): Long? {
        val link = intent.dataString ?: return null
        val base = getString(R.string.share_post_url_base)
        return if (link.startsWith(base)) link.removePrefix(base).trimEnd('/').toLongOrNull() else null
    }

    companion object companion {
        private const val EXTRA_POST_ID = "postId"
        private const val EXTRA_QUIZ_ID = "quizId"

        fun createIntent(context: Context, postId: Long?, quizId: Long?): Intent =
            Intent(context, DeepLinkActivity::class.java).apply {
                postId?.let { putExtra(EXTRA_POST_ID, it) }
                quizId?.let { putExtra(EXTRA_QUIZ_ID, it) }
            }
    }
}
