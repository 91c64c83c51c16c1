package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * The address-book service (urls.nabUrl) the contacts backup talks to: its deployment (the SyncML and device-management
 * addresses), the user root and the user's services (the device-agent list), the device key, the device agents (JSON),
 * and the SyncML exchange ({@link AddressBookSync}), which keeps the contacts a device sends and sends them back to a
 * device that has none. Every call needs an access token the token service issued (the REST calls send it as
 * NWB token="…", the SyncML exchange bare); else 401, which the app answers by refreshing its token.
 */
public final class AddressBookService implements CloudServer.Service {

    static final String BASE = CloudServer.BASE + "nab/";

    private final Tokens tokens;

    private final AddressBookSync sync = new AddressBookSync();

    /** Each user's device agents by their address. */
    private final Map<String, Map<String, JsonObject>> agents = new LinkedHashMap<>();

    public AddressBookService(Tokens tokens) {
        this.tokens = tokens;
    }

    @Override
    public void handle(CloudServer.Exchange exchange) throws IOException {
        String lcid = tokens.user(exchange);
        if (lcid == null) {
            exchange.reply(401, "text/plain", "the access token is missing, unknown or expired");
            return;
        }
        String path = exchange.path();
        String method = exchange.method();
        synchronized (this) {
            if ("syncml".equals(path) && "POST".equals(method)) {
                exchange.reply(200, "application/vnd.syncml+wbxml", sync.answer(lcid, exchange.body()));
            } else if ("deployment".equals(path)) {
                JsonObject urls = new JsonObject();
                urls.addProperty("syncMlService", BASE + "syncml");
                urls.addProperty("dmService", BASE + "dm");
                JsonObject deployment = new JsonObject();
                deployment.add("urls", urls);
                exchange.reply(200, "application/json", deployment.toString());
            } else if (path.isEmpty()) {
                JsonObject root = new JsonObject();
                root.addProperty("uri", BASE + "user/" + lcid);
                exchange.reply(200, "application/json", root.toString());
            } else if (path.equals("user/" + lcid)) {
                JsonObject uris = new JsonObject();
                uris.addProperty("deviceAgent", BASE + "user/" + lcid + "/agents");
                JsonObject user = new JsonObject();
                user.addProperty("login", lcid);
                user.addProperty("uri", BASE + path);
                user.add("userUris", uris);
                exchange.reply(200, "application/json", user.toString());
            } else if ("dm".equals(path) && "getdevicekey".equals(exchange.query("action"))) {
                // The device key: a digest of the device's own key (x-vox-key), the same for the same device.
                String key = exchange.query("x-vox-key");
                exchange.reply(200, "text/plain", key == null ? "" : Integer.toHexString(key.hashCode()));
            } else if (path.startsWith("user/" + lcid + "/agents")) {
                agents(exchange, lcid, method);
            } else {
                exchange.reply(404, "text/plain", "no such resource");
            }
        }
    }

    /** The contacts (vCards) a user's devices sent that the server keeps. */
    public synchronized List<String> contacts(String lcid) {
        return sync.items(lcid, "./Address");
    }

    /** The device-agent list (GET, POST a new agent: 409 when the device has one) and one agent (GET, PUT). */
    private void agents(CloudServer.Exchange exchange, String lcid, String method) throws IOException {
        Map<String, JsonObject> mine = agents.computeIfAbsent(lcid, k -> new LinkedHashMap<>());
        String url = BASE + exchange.path();
        if (exchange.path().endsWith("/agents")) {
            if ("GET".equals(method)) {
                JsonArray list = new JsonArray();
                mine.values().forEach(list::add);
                exchange.reply(200, "application/json", list.toString());
                return;
            }
            JsonObject agent = JsonParser.parseString(new String(exchange.body(), StandardCharsets.UTF_8))
                    .getAsJsonObject().getAsJsonObject("deviceAgent");
            for (JsonObject known : mine.values()) {
                if (Objects.equals(known.get("deviceId"), agent.get("deviceId"))) {
                    exchange.reply(409, "application/json", "{}");
                    return;
                }
            }
            String agentUrl = url + "/" + (mine.size() + 1);
            agent.addProperty("url", agentUrl);
            mine.put(agentUrl, agent);
            exchange.header("Location", agentUrl);
            exchange.reply(201, "application/json", agent.toString());
        } else if (!mine.containsKey(url)) {
            exchange.reply(404, "application/json", "{}");
        } else if ("PUT".equals(method)) {
            JsonObject update = JsonParser.parseString(new String(exchange.body(), StandardCharsets.UTF_8))
                    .getAsJsonObject().getAsJsonObject("deviceAgent");
            update.entrySet().forEach(field -> mine.get(url).add(field.getKey(), field.getValue()));
            exchange.reply(200, "application/json", mine.get(url).toString());
        } else {
            exchange.reply(200, "application/json", mine.get(url).toString());
        }
    }
}
