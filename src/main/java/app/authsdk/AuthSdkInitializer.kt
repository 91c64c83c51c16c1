package app.authsdk

import app.sso.SsoCallback

/**
 * An implementation of [SsoCallback].
 */
internal class AuthSdkInitializer(authSdkCallbackWrapper: AuthSdkCallbackWrapper, atpConfigurableWrapper: AtpConfigurableWrapper) : SsoCallback
