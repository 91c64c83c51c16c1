/*
 * As a suspend block, sends the save closure's title and the status code held in the shared
 * reference to the model presenter's `showMessage`.
 */
package com.minonia.android.slideshows.ui.slideshow.model

import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope

/**
 * Reports the result of saving a slideshow to the presenter.
 */
internal class DefaultSlideShowModelSaveOrUpdateSlideShowClosure1x1(
  private val closure: DefaultSlideShowModelSaveOrUpdateSlideShowClosure,
  private val statusCode: AtomicReference<Int?>
) : suspend (CoroutineScope) -> Unit {

  override suspend fun invoke(scope: CoroutineScope) {
    closure.model.presentable.showMessage(closure.title, statusCode.get()!!)
  }
}
