package server;

import java.io.IOException;

/**
 * The vault's content query (user/{lcid}/content/query?checksum=): the content the user already stores under that
 * checksum (its token, checksum, size), so the app skips uploading it again; an answer without content when the
 * checksum is unknown, and the app uploads the file.
 */
final class ContentService implements VaultService.Resource {

    private final Vault vault;

    ContentService(Vault vault) {
        this.vault = vault;
    }

    @Override
    public boolean answer(CloudServer.Exchange exchange, String lcid, String[] rest) throws IOException {
        if (rest.length != 2 || !"content".equals(rest[0]) || !"query".equals(rest[1]) || !"POST".equals(exchange.method())) {
            return false;
        }
        String checksum = exchange.query("checksum");
        StringBuilder xml = new StringBuilder("<contentQuery>");
        for (Vault.Repository repository : vault.repositories(lcid).values()) {
            for (Vault.File file : repository.files()) {
                if (file.checksum.equals(checksum) && xml.indexOf("<content>") < 0) {
                    xml.append("<content><contentToken>").append(file.contentToken).append("</contentToken><checksum>")
                            .append(file.checksum).append("</checksum><chunk>false</chunk><size>").append(file.size())
                            .append("</size></content>");
                }
            }
        }
        exchange.reply(200, VaultService.XML, xml.append("</contentQuery>").toString());
        return true;
    }
}
