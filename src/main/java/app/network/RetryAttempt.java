/*
 * Tracks one request through the retry loop: the request as actually sent, its connection and HTTP
 * attempt counts, and the latest outcome. The outcome is a single field holding either a Response
 * or an Exception, so setting one replaces the other. Control headers whose names contain "nrp#"
 * are read once in the constructor and are never sent.
 */
package app.network;

import java.util.HashMap;

import app.network.converter.Logger;
import app.net.http.RequestBuilder;
import okhttp3.Request;
import okhttp3.Response;

class RetryAttempt {
    private final RetryConfig config;
    private int connectionAttempts = 0;
    private int httpAttempts = 0;
    private final Logger logger;
    private HashMap<String, String> nrpHeaders = new HashMap<>();
    private Request request;
    /**
     * Holds either a Response or an Exception, and setResponse(null) clears both before a new
     * attempt.
     */
    private Object result;

    RetryAttempt(Logger logger, RetryConfig retryConfig, Request originalRequest) {
        this.logger = logger;
        this.config = retryConfig;
        // "nrp#" headers are control flags: remember them and strip them from the outgoing request
        RequestBuilder requestBuilder = new RequestBuilder(logger, originalRequest);
        // A name counts if it contains "nrp#" anywhere, not only as a prefix. The value is kept so
        // the flags below can be checked by exact key.
        for (String name : originalRequest.headers().names()) {
            if (name.contains("nrp#")) {
                this.nrpHeaders.put(name, originalRequest.header(name));
                requestBuilder.removeHeader(name);
            }
        }
        this.request = requestBuilder.build();
    }

    boolean canRetryConnection() {
        // The limit depends on the method; for example, PUT gets a limit of 1 and so one
        // connection retry.
        return this.connectionAttempts < this.config.getRetryCountForMethod(this.request.method());
    }

    boolean canRetryHttp() {
        return this.httpAttempts < this.config.getHttpRetryCount();
    }

    int getConnectionAttempts() {
        return this.connectionAttempts;
    }

    Exception getException() {
        Object obj = this.result;
        return (obj == null || !Exception.class.isInstance(obj)) ? null : (Exception) this.result;
    }

    int getHttpAttempts() {
        return this.httpAttempts;
    }

    Request getRequest() {
        return this.request;
    }

    Response getResponse() {
        Object obj = this.result;
        if (obj == null || !Response.class.isInstance(obj)) {
            return null;
        }
        return (Response) this.result;
    }

    void incrementConnectionAttempts() {
        this.connectionAttempts++;
    }

    void incrementHttpAttempts() {
        this.httpAttempts++;
    }

    boolean shouldRetryHttpCode(int code) {
        return this.nrpHeaders.containsKey("nrp#http_retry_enabled") && this.config.getRetryableCodes().contains(Integer.valueOf(code));
    }

    boolean hasNetworkRecovery() {
        return this.nrpHeaders.containsKey("nrp#network_recovery");
    }

    void setException(Exception exc) {
        this.result = exc;
    }

    void setResponse(Response response) {
        this.result = response;
    }

    void closeKeepAlive() {
        // The header is added only after at least one connection retry, and only for requests
        // flagged nrp#hybrid_keep_alive that asked for keep-alive. The rebuilt request then
        // replaces the stored one for all later attempts.
        if (this.nrpHeaders.containsKey("nrp#hybrid_keep_alive") && this.connectionAttempts > 0 && "keep-alive".equals(this.request.header("Connection"))) {
            RequestBuilder requestBuilder = new RequestBuilder(this.logger, this.request);
            requestBuilder.addHeader("Connection", "close");
            this.request = requestBuilder.build();
        }
    }
}
