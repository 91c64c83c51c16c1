/*
 * Produces the XML text sent when creating files. The root files element carries the default
 * namespace and two prefixed ones. It holds one file element per model, containing the name,
 * parent path, checksum, content token and one systemAttribute child per map entry. The xml getter
 * runs these steps in order: new DOM document, root container, file elements, then rendering, so
 * each read builds a fresh document. Rendering indents by two spaces and uses a transformer that
 * has already written the XML declaration into the same output before the real document is
 * appended.
 */
package com.minonia.mobilecomponents.android.ixvavio.apis.file.create.body

import com.minonia.mobilecomponents.android.ixvavio.apis.base.request.body.xml.XmlBody
import com.minonia.mobilecomponents.android.ixvavio.apis.base.request.body.xml.XmlBodyArguments
import com.minonia.mobilecomponents.android.ixvavio.apis.file.create.body.data.FileCreateModel

import java.io.StringWriter

import javax.xml.parsers.DocumentBuilderFactory
import javax.xml.transform.OutputKeys
import javax.xml.transform.Transformer
import javax.xml.transform.TransformerFactory
import javax.xml.transform.dom.DOMSource
import javax.xml.transform.stream.StreamResult

import org.w3c.dom.Document
import org.w3c.dom.Element

class FileCreateBody(
    private val files: List<FileCreateModel>,
    xmlBodyArguments: XmlBodyArguments
) : XmlBody(xmlBodyArguments) {
    companion object {
        private const val XMLTAGNAMECHECKSUM = "checksum"
        private const val XMLTAGNAMECONTENTTOKEN = "contentToken"
        private const val XMLTAGNAMEFILE = "file"
        private const val XMLTAGNAMEFILES = "files"
        private const val XMLTAGNAMENAME = "name"
        private const val XMLTAGNAMEPARENTPATH = "parentPath"
        private const val XMLTAGNAMESYSTEMATTR = "systemAttribute"
        private const val XML_ATTR_NAME = "name"
        private const val XML_ATTR_XMLNS = "xmlns"
        private const val XML_ATTR_XMLNS_A = "a"
        private const val XML_ATTR_XMLNS_A_VALUE = "http://alternate.bridato.com/ns/1.0"
        private const val XML_ATTR_XMLNS_DVI = "dvi"
        private const val XML_ATTR_XMLNS_DVI_VALUE = "http://internal.dv.bridato.com/ns/1.0"
        private const val XML_ATTR_XMLNS_DV_VALUE = "http://dv.bridato.com/ns/1.0"
    }

    private fun addFilesIntoContainer(
        document: Document,
        files: List<FileCreateModel>,
        parentElement: Element
    ) {
        // An empty list leaves the files root with no children, and the document is still
        // rendered.
        for (file in files) {
            val fileElement = fileItemToElement(document, file)
            parentElement.appendChild(fileElement)
        }
    }

    private fun addSystemAttributes(
        element: Element, document: Document,
        systemAttributes: Map<String, String>
    ) {
        // Map iteration order decides the order of the children, and an empty map adds nothing.
        for ((key, value) in systemAttributes) {
            // Example: the entry mtime to 100 becomes <systemAttribute
            // name="mtime">100</systemAttribute>.
            val attributes: Map<String, String> =
                mapOf(XML_ATTR_NAME to key)

            element.appendChild(
                stringToElement(
                    document,
                    XMLTAGNAMESYSTEMATTR,
                    value,
                    attributes = attributes
                )
            )
        }
    }

    private fun createFilesContainer(document: Document): Element {
        return document.createElement(XMLTAGNAMEFILES).also {
            // Appending makes this element the document element, so this must run only once per
            // document; DOM rejects a second root element.
            document.appendChild(it)

            // The element was created without a namespace, and the namespace declarations are
            // added as ordinary attributes and serialized as written.
            it.setAttribute(XML_ATTR_XMLNS, XML_ATTR_XMLNS_DV_VALUE)

            // Builds attribute names such as xmlns:a on the root.
            setXmlnsAttribute(it, XML_ATTR_XMLNS_A, XML_ATTR_XMLNS_A_VALUE)
            setXmlnsAttribute(it, XML_ATTR_XMLNS_DVI, XML_ATTR_XMLNS_DVI_VALUE)
        }
    }

    private fun createXmlDocument(): Document {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument()
    }

    // Writes an empty document with the XML declaration first, then turns the declaration off
    private fun createXmlTransformer(result: StreamResult): Transformer {
        // This empty document is serialized first, only to put the declaration into the output.
        val document = createXmlDocument()
        return TransformerFactory.newInstance().newTransformer()
            .apply {
                // It is marked standalone before it is written, matching the setting
                // renderDocument applies to the real document.
                document.xmlStandalone = true

                setOutputProperty(OutputKeys.INDENT, "yes")
                setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "no")
                setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2")

                // Order matters here: the declaration is written into result now, and the later
                // transform on the same result appends after it.
                transform(DOMSource(document), result)

                // Turned off so the second transform, of the real document, does not write a
                // second declaration.
                setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes")
            }
    }

    private fun fileItemToElement(document: Document, fileItem: FileCreateModel): Element {
        return document.createElement(XMLTAGNAMEFILE).also {
            // The child order is fixed: name, parentPath, checksum and contentToken, then the
            // system attributes.
            it.appendChild(stringToElement(document, XMLTAGNAMENAME, fileItem.name))
            it.appendChild(stringToElement(document, XMLTAGNAMEPARENTPATH, fileItem.parentPath))
            it.appendChild(stringToElement(document, XMLTAGNAMECHECKSUM, fileItem.checksum))
            it.appendChild(stringToElement(document, XMLTAGNAMECONTENTTOKEN, fileItem.contentToken))

            addSystemAttributes(it, document, fileItem.systemAttributes)
        }
    }

    private fun renderDocument(document: Document): String {
        document.xmlStandalone = true

        return StringWriter().run {
            val streamResult = StreamResult(this)

            // The same StreamResult is used for the declaration pass and for this transform, so
            // both end up in one string.
            createXmlTransformer(streamResult).transform(DOMSource(document), streamResult)

            toString()
        }
    }

    private fun setXmlnsAttribute(element: Element, prefix: String, value: String) {
        element.setAttribute("$XML_ATTR_XMLNS:$prefix", value)
    }

    private fun stringToElement(
        document: Document, tagName: String, value: String?,
        attributes: Map<String, String> = emptyMap()
    ): Element {
        return document.createElement(tagName).also {
            // The serializer escapes the text, so values that contain < or & still produce
            // well-formed output.
            it.appendChild(document.createTextNode(value))

            for ((key, value1) in attributes) {
                it.setAttribute(key, value1)
            }
        }
    }

    /**
     * Every read rebuilds and re-renders the whole document from the current file list.
     */
    override val xml: String get() {
        val document = createXmlDocument()
        val filesContainer = createFilesContainer(document)

        addFilesIntoContainer(document, files, filesContainer)

        return renderDocument(document)
    }

    /**
     * Lets the request supply only the files; the implementation provides the XmlBodyArguments.
     */
    fun interface Factory {
        fun create(files: List<FileCreateModel>): FileCreateBody
    }
}
