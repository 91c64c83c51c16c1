/*
 * Serves a remote print client over Messenger IPC: handleMessage runs each incoming Message on the
 * handler thread's looper, picks a branch by its what code and answers through msg.replyTo. Query
 * requests unparcel a PrintItemQuery and return the DAO's results. Share requests match content
 * tokens against share data and return PrintItems. Image requests start a load and reply twice,
 * once with a load identifier and again with the bitmap or error from the callback, and a cancel
 * request hands that identifier back to the loader. Every reply leaves through sendReply.
 */
package com.minonia.android.features.printservice.sdk

import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import android.os.Messenger
import android.os.RemoteException
import cloud.NabFile
import app.cloud.SelveTroItem
import app.cloud.PrintItem
import app.cloud.PrintItemQuery
import app.cloud.ShareData
import app.sharing2.ActionHandler
import com.minonia.android.thumbnails.ThumbnailLoader
import com.minonia.android.util.Logger
import com.minonia.syncdrive.android.image.util.FileContentMapper
import app.lazy.SettingsHolder

/**
 * Handles messages on the given HandlerThread's looper, so they are processed one at a time in
 * arrival order. requestData is overwritten by each message and is read only inside handleMessage.
 */
class CloudInterfaceServiceHandler(
    private val bundleFactory: SettingsHolder,
    thr: HandlerThread,
    private val logger: Logger,
    private val thumbnailLoader: ThumbnailLoader,
    fileContentMapper: FileContentMapper,
    private val shareService: ActionHandler,
    private val printsDao: PrintsDao
) : Handler(thr.looper) {

    private var requestData: Bundle? = null

    /**
     * Takes a Message from the global pool that carries only the what code; sendReply attaches the
     * Bundle later.
     */
    fun createMessage(handler: Handler?, what: Int): Message {
        val message: Message = Message.obtain(null, what)
        return message
    }

    fun sendBitmapResponse(
        what: Int,
        bitmap: Bitmap?,
        exception: Throwable?,
        thirdPartyMessenger: Messenger
    ) {
        // The bitmap travels as a Parcelable and the Throwable as a Serializable. Either may be
        // null, and the failure path uses a null bitmap.
        val data: Bundle = Bundle()
        data.putParcelable("fetch_image", bitmap)
        data.putSerializable("bitmap_exception", exception)
        val reply: Message = createMessage(null, what)
        sendReply(thirdPartyMessenger, reply, data)
    }

    fun sendIdentifierResponse(
        what: Int,
        identifier: Int,
        thirdPartyMessenger: Messenger
    ) {
        val data: Bundle = Bundle()
        // Tells the client which load identifier belongs to its request, so it can later cancel
        // that load with code 600.
        data.putInt("bitmap_identifier", identifier)
        val reply: Message = createMessage(null, what)
        sendReply(thirdPartyMessenger, reply, data)
    }

    /**
     * A RemoteException, such as one raised when the client process has gone, is logged and not
     * rethrown, so the handler keeps running.
     */
    private fun sendReply(thirdPartyMessenger: Messenger, reply: Message, bundle: Bundle) {
        reply.data = bundle
        try {
            thirdPartyMessenger.send(reply)
        } catch (exception: RemoteException) {
            logger.e(
                CloudInterfaceServiceHandler.TAG,
                "Exception on sending reply to third party",
                exception
            )
        }
    }

    override fun handleMessage(msg: Message) {
        // Each branch assigns reply. When it stays null the tail sends nothing: this holds for
        // image and cancel requests, and for queries whose Bundle lacks the query parcelable. data
        // collects the payload for branches that use the shared tail.
        var reply: Message?
        val thirdPartyMessenger = msg.replyTo
        // getData returns the message's Bundle and creates an empty one if the message had none.
        requestData = msg.getData()
        val data: Bundle = Bundle()
        when (msg.what) {
            MSG_PRINT_ITEMS_QUERY -> {
                reply = null

                    requestData?.let { requestedData ->
                        var requestData = requestedData
                        // The Bundle needs a class loader that knows PrintItemQuery before
                        // getParcelable can rebuild the object.
                        requestData.classLoader = PrintItemQuery::class.java.getClassLoader()
                        // The reply is created only when the query parcelable is present; without
                        // it the client gets no answer.
                        requestData.getParcelable<PrintItemQuery>("print_items_query")?.also { printItemQuery ->
                            data.putParcelableArrayList("print_items", printsDao.queryPrintItems(printItemQuery))
                            reply = createMessage(null, MSG_PRINT_ITEMS_QUERY_RESPONSE)
                        }
                    }

            }
            MSG_PRINT_FOLDER_ITEMS_QUERY -> {
                reply = null

                    requestData?.let { requestedData ->
                        var requestData = requestedData
                        requestData.classLoader = PrintItemQuery::class.java.getClassLoader()
                        // Follows the same flow as the print items query, but uses the folder keys
                        // and calls queryFolderItems.
                        requestData.getParcelable<PrintItemQuery>("print_folder_items_query")?.also { printItemQuery ->
                            data.putParcelableArrayList("print_folder_items", printsDao.queryFolderItems(printItemQuery))
                            reply = createMessage(null, MSG_PRINT_FOLDER_ITEMS_QUERY_RESPONSE)
                        }
                    }

            }
            MSG_CANCEL_IMAGE_LOAD_REQUEST -> {
                reply = null

                    // getInt yields 0 when the key is absent, so in that case the loader is asked
                    // to cancel identifier 0.
                    requestData?.let {
                        (it.getInt("cancel_fetch_image") as? Int?)?.also { identifier ->
                            thumbnailLoader.cancelLoad(identifier)
                            logger.d(TAG, "cancel fetch bitmap image $identifier")
                        }
                    }

            }
            MSG_IMAGE_LOAD_REQUEST -> {
                reply = null

                requestData?.setClassLoader(PrintItem::class.java.getClassLoader())
                // getBoolean gives false for a missing flag, which selects the branch logged as
                // the thumbnail.
                val fetchImageType: Boolean? = requestData?.getBoolean("fetch_image_type")
                val contentToken: String? = requestData?.getString("content_token")
                val checksum: String? = requestData?.getString("checksum")
                // Only the content token and checksum change per request. The other constructor
                // arguments are the same fixed blanks used for share items below.
                val printItem: SelveTroItem = SelveTroItem(
                    contentToken,
                    checksum,
                    "",
                    0L,
                    null,
                    null,
                    "",
                    emptyList()
                )
                // The two branches differ only in the value passed to loadBitmapForPosition and in
                // the log text; true takes the branch logged as the preview.
                if (fetchImageType!!) {
                    val identifier: Int = thumbnailLoader.loadBitmapForPosition(
                        printItem,
                        2
                    ) { bitmap, exception ->
                        if (bitmap != null) {
                            logger.d(
                                CloudInterfaceServiceHandler.TAG,
                                "send preview image back to SDK"
                            )
                            // The exception is forwarded on success too, so the client gets
                            // whatever Throwable the callback supplied alongside the bitmap.
                            sendBitmapResponse(
                                MSG_IMAGE_LOAD_RESPONSE,
                                bitmap,
                                exception,
                                thirdPartyMessenger
                            )
                        } else {
                            logger.e(
                                CloudInterfaceServiceHandler.TAG,
                                "error of completion ",
                                exception
                            )
                            // Failure also answers with code 400, so the client tells success from
                            // failure by whether fetch_image holds a bitmap.
                            sendBitmapResponse(MSG_IMAGE_LOAD_RESPONSE, null, exception, thirdPartyMessenger)
                        }
                    }
                    // The identifier reply (500) is sent once loadBitmapForPosition returns.
                    // Whether it reaches the client before or after the 400 reply depends on when
                    // the loader calls the callback.
                    sendIdentifierResponse(
                        MSG_IMAGE_IDENTIFIER_RESPONSE,
                        identifier,
                        thirdPartyMessenger
                    )
                } else {
                    val identifier: Int = thumbnailLoader.loadBitmapForPosition(
                        printItem,
                        1
                    ) { bitmap, exception ->
                        if (bitmap != null) {
                            logger.d(
                                CloudInterfaceServiceHandler.TAG,
                                "send thumbnail image back to SDK"
                            )
                            sendBitmapResponse(
                                MSG_IMAGE_LOAD_RESPONSE,
                                bitmap,
                                exception,
                                thirdPartyMessenger
                            )
                        } else {
                            logger.e(
                                CloudInterfaceServiceHandler.TAG,
                                "error of completion ",
                                exception
                            )
                            sendBitmapResponse(MSG_IMAGE_LOAD_RESPONSE, null, exception, thirdPartyMessenger)
                        }
                    }
                    sendIdentifierResponse(
                        MSG_IMAGE_IDENTIFIER_RESPONSE,
                        identifier,
                        thirdPartyMessenger
                    )
                }

            }
            MSG_SHARABLE_ITEMS_REQUEST -> {
                logger.d(TAG, "send Share info back to SDK")
                requestData?.setClassLoader(PrintItem::class.java.getClassLoader())
                val contentTokens: ArrayList<String?>? =
                    requestData?.getStringArrayList("share_content_tokens")
                val checksums: ArrayList<String?>? = requestData?.getStringArrayList("share_checksum")
                // shareInfo is null when either list is missing, and the reply is still sent with
                // a null share_info entry.
                val shareInfo: ArrayList<PrintItem?>? = contentTokens?.let {
                    checksums?.let {
                        logger.d(TAG, "createShare ", checksums)
                        val pictureItems =
                            printsDao.getPictureDescriptionItems(contentTokens)
                        // The cast accepts a null result from createFromSelection. In that case
                        // the loop is skipped and an empty list is returned rather than null.
                        val nabFolder: ShareData? =
                            shareService.createFromSelection(pictureItems) as ShareData?
                        val macthedShareInfo: ArrayList<PrintItem?>? = ArrayList()
                        if (nabFolder != null) {
                            val shareItems: Map<String, NabFile>? = nabFolder.items
                            logger.d(TAG, "sharableItems ", shareItems)
                            // The two lists are read in parallel by index i, so checksums needs at
                            // least as many entries as contentTokens. Tokens with no entry in the
                            // share map are skipped. For tokens [a, b], checksums [x, y] and share
                            // items keyed only by b, the result holds one PrintItem with b's share
                            // name and token and checksum y.
                            for (i: Int in 0 until contentTokens.size) {
                                logger.d(TAG, "item ", contentTokens.get(i))
                                val shareItem: NabFile? = shareItems?.get(contentTokens.get(i))
                                if (shareItem != null) {
                                    val selveTroItem: SelveTroItem = SelveTroItem(
                                        contentTokens.get(i),
                                        checksums.get(i),
                                        "",
                                        0L,
                                        null,
                                        null,
                                        "",
                                        emptyList()
                                    )
                                    val printItem: PrintItem = PrintItem(
                                        selveTroItem,
                                        null,
                                        null,
                                        null,
                                        shareItem.name,
                                        shareItem.token,
                                        null,
                                        null,
                                        null,
                                        checksums.get(i)
                                    )
                                    logger.d(TAG, "identifierValue ", checksums.get(i))
                                    macthedShareInfo?.add(printItem)
                                }
                            }
                        }
                        macthedShareInfo
                    }
                }
                // Every share request gets a reply (300), including one where no token matched.
                data.putParcelableArrayList("share_info", shareInfo)
                reply = createMessage(null, MSG_SHARABLE_ITEMS_RESPONSE)

            }
            else -> {
                // An unknown code throws out of handleMessage on the looper thread, and no reply
                // is sent.
                throw UnsupportedOperationException("The message " + msg.what + " is not supported")
            }
        }
        if (reply != null) {
            sendReply(thirdPartyMessenger, reply, data)
        }
    }

    companion object {
        private val TAG: String = "CloudInterfaceServiceHandler"

        // Replies carry the code of the request they answer; only the image identifier reply has its own code.
        private const val MSG_PRINT_ITEMS_QUERY = 100
        private const val MSG_PRINT_ITEMS_QUERY_RESPONSE = 100
        private const val MSG_PRINT_FOLDER_ITEMS_QUERY = 200
        private const val MSG_PRINT_FOLDER_ITEMS_QUERY_RESPONSE = 200
        private const val MSG_SHARABLE_ITEMS_REQUEST = 300
        private const val MSG_SHARABLE_ITEMS_RESPONSE = 300
        private const val MSG_IMAGE_LOAD_REQUEST = 400
        private const val MSG_IMAGE_LOAD_RESPONSE = 400
        private const val MSG_IMAGE_IDENTIFIER_RESPONSE = 500
        private const val MSG_CANCEL_IMAGE_LOAD_REQUEST = 600
    }
}
