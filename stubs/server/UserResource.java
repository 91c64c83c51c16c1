package server;

import java.io.IOException;

/**
 * The user's profile (user/{lcid}), as the app's trash reads it: GET answers whether the user opted in to the automatic
 * emptying of the trash and since when; POST with the form field enableAutoTrashCleaning=true opts the user in and
 * answers the profile so. The opt-in is kept in the {@link Vault}, per user.
 */
final class UserResource implements VaultService.Resource {

    private final Vault vault;

    UserResource(Vault vault) {
        this.vault = vault;
    }

    @Override
    public boolean answer(CloudServer.Exchange exchange, String lcid, String[] rest) throws IOException {
        if (rest.length != 0 || !("GET".equals(exchange.method()) || "POST".equals(exchange.method()))) {
            return false;
        }
        if ("POST".equals(exchange.method()) && exchange.form("enableAutoTrashCleaning").contains("true")) {
            vault.enableAutoTrashCleaning(lcid);
        }
        String date = vault.autoTrashCleaningDate(lcid);
        exchange.reply(200, VaultService.XML, "<user><uid>" + VaultService.escape(lcid) + "</uid><autoTrashCleaningEnabled>"
                + (date != null) + "</autoTrashCleaningEnabled>"
                + (date == null ? "" : "<autoTrashCleaningDate>" + date + "</autoTrashCleaningDate>") + "</user>");
        return true;
    }
}
