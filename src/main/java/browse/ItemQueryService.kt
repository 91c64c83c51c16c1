/*
 * Callback-based query contract in which results arrive as nullable UserProfileData and failures
 * as a Long. Unlike FileQueryService, fetchChildren here reports one nullable UserProfileData
 * through callbacks and takes no output path.
 */
package browse

import kotlin.Function1 as OneArgFunction

import userprofile.UserProfileData

interface ItemQueryService {
    fun fetchItems(
        onSuccess: OneArgFunction<in List<UserProfileData>?, Unit>,
        onError: OneArgFunction<in Long, Unit>
    )

    fun fetchItemsByIds(
        ids: List<String>,
        onSuccess: OneArgFunction<in List<UserProfileData>?, Unit>,
        onError: OneArgFunction<in Long, Unit>
    )

    fun fetchChildren(
        folderId: String,
        onSuccess: OneArgFunction<in UserProfileData?, Unit>,
        onError: OneArgFunction<in Long, Unit>
    )

    fun cancel()
}
