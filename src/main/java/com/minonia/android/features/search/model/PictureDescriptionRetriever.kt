/*
 * Builds description items for checksums by querying the sync repository, mapping the results to
 * file nodes and passing each node to the remote description factory. Each public method launches
 * a fire-and-forget coroutine on GlobalScope with a context taken from the pool and returns its
 * Job. Results come back through callbacks that run on that context. The single-checksum methods
 * look items up by field; the list methods look them up by ids and reorder the results to match
 * the requested checksums.
 */
package com.minonia.android.features.search.model

import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem
import com.bridato.syncdrive.android.model.gui.description.dto.NotSupportedDescriptionItem
import com.bridato.syncdrive.android.model.gui.description.dto.PictureDescriptionItem
import com.minonia.mobilecomponents.android.ixvavio.repo.FileNode
import app.sync4.ClientSyncRepository
import app.description.RemoteDescriptionFactory
import app.factory.helper.FolderItemMapper
import app.device.LocalFileDao
import concurrency.ContextPool
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

open class PictureDescriptionRetriever(
  private val clientSyncDataHelper: ClientSyncRepository,
  private val remoteDescriptionFactory: RemoteDescriptionFactory,
  private val clientSyncUtil: FolderItemMapper,
  private val localFileDao: LocalFileDao,
  private val contextPool: ContextPool,
) {

  // Keeps the order of the checksums; a checksum without a matching item gets a placeholder item.
  private fun matchItemsToChecksums(
    checksums: List<String>,
    items: List<DescriptionItem>
  ): List<DescriptionItem> =
    checksums.map { checksum ->
        items.firstOrNull { it.checksum == checksum } ?: NotSupportedDescriptionItem()
      }

  /**
   * Only the first matching node is built into an item, and any further matches are ignored.
   */
  fun constructDescriptionItem(
    checkSum: String,
    onSuccess: (DescriptionItem) -> Unit,
    onError: (Throwable) -> Unit
  ) =
    GlobalScope.launch(contextPool.getContext()) {
      try {
        val item =
          clientSyncDataHelper
            .getItemsByField(checkSum)
            .let(clientSyncUtil::toFileNodes)
            .firstOrNull()
            ?.let { remoteDescriptionFactory.createDefaultItem(it, false, localFileDao) }

        // An empty lookup is reported to onError as a missing checksum, so onSuccess never
        // receives null.
        if (item != null) onSuccess(item) else onError(DescriptionItemNotFoundException(checkSum))
      } catch (throwable: Throwable) {
        // Catching Throwable routes every failure from the lookup or the factory, including
        // Errors, to onError.
        onError(throwable)
      }
    }

  fun constructDescriptionItems(
    checkSums: List<String>,
    onSuccess: (List<DescriptionItem>, CoroutineScope) -> Unit,
    onError: (Throwable) -> Unit
  ) =
    GlobalScope.launch(contextPool.getContext()) {
      try {
        val items =
          clientSyncDataHelper
            .getItemsByIds(checkSums)
            .let(clientSyncUtil::toFileNodes)
            .map { remoteDescriptionFactory.createDefaultItem(it, false, localFileDao) }
        // The result has one entry per requested checksum, in request order: for example, [a, b,
        // a] with only a found gives [itemA, placeholder, itemA]. Passing this coroutine's scope
        // lets the callback start child work tied to this Job.
        onSuccess(matchItemsToChecksums(checkSums, items), this)
      } catch (throwable: Exception) {
        // Only Exception is caught here, so an Error is not passed to onError.
        onError(throwable)
      }
    }

  fun constructPictureDescriptionItem(
    checkSum: String,
    onSuccess: (DescriptionItem) -> Unit,
    onError: (Throwable) -> Unit
  ) =
    GlobalScope.launch(contextPool.getContext()) {
      try {
        // Callbacks fire once per node: several matches can call onSuccess or onError several
        // times, and no match calls neither.
        clientSyncDataHelper
          .getItemsByField(checkSum)
          .let(clientSyncUtil::toFileNodes)
          .map { remoteDescriptionFactory.createDefaultItem(it, false, localFileDao) }
          .forEach {
            if (it is PictureDescriptionItem) {
              onSuccess(it)
            } else {
              // A node that builds to any other item type reports the checksum as lacking a
              // picture.
              onError(PictureDescriptionItemNotFoundException(checkSum))
            }
          }
      } catch (throwable: Throwable) {
        onError(throwable)
      }
    }

  fun constructPictureDescriptionItems(
    checkSums: List<String>,
    onSuccess: (List<DescriptionItem>, CoroutineScope) -> Unit,
    onError: (Throwable) -> Unit
  ) =
    GlobalScope.launch(contextPool.getContext()) {
      try {
        val items =
          clientSyncDataHelper
            .getItemsByIds(checkSums)
            .let(clientSyncUtil::toFileNodes)
            .map { remoteDescriptionFactory.createDefaultItem(it, false, localFileDao) }
        // Items of any type are passed on here without picture filtering, ordered and padded
        // exactly as in constructDescriptionItems.
        onSuccess(matchItemsToChecksums(checkSums, items), this)
      } catch (throwable: Exception) {
        onError(throwable)
      }
    }
}
