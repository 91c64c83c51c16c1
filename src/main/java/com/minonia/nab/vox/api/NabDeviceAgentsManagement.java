/*
 * Makes sure the server has a device agent for this device and that it carries the latest push
 * token. manageDeviceAgent, serialized on the instance, first runs isDeviceAgentExist. That method
 * checks the stored agent URL, falls back to searching the server list by device id, and sends a
 * pending token. If no agent is found, createDeviceAgent registers one. URLs come from
 * NabApiUrlsManagement and must be retrieved before these calls, and the tokens are mirrored in
 * its preference file.
 */
package com.minonia.nab.vox.api;

import android.content.Context;
import android.text.TextUtils;

import com.minonia.android.util.Logger;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import device.DeviceInfo;
import deviceagent.DeviceAgent;
import deviceagent.DeviceAgentRequest;
import permissions.PermissionChecker;
import app.api3.NabApiClient;
import text.TextUtils2;

public class NabDeviceAgentsManagement {
    /**
     * Token the server last accepted through an update; compared with pushToken to skip resending.
     */
    private String addressToken;
    private Context context;
    private String deviceId;
    private Logger log;
    private NabApiClient nabApiClient;
    /**
     * Token waiting to reach the server; null or empty once sent.
     */
    private String pushToken;
    private NabApiUrlsManagement urlsManagement;
    /**
     * Guards the token comparison and updates, apart from the instance monitor that
     * manageDeviceAgent holds.
     */
    private final Object lock = new Object();
    private final TextUtils2 textHelper;

    public NabDeviceAgentsManagement(Context context, Logger log, TextUtils2 textHelper, PermissionChecker configuration, NabApiClient nabApiClient, NabApiUrlsManagement nabApiUrlsManagement, String deviceId) {
        this.context = context;
        this.log = log;
        this.nabApiClient = nabApiClient;
        this.urlsManagement = nabApiUrlsManagement;
        this.deviceId = deviceId;
        this.textHelper = textHelper;
        log.d("NabDeviceAgentsManagement", "> readPref", new Object[0]);
        this.addressToken = this.urlsManagement.readPref("nabApiAddressToken");
        this.pushToken = this.urlsManagement.readPref("nabApiPushToken");
    }

    /**
     * Fetches a device key from the DM service using locally derived device data, then creates an
     * agent carrying the pending push token. A non-empty agent URL means success: the token went
     * out with the agent, so it is cleared, and the URL becomes the selected agent. An empty URL
     * returns false. addressToken is not updated on this path.
     */
    private boolean createDeviceAgent() throws NabApiException {
        this.log.d("NabDeviceAgentsManagement", "createDeviceAgent", new Object[0]);
        try {
            String deviceData = DeviceInfo.getVoxKey(this.context, this.log);
            String deviceKey = this.nabApiClient.getDeviceKey(this.urlsManagement.getDmServiceUrl(), deviceData, "getdevicekey");
            DeviceAgent deviceAgent = new DeviceAgent(this.context.getPackageName(), deviceKey, this.deviceId, this.pushToken);
            String agentUrl = this.nabApiClient.createDeviceAgent(this.urlsManagement.getDeviceAgentUrl(), new DeviceAgentRequest(deviceAgent));
            Objects.requireNonNull(this.textHelper);
            if (!android.text.TextUtils.isEmpty(agentUrl)) {
                this.log.d("NabDeviceAgentsManagement", "createDeviceAgent - device agent created", new Object[0]);
                this.pushToken = null;
                this.urlsManagement.savePref("nabApiPushToken", null);
                this.urlsManagement.setSelectedDeviceAgent(agentUrl);
                return true;
            }
            return false;
        } catch (NabApiException exception) {
            this.log.e("NabDeviceAgentsManagement", "createDeviceAgent NabApiException: ", exception, new Object[0]);
            // ALREADY_EXIST counts as success even though no agent URL is selected here; the next
            // isDeviceAgentExist call finds the agent through the device-id search. Every other
            // code propagates.
            if (exception.getErrorType() == NabApiException.ALREADY_EXIST) {
                this.log.d("NabDeviceAgentsManagement", "createDeviceAgent - device agent already created", new Object[0]);
                return true;
            }
            throw exception;
        }
    }

    private boolean isDeviceAgentExist() throws NabApiException {
        DeviceAgent deviceAgentOnServer;
        this.log.d("NabDeviceAgentsManagement", "isDeviceAgentExist", new Object[0]);
        this.log.d("NabDeviceAgentsManagement", "isDeviceAgentExistOnServer", new Object[0]);
        // First path: the stored agent URL counts only if the server still returns an agent for
        // it.
        boolean isDeviceAgentSelected = this.urlsManagement.isDeviceAgentSelected();
        boolean existsOnServer = false;
        if (!isDeviceAgentSelected) {
            this.log.d("NabDeviceAgentsManagement", "isDeviceAgentExistOnServer url is empty", new Object[0]);
        } else if (this.nabApiClient.getDeviceAgent(this.urlsManagement.getSelectedDeviceAgent()) != null) {
            existsOnServer = true;
        } else {
            this.log.d("NabDeviceAgentsManagement", "isDeviceAgentExistOnServer deviceAgent is null", new Object[0]);
        }
        if (!existsOnServer) {
            // Fallback: scans the agents listed at the device-agent collection URL for one whose
            // device id equals ours, ignoring case, and the first match wins. An empty deviceId,
            // or an empty or null list, means no match.
            List<DeviceAgent> deviceAgents = this.nabApiClient.getListDeviceAgents(this.urlsManagement.getDeviceAgentUrl()).getDeviceAgents();
            Objects.requireNonNull(this.textHelper);
            if (android.text.TextUtils.isEmpty(this.deviceId) || deviceAgents == null || deviceAgents.isEmpty()) {
                this.log.d("NabDeviceAgentsManagement", "isDeviceAgentExist deviceId is empty", new Object[0]);
                deviceAgentOnServer = null;
            } else {
                Iterator<DeviceAgent> iterator = deviceAgents.iterator();
                while (true) {
                    if (iterator.hasNext()) {
                        deviceAgentOnServer = iterator.next();
                        if (this.deviceId.equalsIgnoreCase(deviceAgentOnServer.getDeviceId())) {
                            break;
                        }
                    } else {
                        deviceAgentOnServer = null;
                        break;
                    }
                }
            }
            if (deviceAgentOnServer == null) {
                this.log.d("NabDeviceAgentsManagement", "isDeviceAgentExist deviceAgentOnServer is null", new Object[0]);
                return false;
            }
            // A match found by search is selected and reported at once, so the push-token update
            // below runs only when the stored URL was confirmed.
            this.urlsManagement.setSelectedDeviceAgent(deviceAgentOnServer.getUrl());
            return true;
        }
        Objects.requireNonNull(this.textHelper);
        // The update runs only when a token is pending and differs from addressToken, ignoring
        // case. For example, pending "abc" with address "ABC" counts as already sent, and the
        // pending token stays stored.
        if (!TextUtils.isEmpty(this.pushToken)) {
            String token = this.pushToken;
            this.log.d("NabDeviceAgentsManagement", "updateDeviceAgent", new Object[0]);
            synchronized (this.lock) {
                Objects.requireNonNull(this.textHelper);
                if (!TextUtils.isEmpty(token) && !token.equalsIgnoreCase(this.addressToken)) {
                    boolean updated = true;
                    // set once the server accepted the update, so later failures keep the token as sent
                    boolean serverUpdated = false;
                    try {
                        if (this.urlsManagement.isDeviceAgentSelected()) {
                            this.nabApiClient.updateDeviceAgent(this.urlsManagement.getSelectedDeviceAgent(), new DeviceAgentRequest(new DeviceAgent(token)));
                            serverUpdated = true;
                            this.log.d("NabDeviceAgentsManagement", "updateDeviceAgent succeed", new Object[0]);
                            this.addressToken = token;
                            this.urlsManagement.savePref("nabApiAddressToken", token);
                            this.pushToken = null;
                            this.urlsManagement.savePref("nabApiPushToken", null);
                        } else {
                            // With no selected agent there is nothing to update, so the token is
                            // kept as pending below.
                            updated = false;
                        }
                    } catch (Throwable throwable) {
                        // A failure before the server accepted keeps the token pending in memory
                        // and file so a later call retries, then the error propagates.
                        if (!serverUpdated) {
                            this.log.d("NabDeviceAgentsManagement", "updateDeviceAgent failed, we persist push token", new Object[0]);
                            this.pushToken = token;
                            this.urlsManagement.savePref("nabApiPushToken", token);
                        }
                        throw throwable;
                    }
                    if (!updated) {
                        this.log.d("NabDeviceAgentsManagement", "updateDeviceAgent failed, we persist push token", new Object[0]);
                        this.pushToken = token;
                        this.urlsManagement.savePref("nabApiPushToken", token);
                    }
                } else {
                    this.log.d("NabDeviceAgentsManagement", "updateDeviceAgent - push token: %s or this push token already on server", token);
                }
            }
        }
        // True whether or not the token was sent; only an exception reports a token failure.
        return true;
    }

    /**
     * Returns true when an agent exists, or when creation succeeded or found one already there.
     * Returns false only when creation got no URL; NabApiExceptions propagate.
     */
    public boolean manageDeviceAgent() throws NabApiException {
        boolean createDeviceAgent;
        this.log.d("NabDeviceAgentsManagement", "manageDeviceAgent", new Object[0]);
        synchronized (this) {
            if (!isDeviceAgentExist()) {
                this.log.d("NabDeviceAgentsManagement", "manageDeviceAgent - create device agent", new Object[0]);
                createDeviceAgent = createDeviceAgent();
            } else {
                this.log.d("NabDeviceAgentsManagement", "manageDeviceAgent - device agent already created", new Object[0]);
                createDeviceAgent = true;
            }
        }
        return createDeviceAgent;
    }
}
