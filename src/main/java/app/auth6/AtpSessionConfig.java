/*
 * Maps the FeatureView interface onto session data. The getters supply the context token, user
 * uid, endpoint, client identity and request headers, and the setters write back the uid, expiry,
 * context token, short-lived token and location uri. The interface method names don't match what
 * they carry; for example, showError stores the context token and setTitle stores the location
 * uri, so go by the bodies. The object keeps no values of its own, and every call reads or writes
 * AuthenticationStorage or ConfigManager at that moment.
 */
package app.auth6;

import com.bridato.syncdrive.android.model.nab.AuthFallback;
import com.bridato.syncdrive.android.model.util.AuthenticationStorage;

import app.feature.FeatureView;
import javax.inject.Provider;
import app.config4.ConfigManager;
import app.config4.FeatureManager;
import app.config4.UserAgent;
import app.network.headers2.RequestHeaderBuilder;
import app.dv.repo.FeatureState;

/**
 * Provides the necessary headers for the oauth2/sessions call to ATP
 */

public class AtpSessionConfig implements FeatureView {
    private final RequestHeaderBuilder requestHeaderBuilder;
    private final FeatureState featureState;
    private final AuthenticationStorage dataHelper;
    private final ConfigManager accountHelper;
    AuthFallback authFallback;
    private UserAgent clientInfo;
    private final Provider<FeatureManager> managerProvider;

    public AtpSessionConfig(RequestHeaderBuilder requestHeaderBuilder,
                               ConfigManager accountHelper,
                               AuthenticationStorage dataHelper,
                               UserAgent clientInfo,
                               AuthFallback authFallback,
                            FeatureState featureHelper,
                            Provider<FeatureManager> managerProvider) {
        this.requestHeaderBuilder = requestHeaderBuilder;
        this.accountHelper = accountHelper;
        this.dataHelper = dataHelper;
        this.authFallback = authFallback;
        this.featureState = featureHelper;
        this.clientInfo = clientInfo;
        this.managerProvider = managerProvider;
    }

    @Override
    public int getRetryCount() {
        return 301989888;
    }

    @Override
    public String getTitle() {
        return dataHelper.getContextToken();
    }

    @Override
    public void showMessage(String message) {
        dataHelper.setDvUserUid(message);
    }

    @Override
    public String getSubtitle() {
        return dataHelper.getDvUserUid();
    }

    @Override
    public void setDescription(String expiry) {
        dataHelper.setExpiry(expiry);
    }

    @Override
    public String getDescription() {
        return accountHelper.getInfoService();
    }

    @Override
    public void showError(String error) {
        dataHelper.setContextToken(error);
    }

    @Override
    public void setFeatureName(String shortLivedToken) {
        dataHelper.setShortLivedToken(shortLivedToken);

    }

    @Override
    public void setTitle(String locationUri) {
        accountHelper.setLocationUri(locationUri);
    }

    @Override
    public void hideLoading() {
        // Writes an empty string rather than null as the context token.
        dataHelper.setContextToken("");
    }

    @Override
    public String getApplicationIdentifier() {
        return accountHelper.getXAppIdentifier();
    }

    @Override
    public String getBaseUrl() {
        // Plain string concatenation, so the address from getAtpAddress(false) needs a trailing
        // slash to form a valid path.
        return accountHelper.getAtpAddress(false) + "oauth2/sessions";
    }

    @Override
    public String getClientIdentifier() {
        return clientInfo.getDeviceInfo();
    }

    @Override
    public String getClientPlatform() {
        return clientInfo.getDeviceType();
    }

    @Override
    public String getFeatureCode() {

        // Non-empty only when feature code reporting is enabled and isEnabled2 is false. The
        // FeatureManager is fetched from its provider on every call.
        return managerProvider.get().isFeatureCodeReportingEnabled() &&
                !featureState.isEnabled2() ? featureState.getFeatureCode() :
                "";
    }

    @Override
    public String getUserAgent() {
        return clientInfo.getUserAgent();
    }

    @Override
    public String getAccept() {
        // Passes true to contentType; the resulting string serves as the Accept value.
        return requestHeaderBuilder.contentType(true);
    }
}
