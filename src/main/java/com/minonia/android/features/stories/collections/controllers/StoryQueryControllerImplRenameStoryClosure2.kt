/*
 * Adapts a collection-and-error callback into a completion that receives only the error, ignoring
 * the collection.
 */
package com.minonia.android.features.stories.collections.controllers

import app.collections.model.Collection2

internal class StoryQueryControllerImplRenameStoryClosure2(private val completion: (Throwable?) -> Unit) :
  (Collection2?, Throwable?) -> Unit {

  override fun invoke(collection: Collection2?, error: Throwable?) {
    completion(error)
  }

}
