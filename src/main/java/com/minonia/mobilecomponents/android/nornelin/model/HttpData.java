/*
 * Abstract base that collects headers to add and header names to remove, holds a response code and
 * reason phrase, and gives subclasses two ways to join key/value lists into a form string.
 */
package com.minonia.mobilecomponents.android.nornelin.model;

import com.minonia.android.util.DateConverter;

import java.util.ArrayList;
import java.util.List;

public abstract class HttpData {

    private final DateConverter converter;

    private List<HttpElement> headers = new ArrayList<HttpElement>();
    /**
     * Names only, appended by removeHeader; duplicates are kept.
     */
    private List<String> headersToRemove = new ArrayList<String>();

    /**
     * Starts empty rather than null.
     */
    private String responseReasonPhrase = "";
    private int responseCode;

    protected HttpData(final DateConverter converter) {
        this.converter = converter;
    }

    public void addHttpHeader(final String key, final String value) {
        this.headers.add(new HttpElement(key, value));
    }

    /**
     * Returns the stored list itself, so caller changes affect this object.
     */
    public List<HttpElement> getHeaders() {
        return headers;
    }

    public List<String> getHeadersToRemove() {
        return headersToRemove;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getResponseReasonPhrase() {
        return responseReasonPhrase;
    }

    /**
     * Joins each element as key=value followed by &, leaving a trailing &, e.g. (a,1),(b,2) gives
     * "a=1&b=2&".
     */
    protected String listToString(final List<HttpElement> list) {
        StringBuilder varString = new StringBuilder();

        for (HttpElement element : list) {
            varString.append(element.getKey());
            varString.append("=");
            varString.append(element.getValue());
            varString.append("&");
        }

        return varString.toString();
    }

    /**
     * Skips null elements and any with a null key or value, and replaces only spaces with %20,
     * e.g. (a b, c d) gives "a%20b=c%20d&"; other characters pass through unchanged.
     */
    protected String listToStringEncoded(final List<HttpElement> list) {
        StringBuilder varString = new StringBuilder();

        for (HttpElement element : list) {
            if (element != null && element.getKey() != null && element.getValue() != null) {
                varString.append((element.getKey()
                        + "=" + element.getValue() + "&").replace(" ", "%20"));
            }
        }
        return varString.toString();
    }

    public void removeHeader(final String key) {
        this.headersToRemove.add(key);
    }

    public void setResponseCode(final int responseCode) {
        this.responseCode = responseCode;
    }

    public void setResponseReasonPhrase(final String responseReasonPhrase) {
        this.responseReasonPhrase = responseReasonPhrase;
    }

}
