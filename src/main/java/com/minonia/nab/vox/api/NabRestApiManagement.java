/*
 * Wires one NabApiClient into the URL and device-agent managers and runs them in order: init first
 * ensures the service URLs, then the device agent. clean wipes the stored URLs and tokens.
 */
package com.minonia.nab.vox.api;

import android.content.Context;

import com.minonia.android.util.Logger;

import permissions.PermissionChecker;
import app.api3.NabApiClient;
import app.api3.NabRetrofitApi;
import app.sync.client.SyncSettings;
import text.TextUtils2;
import device.DeviceDetails;

public class NabRestApiManagement {
    private Context context;
    private PermissionChecker configuration;
    NabApiClient nabApiClient;
    private Logger log;
    NabApiUrlsManagement urlsManagement;
    NabDeviceAgentsManagement deviceAgentsManagement;
    private final SyncSettings syncSettings;

    public NabRestApiManagement(Context context, Logger log, TextUtils2 textHelper, PermissionChecker configuration, SyncSettings syncSettings, NabRetrofitApi nabApiService) {
        this.context = context;
        this.log = log;
        this.configuration = configuration;
        this.syncSettings = syncSettings;
        NabApiClient client = new NabApiClient(log, syncSettings, nabApiService);
        this.nabApiClient = client;
        this.urlsManagement = new NabApiUrlsManagement(context, log, textHelper, client);
        // The URL manager is built first because the device-agent manager reads its saved tokens
        // through it during construction. The device id is read once here.
        this.deviceAgentsManagement = new NabDeviceAgentsManagement(context, log, textHelper, configuration, this.nabApiClient, this.urlsManagement, new DeviceDetails(context).getDeviceId());
    }

    public void clean() {
        this.log.d("NabRestApiManagement", "clean", new Object[0]);
        this.urlsManagement.clearNabUrlPreferences();
    }

    public String getSyncMlServiceUrl() {
        return this.urlsManagement.getSyncMlServiceUrl();
    }

    public boolean init() throws NabApiException {
        this.log.d("NabRestApiManagement", "init", new Object[0]);
        // Short-circuits: stored URLs skip the network fetch. A false fetch, from a non-fatal API
        // error or an incomplete response, makes init return false without touching the device
        // agent; authentication and invalid-response errors propagate.
        if (this.urlsManagement.areUrlsReady() || this.urlsManagement.retrieveNabApiUrls()) {
            return this.deviceAgentsManagement.manageDeviceAgent();
        }
        return false;
    }
}
