/*
 * Maps one playlistDefinition element into a mutable object: identity, owner, type, dates, MIME
 * type pattern, path lists, share associations, links and two attribute lists. Parsing is lenient
 * and every member is optional. Absent children leave lists and strings null and validPathCount 0.
 * The full constructor builds the same object without XML. getClientAttributeValue is the only
 * method that computes a result: a case-insensitive lookup over the client attributes.
 */
package com.minonia.mobilecomponents.android.ixvavio.model.dv_ext;

import com.minonia.mobilecomponents.android.ixvavio.model.dv.sync.UserDetails;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import app.annotation.RuntimeRetained;

/**
 * The root name playlistDefinition matches the child elements that PlaylistDefinition lists, and
 * it also lets a single definition be parsed as its own document.
 */
@RuntimeRetained
@Root(strict = false, name = "playlistDefinition")
public class PlaylistDefinitionModel {

    /**
     * Each attributedRepositoryPath child becomes one model, in document order; plain
     * repositoryPath children go to the separate repositoryPaths list.
     */
    @ElementList(required = false, inline = true, entry = "attributedRepositoryPath", name = "attributedRepositoryPath")
    private List<AttributedRepositoryPathModel> attributedRepositoryPaths;

    /**
     * clientAttribute and systemAttribute share the PlaylistAttribute type, so only the entry name
     * decides which list a child lands in.
     */
    @ElementList(required = false, inline = true, entry = "clientAttribute", name = "clientAttribute")
    private List<PlaylistAttribute> clientAttribute;

    /**
     * Dates are kept as element text, null when absent, with no format check.
     */
    @Element(required = false)
    private String creationDate = null;

    @Element(required = false)
    private String lastModifiedDate = null;

    @ElementList(required = false, inline = true)
    private List<Link> link;

    @Element(required = false)
    private String name;

    @Element(required = false)
    private UserDetails owner;

    /**
     * Stored as text; nothing here compiles or checks it as a pattern.
     */
    @Element(required = false)
    private String mimeTypeRegex;

    @ElementList(required = false, inline = true, entry = "repositoryPath", name = "repositoryPath")
    private List<RepositoryPathModel> repositoryPaths;

    @ElementList(required = false, inline = true, name = "systemAttribute", entry = "systemAttribute")
    private List<PlaylistAttribute> systemAttribute;

    @ElementList(required = false, inline = true)
    private List<ShareAssociationModel> shareAssociation;

    @Element(required = false)
    private String type;

    @Element(required = false)
    private String uid =null;

    @Element(required = false)
    private String uri =null;

    /**
     * Reads 0 when the element is missing, the same as an explicit zero.
     */
    @Element(required = false)
    private int validPathCount;

    /**
     * The default namespace and the "a" prefix declaration are read as plain attributes. The full
     * constructor sets neither, so both stay null there.
     */
    @Attribute(name = "xmlns", required = false)
    private String xmlns;

    @Attribute(name = "xmlns:a", required = false)
    private String xmlnsa;

    /**
     * Used by the XML parser, which then fills the annotated fields directly.
     */
    public PlaylistDefinitionModel() {}

    /**
     * Parameter order differs from field order: validPathCount sits between name and
     * lastModifiedDate, and clientAttribute comes last. Lists are stored by reference, so later
     * changes to the passed lists show through the getters.
     */
    public PlaylistDefinitionModel(String uid,
                                   UserDetails owner,
                                   String type,
                            List<AttributedRepositoryPathModel> attributedRepositoryPaths,
                            String uri,
                            List<PlaylistAttribute> systemAttribute,
                            List<ShareAssociationModel> shareAssociation,
                            String creationDate,
                            List<Link> link,
                            String name,
                            int validPathCount,
                            String lastModifiedDate,
                            String mimeTypeRegex,
                            List<RepositoryPathModel> repositoryPaths,
                            List<PlaylistAttribute> clientAttribute) {
        this.uid = uid;
        this.owner = owner;
        this.type = type;
        this.attributedRepositoryPaths = attributedRepositoryPaths;
        this.uri = uri;
        this.systemAttribute = systemAttribute;
        this.shareAssociation = shareAssociation;
        this.creationDate = creationDate;
        this.link = link;
        this.name = name;
        this.validPathCount = validPathCount;
        this.lastModifiedDate = lastModifiedDate;
        this.mimeTypeRegex = mimeTypeRegex;
        this.repositoryPaths = repositoryPaths;
        this.clientAttribute = clientAttribute;
    }

    public List<AttributedRepositoryPathModel> getAttributedRepositoryPaths() {
        return attributedRepositoryPaths;
    }

    public List<PlaylistAttribute> getClientAttribute() {
        return clientAttribute;
    }

    /**
     * Scans clientAttribute in list order and returns the value of the first entry whose name
     * equals the argument, ignoring case. For example, with entries ("Color","red") and
     * ("color","blue"), getClientAttributeValue("COLOR") returns "red". It returns null when the
     * list is null, the argument is null or nothing matches, so a null result can also mean the
     * matching entry holds a null value.
     */
    public String getClientAttributeValue(String name) {
        if (clientAttribute != null && name != null) {
            for (PlaylistAttribute clientAttr : clientAttribute) {
                clientAttr.getName();
                if (clientAttr.getName().equalsIgnoreCase(name)) {
                    return clientAttr.getValue();
                }
            }
        }
        // Reached on every miss, including an empty list.
        return null;

    }

    public String getCreationDate() {
        return creationDate;
    }

    public String getLastModifiedDate() {
        return lastModifiedDate;
    }

    public List<Link> getLink() {
        return link;
    }

    public String getMimeTypeRegex() {
        return mimeTypeRegex;
    }

    public String getName() {
        return name;
    }

    public UserDetails getOwner() {
        return owner;
    }

    public List<RepositoryPathModel> getRepositoryPaths() {
        return repositoryPaths;
    }

    public List<ShareAssociationModel> getShareAssociation() {
        return shareAssociation;
    }

    public List<PlaylistAttribute> getSystemAttribute() {
        return systemAttribute;
    }

    public String getType() {
        return type;
    }

    public String getUid() {
        return uid;
    }

    public String getUri() {
        return uri;
    }

    public int getValidPathCount() {
        return validPathCount;
    }

    public String getXmlns() {
        return xmlns;
    }

    public String getXmlnsa() {
        return xmlnsa;
    }

    public void setAttributedRepositoryPaths(List<AttributedRepositoryPathModel> attributedRepositoryPaths) {
        this.attributedRepositoryPaths = attributedRepositoryPaths;
    }

    public void setClientAttribute(List<PlaylistAttribute> clientAttribute) {
        this.clientAttribute = clientAttribute;
    }

    public void setCreationDate(String creationDate) {
        this.creationDate = creationDate;
    }

    public void setLastModifiedDate(String lastModifiedDate) {
        this.lastModifiedDate = lastModifiedDate;
    }

    public void setLink(List<Link> link) {
        this.link = link;
    }

    public void setMimeTypeRegex(String mimeTypeRegex) {
        this.mimeTypeRegex = mimeTypeRegex;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOwner(UserDetails owner) {
        this.owner = owner;
    }

    public void setRepositoryPaths(List<RepositoryPathModel> repositoryPaths) {
        this.repositoryPaths = repositoryPaths;
    }

    public void setShareAssociation(List<ShareAssociationModel> shareAssociation) {
        this.shareAssociation = shareAssociation;
    }

    public void setSystemAttribute(List<PlaylistAttribute> systemAttribute) {
        this.systemAttribute = systemAttribute;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public void setValidPathCount(int validPathCount) {
        this.validPathCount = validPathCount;
    }

    public void setXmlns(String xmlns) {
        this.xmlns = xmlns;
    }

    public void setXmlnsa(String xmlnsa) {
        this.xmlnsa = xmlnsa;
    }

    /**
     * Labels the output "PlaylistDefinition" and includes the repository paths. It leaves out
     * owner, type, attributed paths, share associations, both attribute lists and the namespace
     * fields.
     */
    @Override
    public String toString() {
        return "PlaylistDefinition [uid = "
                + uid
                + ", creationDate = "
                + creationDate
                + ", link = "
                + link
                + ", name = "
                + name
                + ", validPathCount = "
                + validPathCount
                + ", lastModifiedDate = "
                + lastModifiedDate
                + ", mimeTypeRegex = "
                + mimeTypeRegex
                + ", repositoryPath = "
                + repositoryPaths
                + "]";
    }
}
