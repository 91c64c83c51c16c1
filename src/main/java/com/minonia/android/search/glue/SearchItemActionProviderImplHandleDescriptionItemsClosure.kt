/*
 * Marks the selected items as favorite by keeping only those not yet flagged as favorite. If any
 * remain, it builds a task from the impl's session, converter, request builder and config, stores
 * it as transferManager's current task, and performs it with a dismiss bundle and a
 * FavoriteTaskListener bound to impl. Otherwise it shows a long toast.
 */
package com.minonia.android.search.glue

import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem
import com.minonia.syncdrive.btcloud.R
import kotlinx.coroutines.CoroutineScope

/**
 * Marks the given items as favorite, or tells the user that they already are.
 */
internal class SearchItemActionProviderImplHandleDescriptionItemsClosure(
    private val descItems: List<DescriptionItem>,
    private val impl: SearchItemActionProviderImpl,
    private val activity: FragmentActivity,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        with(impl) {
            val descriptionItems: MutableList<DescriptionItem> = ArrayList()
            for (descItem in descItems) {
                if (!descItem.isFavorite) {
                    descriptionItems.add(descItem)
                }
            }
            when {
                // If nothing survives the filter, the else branch shows the already-favorited
                // toast. This also happens when descItems was empty to begin with.
                descriptionItems.isNotEmpty() -> {
                    val task = taskBuilder.create(
                        activity,
                        descriptionItems,
                        true,
                        authSession,
                        dateAndUrlConverter,
                        requestBuilder,
                        configManager,
                    )
                    transferManager.task = task
                    task.perform(
                        bundleBuilderProvider.get().createDismissBundle(false),
                        FavoriteTaskListener(this),
                    )
                }

                else -> toastFactory.makeToastWithResId(R.string.file_action_favorited, Toast.LENGTH_LONG).show()
            }
        }
    }
}
