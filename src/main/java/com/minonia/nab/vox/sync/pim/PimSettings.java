/*
 * Connector parameters for a PIM source, adding a display name and primary and secondary flags set
 * by the constructor.
 */
package com.minonia.nab.vox.sync.pim;

import android.content.Context;

import app.connector.ConnectorParameters;

import java.util.Map;

public class PimSettings extends ConnectorParameters {
    public boolean secondary;
    public String name;
    public boolean primary;

    public PimSettings(Context context, Map<String, String> configMap, String label, boolean primary, boolean secondary) {
        super(context, configMap);
        this.name = label;
        this.primary = primary;
        this.secondary = secondary;
    }
}
