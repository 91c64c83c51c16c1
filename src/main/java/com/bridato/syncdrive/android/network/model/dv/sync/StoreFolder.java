/*
 * A store command for a folder, holding an author, a uri, a version-created string and two
 * name-keyed maps of client and system attributes. `StoreFile` inherits all of these, and the
 * protected fields give it direct access to them.
 */
package com.bridato.syncdrive.android.network.model.dv.sync;

import com.minonia.mobilecomponents.android.ixvavio.model.dv.sync.Command;
import com.minonia.mobilecomponents.android.ixvavio.model.dv.sync.UserDetails;

import java.util.HashMap;
import java.util.Map;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementMap;

public class StoreFolder extends Command {

    @Element(required = false)
    protected UserDetails author;
    /**
     * Each map entry is an inline `clientAttribute` or `systemAttribute` element whose `name`
     * attribute becomes the key and whose text becomes the value; for example, a `clientAttribute`
     * named x with text y yields the entry x → y.
     */
    @ElementMap(attribute = true, entry = "clientAttribute", key = "name", inline = true,
            required = false)
    protected Map<String, String> storeClientAttrMap;
    @ElementMap(attribute = true, entry = "systemAttribute", key = "name", inline = true,
            required = false)
    protected Map<String, String> storeSysAttrMap;
    @Element(required = false)
    protected String uri;
    @Element(required = false)
    protected String versionCreated;

    public UserDetails getAuthor() {
        return author;
    }

    /**
     * Creates an empty `HashMap` on the first call when parsing found no entries, so entries that
     * callers add to the returned map stay on this object.
     */
    public Map<String, String> getStoreClientAttrMap() {
        if (storeClientAttrMap == null) {
            storeClientAttrMap = new HashMap<>();
        }
        return storeClientAttrMap;
    }

    public Map<String, String> getStoreSysAttrMap() {
        if (storeSysAttrMap == null) {
            storeSysAttrMap = new HashMap<>();
        }
        return storeSysAttrMap;
    }

    public String getUri() {
        return uri;
    }

    public String getVersionCreatedString() {
        return versionCreated;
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

    public void setVersionCreatedString(String versionCreatedString) {
        versionCreated = versionCreatedString;
    }
}
