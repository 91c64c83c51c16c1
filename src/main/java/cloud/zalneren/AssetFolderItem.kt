package cloud.zalneren

import android.net.Uri
import app.asset.AssetAttribute
import app.asset.ContentItem
import java.util.Date

/**
 * Mutable ContentItem filled through setters. Until they are set, identifier stays -1L,
 * dataClassType -1 and size 0.
 */
class AssetFolderItem : ContentItem {
    private var identifier: Any = -1L
    private var name: String = ""
    private var uri: Uri? = null
    private var sizeValue: Long = 0
    private var dateCreated: Date? = null
    private var attributes: MutableList<AssetAttribute> = mutableListOf()
    private var checksum: String? = null
    private var contentToken: String? = null
    private var dataClassType: Long = -1

    fun setIdentifier(id: Any) {
        identifier = id
    }

    /**
     * Returns the same value as getIdentifier.
     */
    fun getId(): Any = identifier

    fun setName(name: String) {
        this.name = name
    }

    /**
     * Writes the same field as setName, so whichever is called last wins.
     */
    fun setFileName(fileName: String) {
        this.name = fileName
    }

    fun setUri(uri: Uri?) {
        this.uri = uri
    }

    fun setSizeBytes(sizeBytes: Long) {
        this.sizeValue = sizeBytes
    }

    /**
     * Same field as setSizeBytes; getSize and getSizeBytes always agree.
     */
    fun setSize(size: Long) {
        this.sizeValue = size
    }

    fun getSizeBytes(): Long = sizeValue

    fun setDateCreated(dateCreated: Date?) {
        this.dateCreated = dateCreated
    }

    fun addAttribute(name: String, value: String?) {
        attributes.add(AssetAttribute().apply {
            setName(name); setValue(value)
        })
    }

    /**
     * Overwrites the value set by setUri, since both share one field.
     */
    fun setContentUri(uri: Uri?) {
        this.uri = uri
    }

    fun setDataClassType(type: Long) {
        this.dataClassType = type
    }


    override fun getIdentifier(): Any = identifier

    override fun getName(): String = name

    override fun getUri(): Uri? = uri

    override fun getSize(): Long = sizeValue

    override fun getDateCreated(): Date? = dateCreated

    /**
     * A taken date is never stored, so this is always null.
     */
    override fun getDateTaken(): Date? = null

    /**
     * Returns the live list, so changes made by callers alter this item.
     */
    override fun getAttributes(): MutableList<AssetAttribute> {
        return attributes
    }

    override fun getChecksum(): String? = checksum

    override fun setChecksum(checksum: String?) {
        this.checksum = checksum
    }

    override fun getContentToken(): String? = contentToken

    override fun setContentToken(token: String?) {
        this.contentToken = token
    }

    /**
     * Always empty; addAttribute fills only getAttributes.
     */
    override fun getCustomAttributes(): List<AssetAttribute> = emptyList()

    override fun getDataClassType(): Long = dataClassType
}
