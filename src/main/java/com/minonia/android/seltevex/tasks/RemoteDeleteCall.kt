package com.minonia.android.seltevex.tasks

import app.dv.config.ClientConfig
import com.minonia.android.seltevex.model.SelteVexException
import com.minonia.android.util.Logger
import com.minonia.mobilecomponents.android.ixvavio.interfaces.dv.IxvaVio
import javax.inject.Provider
import okhttp3.ResponseBody
import retrofit2.Response

/**
 * Builds and runs a synchronous server delete; any failure surfaces as a SelteVexException.
 */
internal class RemoteDeleteCall(
    private val clientSyncConfigurable: ClientConfig,
    private val ixvaVioProvider: Provider<IxvaVio>,
    private val log: Logger
) {

    /**
     * Deletes the given items on the server for the given [repo]
     *
     * @param repo the repository on server for which the item(s) are to be deleted
     * @param paths the list of relative paths of items to be deleted from server
     */
    @Suppress("ThrowsCount")
    fun deleteItems(repo: String, paths: List<String>) {
        val ixvaVio = ixvaVioProvider.get()
        // The URL is plain concatenation of the config parts followed by the repository and
        // "/file", with no separators added here.
        val deleteUrl = clientSyncConfigurable.baseUrl +
                clientSyncConfigurable.getApiKey() +
                clientSyncConfigurable.userUid +
                clientSyncConfigurable.getEndpoint() +
                "$repo/file"

        val headerMap = HashMap<String, String>()
        headerMap["Accept"] = clientSyncConfigurable.headerAcceptValueDv
        headerMap["Authorization"] =
            String.format(
                "NWB token=\"%s\" authVersion=\"1.0\"",
                clientSyncConfigurable.shortLivedToken
            )

        // The request is sent through a method override header, so the server treats it as a
        // delete.
        headerMap["X-HTTP-Method-Override"] = "DELETE"
        val call = ixvaVio.delete(deleteUrl, headerMap, paths, "true", true)
        var response: Response<ResponseBody?>? = null
        // Stays -1 when execute returns null, so the final exception then reports -1.
        var errorCode = -1
        try {
            // execute blocks the calling thread until the server responds.
            response = call.execute()
            if (response != null) {
                if (response.isSuccessful) {
                    return
                }
                errorCode = response.code()
            }
        } catch (e: Exception) {
            // Network or execution errors are logged and wrapped; a non-success status falls
            // through to the exception below.
            log.e("c", "delete", e)
            throw SelteVexException("delete", e)
        }

        throw SelteVexException("delete, dv call failed, error code = $errorCode")
    }

}
