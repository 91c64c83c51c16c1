/*
 * Hosts an authorization flow: onCreate launches the Intent passed in its extra for a result, and
 * onActivityResult forwards that result to the injected Id3Authenticator. onActivityResult marks
 * the flow handled and finishes. onDestroy calls cancel only when no result arrived, so a flow
 * closed without a result is still reported as cancelled.
 */
package com.minonia.android

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.minonia.android.util.Logger
import dagger.android.AndroidInjection
import injection.Id3Authenticator
import javax.inject.Inject

class Id3Activity : AppCompatActivity() {

    @Inject
    lateinit var log: Logger

    @Inject
    lateinit var id3Authenticator: Id3Authenticator

    /**
     * Set before finish() so the later onDestroy skips its cancel call; it stays false if the
     * activity closes without a result.
     */
    private var authorizationHandled = false

    @SuppressLint("MissingSuperCall")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        log.d(TAG, "onActivityResult requestCode: $requestCode")

        authorizationHandled = true
        finish()

        if (requestCode == RC_AUTH) {
            // A null result intent is reported as an abort here, because authorizationHandled is
            // already set and onDestroy will not report it.
            if (data != null) id3Authenticator.handleAuthorizationResponse(data, this) else id3Authenticator.cancel()
            overridePendingTransition(0, 0) // prevent animation
        }
    }

    @SuppressLint("MissingSuperCall")
    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so that log is set for the call below.
        AndroidInjection.inject(this)

        super.onCreate(savedInstanceState);

        log.d(TAG, "onCreate")

        val authIntent: Intent? = intent.getParcelableExtra(EXTRA_AUTH_INTENT)
        // Without the extra nothing is launched, and cancel is reported only when the activity is
        // destroyed.
        authIntent?.let {
            startActivityForResult(it, RC_AUTH)
        }
    }

    @SuppressLint("MissingSuperCall")
    override fun onDestroy() {
        if (!authorizationHandled) {
            log.d(TAG, "onDestroy handleAuthorizationAborted")
            id3Authenticator.cancel()
        }

        super.onDestroy()
    }

    companion object {
        private const val TAG = "Id3Activity"
        private const val RC_AUTH = 0
        private const val EXTRA_AUTH_INTENT = "extra_auth_intent"
    }

}
