/*
 * Holds the media description and request parameters that a cast target is built from. Its logger,
 * token storage, config and auth session fields are set by the members injector in the same
 * package.
 */
package app.cast.description;

import com.bridato.syncdrive.android.model.ModelException;
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem;
import com.bridato.syncdrive.android.model.util.AuthenticationStorage;
import com.minonia.android.util.Logger;
import com.pelvatix.smartview.model.MediaDescription;
import com.pelvatix.smartview.model.RequestParameters;

import app.auth6.AuthSession;
import app.config4.ConfigManager;

/**
 * Base class for Cast objects
 *
 */
public abstract class CastDescriptionBase<T extends DescriptionItem> {
    protected Logger log;
    AuthenticationStorage config;
    ConfigManager dataSource;
    AuthSession connector;

    final MediaDescription mediaDescription = new MediaDescription();
    final RequestParameters requestParameters = new RequestParameters();

    /**
     * Nothing is set here, so the four dependency fields stay null until injected.
     * fetchSessionToken needs config and connector, and it needs log on its error path.
     */
    CastDescriptionBase() {}

    public MediaDescription getMediaDescription() {
        return mediaDescription;
    }

    public RequestParameters getRequestParameters() { return requestParameters; }

    /**
     * This method fetches a new session token if the current one has expired.
     * @return session token
     */
    String fetchSessionToken() {
        // If the token counts as expired for argument 2, a refresh is requested. A ModelException
        // is only logged, and the stored short-lived token is returned either way.
        if (config.isTokenExpired(2)) {
            try {
                connector.getAuthToken();
            } catch (ModelException e) {
                log.error("CastObject", e.toString());
            }
        }
        return config.getShortLivedToken();
    }

}
