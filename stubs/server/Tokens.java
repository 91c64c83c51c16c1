package server;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The access tokens the token service issued, each for one user (lcid), with its expiry. The other services accept
 * only these: {@link #user(CloudServer.Exchange)} reads the request's token.
 */
public final class Tokens {

    /** How long an access token lives, in milliseconds (the app reads expires_in as milliseconds). */
    public static final long LIFETIME = 3600_000L;

    private final Map<String, String> users = new ConcurrentHashMap<>();

    private final Map<String, Long> expiries = new ConcurrentHashMap<>();

    /** A new access token for the user. */
    public String issue(String lcid) {
        String token = UUID.randomUUID().toString();
        users.put(token, lcid);
        expiries.put(token, System.currentTimeMillis() + LIFETIME);
        return token;
    }

    /** The user an unexpired access token was issued to, or null. */
    public String user(String token) {
        Long expiry = expiries.get(token);
        return expiry == null || expiry < System.currentTimeMillis() ? null : users.get(token);
    }

    /**
     * The user of the request's access token: the Authorization header (NWB token="…" or the bare token) or the NWB
     * query parameter; null when the token is missing, unknown or expired.
     */
    public String user(CloudServer.Exchange exchange) {
        String token = exchange.header("Authorization");
        if (token == null) {
            token = exchange.query("NWB");
        }
        if (token == null) {
            return null;
        }
        return user(unquoted(token));
    }

    /** The token of an Authorization value: the quoted part of NWB token="…", else the value itself. */
    static String unquoted(String token) {
        int quote = token.indexOf('"');
        return quote < 0 ? token : token.substring(quote + 1, token.indexOf('"', quote + 1));
    }
}
