package server;

import java.io.IOException;

/**
 * One repository's record (GET user/{lcid}/repository/{name}): its name, type, eTag, last change and usage, as the
 * repositories' list gives each; 404 with code 2100 when the user has none of that name. The private folder's sync
 * asks for its repository so.
 */
final class RepositoryResource implements VaultService.Resource {

    private final Vault vault;

    RepositoryResource(Vault vault) {
        this.vault = vault;
    }

    @Override
    public boolean answer(CloudServer.Exchange exchange, String lcid, String[] rest) throws IOException {
        if (rest.length != 2 || !"repository".equals(rest[0]) || !"GET".equals(exchange.method())) {
            return false;
        }
        Vault.Repository repository = vault.repository(lcid, rest[1]);
        if (repository == null) {
            VaultService.error(exchange, 404, "2100", "no repository " + rest[1]);
            return true;
        }
        StringBuilder xml = new StringBuilder();
        VaultService.repository(xml, repository);
        exchange.reply(200, VaultService.XML, xml.toString());
        return true;
    }
}
