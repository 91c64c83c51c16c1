package sync.wbxml;

/**
 * What SyncTransport.openWriter hands back for an element; the decoders hand back none.
 */
public class EmptyHolder {
}
