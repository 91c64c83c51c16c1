package com.minonia.android.features.sharedstorage

import androidx.fragment.app.Fragment
import com.minonia.android.features.sharedstorage.tasks.SharedStorageEligibilityCheck
import com.minonia.android.features.sharedstorage.ui.SharedStorageFragment
import com.minonia.android.features.sharedstorage.ui.SharedStorageModel

/**
 * This service checks if the user is eligible for Shared Storage and provides the fragment to show,
 * or the error otherwise.
 */
class SharedStorageService(private val sharedStorageModel: SharedStorageModel, private var
sharedStorageEligibilityCheck: SharedStorageEligibilityCheck) {

    fun sharedStorageView(completion: (Fragment?, Throwable?) -> Unit) {
        sharedStorageEligibilityCheck.isUserEligible(sharedStorageModel) { isEligible, exception ->
            if (isEligible) {
                completion(SharedStorageFragment(), null)
            }
            else {
                // pass the error on to the caller
                completion(null, exception)
            }
        }
    }
}
