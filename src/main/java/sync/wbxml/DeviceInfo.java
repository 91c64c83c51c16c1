package sync.wbxml;

/**
 * Header data that SyncEncoder.writeHeader reads; null strings are omitted.
 */
public class DeviceInfo {

    public String name;
    public String email;
    public String phone;
    public String message;
    public RecordRef origin;
    public RecordRef target;
    public int count;
    public int status;
    public ServerInfo owner;
}
