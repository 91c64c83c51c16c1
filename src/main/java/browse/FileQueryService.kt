/*
 * Asynchronous query contract in which list and search results reach the caller through success
 * callbacks taking nullable UserProfileData, and failures arrive as a Long through onError.
 * fetchByPath and fetchChildren take no callbacks; they take an outputPath and an optional
 * ProgressListener instead.
 */
package browse

import kotlin.Function1 as OneArgFunction

import userprofile.UserProfileData

interface FileQueryService {
    fun fetchItems(
        onSuccess: OneArgFunction<in List<UserProfileData>?, Unit>,
        onError: OneArgFunction<in Long, Unit>
    )

    fun fetchItemsByIds(
        ids: List<String>,
        onSuccess: OneArgFunction<in List<UserProfileData>?, Unit>,
        onError: OneArgFunction<in Long, Unit>
    )

    fun fetchByPath(
        folderId: String,
        path: String,
        outputPath: String,
        listener: ProgressListener?
    )

    fun fetchChildren(
        folderId: String,
        outputPath: String,
        listener: ProgressListener?
    )

    fun searchItems(
        hiddenOnly: Boolean,
        name: String,
        onSuccess: OneArgFunction<in UserProfileData?, Unit>,
        onError: OneArgFunction<in Long, Unit>
    )

    /**
     * Takes no arguments, so it cannot name a single request to stop.
     */
    fun cancel()
}
