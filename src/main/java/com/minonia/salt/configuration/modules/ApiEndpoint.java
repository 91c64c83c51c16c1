package com.minonia.salt.configuration.modules;

/**
 * Endpoint names of the API.
 */
public enum ApiEndpoint {

    /**
     * /alternate
     */
    ALTERNATE("alternate"),
    /**
     * /thumbnail
     */
    THUMBNAIL("thumbnail");

    /**
     * Public and non-final, so any code can change a constant's path segment at runtime, which
     * changes every URL built afterwards.
     */
    public String endPoint;

    private ApiEndpoint(final String endPoint) {
        this.endPoint = endPoint;
    }

    /**
     * Returns the endPoint name.
     *
     * @return {@link String}
     */
    public String getName() {
        // Used as the path segment placed after the base URL.
        return this.endPoint;
    }
}
