package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The collections service (collectionManager.url: the highlights and other collections of a user), JSON, under
 * user/{lcid}/collections: GET lists the user's collections (filtered by type and by source, a source matching itself
 * and the sources under it, e.g. "highlights" matches "highlights/local"; paged by a 0-based start and a count); PATCH
 * creates the collections of a bulk request (a list of {requestId, details}), answering a success keyed by each
 * request id or an error; under {id}: GET the collection with a page of its items, PUT changes its name, cover, source
 * and client attributes, DELETE removes it, PATCH items adds item URIs and removes items by id. Needs an access token
 * the token service issued to that user; errors carry their code in X-error-code.
 */
final class CollectionService implements CloudServer.Service {

    private final Tokens tokens;

    /** Per user, the collections by id (each with its "collectionItems"). */
    private final Map<String, Map<String, JsonObject>> collections = new LinkedHashMap<>();

    CollectionService(Tokens tokens) {
        this.tokens = tokens;
    }

    @Override
    public synchronized void handle(CloudServer.Exchange exchange) throws IOException {
        String[] segments = exchange.path().split("/");
        for (int i = 0; i < segments.length; i++) {
            segments[i] = URLDecoder.decode(segments[i], StandardCharsets.UTF_8);
        }
        String method = exchange.method();
        if (segments.length < 3 || !"user".equals(segments[0]) || !"collections".equals(segments[2])) {
            error(exchange, 404, "1002", "no such resource: " + exchange.path());
            return;
        }
        if (!segments[1].equals(tokens.user(exchange))) {
            error(exchange, 401, "1000", "the access token is missing, unknown or expired");
            return;
        }
        Map<String, JsonObject> own = collections.computeIfAbsent(segments[1], lcid -> new LinkedHashMap<>());
        JsonObject collection = segments.length > 3 ? own.get(segments[3]) : null;
        if (segments.length == 3 && "GET".equals(method)) {
            list(exchange, own);
        } else if (segments.length == 3 && "PATCH".equals(method)) {
            create(exchange, own);
        } else if (segments.length < 3 || segments.length > 5 || (segments.length == 5 && !"items".equals(segments[4]))) {
            error(exchange, 404, "1002", "no such resource: " + exchange.path());
        } else if (collection == null) {
            error(exchange, 404, "2000", "no collection " + segments[3]);
        } else if (segments.length == 5 && "PATCH".equals(method)) {
            JsonObject request = body(exchange);
            JsonArray items = collection.getAsJsonArray("collectionItems");
            for (JsonElement id : array(request, "removeItems")) {
                for (int i = items.size() - 1; i >= 0; i--) {
                    if (id.getAsString().equals(items.get(i).getAsJsonObject().get("id").getAsString())) {
                        items.remove(i);
                    }
                }
            }
            for (JsonElement uri : array(request, "addItems")) {
                items.add(item(uri.getAsString()));
            }
            exchange.reply(200, ShareService.JSON, counted(collection).toString());
        } else if (segments.length == 5) {
            error(exchange, 405, "1003", method + " not allowed");
        } else if ("GET".equals(method)) {
            JsonObject page = collection.deepCopy();
            page.add("collectionItems", page(collection.getAsJsonArray("collectionItems"), exchange));
            exchange.reply(200, ShareService.JSON, page.toString());
        } else if ("PUT".equals(method)) {
            JsonObject request = body(exchange);
            for (String field : new String[] {"name", "coverItem", "source"}) {
                if (request.has(field) && !request.get(field).isJsonNull()) {
                    collection.addProperty(field, request.get(field).getAsString());
                }
            }
            JsonArray attributes = collection.getAsJsonArray("clientAttributes");
            List<String> replaced = new ArrayList<>();
            array(request, "removeClientAttributes").forEach(name -> replaced.add(name.getAsString()));
            array(request, "upsertClientAttributes").forEach(attribute ->
                    replaced.add(attribute.getAsJsonObject().get("name").getAsString()));
            for (int i = attributes.size() - 1; i >= 0; i--) {
                if (replaced.contains(attributes.get(i).getAsJsonObject().get("name").getAsString())) {
                    attributes.remove(i);
                }
            }
            attributes.addAll(array(request, "upsertClientAttributes"));
            exchange.reply(200, ShareService.JSON, collection.toString());
        } else if ("DELETE".equals(method)) {
            own.remove(segments[3]);
            exchange.reply(204, null, new byte[0]);
        } else {
            error(exchange, 405, "1003", method + " not allowed");
        }
    }

    /** GET user/{lcid}/collections: the user's collections of that type and source, a page of them. */
    private static void list(CloudServer.Exchange exchange, Map<String, JsonObject> own) throws IOException {
        String type = exchange.query("type");
        String source = exchange.query("source");
        JsonArray found = new JsonArray();
        for (JsonObject collection : own.values()) {
            String its = collection.get("source").getAsString();
            if ((type == null || type.equals(collection.get("type").getAsString()))
                    && (source == null || its.equals(source) || its.startsWith(source + "/"))) {
                found.add(collection);
            }
        }
        JsonArray page = page(found, exchange);
        int start = number(exchange.query("start"), 0);
        JsonObject answer = new JsonObject();
        answer.addProperty("first", start == 0);
        answer.addProperty("last", start + page.size() >= found.size());
        answer.add("collections", page);
        exchange.reply(200, ShareService.JSON, answer.toString());
    }

    /** PATCH user/{lcid}/collections: creates each requested collection (it needs a source). */
    private static void create(CloudServer.Exchange exchange, Map<String, JsonObject> own) throws IOException {
        JsonArray successes = new JsonArray();
        JsonArray errors = new JsonArray();
        for (JsonElement element : JsonParser.parseString(new String(exchange.body(), StandardCharsets.UTF_8)).getAsJsonArray()) {
            JsonObject request = element.getAsJsonObject();
            JsonObject details = request.getAsJsonObject("details");
            String key = request.has("requestId") ? request.get("requestId").getAsString() : "";
            if (details == null || !details.has("source")) {
                JsonObject error = new JsonObject();
                error.addProperty("key", key);
                error.addProperty("errorCode", 1002);
                error.addProperty("errorDetails", "a collection needs a source");
                error.addProperty("errorMessage", "Validation failure");
                errors.add(error);
                continue;
            }
            JsonObject collection = new JsonObject();
            collection.addProperty("id", UUID.randomUUID().toString());
            collection.addProperty("creationDate", Vault.date(new Date()));
            if (details.has("name")) {
                collection.addProperty("name", details.get("name").getAsString());
            }
            collection.addProperty("type", details.has("type") ? details.get("type").getAsString() : "image-video");
            collection.addProperty("source", details.get("source").getAsString());
            if (details.has("coverItem")) {
                collection.addProperty("coverItem", details.get("coverItem").getAsString());
            }
            collection.add("clientAttributes", array(details, "clientAttributes"));
            JsonArray items = new JsonArray();
            for (JsonElement item : array(details, "collectionItems")) {
                items.add(item(item.getAsJsonObject().get("uri").getAsString()));
            }
            collection.add("collectionItems", items);
            own.put(collection.get("id").getAsString(), counted(collection));
            JsonObject success = new JsonObject();
            success.addProperty("etag", Integer.toHexString(collection.toString().hashCode()));
            success.addProperty("key", key);
            success.add("collection", collection);
            successes.add(success);
        }
        JsonObject answer = new JsonObject();
        answer.add("successes", successes);
        answer.add("errors", errors);
        exchange.reply(200, ShareService.JSON, answer.toString());
    }

    private static JsonObject item(String uri) {
        JsonObject item = new JsonObject();
        item.addProperty("id", UUID.randomUUID().toString());
        item.addProperty("uri", uri);
        return item;
    }

    private static JsonObject counted(JsonObject collection) {
        collection.addProperty("mediaItemsCount", collection.getAsJsonArray("collectionItems").size());
        return collection;
    }

    /** The part of the list the query's start (0-based) and count ask for. */
    private static JsonArray page(JsonArray all, CloudServer.Exchange exchange) {
        int start = number(exchange.query("start"), 0);
        int count = number(exchange.query("count"), all.size());
        JsonArray page = new JsonArray();
        for (int i = Math.max(start, 0); i < all.size() && page.size() < count; i++) {
            page.add(all.get(i));
        }
        return page;
    }

    /** A list field of a request, empty when it is absent. */
    private static JsonArray array(JsonObject request, String name) {
        return request.has(name) && request.get(name).isJsonArray() ? request.getAsJsonArray(name) : new JsonArray();
    }

    private static int number(String value, int otherwise) {
        return value == null ? otherwise : Integer.parseInt(value);
    }

    private static JsonObject body(CloudServer.Exchange exchange) throws IOException {
        return JsonParser.parseString(new String(exchange.body(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static void error(CloudServer.Exchange exchange, int status, String code, String message) throws IOException {
        exchange.header("X-error-code", code);
        exchange.reply(status, ShareService.JSON, ShareService.errors(code, message));
    }
}
