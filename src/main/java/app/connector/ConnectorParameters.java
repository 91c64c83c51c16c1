/*
 * Holds three boolean connector options read by parseParams from the keys "RefreshIfEmpty",
 * "noServerMapping" and "sendServerIdForAllCmds". Boolean.parseBoolean turns a missing key or any
 * text but "true" (any case) into false. A null map leaves all three false.
 */
package app.connector;

import android.content.Context;

import java.util.Map;

public class ConnectorParameters {

    public boolean refreshIfEmpty;
    public boolean noServerMapping;
    public boolean sendServerIdForAllCmds;

    public ConnectorParameters(Context context, boolean requestPreference, Map<String,
	String> connectorFiltersParams) {
        parseParams(connectorFiltersParams);
    }

    public ConnectorParameters(Context context, Map<String, String> connectorFiltersParams) {
      this(context, false, connectorFiltersParams);
    }

    public void parseParams(Map<String, String> params) {
        if (params != null) {
            refreshIfEmpty = Boolean.parseBoolean(params.get("RefreshIfEmpty"));
            noServerMapping = Boolean.parseBoolean(params.get("noServerMapping"));
            sendServerIdForAllCmds = Boolean.parseBoolean(params.get("sendServerIdForAllCmds"));
        }
    }
}
