package app.di.providers2

import app.auth6.AuthSession
import app.config4.ConfigManager
import app.ixvavio.transfer.DvFileRepository
import app.metadata.MetadataWriter
import app.model3.ItemList
import app.transfer2.TransferProgress
import app.transfer4.HttpRequestFactory
import com.bridato.syncdrive.android.model.ModelException
import com.bridato.syncdrive.android.model.datalayer.api.dv.user.impl.DvFileRepositoryFactory
import com.bridato.syncdrive.android.model.datalayer.api.dv.user.impl.DvFileRepository as RemoteFileManagerImpl
import com.minonia.mobilecomponents.android.ixvavio.model.dv.finalize.Files
import com.minonia.mobilecomponents.android.ixvavio.repo.FileNode
import com.minonia.mobilecomponents.android.nornelin.datalayer.gui.callback.TransportCallback
import com.minonia.mobilecomponents.android.nornelin.exception.DvtException
import okhttp3.RequestBody

/**
 * Adapts the DV file repository calls onto the metadata writer, request builder and remote file
 * manager, sharing one config manager and auth session.
 */
class RemoteFileSyncAdapter(
    remoteFileManagerImplFactory: DvFileRepositoryFactory,
    private val metaDataXMLGenerator: MetadataWriter,
    private val apiConfigManager: ConfigManager,
    private val authenticationManager: AuthSession,
    private val remoteFileRequestBuilder: HttpRequestFactory
) : DvFileRepository {

    /**
     * Built once per adapter with a callback that discards every status, result and chunk request,
     * so uploads queried here report no progress.
     */
    private val remoteFileManagerImpl: RemoteFileManagerImpl =
        remoteFileManagerImplFactory.create(NoOpTransportCallback())

    /**
     * Generates the metadata XML for the given files.
     *
     * @param files - Files object to describe.
     * @param xmlFileName - name of the XML file
     * @return - the generated metadata XML
     */
    @Throws(ModelException::class)
    override fun getLink(files: Files, xmlFileName: String): String {
        // Despite the name, this returns the generated metadata XML, not a link; ModelException
        // from the writer propagates to the caller.
        return metaDataXMLGenerator.writeMetadata(files, apiConfigManager, xmlFileName)
    }

    /**
     * Gets the request URL for the given repository.
     *
     * @param repoName - name of the repository
     * @param isRecovery - whether the request is a recovery
     * @return - request URL
     */
    override fun getUrl(repoName: String, isRecovery: Boolean): String {
        // The user id is read from the auth session on every call, so the URL reflects whoever is
        // signed in at that moment.
        return remoteFileRequestBuilder.buildFileUrl(repoName, authenticationManager.userUid, isRecovery)
    }

    /**
     * Gets the headers that will be included in the finalize request.
     *
     * @return - Map of header strings
     */
    override fun getHeaders(): Map<String, String> {
        // Headers come from the request builder each time; nothing is cached here.
        return remoteFileRequestBuilder.getHeaders()
    }

    /**
     * Creates the remote files for the given repository query.
     * @param clientSyncItemRepositoryQuery Remote repository query
     * @param url Request url to create the files on server
     * @param requestBody body containing file metadata
     * @param headers List of headers to be included in the request
     * @return List of created remote file nodes
     */
    @Throws(DvtException::class)
    override fun listFiles(
        clientSyncItemRepositoryQuery: ItemList,
        url: String,
        requestBody: RequestBody,
        headers: Map<String, String>
    ): List<FileNode> {
        // Only the query id and type are forwarded; the query's item list is not used for this
        // request. DvtException from the manager propagates.
        return remoteFileManagerImpl.queryUploadFiles(
            clientSyncItemRepositoryQuery.id,
            clientSyncItemRepositoryQuery.title,
            url,
            requestBody,
            headers
        )
    }

    /**
     * Callback that ignores all transport events.
     */
    internal class NoOpTransportCallback : TransportCallback {
        /**
         * Empty bodies on purpose: every transport event is ignored.
         */
        override fun onStatus(status: Int) {}

        override fun onResult(transferProgress: TransferProgress?) {}

        override fun onChunkRequested(ref: TransportCallback.ChunkRef?) {}
    }
}
