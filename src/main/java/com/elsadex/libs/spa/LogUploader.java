/*
 * Sends one log entry as JSON by HTTPS POST to the URL from LogEndpoint for the chosen
 * environment, with the API key in the Authorization header. It parses the JSON reply into a
 * LogResponse. Each call opens its own connection and always disconnects it in the finally block.
 * Network and TLS setup failures propagate to the caller.
 */
package com.elsadex.libs.spa;

import com.elsadex.libs.spa.utils.TlsSocketFactory;
import com.google.gson.FieldNamingStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import logging.LogEndpoint;
import logging.LogEntry;
import logging.LogResponse;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.lang.reflect.Field;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.Objects;

import javax.net.ssl.HttpsURLConnection;

class LogUploader {
    private LogEndpoint api;

    private String apiKey;

    LogUploader(final String apiKey, final FujifilmSPA.SdkEnvironment environment) throws MalformedURLException {
        api = new LogEndpoint(environment);
        this.apiKey = apiKey;
    }

    LogResponse upload (final LogEntry entry)
            throws IOException,
            KeyManagementException,
            NoSuchAlgorithmException {
        final URL url = api.getUrl();
        final HttpsURLConnection connection = ((HttpsURLConnection) url.openConnection());
        // Both timeouts are 60000 ms, one minute each for connecting and for each read.
        connection.setReadTimeout(60000);
        connection.setConnectTimeout(60000);
        connection.setRequestMethod("POST");
        connection.setUseCaches(false);
        connection.setDoOutput(true);
        connection.setDoInput(true);
        // The project's TlsSocketFactory handles the TLS handshake; constructing it may throw the
        // declared key-management and algorithm exceptions.
        connection.setSSLSocketFactory(new TlsSocketFactory());
        connection.addRequestProperty("Content-Type", "application/json");
        connection.addRequestProperty("Accept", "application/json");
        // Header value is the literal prefix apiKey= followed by the key, for example
        // "apiKey=abc".
        connection.addRequestProperty("Authorization", "apiKey=" + apiKey);

        final OutputStream outputStream = connection.getOutputStream();
        final OutputStreamWriter osw = new OutputStreamWriter(outputStream);

        // send the known fields with capitalized names
        final GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.setFieldNamingStrategy(new FieldNamingStrategy() {
            @Override
            public String translateName(final Field f) {
                // Maps the listed camel-case field names to capitalised ones, so errorLevel
                // becomes ErrorLevel; any other field keeps its Java name. The same Gson reads the
                // reply, so the mapping also applies to LogResponse fields.
                switch (f.getName()) {
                    case "fileName":
                        return "FileName";
                    case "columnNumber":
                        return "ColumnNumber";
                    case "lineNumber":
                        return "LineNumber";
                    case "message":
                        return "Message";
                    case "errorLevel":
                        return "ErrorLevel";
                }
                if ((Objects.equals(f.getName(), "stackTrace"))) {
                    return "StackTrace";
                }
                return f.getName();
            }
        });
        final Gson gson = gsonBuilder.create();

        try {
            osw.write(gson.toJson(entry));
            osw.flush();
            // Closing the writer pushes the last bytes of the body out before the response is
            // requested.
            osw.close();
            outputStream.close();

            connection.connect();

            // An HTTP error status makes getInputStream throw IOException, which reaches the
            // caller after disconnect.
            final BufferedInputStream inputStream = new BufferedInputStream(connection.getInputStream());
            final ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Reads the body one byte at a time until -1 marks its end; toString then decodes it
            // with the platform default charset.
            int next = inputStream.read();

            while (next != -1) {
                baos.write((byte) next);
                next = inputStream.read();
            }

            final String responseString = baos.toString();

            baos.close();
            inputStream.close();

            return gson.fromJson(responseString, LogResponse.class);
        } finally {
            connection.disconnect();
        }
    }
}
