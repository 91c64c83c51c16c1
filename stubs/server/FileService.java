package server;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * A repository's files (user/{lcid}/repository/{name}/file): creating files from the app's multipart upload (a
 * "files" part with their metadata XML, and each file's bytes in a part named by its checksum, or a content token of
 * content the server holds) and deleting files (the same address with X-HTTP-Method-Override: DELETE and a form of
 * paths), which moves them to the trash unless purge is true.
 */
final class FileService implements VaultService.Resource {

    private final Vault vault;

    private final Trash trash;

    FileService(Vault vault, Trash trash) {
        this.vault = vault;
        this.trash = trash;
    }

    @Override
    public boolean answer(CloudServer.Exchange exchange, String lcid, String[] rest) throws IOException {
        if (rest.length != 3 || !"repository".equals(rest[0]) || !"file".equals(rest[2]) || !"POST".equals(exchange.method())) {
            return false;
        }
        Vault.Repository repository = vault.repository(lcid, rest[1]);
        if (repository == null) {
            VaultService.error(exchange, 404, "2100", "no repository " + rest[1]);
        } else if ("DELETE".equalsIgnoreCase(exchange.header("X-HTTP-Method-Override"))) {
            delete(exchange, lcid, repository);
        } else {
            create(exchange, lcid, repository);
        }
        return true;
    }

    private void delete(CloudServer.Exchange exchange, String lcid, Vault.Repository repository) throws IOException {
        boolean purge = exchange.form("purge").contains("true");
        boolean ignoreMissing = exchange.form("ignoreMissing").contains("true");
        List<String> paths = exchange.form("path");
        for (String path : paths) {
            if (repository.file(path) == null && !ignoreMissing) {
                VaultService.error(exchange, 404, "2101", "no such file " + path);
                return;
            }
        }
        boolean missing = false;
        for (String path : paths) {
            Vault.File file = vault.delete(repository, path);
            missing |= file == null;
            if (file != null && !purge) {
                trash.add(lcid, repository.name, file);
            }
        }
        if (missing) {
            exchange.header("X-ERROR-CODE", "2101");
        }
        exchange.reply(200, null, new byte[0]);
    }

    private void create(CloudServer.Exchange exchange, String lcid, Vault.Repository repository) throws IOException {
        Map<String, byte[]> parts = parts(exchange);
        NodeList files;
        try {
            files = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(parts.getOrDefault("files", new byte[0]))).getElementsByTagName("file");
        } catch (Exception e) {
            VaultService.error(exchange, 400, "2206", "the files part is no file metadata: " + e);
            return;
        }
        StringBuilder xml = new StringBuilder("<files>");
        for (int i = 0; i < files.getLength(); i++) {
            Element metadata = (Element) files.item(i);
            String checksum = text(metadata, "checksum");
            String token = text(metadata, "contentToken");
            byte[] bytes = parts.get(checksum);
            if (bytes == null && token != null && vault.byContentToken(token) != null) {
                bytes = vault.byContentToken(token).bytes;
            }
            if (bytes == null) {
                VaultService.error(exchange, 404, "2113", "no content for " + text(metadata, "name"));
                return;
            }
            Map<String, String> attributes = new LinkedHashMap<>();
            NodeList system = metadata.getElementsByTagName("systemAttribute");
            for (int a = 0; a < system.getLength(); a++) {
                attributes.put(((Element) system.item(a)).getAttribute("name"), system.item(a).getTextContent());
            }
            String date = attributes.containsKey("Capture-Date") ? attributes.get("Capture-Date") : attributes.get("Creation-Date");
            if (date != null) {
                attributes.put("Timeline-Date", date);
            }
            BufferedImage image = ImageIO.read(new ByteArrayInputStream(bytes));
            if (image != null) {
                attributes.put("Width", String.valueOf(image.getWidth()));
                attributes.put("Height", String.valueOf(image.getHeight()));
            }
            String parent = text(metadata, "parentPath") == null ? "" : text(metadata, "parentPath").replaceAll("/+$", "");
            String path = free(repository, parent, text(metadata, "name"), bytes);
            Vault.File file = repository.file(path) != null ? repository.file(path)
                    : vault.put(repository, path, bytes, attributes.get("Mime-Type"), attributes);
            node(xml, repository.name, file, uri(lcid, repository.name, file.path), "");
        }
        exchange.reply(201, VaultService.XML, xml.append("</files>").toString());
    }

    /** The path for the file: its name in the folder, or the name with " (n)" when another content holds it (conflictSolve=copy). */
    static String free(Vault.Repository repository, String parent, String name, byte[] bytes) {
        int dot = name.lastIndexOf('.') > 0 ? name.lastIndexOf('.') : name.length();
        String path = parent + "/" + name;
        for (int n = 1; repository.file(path) != null && !Arrays.equals(repository.file(path).bytes, bytes); n++) {
            path = parent + "/" + name.substring(0, dot) + " (" + n + ")" + name.substring(dot);
        }
        return path;
    }

    /** A file as the app's file node reads it, with its uri and any more elements. */
    static void node(StringBuilder xml, String repository, Vault.File file, String uri, String more) {
        int slash = file.path.lastIndexOf('/');
        String name = file.path.substring(slash + 1);
        xml.append("<file><name>").append(VaultService.escape(name)).append("</name><repository>")
                .append(VaultService.escape(repository)).append("</repository><size>").append(file.size())
                .append("</size><uri>").append(VaultService.escape(uri)).append("</uri>").append(more);
        if (name.lastIndexOf('.') > 0) {
            xml.append("<extension>").append(VaultService.escape(name.substring(name.lastIndexOf('.') + 1))).append("</extension>");
        }
        xml.append("<contentToken>").append(file.contentToken).append("</contentToken><checksum>").append(file.checksum)
                .append("</checksum><parentPath>").append(VaultService.escape(slash == 0 ? "/" : file.path.substring(0, slash)))
                .append("</parentPath><versionCreated>").append(file.versionCreated).append("</versionCreated>");
        for (Map.Entry<String, String> attribute : file.attributes.entrySet()) {
            xml.append("<systemAttribute name=\"").append(VaultService.escape(attribute.getKey())).append("\">")
                    .append(VaultService.escape(attribute.getValue())).append("</systemAttribute>");
        }
        xml.append("</file>");
    }

    /** The file's address in the vault, from which the app derives its content's (file?path= to file/content?path=). */
    static String uri(String lcid, String repository, String path) {
        return CloudServer.BASE + "dv/user/" + lcid + "/repository/" + repository + "/file?path="
                + URLEncoder.encode(path, StandardCharsets.UTF_8);
    }

    private static String text(Element element, String name) {
        NodeList nodes = element.getElementsByTagName(name);
        return nodes.getLength() == 0 ? null : nodes.item(0).getTextContent();
    }

    /** The parts of a multipart body by name. */
    static Map<String, byte[]> parts(CloudServer.Exchange exchange) throws IOException {
        Map<String, byte[]> parts = new LinkedHashMap<>();
        String type = exchange.header("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) {
            return parts;
        }
        byte[] body = exchange.body();
        byte[] boundary = ("--" + type.substring(at + "boundary=".length()).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, boundary, 0);
        while (start >= 0) {
            int headers = start + boundary.length + 2;
            int end = indexOf(body, boundary, headers);
            int blank = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headers);
            if (end < 0 || blank < 0 || blank > end) {
                break;
            }
            String head = new String(body, headers, blank - headers, StandardCharsets.UTF_8);
            int name = head.indexOf("name=\"");
            if (name >= 0) {
                parts.put(head.substring(name + 6, head.indexOf('"', name + 6)), Arrays.copyOfRange(body, blank + 4, end - 2));
            }
            start = end;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
