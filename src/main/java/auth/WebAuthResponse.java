package auth;

/**
 * What the web sign-in page hands back on success: the account's lcid, a refresh token and the
 * overlay the service uses for the account.
 */
public class WebAuthResponse {

    private String lcid;
    private String refreshToken;
    private String sncOverlay;

    public String getLcid() {
        return lcid;
    }

    public void setLcid(String lcid) {
        this.lcid = lcid;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getSncOverlay() {
        return sncOverlay;
    }

    public void setSncOverlay(String sncOverlay) {
        this.sncOverlay = sncOverlay;
    }
}
