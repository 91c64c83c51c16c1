/*
 * Declares the share operations: creating private or public shares from folder items, querying
 * shares and their members, fetching a share and renewing a share token. Each operation takes an
 * AppConfig for the request, and public shares can be created either synchronously or through a
 * callback.
 */
package app.provider.feedback

import com.minonia.android.quaroza.exception.QuaroZaException

import app.callback6.ResultCallback2
import app.config2.AppConfig
import app.share.ShareableFolderItem
import app.user.CountHolder
import app.user.ModelMembers
import app.user.Share
import app.user.ShareAuth
import app.user.ShareQuery
import app.user.SharesModel

interface QuaroZaApi {

    @Throws(QuaroZaException::class)
    fun createPrivateShare(items : List<ShareableFolderItem>,
                           shareConfigurable: AppConfig): Share
    fun queryShares(queryParameters: ShareQuery,
                    shareConfigurable: AppConfig): SharesModel
    fun renewShareToken(oldShareToken: String,
                        shareConfigurable: AppConfig): ShareAuth
    fun queryShareMembers(shareUid: String,
                          queryParameters: CountHolder,
                          shareConfigurable: AppConfig): ModelMembers
    /**
     * Returns nothing itself; the created share reaches the caller only through the callback.
     */
    fun createPublicShareAsync(items: List<ShareableFolderItem>,
                               callback: ResultCallback2<Share>,
                               shareConfigurable: AppConfig)
    @Throws(QuaroZaException::class)
    fun getShare(shareUid: String,
                 shareConfigurable: AppConfig): ShareAuth
    @Throws(QuaroZaException::class)
    fun createPublicShare(items: List<ShareableFolderItem>,
                          shareConfigurable: AppConfig) : Share
}
