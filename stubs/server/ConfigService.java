package server;

import java.io.IOException;
import java.io.InputStream;

/**
 * The configuration server (snc_url and location.uri): the release descriptor evdaRel.xml and the configuration files
 * it names, read from this folder (stubs/server). globalconfig.json gives every service address on this machine and the
 * features it turns on (storiesFromDeviceAssets: the stories are made from the photos on the phone); a
 * per-account local file (localconfig-KEY.json) is answered with localconfig.json.
 */
final class ConfigService implements CloudServer.Service {

    @Override
    public void handle(CloudServer.Exchange exchange) throws IOException {
        String name = exchange.path().matches("localconfig-[^/]+\\.json") ? "localconfig.json" : exchange.path();
        InputStream file = name.contains("/") ? null : ConfigService.class.getResourceAsStream(name);
        if (!"GET".equals(exchange.method()) || file == null) {
            exchange.reply(404, "text/plain", "no configuration file " + exchange.path());
            return;
        }
        try (InputStream in = file) {
            exchange.reply(200, name.endsWith(".xml") ? "application/xml" : "application/json", in.readAllBytes());
        }
    }
}
