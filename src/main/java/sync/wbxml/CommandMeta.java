package sync.wbxml;

/**
 * The Meta element of a command or an item (code page 1): type, format, sizes, anchors, nonce.
 */
public class CommandMeta {

    public String emi;
    public String format;
    public String last;
    public String maxMsgSize;
    public String next;
    public String nextNonce;
    public String size;
    public String type;
    public String version;
    public String totalSize;
    public boolean fieldLevel;
}
