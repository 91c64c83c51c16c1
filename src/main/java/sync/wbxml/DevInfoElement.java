package sync.wbxml;

/**
 * A DevInf document: the device's ids, versions, capabilities and its data stores.
 */
public class DevInfoElement {

    public String manufacturer;
    public String model;
    public String oem;
    public String firmwareVersion;
    public String softwareVersion;
    public String hardwareVersion;
    public String deviceId;
    public String deviceType;
    public boolean utc;
    public boolean supportLargeObjects;
    public boolean supportNumberOfChanges;
    public SyncRequest2[] dataStores;
}
