/*
 * Task listener that clears the action helper's files whenever a task is checked for completion
 * and then reports it done; it accepts no task and ignores progress.
 */
package com.minonia.android.search.glue

import transfer.BundleTask
import transfer.BundleTaskListener

class StoryAlbumActionListener(
    private val searchItemActionProvider: SearchItemActionProviderImpl,
) : BundleTaskListener {

    override fun isDone(task: BundleTask): Boolean {
        searchItemActionProvider.actionHelper.clearFiles(null)
        return true
    }

    override fun accepts(task: BundleTask): Boolean = false

    override fun onTaskUpdated(task: BundleTask, progress: Int) {}
}
