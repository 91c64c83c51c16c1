package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

/**
 * The share service (quaroZa.url), JSON. POST user/{lcid}/shares shares the listed resources (each one of the user's
 * files, found by its content token, else 400) and answers the share with its public link; GET s/{shareUid} (the link)
 * lists the shared files, each with a "content" link, s/{shareUid}/content/{contentToken}, that answers its bytes. GET shares lists the shares the user owns (filter=obtazo: the user's family share, its
 * "FS" repository made in the vault on the first ask, its count the files that repository holds); GET shares/{uid}/members
 * lists a share's members (its owner: no one is invited here), whose number is the share's totalMemberCount. POST auth
 * (shareUid) and auth/refresh (shareToken) answer a share token, which the other services accept for the share's owner.
 * Each shared resource keeps the location the app sent and a "dv" link, shares/{uid}/dv, under which
 * file/content?uri={location} answers that file's bytes to a request carrying the share's token. A public share's files
 * are answered to anyone who holds its link, signed in or not.
 */
final class ShareService implements CloudServer.Service {

    static final String JSON = "application/json";

    /** The family share's repository in the owner's vault. */
    static final String FAMILY_REPOSITORY = "FamilyShare";

    private final Vault vault;

    private final Tokens tokens;

    private final Map<String, JsonObject> shares = new LinkedHashMap<>();

    private final Map<String, String> owners = new LinkedHashMap<>();

    private final Map<String, String> shareOfToken = new LinkedHashMap<>();

    ShareService(Vault vault, Tokens tokens) {
        this.vault = vault;
        this.tokens = tokens;
    }

    @Override
    public synchronized void handle(CloudServer.Exchange exchange) throws IOException {
        String[] segments = exchange.path().split("/");
        String method = exchange.method();
        if ((segments.length == 2 || segments.length == 4 && "content".equals(segments[2])) && "s".equals(segments[0]) && "GET".equals(method)) {
            JsonObject share = shares.get(segments[1]);
            if (share == null || !"public".equals(share.get("visibility").getAsString())) {
                exchange.reply(404, "text/plain", "no such share");
            } else if (segments.length == 4) {
                content(exchange, segments[1], "contentToken", segments[3]);
            } else {
                exchange.reply(200, JSON, share.get("resources").toString());
            }
            return;
        }
        if (segments.length == 5 && "shares".equals(segments[0]) && "dv/file/content".equals(segments[2] + "/" + segments[3]
                + "/" + segments[4]) && "GET".equals(method)) {
            content(exchange, segments[1], "location", exchange.query("uri"));
            return;
        }
        String lcid = tokens.user(exchange);
        if (lcid == null) {
            exchange.reply(401, JSON, errors("4010", "the access token is missing, unknown or expired"));
        } else if (segments.length == 3 && "user".equals(segments[0]) && "shares".equals(segments[2]) && "POST".equals(method)) {
            create(exchange, lcid, segments[1]);
        } else if (segments.length == 1 && "shares".equals(segments[0]) && "GET".equals(method)) {
            JsonArray list = new JsonArray();
            if ("obtazo".equals(exchange.query("filter"))) {
                list.add(familyShare(lcid));
            } else {
                shares.forEach((uid, share) -> {
                    if (lcid.equals(owners.get(uid))) {
                        list.add(share);
                    }
                });
            }
            JsonObject answer = new JsonObject();
            answer.add("shares", list);
            exchange.reply(200, JSON, answer.toString());
        } else if (segments.length == 3 && "shares".equals(segments[0]) && "members".equals(segments[2]) && "GET".equals(method)) {
            if (!lcid.equals(owners.get(segments[1]))) {
                exchange.reply(404, JSON, errors("4040", "no such share"));
                return;
            }
            JsonObject answer = new JsonObject();
            answer.add("members", members(owners.get(segments[1])));
            exchange.reply(200, JSON, answer.toString());
        } else if (segments.length == 1 && "auth".equals(segments[0]) && "POST".equals(method)) {
            List<String> uid = exchange.form("shareUid");
            if (uid.isEmpty() || !lcid.equals(owners.get(uid.get(0)))) {
                exchange.reply(404, JSON, errors("4040", "no such share"));
            } else {
                exchange.reply(200, JSON, auth(uid.get(0)));
            }
        } else if (segments.length == 2 && "auth".equals(segments[0]) && "refresh".equals(segments[1]) && "POST".equals(method)) {
            List<String> token = exchange.form("shareToken");
            String shareUid = token.isEmpty() ? null : shareOfToken.get(token.get(0));
            if (shareUid == null) {
                exchange.reply(401, JSON, errors("4011", "unknown share token"));
            } else {
                exchange.reply(200, JSON, auth(shareUid));
            }
        } else {
            exchange.reply(404, JSON, errors("4040", "no such resource: " + exchange.path()));
        }
    }

    private void create(CloudServer.Exchange exchange, String lcid, String owner) throws IOException {
        if (!lcid.equals(owner)) {
            exchange.reply(403, JSON, errors("4030", "not the user's shares"));
            return;
        }
        JsonObject request = JsonParser.parseString(new String(exchange.body(), StandardCharsets.UTF_8)).getAsJsonObject();
        String uid = UUID.randomUUID().toString();
        JsonArray resources = new JsonArray();
        for (JsonElement element : request.getAsJsonArray("resources")) {
            JsonObject asked = element.getAsJsonObject();
            String token = asked.has("contentToken") ? asked.get("contentToken").getAsString() : "";
            Vault.File file = ownFile(lcid, token);
            if (file == null) {
                exchange.reply(400, JSON, errors("4001", "not one of the user's files: " + asked.get("name")));
                return;
            }
            JsonObject resource = new JsonObject();
            resource.addProperty("uid", UUID.randomUUID().toString());
            resource.addProperty("name", file.path.substring(file.path.lastIndexOf('/') + 1));
            resource.addProperty("type", "file");
            resource.addProperty("mimeType", file.mimeType);
            resource.addProperty("contentToken", file.contentToken);
            resource.addProperty("checksum", file.checksum);
            resource.addProperty("size", file.size());
            if (asked.has("location")) {
                resource.addProperty("location", asked.get("location").getAsString());
            }
            JsonArray links = links("content", CloudServer.BASE + "share/s/" + uid + "/content/" + file.contentToken);
            links.addAll(links("dv", CloudServer.BASE + "share/shares/" + uid + "/dv"));
            resource.add("links", links);
            resources.add(resource);
        }
        if (resources.size() == 0) {
            exchange.reply(400, JSON, errors("4002", "nothing to share"));
            return;
        }
        JsonObject share = new JsonObject();
        share.addProperty("uid", uid);
        share.addProperty("visibility", request.has("visibility") ? request.get("visibility").getAsString() : "public");
        share.addProperty("expiresIn", request.has("expiresIn") ? request.get("expiresIn").getAsInt() : 0);
        share.addProperty("creationDate", Vault.date(new Date()));
        share.addProperty("totalResourceCount", resources.size());
        share.addProperty("totalMemberCount", members(lcid).size());
        JsonObject ownerObject = new JsonObject();
        ownerObject.addProperty("uid", lcid);
        share.add("owner", ownerObject);
        share.add("resources", resources);
        share.add("links", links("self", CloudServer.BASE + "share/s/" + uid));
        shares.put(uid, share);
        owners.put(uid, lcid);
        exchange.reply(201, JSON, share.toString());
    }

    /**
     * The bytes of the share's file whose resource has that value under the key (its location, the uri query; or its
     * content token), read with the share's token, or by anyone for a public share (whoever holds its link).
     */
    private void content(CloudServer.Exchange exchange, String shareUid, String key, String value) throws IOException {
        String token = exchange.header("Authorization");
        token = token == null ? null : Tokens.unquoted(token);
        JsonObject share = shares.get(shareUid);
        if (share == null || !"public".equals(share.get("visibility").getAsString()) && !shareUid.equals(shareOfToken.get(token))) {
            exchange.reply(403, JSON, errors("4031", "not this share's token"));
            return;
        }
        for (JsonElement element : share.getAsJsonArray("resources")) {
            JsonObject resource = element.getAsJsonObject();
            if (resource.has(key) && resource.get(key).getAsString().equals(value)) {
                Vault.File file = ownFile(owners.get(shareUid), resource.get("contentToken").getAsString());
                if (file != null) {
                    exchange.reply(200, file.mimeType, file.bytes);
                    return;
                }
            }
        }
        exchange.reply(404, JSON, errors("4041", "no such file in the share"));
    }

    /** The user's family share, made with its vault repository when the user has none yet. */
    private JsonObject familyShare(String lcid) {
        for (Map.Entry<String, JsonObject> share : shares.entrySet()) {
            if (lcid.equals(owners.get(share.getKey())) && "obtazo".equals(share.getValue().get("visibility").getAsString())) {
                return counted(share.getValue(), lcid);
            }
        }
        vault.create(lcid, FAMILY_REPOSITORY, "FS");
        String uid = UUID.randomUUID().toString();
        JsonObject sample = new JsonObject();
        sample.addProperty("name", FAMILY_REPOSITORY);
        JsonArray links = links("dv", CloudServer.BASE + "dv/");
        links.addAll(links("thumbnail", CloudServer.BASE + "salt/"));
        sample.add("links", links);
        JsonObject group = new JsonObject();
        group.addProperty("type", "repo");
        group.addProperty("subType", "FS");
        group.add("sample", sample);
        JsonArray groups = new JsonArray();
        groups.add(group);
        JsonObject owner = new JsonObject();
        owner.addProperty("uid", lcid);
        JsonObject share = new JsonObject();
        share.addProperty("uid", uid);
        share.addProperty("visibility", "obtazo");
        share.add("owner", owner);
        share.add("resourceSummaryGroups", groups);
        share.add("resources", new JsonArray());
        shares.put(uid, share);
        owners.put(uid, lcid);
        return counted(share, lcid);
    }

    /** The family share with its group's count: the files its repository holds now. */
    private JsonObject counted(JsonObject share, String lcid) {
        JsonObject group = share.getAsJsonArray("resourceSummaryGroups").get(0).getAsJsonObject();
        group.addProperty("count", vault.repository(lcid, FAMILY_REPOSITORY).files().size());
        return share;
    }

    /** A share's members: its owner, the one member a share has here (no one is invited). */
    private static JsonArray members(String owner) {
        JsonObject member = new JsonObject();
        member.addProperty("uid", owner);
        member.addProperty("userUid", owner);
        member.addProperty("membershipStatus", "accepted");
        JsonArray members = new JsonArray();
        members.add(member);
        return members;
    }

    private Vault.File ownFile(String lcid, String contentToken) {
        for (Vault.Repository repository : vault.repositories(lcid).values()) {
            for (Vault.File file : repository.files()) {
                if (file.contentToken.equals(contentToken)) {
                    return file;
                }
            }
        }
        return null;
    }

    /** A share token for the share (issued for its owner, as the vault reads tokens) and its expiry. */
    private String auth(String shareUid) {
        String token = tokens.issue(owners.get(shareUid));
        shareOfToken.put(token, shareUid);
        JsonObject auth = new JsonObject();
        auth.addProperty("shareUid", shareUid);
        auth.addProperty("shareToken", token);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'.'SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        auth.addProperty("expirationDate", format.format(new Date(System.currentTimeMillis() + Tokens.LIFETIME)));
        return auth.toString();
    }

    private static JsonArray links(String rel, String href) {
        JsonObject link = new JsonObject();
        link.addProperty("rel", rel);
        link.addProperty("href", href);
        JsonArray links = new JsonArray();
        links.add(link);
        return links;
    }

    static String errors(String code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        JsonArray errors = new JsonArray();
        errors.add(error);
        JsonObject answer = new JsonObject();
        answer.add("errors", errors);
        return new Gson().toJson(answer);
    }
}
