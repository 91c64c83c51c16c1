/*
 * Configures a caller-supplied Retrofit.Builder fluently. Every method mutates that same builder,
 * so settings accumulate across calls. The base URL is held separately and applied only in build,
 * where Retrofit creates the client.
 */
package app.network3;

import java.net.URL;
import java.util.concurrent.Executor;

import app.network.converter.AnnotationConverterFactory;

import okhttp3.OkHttpClient;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

public class ApiClientBuilder {
    private String baseUrl = "http://localhost/";
    private final Retrofit.Builder builder;

    public ApiClientBuilder(OkHttpClient client, Retrofit.Builder builder) {
        this.builder = builder;
        // A null client leaves the builder's own client setting untouched.
        if (client != null) {
            builder.client(client);
        }
    }

    public ApiClientBuilder withConverter(Converter.Factory useFactory) {
        // Retrofit consults converter factories in the order they were added, so factories added
        // earlier take precedence.
        builder.addConverterFactory(useFactory);
        return this;
    }

    public ApiClientBuilder withGsonAndXmlConverters(GsonConverterFactory gsonConverterFactory, SimpleXmlConverterFactory simpleXmlConverterFactory) {
        GsonConverterFactory gsonFactory = gsonConverterFactory;
        SimpleXmlConverterFactory simpleFactory = simpleXmlConverterFactory;
        AnnotationConverterFactory factory = new AnnotationConverterFactory(gsonFactory, simpleFactory);
        builder.addConverterFactory(factory);
        return this;
    }

    public Retrofit build() {
        // Retrofit rejects a base URL whose path does not end in a slash, so callers must supply
        // one.
        return builder.baseUrl(baseUrl).build();
    }

    public ApiClientBuilder withCallbackExecutor(Executor executor) {
        builder.callbackExecutor(executor);
        return this;
    }

    public ApiClientBuilder setBaseUrl(String baseUrl) {
        boolean valid = true;
        // A string java.net.URL cannot parse, such as null or one without a scheme, is ignored
        // silently and the previous base URL stays.
        try {
            new URL(baseUrl).getAuthority();
        } catch (Exception ex) {
            valid = false;
        }
        if (valid) {
            this.baseUrl = baseUrl;
        }
        return this;
    }
}
