/*
 * Shows a biometric prompt with no visible transition and reports the outcome to an injected
 * validation manager. onCreate builds the prompt and hands its results to AuthCallback. When
 * auto_fallback is true or absent, the prompt itself accepts the device credential; otherwise it
 * offers a negative button. AuthCallback may call launchDeviceCredential, which marks
 * credentialRequested and starts the confirmation screen with request code 11, whose result
 * arrives in onActivityResult. Every path ends in finishSilently.
 */
package com.minonia.android.uservalidation.view

import android.annotation.SuppressLint
import android.app.Activity
import android.app.KeyguardManager
import android.content.Intent
import android.os.Bundle

import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

import com.minonia.android.util.Logger
import com.minonia.syncdrive.btcloud.R

import dagger.android.AndroidInjection

import javax.inject.Inject

import app.provider.sync.ValidationAuthenticator

class UserValidationActivity : FragmentActivity() {

    @Inject
    lateinit var log: Logger

    @Inject
    lateinit var userValidationManager: ValidationAuthenticator

    /**
     * Read by AuthCallback to decide whether an unmapped error may close the activity; only this
     * class sets it.
     */
    var credentialRequested = false
        private set

    companion object {
        const val LOG_TAG = "UserValidationActivity"
    }

    /**
     * Launches the device credential confirmation screen
     */
    fun launchDeviceCredential() {
        log.debug(LOG_TAG, "Launching Device Credential Activity")
        credentialRequested = true
        val keyguardManager = getSystemService(KEYGUARD_SERVICE) as KeyguardManager
        // The keyguard returns null when no secure lock screen is set. In that case there is
        // nothing to confirm, and the activity closes without calling the validation manager.
        val intent = keyguardManager.createConfirmDeviceCredentialIntent(null, null)
        if (intent == null) {
            log.debug(LOG_TAG, "No secure lock screen configured")
            finishSilently()
            return
        }
        // Request code 11 is the only code onActivityResult maps to stopValidation or
        // completeValidation.
        startActivityForResult(intent, 11)
    }

    /**
     * Finishes the activity without a transition animation
     */
    fun finishSilently() {
        finish()
        // Called right after finish so that the closing animation is replaced by none.
        overridePendingTransition(0, 0)
    }

    /**
     *  onActivityResult is called when User enter credential on the device credential screen
     */
    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        log.debug(LOG_TAG, "onActivityResult requestCode = $requestCode, resultCode = $resultCode")
        super.onActivityResult(requestCode, resultCode, data)
        // An OK result for request 11 stops validation; any other result for it completes it, as a
        // dismissed prompt does. The activity closes in every case.
        when (requestCode) {
            11 -> {
                when (resultCode) {
                    Activity.RESULT_OK -> userValidationManager.stopValidation()
                    else -> userValidationManager.completeValidation()
                }
            }
        }
        finishSilently()
    }

    @SuppressLint("MissingSuperCall")
    public override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so that log and userValidationManager are set
        // before anything uses them.
        AndroidInjection.inject(this)
        log.debug(LOG_TAG, "onCreate")
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // Suppresses the opening animation.
        overridePendingTransition(0, 0)
        log.debug(LOG_TAG, "Launching Device BiometricPrompt")
        val autoFallback = intent.getBooleanExtra("auto_fallback", true)
        val promptBuilder = BiometricPrompt.PromptInfo.Builder()
        promptBuilder.setTitle(getString(R.string.auth_prompt_title))
        promptBuilder.setDescription(getString(R.string.auth_prompt_description))
        if (autoFallback)
            promptBuilder.setDeviceCredentialAllowed(true)
        else {
            // When the device credential is not allowed, BiometricPrompt requires a negative
            // button text, so the builder gets one in this branch only.
            promptBuilder.setDeviceCredentialAllowed(false)
            promptBuilder.setNegativeButtonText(getString(R.string.auth_prompt_button_text))
        }
        // The callback runs on the main thread, so it can finish the activity and start activities
        // directly.
        val biometricPrompt = BiometricPrompt(this, ContextCompat.getMainExecutor(this),
                AuthCallback(this))
        biometricPrompt.authenticate(promptBuilder.build())
    }
}
