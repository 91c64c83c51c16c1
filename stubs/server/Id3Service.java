package server;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A plain stand-in of id3, the sign-in service of the private folder (privateFolder.id3BaseUrl), which is not rebuilt:
 * its sign-in pages (auth, registrations) ask for nothing and send the browser straight back to the redirect_uri with
 * an authorization code for the user the login_hint names; its token endpoint (token) exchanges that code, once, when
 * the redirect_uri and the PKCE code_verifier match, for an access token of {@link Tokens} (one the vault accepts).
 */
final class Id3Service implements CloudServer.Service {

    private final Tokens tokens;

    /** The codes given out and not yet exchanged: code to {lcid, redirect_uri, code_challenge}. */
    private final Map<String, String[]> codes = new ConcurrentHashMap<>();

    Id3Service(Tokens tokens) {
        this.tokens = tokens;
    }

    @Override
    public void handle(CloudServer.Exchange exchange) throws IOException {
        String page = exchange.path().replaceFirst("^/+", "");
        if ("GET".equals(exchange.method()) && ("auth".equals(page) || "registrations".equals(page))) {
            String redirect = exchange.query("redirect_uri");
            String lcid = exchange.query("login_hint");
            if (redirect == null || lcid == null || lcid.isEmpty()) {
                exchange.reply(400, "text/plain", "redirect_uri and login_hint are required");
                return;
            }
            String code = UUID.randomUUID().toString();
            codes.put(code, new String[] { lcid, redirect, exchange.query("code_challenge") });
            exchange.header("Location", redirect + "?code=" + code + "&state="
                    + URLEncoder.encode(String.valueOf(exchange.query("state")), StandardCharsets.UTF_8));
            exchange.reply(302, null, (byte[]) null);
        } else if ("POST".equals(exchange.method()) && "token".equals(page)) {
            String[] grant = exchange.form("code").isEmpty() ? null : codes.remove(exchange.form("code").get(0));
            if (grant == null || !exchange.form("redirect_uri").contains(grant[1])
                    || !verifies(exchange.form("code_verifier"), grant[2])) {
                exchange.reply(400, "application/json", "{\"error\":\"invalid_grant\"}");
                return;
            }
            JsonObject token = new JsonObject();
            token.addProperty("access_token", tokens.issue(grant[0]));
            token.addProperty("token_type", "Bearer");
            token.addProperty("expires_in", Tokens.LIFETIME / 1000);
            exchange.reply(200, "application/json", token.toString());
        } else {
            exchange.reply(404, "text/plain", "no id3 page " + page);
        }
    }

    /** Whether the verifier's S256 hash is the challenge (or there was no challenge and no verifier). */
    private static boolean verifies(java.util.List<String> verifier, String challenge) {
        if (challenge == null || verifier.isEmpty()) {
            return challenge == null && verifier.isEmpty();
        }
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(verifier.get(0).getBytes(StandardCharsets.US_ASCII));
            return Base64.getUrlEncoder().withoutPadding().encodeToString(hash).equals(challenge);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
