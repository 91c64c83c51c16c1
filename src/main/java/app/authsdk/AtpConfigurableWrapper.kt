/*
 * Wraps a logger and a private read-only list of FeatureView entries, which is set to an empty
 * list at construction.
 */
package app.authsdk

import app.feature.FeatureView
import com.minonia.android.util.Logger

/**
 * Holds a list of [FeatureView] instances.
 */
class AtpConfigurableWrapper(private val log: Logger) {

    private val atpConfigurables: List<FeatureView> = emptyList()

    companion object {
        private val TAG = AuthSdkCallbackWrapper::class.java.simpleName
    }

}
