/*
 * Remembers which SIM subscription the user's phone number belongs to and keeps that choice valid
 * as SIMs change. autoSelectSubscription matches the authenticated number against active
 * subscriptions and saves the subscription ID and SIM slot. refreshUserSelection later remaps a
 * stale ID through the saved slot, and a registered change listener triggers it. Platform lookups
 * are gated by canReadSubscriptions, because the system service is fetched only above Android P
 * and reading also needs READ_PHONE_STATE.
 */
package telephony

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.telephony.SubscriptionInfo
import android.text.TextUtils
import com.bridato.syncdrive.android.model.util.PreferenceManager2
import com.minonia.android.util.Logger

@SuppressLint("MissingPermission", "NewApi")
open class SubscriptionManager(private val log: Logger,
                               private val context: Context,
                               private val preferenceManager: PreferenceManager2) {

    companion object {
        private const val LOG_TAG = "SubscriptionManager"
        private const val USER_SELECTED_SUBSCRIPTION_ID = "user_selected_subscription_id"
        private const val USER_SELECTED_SUBSCRIPTION_SIMSLOT = "user_selected_subscription_simslot"
    }

    private var subscriptionManager: android.telephony.SubscriptionManager? = null

    /**
     * The manager is left null on Android P and below, which makes canReadSubscriptions false and
     * turns the gated lookups into no-ops.
     */
    init {
        if (Build.VERSION_CODES.P < Build.VERSION.SDK_INT) {
            subscriptionManager =
                context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE) as android.telephony.SubscriptionManager
        }
    }

    @Suppress("MemberVisibilityCanBePrivate")
    fun normalizePhoneNumber(phoneNumber: String?): String? {
        // Null and empty input are returned unchanged.
        if (TextUtils.isEmpty(phoneNumber)) {
            return phoneNumber
        }

        // Remove the plus sign, if existed
        var number = phoneNumber!!.replace("+", "")

        // add country code for a non-country code number
        if (10 == number.length) {
            // Example: "5551234567" becomes "15551234567", the same as "+15551234567" once the
            // plus is dropped, so both forms compare equal. Spaces and dashes are kept, so
            // "555-123-4567" is left as it is.
            number = "1" + number
        }

        return number
    }

    @Suppress("MemberVisibilityCanBePrivate")
    fun getActiveSubscriptionInfo(subscriptionId: Int): SubscriptionInfo? {
        // -1 is the stored default meaning no selection, so it is never passed to the platform.
        return if (canReadSubscriptions() && -1 != subscriptionId) {
            subscriptionManager?.getActiveSubscriptionInfo(subscriptionId)
        } else null

    }

    @Suppress("unused")
    open fun getUserSelectedPhoneNumber(): String? {
        // Refreshing first lets a subscription ID that changed after a SIM swap be replaced by the
        // one now in the saved slot.
        refreshUserSelection()
        val sub = getActiveSubscriptionInfo(
            preferenceManager.getAppLevelPreferences().getInt(
                USER_SELECTED_SUBSCRIPTION_ID,
                -1
            )
        )
        return if (null != sub) normalizePhoneNumber(getPhoneNumber(sub)) else null
    }

    @Suppress("unused")
    fun autoSelectSubscription(authenticatedPhoneNumber: String?) {
        if (!canReadSubscriptions()) {
            return
        } else {
            // An existing saved choice is never overwritten here.
            if (!preferenceManager.getAppLevelPreferences().contains(
                    USER_SELECTED_SUBSCRIPTION_ID
                )
            ) {
                var foundSubscriptionId = -1

                // Pick the active SIM whose number matches the authenticated one
                if (canReadSubscriptions() && !TextUtils.isEmpty(authenticatedPhoneNumber)) {
                    val subscriptions: MutableList<SubscriptionInfo> =
                        ArrayList()

                    if (canReadSubscriptions()) {
                        subscriptionManager?.activeSubscriptionInfoList?.forEach {
                            // Only subscriptions with a real ID and a readable number are
                            // candidates. The first one whose normalized number equals the
                            // normalized authenticated number wins.
                            if (-1 != it.subscriptionId) {
                                if (!TextUtils.isEmpty(getPhoneNumber(it))) {
                                    subscriptions.add(it)
                                }
                            }
                        }
                    }

                    for (si in subscriptions) {
                        // TODO: Consider caching normalized phonenumber so we don't normalize phonenumber multiple times
                        if (normalizePhoneNumber(getPhoneNumber(si)) == normalizePhoneNumber(
                                authenticatedPhoneNumber
                            )
                        ) {
                            foundSubscriptionId = si.subscriptionId
                            break
                        }
                    }
                }

                // With no match nothing is saved, so getUserSelectedPhoneNumber keeps returning
                // null.
                if (-1 < foundSubscriptionId) {
                    saveUserSelection(foundSubscriptionId)
                }
            }
        }


        // This is reached only when subscriptions are readable. Each call registers another
        // listener, and each listener calls refreshUserSelection on every change.
        val listener =
            SubscriptionChangeListener(log, this)
        subscriptionManager?.addOnSubscriptionsChangedListener(listener)
    }

    @Suppress("MemberVisibilityCanBePrivate")
    fun canReadSubscriptions(): Boolean {
        return Build.VERSION_CODES.P < Build.VERSION.SDK_INT && PackageManager.PERMISSION_GRANTED == context.checkSelfPermission(
            Manifest.permission.READ_PHONE_STATE
        ) && subscriptionManager != null
    }

    @Suppress("MemberVisibilityCanBePrivate")
    fun getPhoneNumber(subscriptionInfo: SubscriptionInfo): String? {
        var phoneNumber: String? = null

        // Reading the number can throw. The exception is logged and null is returned, which
        // callers treat the same as having no number.
        try {
            phoneNumber = subscriptionInfo.number
        } catch (e: Exception) {
            log.e(LOG_TAG, "Exception reading the phone number from SubscriptionInfo: ", e)
        }

        return phoneNumber
    }

    @Suppress("unused")
    fun clearUserSelection() {
        // The two keys are removed in separate edits, each applied asynchronously.
        preferenceManager.getAppLevelPreferences().edit().remove(
            USER_SELECTED_SUBSCRIPTION_ID
        ).apply()
        preferenceManager.getAppLevelPreferences().edit().remove(
            USER_SELECTED_SUBSCRIPTION_SIMSLOT
        ).apply()
    }

    @Suppress("MemberVisibilityCanBePrivate")
    fun saveUserSelection(subscriptionId: Int) {
        val selectedSubscription = getActiveSubscriptionInfo(subscriptionId)
        // A subscription that is not active or not readable is not saved, so this method writes
        // both the ID and the slot or neither.
        if (null != selectedSubscription) {
            preferenceManager.saveInt(USER_SELECTED_SUBSCRIPTION_ID, subscriptionId)
            val simSlotIndex = selectedSubscription.simSlotIndex
            preferenceManager.saveInt(USER_SELECTED_SUBSCRIPTION_SIMSLOT, simSlotIndex)
        }
    }

    fun refreshUserSelection() {
        if (!canReadSubscriptions()) {
            return
        }
        // Nothing needs doing while the saved ID still names an active subscription.
        if (null != getActiveSubscriptionInfo(
                preferenceManager.getAppLevelPreferences().getInt(
                    USER_SELECTED_SUBSCRIPTION_ID,
                    -1
                )
            )
        ) {
            return
        }
        var slotIndex = preferenceManager.getAppLevelPreferences().getInt(
            USER_SELECTED_SUBSCRIPTION_SIMSLOT,
            -1
        )
        // Example: the saved ID was 3 for slot 0, and a reinserted SIM now has ID 5 in slot 0, so
        // 5 is saved. The saved slot stays unchanged.
        val sub = if (canReadSubscriptions() && -1 != slotIndex) {
            subscriptionManager?.getActiveSubscriptionInfoForSimSlotIndex(slotIndex)
        } else null
        if (sub != null) {
            log.d(LOG_TAG, "User Selected SubscriptionNumber is changed")
            preferenceManager.saveInt(USER_SELECTED_SUBSCRIPTION_ID, sub.subscriptionId)
        }
    }

    /**
     * Bridges platform subscription-change events to refreshUserSelection on the owning manager.
     */
    class SubscriptionChangeListener(private val log: Logger,
                                     private val subscriptionManager: SubscriptionManager) : android.telephony.SubscriptionManager.OnSubscriptionsChangedListener() {
        override fun onSubscriptionsChanged() {
            log.d(LOG_TAG, "onSubscriptionsChanged() called")
            subscriptionManager.refreshUserSelection()
        }
    }
}
