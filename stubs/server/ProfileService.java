package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The user profile service (obtaZo.userProfileManagerUrl), JSON: GET profile/{lcid} answers the user's profile ("public":
 * names, last change, hash) or 404 with x-error-code 1100 when the user has none; POST profile/{lcid} creates the
 * signed-in user's own profile (409 when there is one), PUT changes it (If-Match, when sent, must be its hash); GET
 * profiles?userIdArray=…&… lists the profiles of the given users that have one (ignoreErrors: the others are left out),
 * or answers 404 with x-error-code 1100 to a signed-in user who has no profile of their own.
 */
final class ProfileService implements CloudServer.Service {

    private final Tokens tokens;

    private final Map<String, JsonObject> profiles = new LinkedHashMap<>();

    ProfileService(Tokens tokens) {
        this.tokens = tokens;
    }

    @Override
    public synchronized void handle(CloudServer.Exchange exchange) throws IOException {
        String user = tokens.user(exchange);
        String[] segments = exchange.path().split("/");
        String method = exchange.method();
        if (user == null) {
            exchange.reply(401, ShareService.JSON, ShareService.errors("4010", "the access token is missing, unknown or expired"));
        } else if (segments.length == 1 && "profiles".equals(segments[0]) && "GET".equals(method) && !profiles.containsKey(user)) {
            exchange.header("x-error-code", "1100");
            exchange.reply(404, ShareService.JSON, ShareService.errors("1100", "no profile for " + user));
        } else if (segments.length == 1 && "profiles".equals(segments[0]) && "GET".equals(method)) {
            JsonArray found = new JsonArray();
            for (String lcid : exchange.queryAll("userIdArray")) {
                if (profiles.containsKey(lcid)) {
                    found.add(profiles.get(lcid));
                }
            }
            exchange.reply(200, ShareService.JSON, found.toString());
        } else if (segments.length == 2 && "profile".equals(segments[0])) {
            String lcid = URLDecoder.decode(segments[1], StandardCharsets.UTF_8);
            JsonObject profile = profiles.get(lcid);
            if ("GET".equals(method)) {
                if (profile == null) {
                    exchange.header("x-error-code", "1100");
                    exchange.reply(404, ShareService.JSON, ShareService.errors("1100", "no profile for " + lcid));
                } else {
                    exchange.reply(200, ShareService.JSON, profile.toString());
                }
            } else if (!lcid.equals(user)) {
                exchange.reply(403, ShareService.JSON, ShareService.errors("4030", "not the user's own profile"));
            } else if ("POST".equals(method) && profile != null) {
                exchange.header("x-error-code", "1101");
                exchange.reply(409, ShareService.JSON, ShareService.errors("1101", "the profile exists"));
            } else if ("PUT".equals(method) && profile == null) {
                exchange.header("x-error-code", "1100");
                exchange.reply(404, ShareService.JSON, ShareService.errors("1100", "no profile for " + lcid));
            } else if ("PUT".equals(method) && exchange.header("If-Match") != null
                    && !exchange.header("If-Match").equals(profile.getAsJsonObject("public").get("hashCode").getAsString())) {
                exchange.reply(412, ShareService.JSON, ShareService.errors("4120", "the profile changed"));
            } else if ("POST".equals(method) || "PUT".equals(method)) {
                JsonObject names = JsonParser.parseString(new String(exchange.body(), StandardCharsets.UTF_8))
                        .getAsJsonObject().getAsJsonObject("public");
                JsonObject saved = new JsonObject();
                saved.addProperty("userId", lcid);
                saved.addProperty("firstName", names.get("firstName").getAsString());
                saved.addProperty("lastName", names.get("lastName").getAsString());
                saved.addProperty("hasAvatarImage", false);
                saved.addProperty("lastModified", Vault.date(new Date()));
                saved.addProperty("hashCode", Integer.toHexString((saved.get("firstName") + "/" + saved.get("lastName")
                        + "/" + saved.get("lastModified")).hashCode()));
                JsonObject created = new JsonObject();
                created.add("public", saved);
                profiles.put(lcid, created);
                exchange.reply("POST".equals(method) ? 201 : 200, ShareService.JSON, created.toString());
            } else {
                exchange.reply(405, ShareService.JSON, ShareService.errors("4050", method + " not allowed"));
            }
        } else {
            exchange.reply(404, ShareService.JSON, ShareService.errors("4040", "no such resource: " + exchange.path()));
        }
    }
}
