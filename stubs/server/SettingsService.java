package server;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The settings service's enrollment (spm.url), JSON: GET user/{lcid}/enrollment answers whether the user opted in to
 * tagging (every user is eligible), PUT opts in, DELETE withdraws (the times in milliseconds). The tagging service serves
 * only opted-in users ({@link #isEnrolled}).
 */
final class SettingsService implements CloudServer.Service {

    private final Tokens tokens;

    private final Map<String, Long> enrolled = new ConcurrentHashMap<>();

    private final Map<String, Long> withdrawn = new ConcurrentHashMap<>();

    SettingsService(Tokens tokens) {
        this.tokens = tokens;
    }

    boolean isEnrolled(String lcid) {
        return enrolled.containsKey(lcid);
    }

    @Override
    public void handle(CloudServer.Exchange exchange) throws IOException {
        String[] segments = exchange.path().split("/");
        if (segments.length != 3 || !"user".equals(segments[0]) || !"enrollment".equals(segments[2])) {
            exchange.reply(404, ShareService.JSON, ShareService.errors("4040", "no such resource: " + exchange.path()));
            return;
        }
        String lcid = segments[1];
        if (!lcid.equals(tokens.user(exchange))) {
            exchange.reply(401, ShareService.JSON, ShareService.errors("4010", "the access token is missing, unknown or expired"));
            return;
        }
        switch (exchange.method()) {
            case "PUT":
                enrolled.put(lcid, new Date().getTime());
                withdrawn.remove(lcid);
                break;
            case "DELETE":
                if (enrolled.remove(lcid) != null) {
                    withdrawn.put(lcid, new Date().getTime());
                }
                break;
            case "GET":
                break;
            default:
                exchange.reply(405, ShareService.JSON, ShareService.errors("4050", exchange.method() + " not allowed"));
                return;
        }
        JsonObject status = new JsonObject();
        status.addProperty("eligible", true);
        status.addProperty("enrolled", isEnrolled(lcid));
        status.addProperty("lcid", lcid);
        if (enrolled.containsKey(lcid)) {
            status.addProperty("enrollmentTime", String.valueOf(enrolled.get(lcid)));
        }
        if (withdrawn.containsKey(lcid)) {
            status.addProperty("withdrawalTime", String.valueOf(withdrawn.get(lcid)));
        }
        exchange.reply(200, ShareService.JSON, status.toString());
    }
}
