package app.sharing2

import android.app.Activity

/**
 * Shares a selection of items: builds the share from the items, remembers the selection and its
 * query for the screens that continue it (print shop, print service).
 */
interface ActionHandler {

    /** The items of the share in progress. */
    fun getSelection(): List<Any?>

    /** The query the items of the share in progress came from. */
    fun getPayload(): Any

    /** Builds the share data for the given items, or null when it can't be made. */
    fun createFromSelection(items: List<Any?>): Any?

    /** Starts sharing the items; false when nothing was started. */
    fun shareItems(activity: Activity,
                   descriptionItemList: List<Any?>,
                   queryDto: Any,
                   isLocationShare: Boolean,
                   isPrivateShare: Boolean,
                   sourceName: String?,
                   tags: List<String>?): Boolean

    /** shareItems without analytics tags. */
    fun sendItems(activity: Activity,
                  descriptionItemList: List<Any?>,
                  queryDto: Any,
                  isLocationShare: Boolean,
                  isPrivateShare: Boolean,
                  sourceName: String?): Boolean

    /** The name some screens call [sendItems] by. */
    fun share(activity: Activity,
              descriptionItemList: List<Any?>,
              queryDto: Any,
              isLocationShare: Boolean,
              isPrivateShare: Boolean,
              sourceName: String?): Boolean =
        sendItems(activity, descriptionItemList, queryDto, isLocationShare, isPrivateShare, sourceName)

    /** The name some screens call [shareItems] by. */
    fun handle(activity: Activity,
               descriptionItemList: List<Any?>,
               queryDto: Any,
               isLocationShare: Boolean,
               isPrivateShare: Boolean,
               sourceName: String?,
               tags: List<String>?): Boolean =
        shareItems(activity, descriptionItemList, queryDto, isLocationShare, isPrivateShare, sourceName, tags)
}
