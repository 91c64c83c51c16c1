/*
 * Exposes the shared storage screen as an AppFeature: launch starts SharedStorageActivity through
 * createIntent, the sharedStorageEnabled flag decides isEnabled, and isSupported always returns
 * true.
 */
package com.minonia.android.features.sharedstorage

import android.app.Activity
import android.content.Context
import android.content.Intent
import app.config4.FeatureManager
import feature.AppFeature
import app.feature.FeatureKey
import javax.inject.Provider
import app.network4.IntentFactory
import com.minonia.android.features.sharedstorage.ui.SharedStorageActivity

class SharedStorageFeature(private val intentFactory: IntentFactory,
                           private val featureManagerProvider: Provider<FeatureManager>) :
        AppFeature {
    private val sharedStorageFeatureFlag = FeatureKey("sharedStorageEnabled")

    override fun launch(activity: Activity?, requestCode: Int) {
        activity?.startActivity(createIntent(activity))
    }

    override fun createIntent(context: Context?): Intent {
        // A null context gives an empty Intent with no target instead of failing; launch never
        // reaches this case, because it calls createIntent only with a non-null activity.
        if (context == null) {
            return Intent()
        }
        return Intent(context, SharedStorageActivity::class.java)
    }

    override fun isEnabled(): Boolean {
        return featureManagerProvider.get().isEnabled(sharedStorageFeatureFlag.key)
    }

    override fun isSupported(): Boolean {
        return true
    }

}
