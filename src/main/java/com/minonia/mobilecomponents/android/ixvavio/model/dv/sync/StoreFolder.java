/*
 * Holds the data for a stored folder during sync and is the base that file stores extend. Author,
 * URI and creation version come from optional child elements. Client and system attributes come
 * from repeated inline entries, each keyed by its name attribute. The two map getters create and
 * keep an empty HashMap when the field is null, so they never return null.
 */
package com.minonia.mobilecomponents.android.ixvavio.model.dv.sync;

import java.util.HashMap;
import java.util.Map;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementMap;

public class StoreFolder extends Command {
    @Element(required = false)
    protected UserDetails author;

    /**
     * A map holds one value per key, so entries that repeat a name end up as a single entry.
     */
    @ElementMap(entry = "clientAttribute", attribute = true, key = "name", inline = true, required = false)
    protected Map<String, String> storeClientAttrMap;

    @ElementMap(entry = "systemAttribute", attribute = true, key = "name", inline = true, required = false)
    protected Map<String, String> storeSysAttrMap;

    @Element(required = false)
    protected String uri;

    @Element(required = false)
    protected String versionCreated;

    public UserDetails getAuthor() {
        return author;
    }

    /**
     * Returns the live map, so additions by the caller stay on this object.
     */
    public Map<String, String> getStoreClientAttrMap() {
        if (this.storeClientAttrMap == null) {
            this.storeClientAttrMap = new HashMap<>();
        }
        return this.storeClientAttrMap;
    }

    public Map<String, String> getStoreSysAttrMap() {
        if (this.storeSysAttrMap == null) {
            this.storeSysAttrMap = new HashMap<>();
        }
        return this.storeSysAttrMap;
    }

    public String getUri() {
        return uri;
    }

    public String getVersionCreatedString() {
        return this.versionCreated;
    }

    public void setAuthor(UserDetails author) {
        this.author = author;
    }

    public void setStoreClientAttrMap(Map<String, String> storeClientAttrMap) {
        this.storeClientAttrMap = storeClientAttrMap;
    }

    public void setStoreSysAttrMap(Map<String, String> storeSysAttrMap) {
        this.storeSysAttrMap = storeSysAttrMap;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    /**
     * Stores the text unparsed; getVersionCreatedString returns it unchanged.
     */
    public void setVersionCreatedString(String dateString) {
        this.versionCreated = dateString;

    }
}
