package server;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The vault's system attributes (digitalVault.url user/{lcid}/uri/repository/sysattr): a form POST sets the attribute
 * "name" to "value" on each file its "uri" fields name (dv-file://{lcid}:{repository}{path}, the path URL-encoded); with
 * X-HTTP-Method-Override: DELETE it removes the attribute. The files' contents stay; the next delta sync brings the
 * change (the print folder's Print-Folder-Date, a favourite's mark). 404 when a file is not the user's.
 */
final class AttributeService implements CloudServer.Service {

    private final Vault vault;

    private final Tokens tokens;

    AttributeService(Vault vault, Tokens tokens) {
        this.vault = vault;
        this.tokens = tokens;
    }

    @Override
    public void handle(CloudServer.Exchange exchange) throws IOException {
        String lcid = tokens.user(exchange);
        if (lcid == null) {
            VaultService.error(exchange, 401, "1001", "the access token is missing, unknown or expired");
            return;
        }
        String name = exchange.form("name").isEmpty() ? null : exchange.form("name").get(0);
        boolean delete = "DELETE".equalsIgnoreCase(exchange.header("X-HTTP-Method-Override"));
        String value = delete || exchange.form("value").isEmpty() ? null : exchange.form("value").get(0);
        if (!"POST".equals(exchange.method()) || name == null || (!delete && value == null)) {
            VaultService.error(exchange, 400, "1069", "a system attribute needs its name and value");
            return;
        }
        synchronized (vault) {
            List<Vault.Repository> repositories = new ArrayList<>();
            List<String> paths = new ArrayList<>();
            for (String uri : exchange.form("uri")) {
                String prefix = "dv-file://" + lcid + ":";
                String location = uri.startsWith(prefix) ? URLDecoder.decode(uri.substring(prefix.length()), StandardCharsets.UTF_8) : "";
                int slash = location.indexOf('/');
                Vault.Repository repository = slash < 0 ? null : vault.repository(lcid, location.substring(0, slash));
                String path = location.substring(Math.max(slash, 0)).replaceAll("/+", "/");
                if (repository == null || repository.file(path) == null) {
                    VaultService.error(exchange, 404, "2100", "not one of the user's files: " + uri);
                    return;
                }
                repositories.add(repository);
                paths.add(path);
            }
            for (int i = 0; i < paths.size(); i++) {
                vault.attribute(repositories.get(i), paths.get(i), name, value);
            }
        }
        exchange.reply(200, VaultService.XML, "");
    }
}
