/*
 * Single-method predicate returning whether a given content item is accepted.
 */
package transfer3

import app.asset.ContentItem

interface TransferFilter {

    fun accept(folderItem: ContentItem): Boolean
}
