/*
 * Starts a sync of the vault content authority for one fixed account. For an initial sync it
 * launches SyncAdapterIntentService directly; for any other request type it asks ContentResolver
 * to schedule the sync. The account and authority are rebuilt from string resources on each use,
 * so every call refers to the same pair. Both paths fill one Bundle with the repository name,
 * forced and expedited flags, the request id, every client header plus an Authorization header,
 * and a sync URL built from the client config.
 */
package app.sync5

import android.accounts.Account
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.dv.config.ClientConfig
import app.network4.IntentFactory
import cloud.dalvetec.ClientSyncHeaders
import com.minonia.android.util.Logger
import com.minonia.mobilecomponents.android.clientsync.RequestSyncType
import com.minonia.mobilecomponents.android.clientsync.SyncAdapterIntentService
import com.minonia.syncdrive.btcloud.R
import java.util.HashMap

class VaultSyncStarter(
    private val log: Logger,
    private val context: Context,
    private val intentFactory: IntentFactory
) {

    /**
     * A new instance is built on every call, but Account compares by name and type, so separate
     * instances still match the same system account.
     */
    private fun createAccount(): Account {
        return Account(
            context.getString(R.string.client_sync_nab_account_name),
            context.getString(R.string.client_sync_nab_account_type)
        )
    }

    private fun getContentAuthority(): String {
        return context.getString(R.string.client_sync_vault_content_authority)
    }

    private fun buildHeadersInBundle(
        bundle: Bundle,
        clientSyncId: String?,
        clientSyncConfigurable: ClientConfig
    ) {
        bundle.putBoolean("force", true)
        bundle.putBoolean("expedited", true)
        bundle.putString("vault_sunc_request_id", clientSyncId)
        // The auth header is put after the built headers, so it replaces any Authorization entry
        // they already contain.
        val headers: HashMap<String, String> = ClientSyncHeaders.buildHeaders(clientSyncConfigurable)
        headers.put(
            "Authorization",
            ClientSyncHeaders.buildAuthHeader(clientSyncConfigurable.shortLivedToken)
        )
        val iterator: Iterator<MutableMap.MutableEntry<String, String>> =
            headers.entries.iterator()
        // Each header becomes a top-level string extra keyed by its header name, so headers share
        // the Bundle namespace with the sync flags and ids.
        while (iterator.hasNext()) {
            val next: MutableMap.MutableEntry<String, String> = iterator.next()
            bundle.putString(next.key, next.value)
        }
        log.debug("a", "buildHeadersInBundle :%s", bundle.keySet())
        // The parts are joined with no separator added, so any slashes must already be present in
        // baseUrl or in the config values.
        val clientSyncUrl: String = StringBuilder(clientSyncConfigurable.baseUrl)
            .append(clientSyncConfigurable.getApiKey())
            .append(clientSyncConfigurable.userUid)
            .append("/repository").toString()
        bundle.putString("vault_sync_url", clientSyncUrl)
    }

    fun startSync(
        clientSyncId: String?,
        requestSyncType: RequestSyncType,
        clientSyncConfigurable: ClientConfig,
        repositoryName: String?
    ): Boolean {
        val initialType: RequestSyncType = RequestSyncType.INITIAL
        // An initial sync replaces any sync that is still running
        if (initialType == requestSyncType &&
            ContentResolver.isSyncActive(
                createAccount(),
                getContentAuthority()
            )
        ) {
            log.debug("a", "sync(), cancel active sync")
            ContentResolver.cancelSync(createAccount(), getContentAuthority())
        }
        val bundle: Bundle = Bundle()
        bundle.putString("repository_name", repositoryName)
        // Initial syncs skip the scheduler and run the service at once. The headers are built
        // inside apply, so a failure while building them is caught and logged the same way as a
        // startService failure.
        if (initialType == requestSyncType) {
            log.debug("a", "startSyncAdapterService()")
            try {
                context.startService(Intent(context, SyncAdapterIntentService::class.java).apply {
                    buildHeadersInBundle(bundle, clientSyncId, clientSyncConfigurable)
                    putExtras(bundle)
                })
            } catch (e: Exception) {
                log.error("a", "Exception at startService(SyncAdapterIntentService.class)", e)
            }
        } else {
            buildHeadersInBundle(bundle, clientSyncId, clientSyncConfigurable)
            bundle.putBoolean(
                "vault_sync_to_refresh_ui",
                (requestSyncType == RequestSyncType.DATA_CHANGED ||
                        requestSyncType == RequestSyncType.INITIAL).not()
            )
            log.debug(
                "a",
                "startSyncAdapterService(), ContentResolver.requestSync(%s, %s, %s)",
                createAccount(),
                getContentAuthority(),
                bundle
            )
            ContentResolver.requestSync(createAccount(), getContentAuthority(), bundle)
        }
        // Always returns true, including after a caught startService exception.
        return true
    }
}
