/*
 * Implements the usage repository by delegating each call to an injected helper and logging the
 * call's name. refreshUsage2 builds a new UsageTask for the given callback and runs it, and the
 * field keeps only the latest task. getUpdateStorageUrl2 fills the placeholders of the configured
 * upgrade URL template with the user id, operator key, email, locale language, short-lived token
 * and an app close URL.
 */
package app.usage2

import android.text.TextUtils
import app.auth6.AuthSession
import app.callback5.TaskCallback
import app.config4.ConfigManager
import app.config4.UserAgent
import app.dv.repo.UsageProvider
import app.usage.UsageTask
import app.usage.UsageTaskFactory
import com.bridato.syncdrive.android.model.util.AppInfo
import com.bridato.syncdrive.android.model.util.AuthenticationStorage
import com.bridato.syncdrive.android.ui.gui.activities.ConnectivityWarningState
import com.minonia.android.util.Logger
import com.minonia.mobilecomponents.android.ixvavio.model.dv.usage.Usage
import java.util.Locale
import text.TextUtils2

class UsageRepositoryImpl(private val log: Logger,
                          private val authenticationManager: AuthSession,
                          private val apiConfigManager: ConfigManager,
                          private val authenticationStorage: AuthenticationStorage,
                          activityRuntimeState: ConnectivityWarningState,
                          private val client: UserAgent,
                          private val packageNameHelper: AppInfo,
                          private val storageMeterTaskFactory: UsageTaskFactory,
                          private val usageManager: UsageProvider,
                          private val textUtils: TextUtils2): UsageRepository {


    /**
     * Replaced on every refresh; reading it before the first refreshUsage2 call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var storageMeterTask: UsageTask

    companion object {
        const val DEFAULT_INT = 0
    }

    /**
     * Refresh storage meter information
     */
    override fun refreshUsage2(guiCallback: TaskCallback<Usage>) {
        log.d("b", "refreshUsage()")
        // Each call creates a new task bound to this callback; earlier tasks are not cancelled by
        // this class, only dropped from the field.
        storageMeterTask = storageMeterTaskFactory.create(guiCallback)
        storageMeterTask.execute()
    }


    /**
     * Gets the Update Storage URL from configuration and add information into place holders
     *
     * @return a string which is the URL
     */
    override fun getUpdateStorageUrl2(): String {
        log.d("b", "getUpdateStorageUrl()")
        // A null config value becomes the empty string, so an unset template returns an empty URL
        // and no substitution is attempted.
        var url = apiConfigManager.getUpgradeUrl2() ?: ""
        if (!TextUtils.isEmpty(url)) {
            log.d("b", "getDvUserUid()")
            val dvUserUid = authenticationManager.getUserUid()
            // String.replace swaps the literal text (no regex) at every occurrence, and a null
            // value inserts an empty string, so the placeholder is removed instead of left in the
            // URL.
            url = url.replace("\${lcid}", dvUserUid ?: "")
            log.d("b", "getOpco()")
            val opco = apiConfigManager.opcoKey
            url = url.replace("\${natco}", opco ?: "")
            log.d("b", "getEmail()")
            url = url.replace("\${username}", authenticationStorage.emailKey ?: "")
            // Language code of the default locale, e.g. a template ending "lang=${language}"
            // becomes "lang=en" under an English default.
            url = url.replace("\${language}", Locale.getDefault().language ?: "")
            log.d("b", "getShortLivedToken()")
            url = url.replace("\${token}", authenticationStorage.shortLivedToken ?: "")
            log.d("b", "getPackageName()")
            val firstPartOfTemplate = packageNameHelper.getPackageName() + "://close_current_view"
            // Redirect and cancel targets both receive the same close-current-view URL.
            url = url.replace("\${redirect_url}", firstPartOfTemplate).replace("\${cancel_url}", firstPartOfTemplate)
        }
        return url
    }

    /**
     * Gets the storage information
     *
     * @return
     * the current storage usage
     */
    override fun getStorageInfo2(): com.minonia.android.model.usage.Usage {
        log.d("b", "getStorageInfo()")
        return usageManager.get()
    }

    /**
     * @return
     * A string of the package name
     */
    override fun getPackageName(): String  {
        log.d("b", "getPackageName()")
        return packageNameHelper.getPackageName()
    }

    /**
     * Gets the UserAgent value
     *
     * @return
     * String the value of UserAgent
     */
    override fun getUserAgent(): String {
        log.d("b", "getUserAgent()")
        return client.userAgent
    }
}
