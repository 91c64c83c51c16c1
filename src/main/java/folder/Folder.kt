package folder

import app.asset.ContentItem
import java.util.Date

/**
 * A virtual folder holding [ContentItem]s.
 */
interface Folder {

    /**
     * The name of the folder.
     */
    val title: String

    /**
     * The identifier for this folder.
     */
    val identifier: String?

    /**
     * The start date of this folder.
     */
    val startDate: Date

    /**
     * The end date of this folder.
     */
    val endDate: Date

    /**
     * The items within this folder.
     */
    val folderItems: List<ContentItem>
}
