package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;

/**
 * A plain stand-in of the token service (atp.url): POST oauth2/sessions with grant_type=refresh_token gives a new
 * access token for the refresh token it is sent, for the user the client_id names (the app sends its lcid). There is no
 * real authentication: any non-empty refresh token is accepted. The answer is the JSON the app's AtpAccessToken reads.
 */
final class TokenService implements CloudServer.Service {

    private final Tokens tokens;

    TokenService(Tokens tokens) {
        this.tokens = tokens;
    }

    @Override
    public void handle(CloudServer.Exchange exchange) throws IOException {
        if (!"POST".equals(exchange.method()) || !"oauth2/sessions".equals(exchange.path())) {
            exchange.reply(404, "application/json", error("404", "no such resource"));
            return;
        }
        String lcid = first(exchange, "client_id");
        String refreshToken = first(exchange, "refresh_token");
        if (!"refresh_token".equals(first(exchange, "grant_type")) || lcid.isEmpty() || refreshToken.isEmpty()) {
            exchange.reply(400, "application/json", error("400", "client_id and a refresh_token grant are required"));
            return;
        }
        JsonObject token = new JsonObject();
        token.addProperty("access_token", tokens.issue(lcid));
        token.addProperty("token_type", "Bearer");
        token.addProperty("expires_in", String.valueOf(Tokens.LIFETIME));
        token.addProperty("refresh_token", refreshToken);
        token.addProperty("lcid", lcid);
        token.addProperty("location.uri", CloudServer.BASE + "snc/");
        exchange.reply(200, "application/json", token.toString());
    }

    private static String first(CloudServer.Exchange exchange, String field) throws IOException {
        return exchange.form(field).isEmpty() ? "" : exchange.form(field).get(0);
    }

    private static String error(String code, String message) {
        JsonObject entry = new JsonObject();
        entry.addProperty("code", code);
        entry.addProperty("message", message);
        JsonArray errors = new JsonArray();
        errors.add(entry);
        JsonObject body = new JsonObject();
        body.add("errors", errors);
        return body.toString();
    }
}
