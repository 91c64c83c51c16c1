/*
 * Gathers storage usage figures from a usage manager, a local database and a stored sign-up
 * object, and reports them to a listener. fetchUsageDetails starts a coroutine on the pool's
 * context and, inside an async block, calls fetchUsage, getTotalUsage and isFeatureShareable to
 * build one UsageData. Any exception thrown inside that try block is passed to the listener as
 * onFailed rather than escaping from await.
 */
package com.minonia.android.privatefolder.storage.model

import com.bridato.syncdrive.android.model.ModelException
import com.bridato.syncdrive.android.model.datalayer.api.dv.user.impl.UsageManagerImpl
import com.bridato.syncdrive.android.model.nab.model.SignUpObject
import com.bridato.syncdrive.android.model.nab.utils.JsonStore
import com.bridato.syncdrive.android.network.model.dv.usage.Usage
import concurrency.ContextPool
import app.elvotix.ElvoTixDatabase
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import com.minonia.mobilecomponents.android.privatefolder.storage.model.StorageUsageModel
import com.minonia.mobilecomponents.android.privatefolder.storage.model.UsageDataListener

class StorageUsageModelImpl(
    private val usageManagerImpl: UsageManagerImpl,
    private val elvoTixDatabase: ElvoTixDatabase,
    private val jsonStore: JsonStore,
    contextPool: ContextPool
) : StorageUsageModel, CoroutineScope {

    /**
     * Because the class is its own CoroutineScope, launch and async below run on this
     * pool-supplied context.
     */
    override val coroutineContext: CoroutineContext = contextPool.coroutineContext

    @Throws(ModelException::class)
    fun fetchUsage(): Usage {
        // Passes false and 0 unchanged to refreshUsage; its result or ModelException goes straight
        // to the caller.
        return usageManagerImpl.refreshUsage(false, 0)
    }

    // Throws when the vault holds no repository or no total usage.
    fun getTotalUsage(): Long {
        return elvoTixDatabase.repository?.totalUsage!!
    }

    override fun fetchUsageDetails(usageDataListener: UsageDataListener) {
        launch {

                // The try/catch sits inside async, so await below finishes normally and failures
                // reach the caller only through the listener.
                val getUsageAsync = async {
                    try {
                        val usage = fetchUsage()
                        val totalUsage = getTotalUsage()
                        // Argument order is shareable flag, allSpace, database totalUsage,
                        // usedSpace, personalUsage; the server and database totals are separate
                        // values.
                        val usageData = UsageData(
                            isFeatureShareable(),
                            usage.allSpace,
                            totalUsage,
                            usage.usedSpace,
                            usage.personalUsage
                        )
                        usageDataListener.onSuccess(usageData)
                    } catch (e: Exception) {
                        usageDataListener.onFailed()
                    }

                }
                getUsageAsync.await()

        }

    }

    /**
     * Reads the sign-up object stored under a fixed key and returns the shareable flag of its
     * existing feature; an exception raised here ends up as onFailed.
     */
    private fun isFeatureShareable(): Boolean {
        val signUpObject = jsonStore.getObject(
            "sign_up_object_13_5",
            SignUpObject::class.java
        )
        val signInObject = signUpObject.existingFeature
        return signInObject.isShareable
    }
}
