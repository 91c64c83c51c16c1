package server;

import java.io.IOException;

/**
 * The store's upgrade page (urls.upgradeUrl), which the storage screen's Manage storage opens in its web view. The
 * store is a billing service, not rebuilt: this plain page only lists the plans the account service offers (its
 * stand-in, NabSyncServiceHandler: the unpaid plan with the vault's quota, and a larger paid one) and takes no purchase
 * (no form, no link that buys); the account's plan stays as it is.
 */
final class UpgradeService implements CloudServer.Service {

    private static final String PAGE = "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>Plans</title></head><body>\n"
            + "<h1>Plans</h1>\n<ul>\n"
            + "<li>Free: " + (Vault.QUOTA >> 30) + " GB, no charge</li>\n"
            + "<li>600 GB: 600 GB, 9.99 monthly</li>\n"
            + "</ul>\n<p>No purchase can be made here: your plan stays as it is.</p>\n</body></html>\n";

    @Override
    public void handle(CloudServer.Exchange exchange) throws IOException {
        if (!"GET".equals(exchange.method()) || !exchange.path().isEmpty()) {
            exchange.reply(404, "text/plain", "no page " + exchange.path());
            return;
        }
        exchange.reply(200, "text/html; charset=utf-8", PAGE);
    }
}
