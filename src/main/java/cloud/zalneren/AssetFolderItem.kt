/*
 * Implements ContentItem as a mutable record: setters write private backing fields and the
 * overridden properties read them back. Some setters are aliases for the same field: name and file
 * name, uri and content uri, size and size bytes. The attributes property returns the live list,
 * so callers that add to it change the item.
 */
package cloud.zalneren

import android.net.Uri
import app.asset.AssetAttribute
import app.asset.ContentItem
import java.util.Date

class AssetFolderItem : ContentItem {
    /**
     * Starts as -1L boxed as Any until setIdentifier supplies a real id.
     */
    private var identifierValue: Any = -1L
    private var nameValue: String = ""
    private var uriValue: Uri? = null
    private var sizeValue: Long = 0
    private var dateCreatedValue: Date? = null
    private var attributesValue: MutableList<AssetAttribute> = mutableListOf()
    private var checksumValue: String? = null
    private var contentTokenValue: String? = null
    /**
     * -1 means no type flags are set yet; addFlags depends on this.
     */
    private var dataClassTypeValue: Long = -1

    fun setIdentifier(id: Any) {
        identifierValue = id
    }

    fun getId(): Any = identifier

    fun setName(name: String) {
        this.nameValue = name
    }

    fun setFileName(fileName: String) {
        this.nameValue = fileName
    }

    fun setUri(uri: Uri?) {
        this.uriValue = uri
    }

    fun setSizeBytes(sizeBytes: Long) {
        this.sizeValue = sizeBytes
    }

    fun setSize(size: Long) {
        this.sizeValue = size
    }

    fun getSizeBytes(): Long = sizeValue

    fun setDateCreated(dateCreated: Date?) {
        this.dateCreatedValue = dateCreated
    }

    /**
     * Appends even when an attribute of that name already exists; the set operator replaces
     * instead.
     */
    fun addAttribute(name: String, value: String?) {
        attributes.add(AssetAttribute().apply {
            this.name = name; this.value = value
        })
    }

    fun setContentUri(uri: Uri?) {
        this.uriValue = uri
    }

    fun setDataClassType(type: Long) {
        this.dataClassTypeValue = type
    }

    /**
     * Marks the item with a media type flag (the scanners pass 16 music, 32 picture, 64 video); an
     * unset type (-1) takes the flag as it is, a set one gains it.
     */
    fun addFlags(flags: Long) {
        // E.g. type -1 with flags 32 gives 32; type 16 with flags 64 gives 16 or 64 = 80.
        dataClassTypeValue = if (dataClassTypeValue == -1L) flags else dataClassTypeValue or flags
    }

    /**
     * item[name] = value: replaces the attribute of that name, or adds it.
     */
    operator fun set(name: String, value: String?) {
        // Removing every match first means a name written only through this operator has at most
        // one entry.
        attributesValue.removeAll { it.name == name }
        addAttribute(name, value)
    }


    override val identifier: Any get() = identifierValue

    override val name: String get() = nameValue

    override val uri: Uri? get() = uriValue

    override val size: Long get() = sizeValue

    override val dateCreated: Date? get() = dateCreatedValue

    /**
     * No date taken is recorded, so this is always null.
     */
    override val dateTaken: Date? get() = null

    override val attributes: MutableList<AssetAttribute> get() {
        return attributesValue
    }

    override var checksum: String? get() = checksumValue

    set(checksum) {
        this.checksumValue = checksum
    }

    override var contentToken: String? get() = contentTokenValue

    set(token) {
        this.contentTokenValue = token
    }

    override val customAttributes: List<AssetAttribute> get() = emptyList()

    override val dataClassType: Long get() = dataClassTypeValue
}
