/*
 * Task listener that logs each task offered to accepts and declines it, and on a completion check
 * clears the transfer manager's current task before reporting done; progress updates are ignored.
 */
package com.minonia.android.search.glue

import transfer.BundleTask
import transfer.BundleTaskListener

class StoryPlayActionListener(
    private val searchItemActionProvider: SearchItemActionProviderImpl,
) : BundleTaskListener {

    override fun accepts(task: BundleTask): Boolean {
        searchItemActionProvider.log.d(
            "SearchItemActionProviderImpl",
            "playStory, saveStoryAsAlbum, actionError: $task",
        )
        return false
    }

    override fun isDone(task: BundleTask): Boolean {
        searchItemActionProvider.transferManager.task = null
        return true
    }

    override fun onTaskUpdated(task: BundleTask, progress: Int) {}
}
