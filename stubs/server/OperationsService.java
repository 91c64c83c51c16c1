package server;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A repository's move and copy (user/{lcid}/repository/{name}/operations/move|copy, its fields in a form or the query):
 * each source, a path of the user's files or "repository:path" (of the user a User-Token header names, for a copy
 * from another user's files), goes to the destination, a folder or, when it ends with the source's name, the new path
 * itself; with conflictSolve=copy a name taken by other content gets " (n)". A move removes the sources. With
 * asyncSupported=true the answer is a job (202), which user/{lcid}/job?uid= reports done.
 */
final class OperationsService implements VaultService.Resource {

    private final Vault vault;

    private final Tokens tokens;

    /** The jobs done, by uid, with the user they belong to. */
    private final Map<String, String> jobs = new ConcurrentHashMap<>();

    OperationsService(Vault vault, Tokens tokens) {
        this.vault = vault;
        this.tokens = tokens;
    }

    @Override
    public boolean answer(CloudServer.Exchange exchange, String lcid, String[] rest) throws IOException {
        if (rest.length == 1 && "job".equals(rest[0]) && "GET".equals(exchange.method())) {
            String uid = exchange.query("uid");
            if (uid == null || !lcid.equals(jobs.get(uid))) {
                VaultService.error(exchange, 404, "1000", "no job " + uid);
            } else {
                exchange.reply(200, VaultService.XML, job(lcid, uid, "success"));
            }
            return true;
        }
        if (rest.length != 4 || !"repository".equals(rest[0]) || !"operations".equals(rest[2]) || !"POST".equals(exchange.method())
                || !("move".equals(rest[3]) || "copy".equals(rest[3]))) {
            return false;
        }
        Vault.Repository target = vault.repository(lcid, rest[1]);
        List<String> sources = field(exchange, "source");
        String destination = field(exchange, "destination").isEmpty() ? "/" : field(exchange, "destination").get(0);
        String owner = exchange.header("User-Token") == null ? lcid : tokens.user(exchange.header("User-Token"));
        if (target == null) {
            VaultService.error(exchange, 404, "2100", "no repository " + rest[1]);
            return true;
        }
        List<Vault.Repository> from = new ArrayList<>();
        List<Vault.File> files = new ArrayList<>();
        for (String source : sources) {
            int colon = source.indexOf(':');
            String path = colon < 0 ? source : source.substring(colon + 1);
            Vault.Repository repository = null;
            for (Vault.Repository candidate : owner == null ? Collections.<Vault.Repository>emptyList() : vault.repositories(owner).values()) {
                if ((colon < 0 ? repository == null : candidate.name.equals(source.substring(0, colon))) && candidate.file(path) != null) {
                    repository = candidate;
                }
            }
            if (repository == null) {
                VaultService.error(exchange, 404, "2101", "no such file " + source);
                return true;
            }
            from.add(repository);
            files.add(repository.file(path));
        }
        StringBuilder xml = new StringBuilder("<files>");
        for (int i = 0; i < files.size(); i++) {
            Vault.File file = files.get(i);
            String name = file.path.substring(file.path.lastIndexOf('/') + 1);
            String folder = destination.endsWith("/" + name) ? destination.substring(0, destination.length() - name.length() - 1)
                    : destination.replaceAll("/+$", "");
            String path = FileService.free(target, folder, name, file.bytes);
            Vault.File copy = vault.put(target, path, file.bytes, file.mimeType, file.attributes);
            if ("move".equals(rest[3]) && !(from.get(i) == target && path.equals(file.path))) {
                vault.delete(from.get(i), file.path);
            }
            FileService.node(xml, target.name, copy, FileService.uri(lcid, target.name, copy.path), "");
        }
        if (field(exchange, "asyncSupported").contains("true")) {
            String uid = UUID.randomUUID().toString();
            jobs.put(uid, lcid);
            exchange.reply(202, VaultService.XML, job(lcid, uid, "scheduled"));
        } else {
            exchange.reply(200, VaultService.XML, xml.append("</files>").toString());
        }
        return true;
    }

    /** A job as the app's parsers read it: its uid, status and the link to poll. */
    private static String job(String lcid, String uid, String status) {
        return "<job><uid>" + VaultService.escape(uid) + "</uid><status>" + status + "</status><link rel=\"self\">" + CloudServer.BASE
                + "dv/user/" + lcid + "/job?uid=" + VaultService.escape(uid) + "</link></job>";
    }

    /** A field's values from the form body, or else from the query. */
    private static List<String> field(CloudServer.Exchange exchange, String name) throws IOException {
        String type = exchange.header("Content-Type");
        return type != null && type.startsWith("application/x-www-form-urlencoded") ? exchange.form(name) : exchange.queryAll(name);
    }
}
