package model

/**
 * One kind of content a sync handles: its content type (1 call logs, 8 messages, ...) and subtype.
 */
data class SyncTypeItem(val type: Long, val subtype: Long)
