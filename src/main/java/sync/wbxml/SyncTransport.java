/*
 * Interface for opening a writer, supplying and appending bytes, checking a byte range, which may
 * throw SyncException, and asking whether a named resource is supported.
 */
package sync.wbxml;

import com.minonia.nab.vox.sync.engine.engineclient.SyncException;

import java.util.Hashtable;

public interface SyncTransport {

    public EmptyHolder openWriter(int version, boolean withCheckSum, int codePage, Hashtable<Integer, WbXmlParser.Attribute2> attributes);
    public void setBuffer(byte[] buffer);

    public void appendBytes(byte[] bytes, int arg);
    public void checkRange(int offset, int size) throws SyncException;

    public boolean isSupported(String resourceName);
}
