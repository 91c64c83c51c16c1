package app.authsdk

import app.feature.FeatureCallback

/**
 * An implementation of [FeatureCallback] that forwards authentication
 * success and failure to the [AuthSdkCallbackWrapper].
 */
internal class AuthCallbackAdapter(private val callbackWrapper: AuthSdkCallbackWrapper) : FeatureCallback {

    /**
     * Failures are handed to the wrapper, which passes them to every registered observer.
     */
    override fun onError(throwable: Throwable) = callbackWrapper.notifyFailure(throwable)

    /**
     * Completion is reported to observers as a success, with no result value.
     */
    override fun onComplete() = callbackWrapper.notifySuccess()

}
