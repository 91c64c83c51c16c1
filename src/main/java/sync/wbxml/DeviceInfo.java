/*
 * Plain header data that SyncEncoder.writeHeader turns into the message header.
 */
package sync.wbxml;

public class DeviceInfo {

    public String respUri;
    public String verDtd;
    public String verProto;
    public String sessionId;
    public RecordRef source;
    public RecordRef target;
    public int msgId;
    public int maxMsgSize;
    public ServerInfo cred;
}
