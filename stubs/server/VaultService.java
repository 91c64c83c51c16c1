package server;

import java.io.IOException;
import java.io.StringReader;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * The vault (digitalVault.url): under user/{lcid}/ the repositories (list, create), the usage computed from the stored
 * files, a repository's full sync and delta sync (changes since the eTag the app holds: 412 when nothing changed, 205
 * when the eTag is not the repository's, so the app syncs in full) and a file's content (with Range). Every request
 * needs an access token the token service issued to that user; else 401, which the app answers by refreshing its token.
 * Bodies are the XML the app's parsers read.
 */
final class VaultService implements CloudServer.Service {

    static final String XML = "application/vnd.bridato.dv-1.0+xml";

    private final Vault vault;

    private final Tokens tokens;

    /** A resource under user/{lcid}/ that a class of its own answers (path segments after the lcid, decoded). */
    interface Resource {
        /** Answers the request and returns true, or returns false when it is not this resource's. */
        boolean answer(CloudServer.Exchange exchange, String lcid, String[] rest) throws IOException;
    }

    private final List<Resource> resources = new ArrayList<>();

    VaultService(Vault vault, Tokens tokens) {
        this.vault = vault;
        this.tokens = tokens;
    }

    @Override
    public void handle(CloudServer.Exchange exchange) throws IOException {
        String[] segments = exchange.path().split("/");
        for (int i = 0; i < segments.length; i++) {
            segments[i] = URLDecoder.decode(segments[i], StandardCharsets.UTF_8);
        }
        if (segments.length < 2 || !"user".equals(segments[0])) {
            error(exchange, 404, "1000", "no such resource");
            return;
        }
        String lcid = segments[1];
        if (!lcid.equals(tokens.user(exchange))) {
            error(exchange, 401, "1001", "the access token is missing, unknown or expired");
            return;
        }
        String[] rest = Arrays.copyOfRange(segments, 2, segments.length);
        String method = exchange.method();
        synchronized (vault) {
            if (rest.length == 1 && "usage".equals(rest[0]) && "GET".equals(method)) {
                long usage = vault.usage(lcid);
                exchange.reply(200, XML, "<usage><allowed>" + Vault.QUOTA + "</allowed><total>" + usage
                        + "</total><personalUsage>" + usage + "</personalUsage></usage>");
            } else if (rest.length == 1 && "repository".equals(rest[0]) && "GET".equals(method)) {
                StringBuilder xml = new StringBuilder("<repositories>");
                for (Vault.Repository repository : vault.repositories(lcid).values()) {
                    if (!"HID".equals(repository.type)) { // the hidden (private) repository is fetched by its name alone
                        repository(xml, repository);
                    }
                }
                exchange.reply(200, XML, xml.append("</repositories>").toString());
            } else if (rest.length == 1 && "repository".equals(rest[0]) && "POST".equals(method)) {
                create(exchange, lcid);
            } else if (rest.length >= 3 && "repository".equals(rest[0]) && "GET".equals(method)) {
                Vault.Repository repository = vault.repository(lcid, rest[1]);
                String what = String.join("/", Arrays.copyOfRange(rest, 2, rest.length));
                if (repository == null) {
                    error(exchange, 404, "2100", "no repository " + rest[1]);
                } else if ("fullsync".equals(what)) {
                    Map<String, Vault.File> files = new LinkedHashMap<>();
                    repository.files().forEach(file -> files.put(file.path, file));
                    exchange.header("x-vault-repository-etag", repository.eTag());
                    exchange.reply(200, XML, commands(files));
                } else if ("changes".equals(what)) {
                    changes(exchange, repository);
                } else if ("file/content".equals(what)) {
                    content(exchange, repository.file(exchange.query("path")));
                } else {
                    other(exchange, lcid, rest);
                }
            } else {
                other(exchange, lcid, rest);
            }
        }
    }

    /** Adds a resource that this service hands the requests it does not answer itself. */
    VaultService add(Resource resource) {
        resources.add(resource);
        return this;
    }

    private void other(CloudServer.Exchange exchange, String lcid, String[] rest) throws IOException {
        for (Resource resource : resources) {
            if (resource.answer(exchange, lcid, rest)) {
                return;
            }
        }
        error(exchange, 404, "1000", "no such resource");
    }

    /** Creates a repository from a form (name, type) or a repository XML body. */
    private void create(CloudServer.Exchange exchange, String lcid) throws IOException {
        String name;
        String type;
        String contentType = exchange.header("Content-Type");
        if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
            name = exchange.form("name").isEmpty() ? null : exchange.form("name").get(0);
            type = exchange.form("type").isEmpty() ? null : exchange.form("type").get(0);
        } else {
            name = element(exchange.body(), "name");
            type = element(exchange.body(), "type");
        }
        if (name == null || name.isEmpty()) {
            error(exchange, 400, "1069", "a repository needs a name");
            return;
        }
        StringBuilder xml = new StringBuilder();
        repository(xml, vault.create(lcid, name, type));
        exchange.reply(201, XML, xml.toString());
    }

    private void changes(CloudServer.Exchange exchange, Vault.Repository repository) throws IOException {
        Map<String, Vault.File> changes = vault.changes(repository, exchange.header("X-Vault-Repository-If-None-Match"));
        exchange.header("x-vault-repository-etag", repository.eTag());
        if (changes == null) {
            exchange.reply(205, null, new byte[0]);
        } else if (changes.isEmpty()) {
            exchange.reply(412, null, new byte[0]);
        } else {
            exchange.reply(200, XML, commands(changes));
        }
    }

    /** The file's bytes, or the part a Range header (bytes=FIRST-[LAST]) asks for. */
    private void content(CloudServer.Exchange exchange, Vault.File file) throws IOException {
        if (file == null) {
            error(exchange, 404, "2101", "no such file");
            return;
        }
        String range = exchange.header("Range");
        exchange.header("Accept-Ranges", "bytes");
        if (range == null || !range.matches("bytes=\\d+-\\d*")) {
            exchange.reply(200, file.mimeType, file.bytes);
            return;
        }
        String[] bounds = range.substring("bytes=".length()).split("-", -1);
        int first = (int) Math.min(Long.parseLong(bounds[0]), file.bytes.length);
        int last = bounds[1].isEmpty() ? file.bytes.length - 1 : (int) Math.min(Long.parseLong(bounds[1]), file.bytes.length - 1);
        if (first >= file.bytes.length || last < first) {
            exchange.header("Content-Range", "bytes */" + file.bytes.length);
            exchange.reply(416, null, new byte[0]);
            return;
        }
        exchange.header("Content-Range", "bytes " + first + "-" + last + "/" + file.bytes.length);
        exchange.reply(206, file.mimeType, Arrays.copyOfRange(file.bytes, first, last + 1));
    }

    static void repository(StringBuilder xml, Vault.Repository repository) {
        xml.append("<repository><name>").append(escape(repository.name)).append("</name>");
        if (repository.type != null) {
            xml.append("<type>").append(escape(repository.type)).append("</type>");
        }
        xml.append("<eTag>").append(repository.eTag()).append("</eTag><lastModified>").append(repository.lastModified())
                .append("</lastModified><totalUsage>").append(repository.usage()).append("</totalUsage></repository>");
    }

    /** Sync commands: a storeFile for each file (with its author), a delete for each path that holds none now. */
    static String commands(Map<String, Vault.File> files) {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><commands>");
        for (Map.Entry<String, Vault.File> entry : files.entrySet()) {
            Vault.File file = entry.getValue();
            if (file == null) {
                xml.append("<delete path=\"").append(escape(entry.getKey())).append("\"/>");
                continue;
            }
            xml.append("<storeFile path=\"").append(escape(file.path)).append("\"><size>").append(file.size())
                    .append("</size><checksum>").append(file.checksum).append("</checksum><contentToken>")
                    .append(file.contentToken).append("</contentToken><nodeId>").append(file.contentToken).append("</nodeId><versionCreated>").append(file.versionCreated)
                    .append("</versionCreated><author><lcid>").append(escape(file.author)).append("</lcid></author>");
            for (Map.Entry<String, String> attribute : file.attributes.entrySet()) {
                xml.append("<systemAttribute name=\"").append(escape(attribute.getKey())).append("\">")
                        .append(escape(attribute.getValue())).append("</systemAttribute>");
            }
            xml.append("</storeFile>");
        }
        return xml.append("</commands>").toString();
    }

    static void error(CloudServer.Exchange exchange, int status, String code, String message) throws IOException {
        exchange.reply(status, XML, "<errors xmlns=\"http://dv.bridato.com/ns/1.0\"><error code=\"" + code + "\"><message>"
                + escape(message) + "</message></error></errors>");
    }

    static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** The text of the first element of that name in an XML body, or null. */
    private static String element(byte[] body, String name) {
        try {
            NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new InputSource(new StringReader(new String(body, StandardCharsets.UTF_8))))
                    .getElementsByTagName(name);
            return nodes.getLength() == 0 ? null : nodes.item(0).getTextContent();
        } catch (Exception e) {
            return null;
        }
    }
}
