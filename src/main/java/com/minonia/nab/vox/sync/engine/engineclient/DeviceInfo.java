package com.minonia.nab.vox.sync.engine.engineclient;

/**
 * The device as the sync session describes it to the server (the SyncML device information):
 * filled from the build and the app settings, kept with the sync infos between sessions.
 */
public class DeviceInfo {

    public String manufacturer;

    public String model;

    public String oem;

    public String firmwareVersion;

    public String softwareVersion;

    public String hardwareVersion;

    /** The version that the device information reports for the firmware and software. */
    public String version;
}
