/*
 * Implements the share operations by delegating to four task objects. For share creation, a JSON
 * body is built from the items, visibility name and retry count, then passed with the config to
 * the create-share task. Queries, member lookups, share fetches and token renewals go straight to
 * their tasks. When a task returns null from creation, share queries or member lookups, a
 * QuaroZaException is thrown instead, so those callers get either a non-null result or an
 * exception.
 */
package app.provider.feedback

import com.google.gson.Gson
import com.minonia.android.quaroza.ShareVisibility
import com.minonia.android.quaroza.exception.QuaroZaException

import app.callback6.ResultCallback2
import quaroza.session.ShareRequestConfig
import app.quaroza.task.CreateShareTask
import app.quaroza.task.MembersTask
import app.quaroza.task.ShareLogHolder
import app.quaroza.task.SharesInfoTask
import app.config2.AppConfig
import app.share.ShareableFolderItem
import app.user.CountHolder
import app.user.ModelMembers
import app.user.Share
import app.user.ShareAuth
import app.user.ShareQuery
import app.user.ShareRequestModel
import app.user.SharesModel

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

class QuaroZaApiImpl(private val shareAuthTask: ShareLogHolder,
                        private val shareTask: CreateShareTask,
                        private val sharesInfoTask: SharesInfoTask,
                        private val membersTask: MembersTask) : QuaroZaApi {

    @Throws(QuaroZaException::class)
    override fun createPrivateShare(items: List<ShareableFolderItem>,
                                    shareConfigurable: AppConfig): Share {
        // The config must be a ShareRequestConfig or the cast throws ClassCastException. After the
        // cast, gson is read through the smart-cast type.
        val buildRequestBody = buildRequestBody(items, ShareVisibility.private, (shareConfigurable as ShareRequestConfig).retryCount, shareConfigurable.gson)
        return shareTask.createShare(buildRequestBody, shareConfigurable) ?: throw QuaroZaException("no share created")
    }

    override fun queryShares(queryParameters: ShareQuery,
                             shareConfigurable: AppConfig): SharesModel {
        return sharesInfoTask.getSharesInfo(queryParameters, shareConfigurable) ?: throw QuaroZaException("no shares")
    }

    override fun renewShareToken(oldShareToken: String,
                                 shareConfigurable: AppConfig): ShareAuth {
        val task = shareAuthTask
        val conf =  shareConfigurable

        // Renewal and getShare return the task's result directly, with no null check here.
        return task.renewToken(oldShareToken, conf)
    }

    override fun queryShareMembers(shareUid: String,
                                   queryParameters: CountHolder,
                                   shareConfigurable: AppConfig): ModelMembers {
        return membersTask.getMembers(shareUid, queryParameters, shareConfigurable) ?: throw QuaroZaException("no members")
    }

    override fun createPublicShareAsync(items: List<ShareableFolderItem>,
                                        callback: ResultCallback2<Share>,
                                        shareConfigurable: AppConfig) {
        // Returns at once without a result; the built body and the callback are handed to the
        // task, and any share reaches the caller only through that callback.
        shareTask.createShareAsync(buildRequestBody(items, ShareVisibility.public,  shareConfigurable.retryCount, shareConfigurable.gson), callback, shareConfigurable)
    }

    @Throws(QuaroZaException::class)
    override fun getShare(shareUid: String,
                          shareConfigurable: AppConfig): ShareAuth {
        return shareAuthTask.getShare(shareUid, shareConfigurable)
    }

    @Throws(QuaroZaException::class)
    override fun createPublicShare(items: List<ShareableFolderItem>,
                                   shareConfigurable: AppConfig): Share {
        return shareTask.createShare(buildRequestBody(items, ShareVisibility.public, shareConfigurable.retryCount, shareConfigurable.gson), shareConfigurable) ?: throw QuaroZaException("no share created")
    }

    /**
     * Serializes a ShareRequestModel holding the visibility name, retry count and items. For
     * example, ShareVisibility.public puts the name "public" into the JSON.
     */
    fun buildRequestBody(items: List<ShareableFolderItem>,
                         shareVisibility: ShareVisibility,
                         retryCount: Int,
                         gson: Gson?): RequestBody {
        val request = ShareRequestModel(shareVisibility.name, retryCount, items)

        // A null gson falls back to a fresh default Gson, so configs without one still produce a
        // body.
        val jsonObject = (gson ?: Gson()).toJson(request)
        // The string is encoded as UTF-8 and the body is tagged with the application/json media
        // type.
        return jsonObject.toRequestBody("application/json".toMediaTypeOrNull())
    }
}
