/*
 * Caches the auto trash cleaning opt-in state the server's user profile reports. Construction
 * starts a status request, and enableAutoTrash sends an opt-in request; both answers go through
 * update. The fields are volatile, so a value written in a callback is seen by readers on other
 * threads. Until the first answer arrives, isOptedIn reads false.
 */
package com.minonia.android.trash.model

import app.ixvavio.trash.BooleanCallback
import app.ixvavio.trash.UserCallback
import app.ixvavio.trash.UserSession
import com.minonia.android.trash.TrashCanApiImpl
import com.minonia.android.util.DateConverter
import com.minonia.android.util.Logger
import com.minonia.mobilecomponents.android.ixvavio.model.dv.user.User
import java.util.Date

/**
 * Keeps the opt-in state the user profile reports: it is read when the model is created and
 * updated by every opt-in request.
 */
class AutoTrashCleaningModelImpl(
    private val trashCanApi: TrashCanApiImpl,
    private val userSession: UserSession,
    private val converter: DateConverter,
    private val log: Logger
) : AutoTrashCleaningModel {

    @Volatile
    private var optedIn = false

    @Volatile
    private var optInDate: Date? = null

    init {
        trashCanApi.getAutoTrashCleaningStatus(userSession.userId, userSession.userId, userSession.headers,
            object : UserCallback {
                override fun onResult(result: User?, error: Exception?) {
                    update(result, error)
                }
            })
    }

    override val isOptedIn: Boolean
        get() = optedIn

    /** The opt-in date the profile reports; before the profile has one, the time of the opt-in. */
    override val optedInDate: Date
        get() = optInDate ?: Date()

    override fun enableAutoTrash(callback: BooleanCallback?) {
        trashCanApi.enableAutoTrashCleaning(userSession.userId, userSession.userId, userSession.headers,
            object : UserCallback {
                override fun onResult(result: User?, error: Exception?) {
                    update(result, error)
                    // The callback runs after update, so it receives the new state, or the
                    // previous state when the request returned no user.
                    callback?.onComplete(optedIn)
                }
            })
    }

    private fun update(user: User?, error: Exception?) {
        // A missing user leaves the cached state as it was, so a failed request never clears an
        // opt-in.
        if (user == null) {
            log.d(TAG, "auto trash cleaning status not available: %s", error)
            return
        }
        optedIn = user.autoTrashCleaningEnabled
        // A date the profile gives is parsed; when it is absent or unreadable, an opted-in user
        // keeps the date already held, or now on the first answer, and an opted-out user gets
        // null. Example: opted in with no date on two answers, where the first sets now and the
        // second keeps it.
        optInDate = user.autoTrashCleaningDate?.let {
            try {
                converter.parseDate(it)
            } catch (e: Exception) {
                log.e(TAG, "unreadable auto trash cleaning date %s", e, it)
                null
            }
        } ?: if (optedIn) (optInDate ?: Date()) else null
    }

    companion object {
        private const val TAG = "AutoTrashCleaningModel"
    }
}
