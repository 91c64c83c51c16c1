package app.snc

import android.content.Context
import app.config7.EvdaRelStore
import app.lazy.ModelHolder
import app.network5.ResponseStreamHelper
import app.signature.EvdaRelVerifier
import com.minonia.android.network.NetworkManager
import com.minonia.android.util.Logger
import com.minonia.mobilecomponents.android.snc.exception.SncException
import com.minonia.mobilecomponents.android.snc.model.EvdaRel
import com.minonia.mobilecomponents.android.snc.model.SignatureResponseHolder
import javax.inject.Provider
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Response
import text.TextUtils2
import tx.SncConfigurable
import java.io.IOException

/**
 * Fetches a configuration source from its server: the release descriptor (version, signature and
 * the address of each file), the signatures with their public keys, and the files themselves,
 * which are checked against their signatures and stored with the descriptor's version.
 */
class SncNetworkManager(
    private val context: Context,
    private val logger: Logger,
    private val textUtils: TextUtils2,
    private val modelHolder: ModelHolder,
    private val fileApiProvider: Provider<FileApi>,
    private val evdaRelStore: EvdaRelStore,
    private val evdaRelVerifier: EvdaRelVerifier,
    private val headerBuilder: SncRequestHeaderBuilder,
    private val responseStreamHelper: ResponseStreamHelper,
    private val networkManagerProvider: Provider<NetworkManager>,
) {

    /** Downloads and parses the release descriptor; the stored version goes with the request. */
    @Throws(SncException::class)
    fun downloadEvdaRel(configurable: SncConfigurable, currentVersion: Int): EvdaRel {
        val url = configurable.baseUrl + EVDAREL_FILE
        logger.d(TAG, "downloadEvdaRel(%s, %d)", url, currentVersion)
        val query = hashMapOf<String, Any>("version" to currentVersion)
        val response = execute(fileApiProvider.get().getFile(url, headerBuilder.build(configurable), query), url)
        return evdaRelStore.parseEvdaRel(responseStreamHelper.getResponseStream(response))
    }

    /**
     * Downloads the signature list and the public key of each signed file; the returned holder
     * requires verification of every file fetched with it.
     */
    @Throws(SncException::class)
    fun downloadSignatures(signatureUrl: String, configurable: SncConfigurable): SignatureResponseHolder {
        val holder = SignatureResponseHolder()
        holder.signatureUrl = signatureUrl
        holder.isSignatureVerificationRequired = true
        val signatures = execute(fileApiProvider.get().getSignatures(signatureUrl), signatureUrl).body()
            ?: throw SncException(SncException.ERR_URL, "no signatures at $signatureUrl")
        holder.signatures = signatures
        for (signature in signatures.signature) {
            val fileName = signature.filename
            val keyUrl = signature.publickey
            if (fileName == null || textUtils.isEmpty(keyUrl)) continue
            val body = execute(fileApiProvider.get().getBody(keyUrl), keyUrl).body()
            try {
                holder.setPublicKey(fileName, body?.bytes() ?: ByteArray(0))
            } catch (e: IOException) {
                throw SncException(SncException.ERR_IO, e.message, e)
            }
        }
        return holder
    }

    /**
     * Fetches each file of the source from the address the descriptor gives, verifies it and stores
     * it with the descriptor's version. Files that fail are named in the thrown exception, after the
     * others have been stored.
     */
    @Throws(SncException::class)
    fun fetchConfigurationFiles(config: EvdaRel, signatureResponseHolder: SignatureResponseHolder, configurable: SncConfigurable) {
        val urls = config.configUrlMap ?: emptyMap<String, String>()
        val failedFileKeys = ArrayList<String>()
        var failure: SncException? = null
        for (fileKey in configurable.fileKeys) {
            val url = urls[fileKey]
            if (url == null || textUtils.isEmpty(url)) {
                logger.e(TAG, "no address for %s", fileKey)
                failedFileKeys.add(fileKey)
                failure = SncException(SncException.ERR_URL, "no address for $fileKey")
                continue
            }
            try {
                val response = execute(fileApiProvider.get().getFile(url, headerBuilder.build(configurable), HashMap()), url)
                val data = evdaRelVerifier.verifyConfigData(signatureResponseHolder, responseStreamHelper.getResponseStream(response), fileKey)
                evdaRelStore.storeConfig(configurable.baseUrl, fileKey, String(data, Charsets.UTF_8))
                evdaRelStore.setVersion(configurable.baseUrl, fileKey, config.version)
            } catch (e: SncException) {
                logger.e(TAG, "fetching %s failed", e, fileKey)
                failedFileKeys.add(fileKey)
                failure = e
            }
        }
        failure?.let {
            it.failedFileKeys = failedFileKeys
            throw it
        }
    }

    private fun <T> execute(call: Call<T>, url: String): Response<T> {
        try {
            val response = call.execute()
            if (!response.isSuccessful) {
                throw SncException(SncException.ERR_URL, "HTTP ${response.code()} for $url")
            }
            return response
        } catch (e: IOException) {
            throw SncException(SncException.ERR_IO, e.message, e)
        }
    }

    companion object {
        private const val TAG = "SncNetworkManager"

        /** The release descriptor each configuration server publishes beside its files. */
        const val EVDAREL_FILE = "evdaRel.xml"
    }
}
