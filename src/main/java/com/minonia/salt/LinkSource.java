/*
 * Supplies the tokens and parameters that LinkBuilder.buildUrl reads.
 */
package com.minonia.salt;

import java.util.Map;

public interface LinkSource {
    public String getAccessToken();
    public String getContentToken();
    public Map<String, String> getParameters();
}
