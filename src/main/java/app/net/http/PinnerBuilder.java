/*
 * Collects certificate pins per host through addHeader and turns them into an OkHttp
 * CertificatePinner with build(). HttpClientBuilder accepts the result and treats null as no
 * pinning.
 */
package app.net.http;

import app.network.converter.Logger;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.CertificatePinner;

public final class PinnerBuilder {

    private final Logger logger;
    private final CertificatePinner.Builder pinnerBuilder;
    /**
     * Maps each host to its pin list in first-insertion order, and repeated values are kept as
     * separate entries.
     */
    private LinkedHashMap<String, List<String>> headers = new LinkedHashMap<>();

    public PinnerBuilder(Logger logger, CertificatePinner.Builder builder) {
        this.logger = logger;
        pinnerBuilder = builder;
    }

    public PinnerBuilder addHeader(String name, String headerValue) {
        // Empty or null host names are ignored.
        if (!TextUtils.isEmpty(name)) {
            List<String> headerValues = headers.get(name);
            if (headerValues == null) {
                headerValues = new ArrayList<>();
            }
            headerValues.add(headerValue);
            headers.put(name, headerValues);
        }
        return this;
    }

    // Only hosts with at least two pins are added to the pinner
    @SuppressWarnings("unchecked")
    public CertificatePinner build() {
        // Returns null rather than an empty pinner when no host was ever added.
        if (headers.isEmpty()) {
            return null;
        }

        for (String host: headers.keySet()) {
            List<String> list = headers.get(host);
            int length = list.size();
            // Example: {a.com: [p1], b.com: [p1, p2]} pins only b.com. If every host has a single
            // pin, the pinner that is built pins nothing.
            if (2 <= length) {
                pinnerBuilder.add(host, list.toArray(new String[length]));
            }
        }
        return pinnerBuilder.build();
    }
}
