package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeSet;

/**
 * The search service (search.url), JSON. GET user/{lcid}/search?query=…[&categories=photos,music,files][&from=&count=]
 * finds the user's files whose name, folder or title/artist/album holds the query (case aside) and answers them by
 * category: photos (pictures and videos), music, files (the rest), each with its total and the asked page of items.
 * GET user/{lcid}/suggest/global?term=…[&count=] suggests the words of the user's file names that start with the term.
 */
final class SearchService implements CloudServer.Service {

    private static final List<String> CATEGORIES = Arrays.asList("photos", "music", "files");

    private final Vault vault;

    private final Tokens tokens;

    SearchService(Vault vault, Tokens tokens) {
        this.vault = vault;
        this.tokens = tokens;
    }

    @Override
    public void handle(CloudServer.Exchange exchange) throws IOException {
        String[] segments = exchange.path().split("/");
        if (segments.length < 3 || !"user".equals(segments[0]) || !"GET".equals(exchange.method())) {
            exchange.reply(404, ShareService.JSON, ShareService.errors("4040", "no such resource: " + exchange.path()));
        } else if (!segments[1].equals(tokens.user(exchange))) {
            exchange.reply(401, ShareService.JSON, ShareService.errors("4010", "the access token is missing, unknown or expired"));
        } else if ("search".equals(segments[2])) {
            search(exchange, segments[1]);
        } else if (segments.length == 4 && "suggest".equals(segments[2]) && "global".equals(segments[3])) {
            suggest(exchange, segments[1]);
        } else {
            exchange.reply(404, ShareService.JSON, ShareService.errors("4040", "no such resource: " + exchange.path()));
        }
    }

    private void search(CloudServer.Exchange exchange, String lcid) throws IOException {
        String query = exchange.query("query");
        if (query == null || query.trim().isEmpty()) {
            exchange.reply(400, ShareService.JSON, ShareService.errors("4001", "no query"));
            return;
        }
        String asked = exchange.query("categories");
        List<String> categories = asked == null || asked.isEmpty() ? CATEGORIES : Arrays.asList(asked.toLowerCase(Locale.US).split(","));
        int from = number(exchange.query("from"), 0);
        int count = number(exchange.query("count"), Integer.MAX_VALUE);
        JsonArray answer = new JsonArray();
        synchronized (vault) {
            for (String category : CATEGORIES) {
                if (!categories.contains(category)) {
                    continue;
                }
                JsonArray items = new JsonArray();
                int total = 0;
                for (Vault.Repository repository : vault.repositories(lcid).values()) {
                    for (Vault.File file : repository.files()) {
                        if (category.equals(category(file)) && matches(file, query)) {
                            if (total >= from && items.size() < count) {
                                items.add(item(repository, file));
                            }
                            total++;
                        }
                    }
                }
                JsonObject found = new JsonObject();
                found.addProperty("category", category);
                found.addProperty("total", total);
                found.add("items", items);
                answer.add(found);
            }
        }
        exchange.reply(200, ShareService.JSON, answer.toString());
    }

    private void suggest(CloudServer.Exchange exchange, String lcid) throws IOException {
        String term = exchange.query("term") == null ? "" : exchange.query("term").toLowerCase(Locale.US);
        TreeSet<String> words = new TreeSet<>();
        synchronized (vault) {
            for (Vault.Repository repository : vault.repositories(lcid).values()) {
                for (Vault.File file : repository.files()) {
                    String name = file.path.substring(file.path.lastIndexOf('/') + 1);
                    for (String word : name.substring(0, name.contains(".") ? name.lastIndexOf('.') : name.length()).split("[^\\p{L}\\p{N}]+")) {
                        if (!word.isEmpty() && word.toLowerCase(Locale.US).startsWith(term)) {
                            words.add(word.toLowerCase(Locale.US));
                        }
                    }
                }
            }
        }
        JsonArray answer = new JsonArray();
        int count = number(exchange.query("count"), Integer.MAX_VALUE);
        for (String word : words) {
            if (answer.size() < count) {
                JsonObject suggestion = new JsonObject();
                suggestion.addProperty("type", 0);
                suggestion.addProperty("sugg", word);
                answer.add(suggestion);
            }
        }
        exchange.reply(200, ShareService.JSON, answer.toString());
    }

    static String category(Vault.File file) {
        if (file.mimeType.startsWith("image/") || file.mimeType.startsWith("video/")) {
            return "photos";
        }
        return file.mimeType.startsWith("audio/") ? "music" : "files";
    }

    private static boolean matches(Vault.File file, String query) {
        String term = query.trim().toLowerCase(Locale.US);
        if (file.path.toLowerCase(Locale.US).contains(term)) {
            return true;
        }
        for (Map.Entry<String, String> attribute : file.attributes.entrySet()) {
            if (Arrays.asList("Title", "Artist", "Album").contains(attribute.getKey())
                    && attribute.getValue().toLowerCase(Locale.US).contains(term)) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject item(Vault.Repository repository, Vault.File file) {
        JsonObject item = new JsonObject();
        item.addProperty("checksum", file.checksum);
        item.addProperty("contentToken", file.contentToken);
        item.addProperty("mimeType", file.mimeType);
        item.addProperty("timelineDate", timelineDate(file));
        JsonArray paths = new JsonArray();
        paths.add(repository.name + file.path);
        item.add("repoPaths", paths);
        item.addProperty("fileName", file.path.substring(file.path.lastIndexOf('/') + 1));
        item.addProperty("title", file.attributes.getOrDefault("Title", ""));
        item.addProperty("artist", file.attributes.getOrDefault("Artist", ""));
        item.addProperty("albumName", file.attributes.getOrDefault("Album", ""));
        return item;
    }

    /** The file's timeline date in milliseconds (its upload date when it has none). */
    private static long timelineDate(Vault.File file) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return format.parse(file.attributes.getOrDefault("Timeline-Date", file.versionCreated)).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    private static int number(String value, int otherwise) {
        try {
            return value == null ? otherwise : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
