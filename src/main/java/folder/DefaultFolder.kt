/*
 * A plain Folder value; title, identifier and items default to empty, but both dates must always
 * be given.
 */
package folder

import app.asset.ContentItem
import java.util.Date

class DefaultFolder(
    override val title: String = "",
    override val identifier: String = "",
    override val startDate: Date,
    override val endDate: Date,
    override val folderItems: List<ContentItem> = listOf()
): Folder
