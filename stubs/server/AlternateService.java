package server;

import java.io.IOException;

/**
 * A file's stream at the transcoding address (salt.url): GET alternate/{contentToken}[/{rendition}] answers the stored
 * file of that content token (the players' audio and video links). The stand-in transcodes nothing: the stored bytes
 * are the one rendition it has. It needs an access token the token service issued, else 401.
 */
final class AlternateService implements CloudServer.Service {

    private final Vault vault;

    private final Tokens tokens;

    AlternateService(Vault vault, Tokens tokens) {
        this.vault = vault;
        this.tokens = tokens;
    }

    @Override
    public void handle(CloudServer.Exchange exchange) throws IOException {
        if (tokens.user(exchange) == null) {
            exchange.reply(401, "text/plain", "the access token is missing, unknown or expired");
            return;
        }
        Vault.File file = "GET".equals(exchange.method()) ? vault.byContentToken(exchange.path().split("/")[0]) : null;
        if (file == null) {
            exchange.reply(404, "text/plain", "no file for " + exchange.path());
            return;
        }
        exchange.reply(200, file.mimeType, file.bytes);
    }
}
