/*
 * Keeps three service URLs and the selected device-agent URL for the REST API, mirrored in the
 * private "GeneralPref" SharedPreferences file. The constructor loads them once.
 * retrieveNabApiUrls fills missing URLs from the network through NabApiClient and persists them.
 * setSelectedDeviceAgent and clearNabUrlPreferences keep fields and file in step. readPref and
 * savePref also act as a plain store for keys that other classes use, such as the push and address
 * tokens.
 */
package com.minonia.nab.vox.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.minonia.android.util.Logger;
import com.minonia.nab.vox.retrofit.model.ServiceUrls;
import com.minonia.nab.vox.retrofit.model.UriResponse;
import com.minonia.nab.vox.retrofit.model.UrlsResponse;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import app.api3.NabApiClient;
import text.TextUtils2;
import app.userdata.UserProfile;
import app.userdata.UserUris;

public class NabApiUrlsManagement {
    private Context context;
    private Logger log;
    private NabApiClient nabApiClient;
    private String selectedDeviceAgent;
    private final TextUtils2 textHelper;
    private String deviceAgentUrl;
    private String dmServiceUrl;
    /**
     * These four fields are loaded from the file only in the constructor. savePref writes only the
     * file, so using it for one of their keys would leave the field stale until a new instance is
     * built.
     */
    private String syncMlServiceUrl;

    public NabApiUrlsManagement(Context context, Logger log, TextUtils2 textHelper, NabApiClient nabApiClient) {
        this.context = context;
        this.log = log;
        this.nabApiClient = nabApiClient;
        this.textHelper = textHelper;
        log.d("NabApiUrlsManagement", "> readPref", new Object[0]);
        SharedPreferences sharedPreferences = context.getSharedPreferences("GeneralPref", Context.MODE_PRIVATE);
        this.selectedDeviceAgent = sharedPreferences.getString("nabApiUrlSelectedDeviceAgent", null);
        this.deviceAgentUrl = sharedPreferences.getString("nabApiUrlDeviceAgent", null);
        this.dmServiceUrl = sharedPreferences.getString("nabApiUrlDmService", null);
        this.syncMlServiceUrl = sharedPreferences.getString("nabApiUrlSyncMlService", null);
    }

    /**
     * All entries go through one editor, so they land together. apply() writes to disk in the
     * background while the in-memory preferences change at once.
     */
    private void savePrefs(Map<String, String> map) {
        this.log.d("NabApiUrlsManagement", "> savePref", new Object[0]);
        SharedPreferences.Editor edit = this.context.getSharedPreferences("GeneralPref", Context.MODE_PRIVATE).edit();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            edit.putString(entry.getKey(), entry.getValue());
        }
        edit.apply();
    }

    /**
     * Also removes the two token keys used by NabDeviceAgentsManagement. That class keeps its own
     * copies in fields, so an existing instance still holds the old tokens.
     */
    public void clearNabUrlPreferences() {
        this.log.d("NabApiUrlsManagement", "clearNabUrlPreferences", new Object[0]);
        this.selectedDeviceAgent = null;
        this.deviceAgentUrl = null;
        this.dmServiceUrl = null;
        this.syncMlServiceUrl = null;
        SharedPreferences.Editor edit = this.context.getSharedPreferences("GeneralPref", Context.MODE_PRIVATE).edit();
        edit.remove("nabApiUrlDeviceAgent");
        edit.remove("nabApiUrlSelectedDeviceAgent");
        edit.remove("nabApiUrlDmService");
        edit.remove("nabApiUrlSyncMlService");
        edit.remove("nabApiAddressToken");
        edit.remove("nabApiPushToken");
        edit.apply();
        this.log.d("NabApiUrlsManagement", "clearNabUrlPreferences cleared", new Object[0]);
    }

    public String getDeviceAgentUrl() {
        return this.deviceAgentUrl;
    }

    public String getDmServiceUrl() {
        return this.dmServiceUrl;
    }

    public String getSelectedDeviceAgent() {
        return this.selectedDeviceAgent;
    }

    public String getSyncMlServiceUrl() {
        return this.syncMlServiceUrl;
    }

    /**
     * Ready means all three service URLs are non-empty; TextUtils.isEmpty treats null and ""
     * alike. Each check first requires textHelper to be non-null, so a null textHelper throws
     * NullPointerException. The selected device agent is not part of readiness.
     */
    public boolean areUrlsReady() {
        Objects.requireNonNull(this.textHelper);
        if (!android.text.TextUtils.isEmpty(this.deviceAgentUrl)) {
            Objects.requireNonNull(this.textHelper);
            if (!android.text.TextUtils.isEmpty(this.syncMlServiceUrl)) {
                Objects.requireNonNull(this.textHelper);
                if (!android.text.TextUtils.isEmpty(this.dmServiceUrl)) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isDeviceAgentSelected() {
        Objects.requireNonNull(this.textHelper);
        return !android.text.TextUtils.isEmpty(this.selectedDeviceAgent);
    }

    public String readPref(String key) {
        this.log.d("NabApiUrlsManagement", "> readPref %s", key);
        return this.context.getSharedPreferences("GeneralPref", Context.MODE_PRIVATE).getString(key, null);
    }

    /**
     * Returns true at once when already ready. Otherwise it makes up to three client calls:
     * deployment URLs, then the user root, then the user's services at the root URI.
     */
    public boolean retrieveNabApiUrls() throws NabApiException {
        this.log.d("NabApiUrlsManagement", "retrievalNabApiUrls", new Object[0]);
        if (areUrlsReady()) {
            this.log.d("NabApiUrlsManagement", "retrievalNabApiUrls NabApiUrls already retrieved", new Object[0]);
            return true;
        }
        this.log.d("NabApiUrlsManagement", "retrievalNabApiUrls retrieval NabApiUrls", new Object[0]);
        try {
            UrlsResponse urlsResponse = this.nabApiClient.getDeploymentUrls();
            if (urlsResponse != null) {
                UriResponse uriResponse = this.nabApiClient.getUserRoot();
                if (uriResponse != null) {
                    Objects.requireNonNull(this.textHelper);
                }
                if (uriResponse != null && !android.text.TextUtils.isEmpty(uriResponse.getUri())) {
                    UserProfile userService = this.nabApiClient.getServicesUser(uriResponse.getUri());
                    if (userService != null) {
                        ServiceUrls urls = urlsResponse.getUrls();
                        if (urls != null) {
                            UserUris userUris = userService.getUserUris();
                            if (userUris != null) {
                                // Fields are set before the readiness check. When the device-agent
                                // URL comes back empty, the other two stay in memory, nothing is
                                // persisted and the method returns false. The next call fetches
                                // everything again because readiness still fails.
                                this.syncMlServiceUrl = urls.getSyncMlService();
                                this.dmServiceUrl = urls.getDmService();
                                this.deviceAgentUrl = userUris.getDeviceAgent();
                                if (areUrlsReady()) {
                                    HashMap hashMap = new HashMap();
                                    hashMap.put("nabApiUrlDeviceAgent", this.deviceAgentUrl);
                                    hashMap.put("nabApiUrlDmService", this.dmServiceUrl);
                                    hashMap.put("nabApiUrlSyncMlService", this.syncMlServiceUrl);
                                    savePrefs(hashMap);
                                    this.log.d("NabApiUrlsManagement", "retrievalNabApiUrls NabApiUrls retrieved and persist", new Object[0]);
                                    return true;
                                }
                                this.log.d("NabApiUrlsManagement", "retrievalNabApiUrls NabApiUrls not retrieved", new Object[0]);
                                return false;
                            }
                            // Each missing piece throws INVALID_RESPONSE, which the catch below
                            // rethrows instead of turning into false.
                            throw new NabApiException(this.log, NabApiException.INVALID_RESPONSE, "no user model uris");
                        }
                        throw new NabApiException(this.log, NabApiException.INVALID_RESPONSE, "no model urls");
                    }
                    throw new NabApiException(this.log, NabApiException.INVALID_RESPONSE, "no user service");
                }
                throw new NabApiException(this.log, NabApiException.INVALID_RESPONSE, "root user directory");
            }
            throw new NabApiException(this.log, NabApiException.INVALID_RESPONSE, "no urls deployement");
        } catch (NabApiException e) {
            this.log.e("NabApiUrlsManagement", "retrievalNabApiUrls NabApiException: ", e, new Object[0]);
            if (e.getErrorType() == NabApiException.AUTHENTICATION_ERROR || e.getErrorType() == NabApiException.INVALID_RESPONSE) {
                throw e;
            }
            return false;
        }
    }

    /**
     * Writes only the file, not the fields. A null value removes the key, as
     * SharedPreferences.Editor does for null strings.
     */
    public void savePref(String key, String value) {
        this.log.d("NabApiUrlsManagement", "> savePref", new Object[0]);
        SharedPreferences.Editor edit = this.context.getSharedPreferences("GeneralPref", Context.MODE_PRIVATE).edit();
        edit.putString(key, value);
        edit.apply();
    }

    /**
     * Keeps field and file in step; passing null clears both.
     */
    public void setSelectedDeviceAgent(String deviceAgent) {
        this.log.d("NabApiUrlsManagement", "setNabApiUrlSelectedDeviceAgent", new Object[0]);
        this.selectedDeviceAgent = deviceAgent;
        savePref("nabApiUrlSelectedDeviceAgent", deviceAgent);
    }
}
