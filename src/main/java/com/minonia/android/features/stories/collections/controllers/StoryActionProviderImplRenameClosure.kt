/*
 * Adapts a nullable-error completion to StoryCallback: a null error calls onComplete, and any
 * other error goes to onError wrapped with a rename message.
 */
package com.minonia.android.features.stories.collections.controllers

import features.stories.ui.StoryCallback

internal class StoryActionProviderImplRenameClosure(private val listener: StoryCallback) : (Throwable?) -> Unit {
    override fun invoke(error: Throwable?) {
        if (error == null) {
            listener.onComplete()
        } else {
            listener.onError(Exception("rename failed", error))
        }
    }
}
