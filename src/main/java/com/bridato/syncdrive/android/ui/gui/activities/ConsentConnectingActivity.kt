/*
 * Shows a progress spinner while an authentication check runs, then collects consent choices and
 * applies the analytics one before handing control back. The callback given to shouldRetryAuth
 * drives the flow: on success the consent fetcher is asked for a policy map that ends in
 * applySelectedPolicies, and on failure an empty map is applied. That path and an OK result for
 * request 1000 both end in hideProgressAndFinish, which forwards the stored continue intent with
 * authHandled and then finishes.
 */
package com.bridato.syncdrive.android.ui.gui.activities

import app.analytics.AnalyticsTracker
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import app.auth3.AuthStateManager
import app.callback5.Callback2
import com.minonia.syncdrive.btcloud.R
import app.auth8.ConsentFetcher
import dagger.android.AndroidInjection
import javax.inject.Inject
import app.offline.AuthStateController

class ConsentConnectingActivity : AppCompatActivity() {

    @Inject
    lateinit var consentSdkApi: ConsentFetcher

    @Inject
    lateinit var authenticationHelper: AuthStateManager

    @Inject
    lateinit var intentActivityManager: AuthStateController

    @Inject
    lateinit var analytics: AnalyticsTracker

    private var progressBar: ProgressBar? = null

    private var continueAuthFlowIntent: Intent? = null

    // Result of the authentication check, passed on together with the continue intent
    private var authHandled = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so every lateinit field is set before any later
        // step reads it.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.consent_connecting_layout)
        progressBar = findViewById(R.id.progressSplash)
        progressBar?.visibility = View.VISIBLE

        // If the extra is absent this stays null and is still passed unchanged to sendIntent.
        continueAuthFlowIntent = intent.getParcelableExtra("continue_auth_flow_intent")
        // A missing extra reads as false.
        authHandled = authenticationHelper.shouldRetryAuth(
            intent.getBooleanExtra("no_auth_if_succeed_earlier", false),
            object : Callback2 {
                override fun onSuccess() {
                    // ConsentFetcher takes the JVM Function1 interface, which a Kotlin lambda is not.
                    consentSdkApi.requestPermissions(this@ConsentConnectingActivity,
                        object : kotlin.jvm.functions.Function1<Map<String, Boolean>, Unit> {
                            override fun invoke(policies: Map<String, Boolean>) = applySelectedPolicies(policies)
                        })
                }

                override fun onFailure(ex: Exception) {
                    // An empty map changes no analytics setting, yet the activity still forwards
                    // the continue intent and finishes.
                    applySelectedPolicies(mapOf())
                }
            },
        )
    }

    /**
     * Reached from the consent callback and the failure path, both ending in the same
     * forward-and-finish step.
     */
    fun applySelectedPolicies(selectedPolicyMap: Map<String, Boolean>) {
        applyAnalyticsPolicy(selectedPolicyMap)
        hideProgressAndFinish()
    }

    private fun hideProgressAndFinish() {
        progressBar?.visibility = View.GONE
        intentActivityManager.sendIntent(continueAuthFlowIntent, authHandled)
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only request code 1000 with RESULT_OK applies the returned map; any other pair, for
        // example RESULT_CANCELED, finishes without forwarding the continue intent.
        when (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            true -> {
                val selectedPolicyMap = data?.getSerializableExtra("selectedPolicyMap") as Map<String, Boolean>
                applyAnalyticsPolicy(selectedPolicyMap)
                hideProgressAndFinish()
            }

            false -> {
                finish()
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    private fun applyAnalyticsPolicy(map: Map<String, Boolean>) {
        // A map without this key, such as the empty one from a failed check, leaves the analytics
        // setting untouched.
        if (map.isNotEmpty() && map.containsKey("ANALYTICS_DATA_COLL")) {
            val data = map["ANALYTICS_DATA_COLL"]
            // The stored flag follows the consent value, so true under this key
            // enables analytics; a null value passes null through.
            analytics.setAnalyticsEnabled(data)
        }
    }
}
