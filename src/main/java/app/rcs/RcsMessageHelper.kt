package app.rcs

import android.content.ContentResolver
import android.content.ContentValues
import android.database.Cursor
import android.provider.BaseColumns
import com.minonia.android.util.Logger
import com.minonia.mobilecomponents.android.messageminder.MessageType
import mms.MmsMessageStore
import uri.UriUtils
import java.util.ArrayList

/**
 * Marks new SMS and MMS rows as hidden RCS messages when RCS is enabled, recognises such rows in a
 * cursor, and removes their ids from a client store id list. A hidden row has hidden=1 and
 * secret_mode=1; an MMS row must also have ct_cls 135. Writing and removal are gated on
 * isRcsEnabled, but isHiddenRcsMessage checks the columns whatever the setting.
 */
class RcsMessageHelper(private val rcsFeatureVerifier: RcsSettings, private val log: Logger, private val contentResolver: ContentResolver, private val uriUtils: UriUtils) {
    fun addHiddenFlags(contentValues: ContentValues) {
        if (rcsFeatureVerifier.isRcsEnabled) {
            contentValues.put("hidden", 1)
            contentValues.put("secret_mode", 1)
            log.d("RcsMessageHelper", "Adding hidden and secret_mode")
        }
    }

    fun addRcsFlags(contentValues: ContentValues) {
        if (rcsFeatureVerifier.isRcsEnabled) {
            addHiddenFlags(contentValues)
            // ct_cls 135 is the value that isHiddenRcsMessage and removeHiddenMessageIds require
            // for an MMS row.
            contentValues.put(MmsMessageStore.CT_CLS.columnName, 135)
            log.d("RcsMessageHelper", "Adding ct_cls as rcs")
        }
    }

    fun isHiddenRcsMessage(messageType: MessageType, cursor: Cursor): Boolean {
        if (MessageType.SMS == messageType || MessageType.MMS == messageType) {
            try {
                // A missing column gives index -1, which makes getInt throw; the exception is
                // logged and the row counts as not hidden.
                val hidden = cursor.getInt(cursor.getColumnIndex("hidden"))
                val secretMode = cursor.getInt(cursor.getColumnIndex("secret_mode"))
                if (1 == hidden && 1 == secretMode) {
                    // An SMS row needs only the two flags; an MMS row also needs ct_cls equal to
                    // 135.
                    return MessageType.MMS != messageType || cursor.getInt(cursor.getColumnIndex(MmsMessageStore.CT_CLS.columnName)) == 135
                }
            } catch (e: Exception) {
                log.e("RcsMessageHelper", "Exception verifying if message is hidden: ", e)
            }
        }
        return false
    }

    /**
     * Edits clientStoreIds in place. Ids read from the provider are prefixed through addPrefix
     * with the subtype so they match the list's format.
     */
    fun removeHiddenMessageIds(messageType: MessageType, clientStoreIds: ArrayList<String>, subtype: MessageType.Subtype?) {
        if (rcsFeatureVerifier.isRcsEnabled) {
            var selection = StringBuilder()
            selection.append("hidden=1 AND secret_mode=1")
            val uri = when (messageType) {
                MessageType.SMS -> uriUtils.parse("content://sms")
                MessageType.MMS -> {
                    selection.append(" AND " + MmsMessageStore.CT_CLS.columnName + "=135")
                    uriUtils.parse("content://mms")
                }
                else -> return
            }
            // A null cursor from the query removes nothing.
            contentResolver.query(uri, arrayOf(BaseColumns._ID), selection.toString(), null, null)?.use { c ->
                val idIndex = c.getColumnIndex(BaseColumns._ID)
                while (c.moveToNext()) {
                    val rcsMessageC2sId = messageType.addPrefix(c.getString(idIndex), subtype)
                    // remove takes out only the first match, so a duplicated id keeps its other
                    // copies.
                    if (clientStoreIds.contains(rcsMessageC2sId)) {
                        clientStoreIds.remove(rcsMessageC2sId)
                    }
                }
            }
        }
    }
}
