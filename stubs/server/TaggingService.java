package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * The tagging service (taggingManager.url), JSON, for users who opted in through the settings service (else 403). A
 * file's tags are the words of its folders and name (the stand-in recognises no image content and no faces, so the
 * user has no persons): GET user/{lcid}/tag/{tag}/file lists the files tagged so, GET user/{lcid}/tags the most used
 * tags, GET user/{lcid}/file/{checksum}/tags|persons a file's tags and persons, GET user/{lcid}/persons the persons.
 */
final class TaggingService implements CloudServer.Service {

    private final Vault vault;

    private final Tokens tokens;

    private final SettingsService settings;

    TaggingService(Vault vault, Tokens tokens, SettingsService settings) {
        this.vault = vault;
        this.tokens = tokens;
        this.settings = settings;
    }

    @Override
    public void handle(CloudServer.Exchange exchange) throws IOException {
        String[] segments = exchange.path().split("/");
        for (int i = 0; i < segments.length; i++) {
            segments[i] = URLDecoder.decode(segments[i], StandardCharsets.UTF_8);
        }
        if (segments.length < 3 || !"user".equals(segments[0])) {
            exchange.reply(404, ShareService.JSON, ShareService.errors("4040", "no such resource: " + exchange.path()));
            return;
        }
        String lcid = segments[1];
        if (!lcid.equals(tokens.user(exchange))) {
            exchange.reply(401, ShareService.JSON, ShareService.errors("4010", "the access token is missing, unknown or expired"));
            return;
        }
        if (!settings.isEnrolled(lcid)) {
            exchange.reply(403, ShareService.JSON, ShareService.errors("4031", "the user has not opted in to tagging"));
            return;
        }
        boolean get = "GET".equals(exchange.method());
        synchronized (vault) {
            if (get && segments.length == 3 && "persons".equals(segments[2])) {
                JsonObject persons = new JsonObject();
                persons.add("persons", new JsonArray());
                persons.add("nextPage", JsonNull.INSTANCE);
                exchange.reply(200, ShareService.JSON, persons.toString());
            } else if (get && segments.length == 5 && "tag".equals(segments[2]) && "file".equals(segments[4])) {
                filesByTag(exchange, lcid, segments[3].toLowerCase(Locale.US));
            } else if (get && segments.length == 3 && "tags".equals(segments[2])) {
                mostUsedTags(exchange, lcid);
            } else if (get && segments.length == 5 && "file".equals(segments[2]) && "persons".equals(segments[4])) {
                JsonObject persons = new JsonObject();
                persons.add("persons", new JsonArray());
                exchange.reply(file(lcid, segments[3]) == null ? 404 : 200, ShareService.JSON, persons.toString());
            } else if (get && segments.length == 5 && "file".equals(segments[2]) && "tags".equals(segments[4])) {
                Vault.File file = file(lcid, segments[3]);
                JsonArray tags = new JsonArray();
                if (file != null) {
                    tags(file).forEach(tags::add);
                }
                JsonObject answer = new JsonObject();
                answer.add("tags", tags);
                exchange.reply(file == null ? 404 : 200, ShareService.JSON, answer.toString());
            } else {
                exchange.reply(404, ShareService.JSON, ShareService.errors("4040", "no such person or resource: " + exchange.path()));
            }
        }
    }

    private void filesByTag(CloudServer.Exchange exchange, String lcid, String tag) throws IOException {
        JsonArray files = new JsonArray();
        for (Vault.Repository repository : vault.repositories(lcid).values()) {
            for (Vault.File file : repository.files()) {
                if (tags(file).contains(tag)) {
                    JsonObject found = new JsonObject();
                    found.addProperty("fileChecksum", file.checksum);
                    found.addProperty("contentToken", file.contentToken);
                    found.addProperty("tagValue", tag);
                    found.addProperty("timelineDate", file.attributes.getOrDefault("Timeline-Date", file.versionCreated).substring(0, 10));
                    JsonArray references = new JsonArray();
                    references.add(repository.name + file.path);
                    found.add("repositoryReferences", references);
                    files.add(found);
                }
            }
        }
        JsonObject list = new JsonObject();
        list.addProperty("tagKey", tag);
        list.add("files", files);
        JsonArray lists = new JsonArray();
        lists.add(list);
        JsonObject answer = new JsonObject();
        answer.add("fileLists", lists);
        answer.add("nextPage", JsonNull.INSTANCE);
        exchange.reply(200, ShareService.JSON, answer.toString());
    }

    private void mostUsedTags(CloudServer.Exchange exchange, String lcid) throws IOException {
        Map<String, Vault.File> first = new TreeMap<>();
        Map<String, Integer> counts = new TreeMap<>();
        for (Vault.Repository repository : vault.repositories(lcid).values()) {
            for (Vault.File file : repository.files()) {
                for (String tag : tags(file)) {
                    counts.merge(tag, 1, Integer::sum);
                    first.putIfAbsent(tag, file);
                }
            }
        }
        int count;
        try {
            count = Integer.parseInt(exchange.query("count"));
        } catch (NumberFormatException e) {
            count = Integer.MAX_VALUE;
        }
        JsonArray tags = new JsonArray();
        for (Map.Entry<String, Integer> tag : counts.entrySet()) {
            if (tags.size() < count) {
                JsonObject defaultFile = new JsonObject();
                defaultFile.addProperty("defaultFileChecksum", first.get(tag.getKey()).checksum);
                defaultFile.addProperty("contentToken", first.get(tag.getKey()).contentToken);
                JsonArray values = new JsonArray();
                values.add(tag.getKey());
                JsonObject used = new JsonObject();
                used.addProperty("nbOccurrences", tag.getValue());
                used.addProperty("hidden", false);
                used.add("values", values);
                used.add("defaultFile", defaultFile);
                used.addProperty("type", "thing");
                used.addProperty("tagKey", tag.getKey());
                tags.add(used);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("tags", tags);
        exchange.reply(200, ShareService.JSON, answer.toString());
    }

    private Vault.File file(String lcid, String checksum) {
        for (Vault.Repository repository : vault.repositories(lcid).values()) {
            for (Vault.File file : repository.files()) {
                if (file.checksum.equals(checksum)) {
                    return file;
                }
            }
        }
        return null;
    }

    /** The words of the file's folders and name (its extension aside), in lower case. */
    static Set<String> tags(Vault.File file) {
        String path = file.path.contains(".") ? file.path.substring(0, file.path.lastIndexOf('.')) : file.path;
        Set<String> tags = new LinkedHashSet<>();
        for (String word : path.toLowerCase(Locale.US).split("[^\\p{L}\\p{N}]+")) {
            if (!word.isEmpty()) {
                tags.add(word);
            }
        }
        return tags;
    }
}
