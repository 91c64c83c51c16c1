package server;

import java.io.IOException;

/**
 * The trash: its listing (user/{lcid}/uri/trash?uri=dv-user://{lcid}), and per repository the restore
 * (repository/{name}/trash/restore), which puts the files back where they were, and the purge
 * (repository/{name}/trash/purge), which removes them for good; both take a form of the items' uris.
 */
final class TrashService implements VaultService.Resource {

    private final Vault vault;

    private final Trash trash;

    TrashService(Vault vault, Trash trash) {
        this.vault = vault;
        this.trash = trash;
    }

    @Override
    public boolean answer(CloudServer.Exchange exchange, String lcid, String[] rest) throws IOException {
        if (rest.length == 2 && "uri".equals(rest[0]) && "trash".equals(rest[1]) && "GET".equals(exchange.method())) {
            StringBuilder xml = new StringBuilder();
            for (Trash.Item item : trash.items(lcid)) {
                FileService.node(xml, item.repository, item.file, item.uri,
                        "<deletionDate>" + item.deletionDate + "</deletionDate>");
            }
            exchange.reply(200, VaultService.XML, "<trash totalCount=\"" + trash.items(lcid).size() + "\">" + xml + "</trash>");
            return true;
        }
        if (rest.length != 4 || !"repository".equals(rest[0]) || !"trash".equals(rest[2]) || !"POST".equals(exchange.method())
                || !("restore".equals(rest[3]) || "purge".equals(rest[3]))) {
            return false;
        }
        Vault.Repository repository = vault.repository(lcid, rest[1]);
        boolean missing = repository == null;
        for (String uri : exchange.form("uri")) {
            Trash.Item item = missing ? null : trash.take(lcid, rest[1], uri);
            missing |= item == null;
            if (item != null && "restore".equals(rest[3])) {
                vault.put(repository, item.file.path, item.file.bytes, item.file.mimeType, item.file.attributes);
            }
        }
        if (missing) {
            VaultService.error(exchange, 404, "2101", "an item is not in the trash");
        } else {
            exchange.reply(200, null, new byte[0]);
        }
        return true;
    }
}
