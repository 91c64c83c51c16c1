package auth;

/**
 * The credentials a sign-in produced, in the order the credential store takes them: the access
 * token (the account's lcid), the refresh token and the user id (the sign-in overlay).
 */
public class AuthResult {

    private final String accessToken;
    private final String refreshToken;
    private final String userId;

    public AuthResult(String accessToken, String refreshToken, String userId) {
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
        this.userId = userId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getUserId() {
        return userId;
    }
}
