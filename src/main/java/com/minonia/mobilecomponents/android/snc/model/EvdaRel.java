package com.minonia.mobilecomponents.android.snc.model;

import java.util.HashMap;
import java.util.Map;

/**
 * The parsed release descriptor of the client configuration: its version and signature, the
 * address of each configuration file by file name, and the overlay configurations by name.
 */
public class EvdaRel {

    private int version;
    private String signature;
    private Map<String, String> configUrlMap = new HashMap<>();
    private final Map<String, String> overlayConfigs = new HashMap<>();

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public Map<String, String> getConfigUrlMap() {
        return configUrlMap;
    }

    public void setConfigUrlMap(Map<String, String> configUrlMap) {
        this.configUrlMap = configUrlMap;
    }

    public void addOverlayConfig(String name, String value) {
        overlayConfigs.put(name, value);
    }
}
