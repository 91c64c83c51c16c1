/*
 * Declares storage for share details: uids, repo name, URLs, a share token with its expiration
 * date, and member uids with their last poll date. Members are written as a set and read back as a
 * list.
 */
package app.backup2

import android.net.Uri
import java.util.Date

interface ObtaZoCache {

    fun clear()

    fun getShareToken(): String?

    fun getObtaZoUrl(): Uri?

    fun setOwnerUid(uid: String)

    fun setShareUid(uid: String)

    fun getMembers(): List<String>

    fun setShareToken(token: String)

    fun setObtaZoUrl(uri: Uri)

    fun getExpirationDate(): Date?

    fun setThumbnailsUrl(url: String)

    fun getShareLcid(): String?

    fun getRepoName(): String?

    fun setRepoName(url: String)

    fun setExpirationDate(expirationDate: Date)

    fun getMembersPolledDate(): Date

    fun setMembersPolledDate(polledTime: Date)

    fun setMembers(memberLcids: Set<String>)

    fun getOwnerUid(): String?
}
