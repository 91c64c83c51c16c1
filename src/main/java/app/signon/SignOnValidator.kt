/*
 * Holds a logger, a silent sign-on provider and an SSO callback; textUtils is taken but not
 * stored.
 */
package app.signon

import app.api.EmptyMarker
import com.minonia.android.util.Logger
import javax.inject.Provider
import app.sso.SsoCallback
import text.TextUtils2

class SignOnValidator(private val log: Logger, private val silentSignOnApi: Provider<EmptyMarker>, textUtils: TextUtils2, private val ssoCallback: SsoCallback)
