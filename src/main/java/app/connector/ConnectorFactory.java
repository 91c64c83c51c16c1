/*
 * Builds sync engine connectors by id: the id picks a config key ("contact" for 2, "syncaccount"
 * for 1), and that key's "value" entry names a SyncEngineClient class. The class is instantiated
 * reflectively, then initialized with the context, logger, device info, id, its config map and an
 * object map carrying the account controller. setSyncContext has to run before newConnector for
 * connectors to receive a non-null controller. newConnectorParameter and getConnectorName map the
 * same two ids to a parameter object and a path-like name.
 */
package app.connector;

import android.content.Context;
import android.util.SparseArray;

import app.account.AccountController;
import app.vcard.VCardDeviceHelper;

import com.minonia.android.util.Logger;
import com.minonia.nab.vox.sync.config.CoreConfig;
import com.minonia.nab.vox.sync.engine.engineclient.SyncCallback;
import com.minonia.nab.vox.sync.engine.engineclient.SyncEngineClient;
import com.minonia.nab.vox.sync.pim.PimSettings;

import java.util.HashMap;
import java.util.Map;

import text.TextUtils2;

public class ConnectorFactory implements SyncCallback {
    /**
     * Outer key is a name from connectorNames; the inner map holds that connector's parameters,
     * including "value" with its class name.
     */
    private Map<String, Map<String, String>> configParams;
    /**
     * Null until setSyncContext is called; each new connector gets whatever it holds at that time
     * under "AC".
     */
    private AccountController syncContext;
    /**
     * Maps connector id to config key; filled once in the constructor with ids 1 and 2 only.
     */
    private SparseArray<String> connectorNames;
    protected Logger logger;
    private final TextUtils2 deviceInfo;

    public ConnectorFactory(Map<String, Map<String, String>> configParams, Logger logger, TextUtils2 deviceInfo) {
        this.logger = logger;
        this.deviceInfo = deviceInfo;
        this.configParams = configParams;
        this.connectorNames = new SparseArray();
        this.connectorNames.put(2, "contact");
        this.connectorNames.put(1, "syncaccount");
    }

    public Map<String, String> getConfigParams(int connectorId) {
        // Any id other than 1 or 2 gives a null name and so a null result; a name absent from
        // configParams also yields null.
        String connectorName = SparseArrays.get(connectorId, this.connectorNames);
        return connectorName != null && connectorName.length() > 0 ? this.configParams.get(connectorName) : null;
    }

    public SyncEngineClient newConnector(int connectorId, Context context) {
        SyncEngineClient connector = null;
        // A null config map ends the call with a debug log rather than an error, returning null.
        if (this.configParams != null) {
            this.getConfigParams(connectorId);
            String connectorName = this.connectorNames.get(connectorId);
            if (connectorName != null && connectorName.length() > 0) {
                Map<String, String> aParams = this.configParams.get(connectorName);
                if (aParams != null && aParams.get("value") != null) {
                    Logger logger = this.logger;
                    TextUtils2 deviceInfo = this.deviceInfo;
                    // the connector class is named by the "value" entry of its config
                    String className = aParams.get("value");
                    AccountController syncContext = this.syncContext;

                    try {
                        // Needs the named class on the classpath with an accessible no-argument
                        // constructor; each of the three caught failures is logged and leaves
                        // connector null.
                        connector = (SyncEngineClient) Class.forName(className).newInstance();
                    } catch (IllegalAccessException e) {
                        CoreConfig.SyncProductName product = CoreConfig.product;
                        logger.error("NabCoreServices", "BConnectorFactory - IllegalAccessException : ", e, new Object[0]);
                    } catch (InstantiationException e) {
                        CoreConfig.SyncProductName product = CoreConfig.product;
                        logger.error("NabCoreServices", "BConnectorFactory - InstantiationException : ", e, new Object[0]);
                    } catch (ClassNotFoundException e) {
                        CoreConfig.SyncProductName product = CoreConfig.product;
                        logger.error("NabCoreServices", "BConnectorFactory - ClassNotFoundException : ", e, new Object[0]);
                    }

                    if (connector != null) {
                        // Handed to initialize: "AC" holds the current syncContext, possibly null,
                        // and "PF" is always null here.
                        HashMap<String, Object> objectParams = new HashMap<>(2);
                        objectParams.put("AC", syncContext);
                        objectParams.put("PF", null);
                        connector.initialize(context, logger, deviceInfo, connectorId, aParams, objectParams);
                    }

                    // newInstance never returns null, so this branch means one of the caught
                    // exceptions occurred, and the failure is logged again in general terms.
                    if (connector == null) {
                        CoreConfig.SyncProductName product = CoreConfig.product;
                        this.logger.error("NabCoreServices", "BConnectorFactory - newConnector FAILED");
                    }

                    return connector;
                } else {
                    CoreConfig.SyncProductName product = CoreConfig.product;
                    this.logger.error("NabCoreServices", "BConnectorFactory - newConnector invalid config param");
                    return null;
                }
            } else {
                CoreConfig.SyncProductName product = CoreConfig.product;
                this.logger.error("NabCoreServices", "BConnectorFactory - newConnector unknown connector name");
                return null;
            }
        } else {
            CoreConfig.SyncProductName product = CoreConfig.product;
            this.logger.debug("NabCoreServices", "BConnectorFactory - newConnector - mConfigParams is null");
            return null;
        }
    }

    public ConnectorParameters newConnectorParameter(int connectorId, Context context, String username, boolean isFirstSync, Map<String, String> connectorConfig) {
        // Id 1 gets plain ConnectorParameters, id 2 a PimSettings returned through the same type;
        // any other id logs a warning and returns null.
        switch (connectorId) {
            case 1:
                return new ConnectorParameters(context, isFirstSync, connectorConfig);
            case 2:
                // A special-locale device gives true here, so PimSettings receives false as its
                // fourth argument, and any other device receives true.
                boolean useHashcodeForCompare = VCardDeviceHelper.isSpecialLocaleDevice(context);
                return new PimSettings(context, connectorConfig, null, !useHashcodeForCompare, isFirstSync);
            default:
                CoreConfig.SyncProductName product = CoreConfig.product;
                this.logger.warn("NabCoreServices", "BConnectorFactory - newConnectorParameter: undeclared database " + connectorId);
                return null;
        }
    }

    public void setSyncContext(AccountController syncContext) {
        this.syncContext = syncContext;
    }

    /**
     * Separate from the config keys: id 2 gives "./Address", id 1 "./SyncAccount", any other id
     * null.
     */
    public static String getConnectorName(int connectorId) {
        if (connectorId == 2) {
            return "./Address";
        } else {
            return connectorId == 1 ? "./SyncAccount" : null;
        }
    }
}
