/*
 * Drives private folder sign-in through three paths. authorize picks between a still-valid
 * session, an Id3 login or first-time registration, and device validation through
 * userValidationManager. This class also acts as the listener for that validation. The callback
 * and context given to authorize are kept in fields that the later asynchronous Id3 and validation
 * callbacks read, so authorize must run before any of them fire. Results reach the caller through
 * AuthorizationCallback, while PrivateFolderAuthSession records whether authentication is needed.
 * Id3 failures from both login and registration go to handleAuthError, whose source argument tells
 * them apart.
 */
package privatefolder

import android.content.Context
import android.widget.Toast
import analytics2.PrivateFolderDropOffRateAnalytics
import app.model.ItemSource
import app.model.UpdateListener
import app.provider.sync.ValidationAuthenticator
import app.provider.sync.ValidationListener
import app.toast.ToastHelper
import com.bridato.syncdrive.android.model.util.PreferenceManager2
import com.minonia.android.util.Logger
import com.minonia.mobilecomponents.android.privatefolder.auth.AuthorizationException
import com.minonia.syncdrive.btcloud.R
import injection.Id3Callback
import injection.Id3Config
import injection.Id3User
import injection.Id3Service

class PrivateFolderAuthorizationManager(
    private val userValidationManager: ValidationAuthenticator,
    private val configuration: ItemSource,
    private val preferenceManager: PreferenceManager2,
    private val id3Configuration: Id3Config,
    private val toastFactory: ToastHelper,
    private val id3Service: Id3Service,
    private val privateFolderDropOffRateAnalytics: PrivateFolderDropOffRateAnalytics,
    private val log: Logger,
    private val privateFolderAuthSession: PrivateFolderAuthSession
) : ValidationListener, PrivateFolderAuthenticator {

    /**
     * Set by authorize. Because it is lateinit, reaching onCancelled, onNoKeyguard or
     * handleAuthError before the first authorize throws UninitializedPropertyAccessException.
     */
    private lateinit var authorizationCallback: AuthorizationCallback
    /**
     * Optional view that dismissView tells to close; set through setAuthorizationView.
     */
    private var authorizationView: UpdateListener? = null
    /**
     * Held while an authorization is in progress. startId3Login does nothing once it is null, and
     * most result paths set it back to null.
     */
    private var context: Context? = null


    /**
     * canAuthorize reports whether biometrics are available, while canUseBiometrics reports
     * whether any are enrolled; shouldUseId3 relies on the latter.
     */
    override fun canAuthorize(context: Context) = userValidationManager.isBiometricAvailable(context)

    override fun canUseBiometrics(context: Context) = userValidationManager.hasBiometricEnrolled(context)

    /**
     * First resets the auth-needed flag, then chooses a path. A forced Id3 login goes straight to
     * startId3Login. A valid session calls onAuthorized at once. Otherwise, a selectable
     * configuration uses Id3 when shouldUseId3 holds and device validation with false when it does
     * not. A non-selectable configuration uses device validation with true.
     */
    override fun authorize(
        authorizationCallback: AuthorizationCallback,
        context: Context,
        useId3Login: Boolean
    ) {
        this.authorizationCallback = authorizationCallback
        this.context = context

        privateFolderAuthSession.setAuthNeeded(false)

        if (useId3Login) {
            startId3Login()
        } else if (!privateFolderAuthSession.isValidAuthSession) {
            if (configuration.isSelectable()) {
                if (shouldUseId3(context)) {
                    // Registered users go straight to login. Everyone else is registered first,
                    // and a successful registration ends with onCleared rather than with a login.
                    if (preferenceManager.isPrivateFolderId3UserRegistered) {
                        startId3Login()
                    } else {
                        // Registration runs only while the stored context is still set;
                        // setUserInId3(true) marks the Id3 flow as in progress until a result
                        // arrives.
                        this.context?.also {
                            privateFolderAuthSession.setUserInId3(true)
                            id3Service.registerUser(
                                id3Configuration,
                                createId3User(),
                                it,
                                object : Id3Callback {
                                    override fun onSuccess() {
                                        log.debug(TAG, "Registration success")
                                        privateFolderAuthSession.setUserInId3(false)
                                        // On success, records the registered flag and shows the
                                        // setup toast. It then drops the context before calling
                                        // onCleared, and finally tags setup completion in
                                        // analytics.
                                        val editor = preferenceManager.generalPreferences.edit()
                                        editor.putBoolean("private_folder_id3_user_registered", true)
                                        editor.apply()
                                        toastFactory.makeToast(
                                            it.getString(R.string.private_folder_pin_setup_toast),
                                            Toast.LENGTH_LONG
                                        ).show()
                                        clearContext()
                                        this@PrivateFolderAuthorizationManager.authorizationCallback.onCleared()
                                        privateFolderDropOffRateAnalytics.addPrivateFolderSetUpCompletedTag()
                                        privateFolderDropOffRateAnalytics.tagEvents()
                                    }

                                    override fun onError(error: Int) {
                                        log.debug(TAG, "Registration error $error")
                                        // Source 1 tells handleAuthError this was a registration
                                        // failure.
                                        handleAuthError(error, 1)
                                    }
                                }
                            )
                        }
                    }
                } else {
                    // Device validation with this manager as listener; the third argument is false
                    // here and true for non-selectable configurations below.
                    userValidationManager.startValidation(context, this, false)
                }
            } else {
                userValidationManager.startValidation(context, this, true)
            }
        } else {
            log.debug(TAG, "Session is valid launching  privatefolder")
            authorizationCallback.onAuthorized()
        }
    }

    /**
     * Validation was cancelled: drops the context, clears auth-needed and forwards onCancel.
     */
    override fun onCancelled() {
        context = null
        privateFolderAuthSession.setAuthNeeded(false)
        authorizationCallback.onCancel()
    }

    /**
     * Validation asked for a fallback. Id3 login is used only for a selectable configuration;
     * otherwise nothing happens.
     */
    override fun onFallback() {
        if (configuration.isSelectable()) {
            startId3Login()
        }
    }

    /**
     * No device lock is set up, so auth is marked as needed and DEVICE_BIOMETRICS_NOT_SETUP is
     * reported as an error.
     */
    override fun onNoKeyguard() {
        privateFolderAuthSession.setAuthNeeded(true)
        context = null
        authorizationCallback.onError(AuthorizationException(AuthorizationException.DEVICE_BIOMETRICS_NOT_SETUP))
    }

    /**
     * Validation success closes the view and invalidates the session, which leaves authNeeded true
     * and lastSyncTime at 0. authorizationCallback is not called here.
     */
    override fun onSuccess() {
        dismissView()
        privateFolderAuthSession.setAuthNeeded(true)
        privateFolderAuthSession.invalidateAuthSession()
    }

    /**
     * Builds the Id3 user from configuration's list item, turning a null userId or ottGuid into an
     * empty string.
     */
    fun createId3User(): Id3User {
        val user = configuration.getListItem()
        return Id3User(user.userId.orEmpty(), user.ottGuid ?: "")
    }

    /**
     * Shared handler for Id3 errors, where source is 1 for registration and 0 for login. It always
     * clears the in-Id3 flag first. Only 104 and 108 tag analytics, and only for registration. In
     * the 104, 108 and default branches, only login failures dismiss the view and invalidate the
     * session.
     */
    internal fun handleAuthError(code: Int, source: Int) {
        privateFolderAuthSession.setUserInId3(false)
        when (code) {
            // For 102, stores the registered flag, removes the entry tag and retries through
            // startId3Login, which still needs the stored context.
            102 -> {
                privateFolderDropOffRateAnalytics.removePrivateFolderEntryTag()
                val editor = preferenceManager.generalPreferences.edit()
                editor.putBoolean("private_folder_id3_user_registered", true)
                editor.apply()
                startId3Login()
            }
            104, 108 -> {
                privateFolderDropOffRateAnalytics.takeIf { source == 1 }?.tagEvents()
                authorizationCallback.onError(AuthorizationException(code))
                if (source == 0) {
                    dismissView()
                    privateFolderAuthSession.setAuthNeeded(true)
                    privateFolderAuthSession.invalidateAuthSession()
                }
                context = null
            }
            // For 109, nothing is reported to the callback. The view is dismissed only while a
            // context is still held, and the session is then invalidated for either source.
            109 -> {
                context?.also { dismissView() }
                privateFolderAuthSession.setAuthNeeded(true)
                privateFolderAuthSession.invalidateAuthSession()
                context = null
            }
            else -> {
                authorizationCallback.onError(AuthorizationException(code))
                if (source == 0) {
                    dismissView()
                    privateFolderAuthSession.setAuthNeeded(true)
                    privateFolderAuthSession.invalidateAuthSession()
                }

                context = null
            }
        }
    }

    /**
     * True when the preferred-authorization preference is "id3" (also the default when unset), or
     * when no biometrics are enrolled. For example, any other stored value with enrolled
     * biometrics gives false.
     */
    fun shouldUseId3(context: Context): Boolean {
        return preferenceManager.generalPreferences.getString(
            "private_folder_preferred_authorization",
            "id3"
        ) == "id3" || !canUseBiometrics(context)
    }

    /**
     * Does nothing when no view has been set.
     */
    fun dismissView() {
        authorizationView?.onUpdate()
    }

    internal fun clearContext() {
        context = null
    }

    /**
     * Does nothing without a stored context. On success, clears the context, reports onCancel,
     * clears both session flags and removes the entry tag. Errors go to handleAuthError with
     * source 0.
     */
    fun startId3Login() {
        context?.also {
            privateFolderAuthSession.setUserInId3(true)
            id3Service.authorizeUser(
                id3Configuration, createId3User(), it,
                object : Id3Callback {
                    override fun onSuccess() {
                        log.debug(TAG, "Login success")
                        clearContext()
                        authorizationCallback.onCancel()
                        privateFolderAuthSession.setAuthNeeded(false)
                        privateFolderAuthSession.setUserInId3(false)
                        privateFolderDropOffRateAnalytics.removePrivateFolderEntryTag()
                    }

                    override fun onError(error: Int) {
                        log.debug(TAG, "Login error $error")
                        handleAuthError(error, 0)
                    }
                })
        }
    }

    fun setAuthorizationView(authorizationView: UpdateListener?) {
        this.authorizationView = authorizationView
    }

    companion object {
        private const val TAG: String = "PrivateFolderAuthorizationManager"
    }
}
