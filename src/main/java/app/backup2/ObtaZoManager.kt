/*
 * Supplies family share details (uids, repo name, share URL, share token, member uids) from a
 * cloud share service, keeping them in an ObtaZoCache and answering later calls from it. The uid,
 * name and URL getters read the cache first; on a miss they lock this instance, read again, and
 * call updateObtaZoInfo, which stores all those fields from one query. The share token is fetched,
 * or renewed once its cached expiration has passed, by fetchShareToken. Member uids are refetched
 * after a configured interval, and that fetch needs the share uid and token first. Failures
 * surface as QuaroZaException.
 */
package app.backup2

import android.net.Uri
import app.config2.AppConfig
import app.config4.ConfigManager
import app.provider.feedback.QuaroZaApi
import app.share.network.ShareApi
import app.user.CountHolder
import app.user.Resource as ResourceSample
import app.user.ResourceSummaryGroup
import app.user.Share
import app.user.Link as ShareLink
import app.user.ModelMember as ShareMember
import app.user.User2 as ShareOwner
import app.user.ShareQuery
import app.user.SharesModel as SharesResponse
import com.google.gson.Gson
import com.minonia.android.quaroza.exception.QuaroZaException
import com.minonia.android.quaroza.retrofit.model.ShareFilter
import com.minonia.android.util.Logger
import sharing.FamilyShareConfiguration as ObtaZoConfiguration
import javax.inject.Provider
import sdk.AccessTokenSource
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * quaroZaConfigurable gives the user's access token for most request headers, quaroZaApiProvider a
 * ShareApi for each request's parameters, and obtaZoPollingIntervalConfiguration the member
 * refresh interval, added to millisecond times in getMembers.
 */
class ObtaZoManager(
    private val log: Logger,
    private val quaroZaConfigurable: AccessTokenSource,
    private val quaroZaCacheManager: ObtaZoCache,
    private val quaroZaApiProvider: Provider<ShareApi>,
    private val quaroZaService: QuaroZaApi,
    private val obtaZoPollingIntervalConfiguration: ConfigManager
) : ObtaZoConfiguration {

    /** Used for logging.  */
    private val logTag = ObtaZoManager::class.java.simpleName

    /**
     * Appends "/" only when it is missing: "a/b" becomes "a/b/" while "a/b/" is returned
     * unchanged.
     */
    private fun addSlashIfNecessary(url: String): String {
        log.debug(logTag, "addSlashIfNecessary", url)
        var modifiedUrl = url
        if (!modifiedUrl.endsWith("/")) {
            modifiedUrl += "/"
        }
        return modifiedUrl
    }

    /**
     * Builds the Authorization value from the user's access token; fetchMembers uses the same
     * format with the share token instead.
     */
    private fun createAuthHeader(): String {
        return String.format(
            "NWB token=\"%s\" authVersion=\"1.0\"", quaroZaConfigurable.getAccessToken()
        )
    }

    /** Request settings handed to the cloud share service calls. */
    class RequestParams(
        private val api: ShareApi?,
        override val gson: Gson,
        private val requestHeaderMap: Map<String, String>,
        override var retryCount: Int,
        override val userUid: String
    ) : AppConfig {
        /**
         * Returns a new HashMap copied from the headers, typed with nullable keys and values, so
         * changes to it don't reach requestHeaderMap.
         */
        override fun getAttributes(): Map<String?, String?> {
            return HashMap<String?, String?>(requestHeaderMap)
        }

        override val dataStore: ShareApi?
            get() {
                return api
            }

        /**
         * The mode value is written straight into retryCount; both share one field.
         */
        override fun setMode(mode: Int) {
            retryCount = mode
        }
    }

    /**
     * Queries the share's members with the share token as credential, caches the non-null user
     * uids as a set together with the current time as poll date, and returns them. getShareLcid
     * and getShareToken may each make their own network call before the query.
     */
    @Throws(QuaroZaException::class)
    private fun fetchMembers(): List<String> {
        log.debug(logTag, "Making get members network call")
        val uid = getShareLcid()
        val userUids: MutableList<String> = ArrayList()
        val headers: MutableMap<String, String> = HashMap()
        headers["Authorization"] =
            String.format("NWB token=\"%s\" authVersion=\"1.0\"", getShareToken())
        val params: AppConfig = RequestParams(quaroZaApiProvider.get(), Gson(), headers, 0, "")
        val options = CountHolder(null, 20)
        val members = quaroZaService.queryShareMembers(uid, options, params)

        // Members without a userUid are skipped; the returned list keeps server order and any
        // repeated uid, while the cached copy is a set.
        members?.members?.forEach { member: ShareMember ->
            member.userUid?.let { uid -> userUids.add(uid) }
        }
        quaroZaCacheManager.setMembers(userUids.toSet())
        // The poll time is stored even when the result is empty and the method throws below, so
        // the next getMembers sees a fresh poll date with an empty cache and calls this again.
        quaroZaCacheManager.setMembersPolledDate(Date())
        val membersLcids = quaroZaCacheManager.getMembers()

        log.debug(logTag, "Returning member lcids from server:" + membersLcids.size + membersLcids)
        if (membersLcids.isEmpty()) {
            throw QuaroZaException("There was a problem retrieving the share members from Cloud Share.")
        }

        return userUids
    }

    /**
     * Calls getShare when no current token is given, otherwise renews the given token, with the
     * user's access token in the headers. The response needs both a token and an expiration date;
     * then both are cached and the token is read back and returned, so this returns non-null or
     * throws.
     */
    private fun fetchShareToken(currentShareToken: String?): String {
        val headers: MutableMap<String, String> = HashMap()
        headers["Authorization"] = createAuthHeader()
        val params: AppConfig = RequestParams(quaroZaApiProvider.get(), Gson(), headers, 0, "")
        val response = if (currentShareToken == null) quaroZaService.getShare(
            getShareLcid(),
            params
        ) else quaroZaService.renewShareToken(currentShareToken, params)
        val newShareToken: String? = response?.shareToken
        val expirationDateString: String? = response?.expirationDate
        if (newShareToken != null && expirationDateString != null) {
            // Expects a millisecond timestamp with a literal 'Z', e.g. "2030-01-02T03:04:05.678Z";
            // the literal Z is read as UTC.
            val dateFormat =
                SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'.'SSS'Z'", Locale.US)
            dateFormat.timeZone = TimeZone.getTimeZone("UTC")
            val expirationDate: Date
            expirationDate = try {
                // A parse failure is rethrown before anything is cached, so the previous token and
                // expiration stay in place.
                dateFormat.parse(expirationDateString)
            } catch (e: ParseException) {
                throw QuaroZaException("There was a problem parsing the expiration date: $expirationDateString")
            }

            // getShareToken later compares this expiration with the current time to decide on
            // renewal.
            quaroZaCacheManager.setShareToken(newShareToken)
            quaroZaCacheManager.setExpirationDate(expirationDate)

            return quaroZaCacheManager.getShareToken()
                ?: throw QuaroZaException("There was a problem retrieving the share token from Cloud Share.")
        } else {
            throw QuaroZaException("There was a problem retrieving the share token from Cloud Share.")
        }
    }

    /**
     * Queries shares filtered by ShareFilter.OBTAZO and, from the first share holding a service of
     * type "repo" and subtype "FS", stores its dv and thumbnail URLs, repo name, share uid and
     * owner uid. Throws when there is no share list, or when that repo has no links or lacks any
     * value. If no share holds such a repo, nothing is stored and the calling getter throws on its
     * reread.
     */
    @Throws(QuaroZaException::class)
    private fun updateObtaZoInfo() {
        // This method gets all of the share info for the user in one call.
        log.debug(logTag, "updateObtaZoInfo")
        val headers: MutableMap<String, String> = HashMap()
        headers["Authorization"] = createAuthHeader()
        val params: AppConfig = RequestParams(quaroZaApiProvider.get(), Gson(), headers, 0, "")
        val query = ShareQuery(null, ShareFilter.OBTAZO, null, null, null)
        val sharesList: SharesResponse? = quaroZaService.queryShares(query, params)

        log.debug(logTag, "processQuaroZaGet")
        // A null response and a response without shares both reach the throw in the else branch
        // below.
        val shares: List<Share>? = sharesList?.shares
        log.debug(logTag, "shares in processQuaroZaGet is $shares")

        if (shares != null) {
            log.debug(logTag, "processShares")

            var obtaZoRepo: ResourceSummaryGroup? = null

            /* Look for the family share repo among the user's shares. */for (share in shares) {
                val services: List<ResourceSummaryGroup>? = share.resourceSummaryGroups
                val owner: ShareOwner? = share.owner
                val ownerUid: String? = owner?.uid
                val shareUid: String? = share.uid
                /* Get Share information from the requested share. */if (services != null && !services.isEmpty()) {
                    for (service in services) {
                        // This break only ends the scan of the current share's services; the outer
                        // loop stops at the break further down.
                        if (service.type == "repo" && service.subType == "FS") {
                            obtaZoRepo = service
                            break
                        }
                    }
                }

                // Once found, obtaZoRepo stays set across later iterations, so the first
                // share holding such a repo is the one processed.
                if (obtaZoRepo != null) {
                    val repoSample: ResourceSample? = obtaZoRepo.sample
                    val repoName: String? = repoSample?.name
                    val links: List<ShareLink>? = repoSample?.links
                    if (links == null || links.isEmpty()) {
                        throw QuaroZaException("There was a problem retrieving the info from Cloud Share.")
                    } else {
                        /* Save information from the requested share. It's safe to do this because this loop breaks when the requested share is found. */
                        var obtaZoUrlString: String? = null
                        var thumbnailsUrlString: String? = null
                        for (link in links) {
                            // Other rel values are ignored; if a rel repeats, the last href wins.
                            if (link.rel == "dv") {
                                obtaZoUrlString = link.href
                            } else if (link.rel == "thumbnail") {
                                thumbnailsUrlString = link.href
                            }
                        }
                        log.debug(logTag, "saveObtaZoUrlRepoNameShareUidOwnerUid")
                        // If any of the five values is missing nothing is stored and it throws;
                        // otherwise all five are stored.
                        if (obtaZoUrlString != null && thumbnailsUrlString != null && repoName != null && shareUid != null && ownerUid != null) {
                            val obtaZoUrl = Uri.parse(addSlashIfNecessary(obtaZoUrlString))
                            quaroZaCacheManager.setObtaZoUrl(obtaZoUrl)
                            quaroZaCacheManager.setThumbnailsUrl(addSlashIfNecessary(thumbnailsUrlString))
                            quaroZaCacheManager.setRepoName(repoName)
                            quaroZaCacheManager.setShareUid(shareUid)
                            quaroZaCacheManager.setOwnerUid(ownerUid)
                        } else {
                            throw QuaroZaException("There was a problem retrieving the info from Cloud Share.")
                        }
                        /* Once the requested share has been found, break out of the loop. */break
                    }
                }
            }
        } else {
            log.debug(logTag, "shares Throwing in processQuaroZaGet is $shares")
            throw QuaroZaException("There was a problem retrieving the info from Cloud Share.")
        }
    }

    /**
     * Delegates to the cache; each getter that then finds its value missing fetches it again.
     */
    override fun clearCache() {
        quaroZaCacheManager.clear()
    }

    /**
     * Double-checked read: the unlocked check skips locking when the uid is cached, and the
     * recheck under the lock stops threads that waited from calling updateObtaZoInfo again. Throws
     * if the uid is still missing after the update.
     */
    override fun getShareLcid(): String {
        var currentShareUid = quaroZaCacheManager.getShareLcid()
        if (currentShareUid == null) {
            synchronized(this) {
                currentShareUid = quaroZaCacheManager.getShareLcid()
                if (currentShareUid == null) {
                    updateObtaZoInfo()
                    currentShareUid = quaroZaCacheManager.getShareLcid()
                    if (currentShareUid == null) {
                        throw QuaroZaException("There was a problem retrieving the info from Cloud Share.")
                    }
                }
            }
        }
        // Reached only with a non-null value; every null path above throws.
        return currentShareUid!!
    }

    /**
     * Same double-checked pattern as getShareLcid; one updateObtaZoInfo call fills all of
     * these fields.
     */
    override fun getOwnerUid(): String {
        var currentOwnerUid = quaroZaCacheManager.getOwnerUid()
        if (currentOwnerUid == null) {
            synchronized(this) {
                currentOwnerUid = quaroZaCacheManager.getOwnerUid()
                if (currentOwnerUid == null) {
                    updateObtaZoInfo()
                    currentOwnerUid = quaroZaCacheManager.getOwnerUid()
                    if (currentOwnerUid == null) {
                        throw QuaroZaException("There was a problem retrieving the info from Cloud Share.")
                    }
                }
            }
        }
        return currentOwnerUid!!
    }

    /**
     * Same double-checked pattern; the name comes from the sample of the matched repo.
     */
    @Throws(QuaroZaException::class)
    override fun getRepoName(): String {
        var repoName = quaroZaCacheManager.getRepoName()
        if (repoName == null) {
            synchronized(this) {
                repoName = quaroZaCacheManager.getRepoName()
                if (repoName == null) {
                    updateObtaZoInfo()
                    repoName = quaroZaCacheManager.getRepoName()
                    if (repoName == null) {
                        throw QuaroZaException("There was a problem retrieving the info from Cloud Share.")
                    }
                }
            }
        }
        return repoName!!
    }

    /**
     * Same pattern; the Uri is the dv link as stored by updateObtaZoInfo, ending with a slash.
     */
    override fun getObtaZoUrl(): Uri {
        log.debug(logTag, "getObtaZoUrl")
        var url = quaroZaCacheManager.getObtaZoUrl()
        if (url == null) {
            synchronized(this) {
                url = quaroZaCacheManager.getObtaZoUrl()
                if (url == null) {
                    updateObtaZoInfo()
                    url = quaroZaCacheManager.getObtaZoUrl()
                    if (url == null) {
                        throw QuaroZaException("There was a problem retrieving the info from Cloud Share.")
                    }
                }
            }
        }
        return url!!
    }

    /**
     * Refetches when the last poll time plus the interval is before now; otherwise serves the
     * cached list, fetching anyway if it is empty. Example: polled at 1000 ms with interval 500
     * gives 1500, so at 1600 it refetches, at 1500 it uses the cache. A poll date of 0 always
     * forces a fetch.
     */
    @Throws(QuaroZaException::class)
    override fun getMembers(): List<String> {
        val membersPolledDate = quaroZaCacheManager.getMembersPolledDate()
        val duration = obtaZoPollingIntervalConfiguration.getMemberListRefreshInterval()
        val finalPollingDate = membersPolledDate.time + duration
        val currentDate = System.currentTimeMillis()
        var membersLcids: List<String>

        if (finalPollingDate < currentDate) {
            membersLcids = fetchMembers()
        } else {
            membersLcids = quaroZaCacheManager.getMembers()
            if (membersLcids.isEmpty()) {
                membersLcids = fetchMembers()
            }
            log.debug(logTag, "Returning member lcids from Cache:" + membersLcids.size + membersLcids)
        }
        return membersLcids
    }

    /**
     * With no cached token, locks, rechecks and fetches one. A cached token is renewed through
     * fetchShareToken once its cached expiration is before now; a null expiration keeps it.
     */
    override fun getShareToken(): String {
        var currentShareToken = quaroZaCacheManager.getShareToken()
        if (currentShareToken == null) {
            synchronized(this) {
                currentShareToken = quaroZaCacheManager.getShareToken()
                if (currentShareToken == null) {
                    currentShareToken = fetchShareToken(null)
                }
            }
        } else {
            val expirationDate = quaroZaCacheManager.getExpirationDate()
            val currentDate = Date()
            if (expirationDate != null && expirationDate.before(currentDate)) {
                currentShareToken = fetchShareToken(currentShareToken)
            }
        }
        // Non-null here: fetchShareToken returns a value or throws.
        return currentShareToken!!
    }
}
