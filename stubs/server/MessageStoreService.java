package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The message store (connections.mmUrl) the messages and call-log backup talks to, under user/{lcid}/messages: a posted
 * batch is kept (each message gets a server id, answered in the batch's import results, in order), the message list
 * gives the kept messages of the asked types (since a date, oldest or newest first, a page at a time), counts and stats
 * count them by type (stats: those of the last N days and their bytes, for each period asked), and a DELETE with
 * messageId fields removes them. Every request needs an access token the token service issued to that user; else 401.
 * Bodies are the JSON the app's MessageApi reads.
 */
final class MessageStoreService implements CloudServer.Service {

    static final String JSON = "application/vnd.bridato.message-1.0+json";

    private final Tokens tokens;

    /** Each user's messages, in the order they were posted. */
    private final Map<String, List<JsonObject>> messages = new HashMap<>();

    private int lastId;

    MessageStoreService(Tokens tokens) {
        this.tokens = tokens;
    }

    @Override
    public void handle(CloudServer.Exchange exchange) throws IOException {
        String[] segments = exchange.path().split("/");
        if (segments.length < 3 || !"user".equals(segments[0]) || !"messages".equals(segments[2])) {
            exchange.reply(404, JSON, "{}");
            return;
        }
        String lcid = segments[1];
        if (!lcid.equals(tokens.user(exchange))) {
            exchange.reply(401, JSON, "{}");
            return;
        }
        String part = segments.length > 3 ? segments[3] : "";
        String method = exchange.method();
        synchronized (this) {
            List<JsonObject> mine = messages.computeIfAbsent(lcid, k -> new ArrayList<>());
            if (part.isEmpty() && "POST".equals(method)) {
                exchange.reply(200, JSON, post(mine, exchange.body()).toString());
            } else if (part.isEmpty() && "GET".equals(method)) {
                exchange.reply(200, JSON, list(mine, exchange).toString());
            } else if (part.isEmpty() && "DELETE".equals(method)) {
                List<String> ids = exchange.form("messageId");
                mine.removeIf(message -> ids.contains(message.get("id").getAsString()));
                exchange.reply(200, JSON, "{}");
            } else if ("counts".equals(part)) {
                JsonObject counts = new JsonObject();
                for (String type : new String[] {"sms", "mms", "rcs", "call"}) {
                    counts.addProperty(type, mine.stream().filter(message -> type.equals(type(message))).count());
                }
                counts.addProperty("total", mine.size());
                exchange.reply(200, JSON, counts.toString());
            } else if ("stats".equals(part)) {
                exchange.reply(200, JSON, stats(mine, exchange).toString());
            } else {
                exchange.reply(404, JSON, "{}");
            }
        }
    }

    /** Keeps a posted batch: the import results name each message's server id, in the batch's order. */
    private JsonObject post(List<JsonObject> mine, byte[] body) {
        JsonArray results = new JsonArray();
        for (JsonElement posted : JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject()
                .getAsJsonArray("messages")) {
            JsonObject message = posted.getAsJsonObject().deepCopy();
            JsonObject result = new JsonObject();
            result.add("correlationId", message.get("id"));
            message.addProperty("id", "m" + ++lastId);
            mine.add(message);
            result.addProperty("status", "created");
            result.addProperty("id", message.get("id").getAsString());
            results.add(result);
        }
        JsonObject answer = new JsonObject();
        answer.add("importResults", results);
        return answer;
    }

    /** The kept messages of the asked types, since the asked date, in the asked order, a page of count from start. */
    private JsonObject list(List<JsonObject> mine, CloudServer.Exchange exchange) throws IOException {
        List<String> types = exchange.queryAll("type");
        String since = exchange.query("since");
        long from;
        try {
            from = since == null ? Long.MIN_VALUE : new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").parse(since).getTime();
        } catch (ParseException e) {
            throw new IOException(e);
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject message : mine) {
            if ((types.isEmpty() || types.contains(type(message))) && time(message) >= from) {
                found.add(message);
            }
        }
        Comparator<JsonObject> byTime = Comparator.comparingLong(MessageStoreService::time);
        found.sort("desc".equals(exchange.query("order")) ? byTime.reversed() : byTime);
        int count = exchange.query("count") == null ? 0 : Integer.parseInt(exchange.query("count"));
        int start = exchange.query("start") == null ? 0 : Integer.parseInt(exchange.query("start"));
        int end = count > 0 ? Math.min(found.size(), start + count) : found.size();
        JsonArray page = new JsonArray();
        found.subList(Math.min(start, end), end).forEach(page::add);
        JsonObject answer = new JsonObject();
        answer.add("messages", page);
        JsonArray links = new JsonArray();
        if (end < found.size()) {
            JsonObject next = new JsonObject();
            next.addProperty("rel", "next");
            StringBuilder href = new StringBuilder(CloudServer.BASE + "mm/" + exchange.path() + "?count=" + count + "&start=" + end);
            for (String type : types) {
                href.append("&type=").append(type);
            }
            if (since != null) {
                href.append("&since=").append(URLEncoder.encode(since, StandardCharsets.UTF_8));
            }
            if (exchange.query("order") != null) {
                href.append("&order=").append(exchange.query("order"));
            }
            next.addProperty("href", href.toString());
            links.add(next);
        }
        answer.add("links", links);
        return answer;
    }

    /** For each period asked (days), how many kept messages of each type are from the last that many days. */
    private JsonObject stats(List<JsonObject> mine, CloudServer.Exchange exchange) {
        JsonObject stats = new JsonObject();
        stats.addProperty("granularity", exchange.query("granularity"));
        for (String type : new String[] {"sms", "mms", "rcs", "call"}) {
            JsonArray counts = new JsonArray();
            for (String period : exchange.queryAll("period")) {
                long from = System.currentTimeMillis() - Long.parseLong(period) * 24 * 3600 * 1000;
                JsonObject count = new JsonObject();
                count.addProperty("period", Integer.parseInt(period));
                count.addProperty("count", mine.stream().filter(m -> type.equals(type(m)) && time(m) >= from).count());
                count.addProperty("bytes", mine.stream().filter(m -> type.equals(type(m)) && time(m) >= from)
                        .mapToLong(MessageStoreService::size).sum());
                counts.add(count);
            }
            stats.add("call".equals(type) ? "calls" : type, counts);
        }
        return stats;
    }

    /** The bytes a kept message takes: its body's text and its attachments' sizes. */
    private static long size(JsonObject message) {
        long size = message.has("body") && !message.get("body").isJsonNull()
                ? message.get("body").getAsString().getBytes(StandardCharsets.UTF_8).length : 0;
        if (message.has("attachments") && message.get("attachments").isJsonArray()) {
            for (JsonElement attachment : message.getAsJsonArray("attachments")) {
                JsonElement bytes = attachment.getAsJsonObject().get("size");
                size += bytes == null || bytes.isJsonNull() ? 0 : bytes.getAsLong();
            }
        }
        return size;
    }

    private static String type(JsonObject message) {
        return message.has("type") ? message.get("type").getAsString() : null;
    }

    /** When the message was sent, or else received. */
    private static long time(JsonObject message) {
        JsonElement date = message.has("sent") ? message.get("sent") : message.get("received");
        return date == null ? 0 : Instant.parse(date.getAsString()).toEpochMilli();
    }
}
