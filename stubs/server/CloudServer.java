package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stands in for the app's cloud service (its configuration, token and vault servers), which can't be had here: a small
 * HTTP server on this machine (the JDK's com.sun.net.httpserver) that speaks the protocol the app's own clients speak
 * and does the work from the requests, keeping its data in memory. It is compiled with the tests, not into the app;
 * the tests and README's start command start it on the port src/main/assets/appconfig.json names.
 *
 * Layout: this core (start/stop, the route table, the request helper {@link Exchange}), the store the services share
 * ({@link Vault}, with its user repositories, files, eTags and journal; {@link Tokens}, the access tokens issued), and
 * one class per service. Every service address the configuration gives (stubs/server/globalconfig.json) lies under
 * {@link #BASE}.
 *
 * To add a service: write a class implementing {@link Service} (its constructor takes the shared stores it needs), give
 * its address in globalconfig.json if the app reads one, and register it with one line in {@link #registerServices()}:
 * {@code route("/prefix/", new MyService(vault, tokens));}. A request goes to the route with the longest matching prefix;
 * {@link Exchange#path()} is the rest of the path after that prefix.
 */
public final class CloudServer {

    /** The address every service lies under: the configuration's snc_url (appconfig.json) without its path. */
    public static final String BASE = "http://localhost:8080/";

    public static final int PORT = 8080;

    /** A service: answers the requests under its prefix. */
    public interface Service {
        void handle(Exchange exchange) throws IOException;
    }

    public final Vault vault = new Vault();

    public final Tokens tokens = new Tokens();

    private final Map<String, Service> routes = new LinkedHashMap<>();

    private HttpServer http;

    private ExecutorService executor;

    public CloudServer() {
        registerServices();
    }

    private void registerServices() {
        route("/snc/", new ConfigService());
        route("/atp/", new TokenService(tokens));
        Trash trash = new Trash();
        VaultService dv = new VaultService(vault, tokens);
        route("/dv/", dv);
        dv.add(new ContentService(vault));
        dv.add(new FileService(vault, trash));
        dv.add(new TrashService(vault, trash));
        dv.add(new OperationsService(vault, tokens));
        dv.add(new RepositoryResource(vault));
        dv.add(new UserResource(vault));
        route("/salt/", new ThumbnailService(vault, tokens));
        route("/salt/alternate/", new AlternateService(vault, tokens));
        route("/share/", new ShareService(vault, tokens));
        route("/search/", new SearchService(vault, tokens));
        SettingsService settings = new SettingsService(tokens);
        route("/spm/", settings);
        route("/tm/", new TaggingService(vault, tokens, settings));
        route("/profiles/", new ProfileService(tokens));
        route("/id3/", new Id3Service(tokens));
        route("/dv/user/*/uri/repository/sysattr", new AttributeService(vault, tokens));
        route("/nab/", new AddressBookService(tokens));
        route("/mm/", new MessageStoreService(tokens));
        route("/cm/", new CollectionService(tokens));
        route("/upgrade/", new UpgradeService());
    }

    public void route(String prefix, Service service) {
        routes.put(prefix, service);
    }

    /** Starts the server; the system property server.seed names a folder whose files each new user's "Mobile" starts with. */
    public CloudServer start() throws IOException {
        String seed = System.getProperty("server.seed");
        if (seed != null && !seed.isEmpty()) {
            vault.seed(java.nio.file.Paths.get(seed));
        }
        http = HttpServer.create(new InetSocketAddress("localhost", PORT), 0);
        executor = Executors.newCachedThreadPool();
        http.setExecutor(executor);
        http.createContext("/", this::dispatch);
        http.start();
        return this;
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
            executor.shutdownNow();
            http = null;
        }
    }

    private void dispatch(HttpExchange http) throws IOException {
        String path = http.getRequestURI().getPath();
        String prefix = null;
        int matched = 0;
        for (String candidate : routes.keySet()) {
            int length = matched(path, candidate);
            if (length >= 0 && (prefix == null || candidate.length() > prefix.length())) {
                prefix = candidate;
                matched = length;
            }
        }
        Exchange exchange = new Exchange(http, prefix == null ? path : path.substring(matched));
        try {
            if (prefix == null) {
                exchange.reply(404, "text/plain", "no service at " + path);
            } else {
                routes.get(prefix).handle(exchange);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            exchange.reply(500, "text/plain", String.valueOf(e));
        } finally {
            System.out.println("server: " + http.getRequestMethod() + " " + http.getRequestURI() + " -> " + exchange.status);
            http.close();
        }
    }

    /** How much of the path the route's prefix matches (a "*" segment matches any one segment), or -1. */
    private static int matched(String path, String prefix) {
        int at = 0;
        for (String part : prefix.split("(?<=\\*)|(?=\\*)")) {
            if ("*".equals(part)) {
                int slash = path.indexOf('/', at);
                if (slash <= at) {
                    return -1;
                }
                at = slash;
            } else if (path.startsWith(part, at)) {
                at += part.length();
            } else {
                return -1;
            }
        }
        return at;
    }

    /** One request and its answer. */
    public static final class Exchange {
        private final HttpExchange http;
        private final String path;
        private byte[] body;
        private Map<String, List<String>> form;
        int status;

        Exchange(HttpExchange http, String path) {
            this.http = http;
            this.path = path;
        }

        public String method() {
            return http.getRequestMethod();
        }

        /** The request path after the service's prefix, still URL-encoded. */
        public String path() {
            return path;
        }

        public String header(String name) {
            return http.getRequestHeaders().getFirst(name);
        }

        /** The first value of a query parameter, or null. */
        public String query(String name) {
            List<String> values = parse(http.getRequestURI().getRawQuery()).get(name);
            return values == null ? null : values.get(0);
        }

        /** All values of a query parameter (an empty list when absent). */
        public List<String> queryAll(String name) {
            return parse(http.getRequestURI().getRawQuery()).getOrDefault(name, Collections.emptyList());
        }

        public byte[] body() throws IOException {
            if (body == null) {
                try (InputStream in = http.getRequestBody()) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    in.transferTo(out);
                    body = out.toByteArray();
                }
            }
            return body;
        }

        /** The values of a field of a form-encoded body (an empty list when absent). */
        public List<String> form(String name) throws IOException {
            if (form == null) {
                form = parse(new String(body(), StandardCharsets.UTF_8));
            }
            return form.getOrDefault(name, Collections.emptyList());
        }

        public void header(String name, String value) {
            http.getResponseHeaders().set(name, value);
        }

        public void reply(int status, String contentType, String body) throws IOException {
            reply(status, contentType, body.getBytes(StandardCharsets.UTF_8));
        }

        public void reply(int status, String contentType, byte[] body) throws IOException {
            this.status = status;
            if (contentType != null) {
                header("Content-Type", contentType);
            }
            boolean empty = body == null || body.length == 0;
            http.sendResponseHeaders(status, empty ? -1 : body.length);
            if (!empty) {
                try (OutputStream out = http.getResponseBody()) {
                    out.write(body);
                }
            }
        }

        private static Map<String, List<String>> parse(String encoded) {
            Map<String, List<String>> values = new LinkedHashMap<>();
            if (encoded == null || encoded.isEmpty()) {
                return values;
            }
            for (String pair : encoded.split("&")) {
                int eq = pair.indexOf('=');
                String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                values.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
            }
            return values;
        }
    }
}
