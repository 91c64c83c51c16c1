package com.minonia.salt.util;

import com.minonia.salt.LinkBuilder;

import java.util.Map;

/**
 * Helper class to handle parameters
 */
public enum QueryParameters {

    /**
     * tw
     */
    WIDTH("tw"),
    /**
     * th
     */
    HEIGHT("th"),
    /**
     * autoRotation
     */
    AUTO_ROTATION("autoRotation"),
    /**
     * ignorePivot
     */
    IGNORE_PIVOT("ignorePivot"),
    /**
     * s
     */
    STRICT("s"),
    /**
     * subx1
     */
    SUB_X_1("subx1"),
    /**
     * subx2
     */
    SUB_X_2("subx2"),
    /**
     * suby1
     */
    SUB_Y_1("suby1"),
    /**
     * suby2
     */
    SUB_Y_2("suby2"),
    /**
     * NWB
     */
    ACCESS_TOKEN("NWB"),
    /**
     * Feature Code
     */
    FEATURE_CODE("Feature-Code");

    /**
     * Wire names are short server keys, for example WIDTH writes "tw".
     */
    private String name;

    private QueryParameters(final String name) {
        this.name = name;
    }

    /**
     * Returns the name of the parameter.
     *
     * @return {@link String}
     */
    public String getName() {
        return this.name;
    }

    /**
     * An method to add access token to parameters if it has content.
     *
     * @param parameters {@link Map} of String key and value parameters.
     * @param accessToken Access token {@link String}
     */
    public static void addAccessToken(final Map<String, String> parameters, final String accessToken) {
        // Overwrites any existing token when one is given; null or empty leaves the map unchanged.
        if (!LinkBuilder.isStringEmpty(accessToken)) {
            parameters.put(ACCESS_TOKEN.getName(), accessToken);
        }
    }

    /**
     * Set the {@link QueryParameters#AUTO_ROTATION} field.
     *
     * @param parameters {@link Map} of String key and value parameters.
     * @param autoRotation autoRotation
     */
    public static void addAutoRotation(final Map<String, String> parameters, final Boolean autoRotation) {
        if (autoRotation != null) {
            // Booleans are written as "true" or "false".
            parameters.put(AUTO_ROTATION.getName(), String.valueOf(autoRotation));
        }
    }

    /**
     * Set the {@link QueryParameters#SUB_X_1} {@link QueryParameters#SUB_X_2} {@link QueryParameters#SUB_Y_1}
     * {@link QueryParameters#SUB_Y_2} fields.
     *
     * @param parameters {@link Map} of String key and value parameters.
     * @param subx1 subx1
     * @param subx2 subx2
     * @param suby1 suby1
     * @param suby2 suby2
     */
    public static void addCroppedImage(final Map<String, String> parameters, final String subx1, final String subx2,
            final String suby1, final String suby2) {
        // Each corner is added independently, so a partial crop with only some keys is possible.
        if (!LinkBuilder.isStringEmpty(subx1)) {
            parameters.put(SUB_X_1.getName(), subx1);
        }
        if (!LinkBuilder.isStringEmpty(subx2)) {
            parameters.put(SUB_X_2.getName(), subx2);
        }
        if (!LinkBuilder.isStringEmpty(suby1)) {
            parameters.put(SUB_Y_1.getName(), suby1);
        }
        if (!LinkBuilder.isStringEmpty(suby2)) {
            parameters.put(SUB_Y_2.getName(), suby2);
        }
    }

    /**
     * Set the {@link QueryParameters#FEATURE_CODE} field.
     *
     * @param parameters {@link Map} of String key and value parameters.
     * @param featureCode the feature code
     */
    public static void addFeatureCode(final Map<String, String> parameters, final String featureCode) {
        if (!LinkBuilder.isStringEmpty(featureCode)) {
            parameters.put(FEATURE_CODE.getName(), featureCode);
        }
    }

    /**
     * Set the {@link QueryParameters#IGNORE_PIVOT} field.
     *
     * @param parameters {@link Map} of String key and value parameters.
     * @param ignorePivot ignorePivot
     */
    public static void addIgnorePivot(final Map<String, String> parameters, final Boolean ignorePivot) {
        if (ignorePivot != null) {
            parameters.put(IGNORE_PIVOT.getName(), String.valueOf(ignorePivot));
        }
    }

    /**
     * Set the {@link QueryParameters#WIDTH} {@link QueryParameters#HEIGHT} filed.
     *
     * @param parameters {@link Map} of String key and value parameters.
     * @param width width
     * @param height height
     */
    public static void addSize(final Map<String, String> parameters, final Integer width, final Integer height) {
        // Either dimension may be null; only the non-null ones are written, so width alone yields
        // just "tw".
        if (width != null) {
            parameters.put(WIDTH.getName(), String.valueOf(width));
        }
        if (height != null) {
            parameters.put(HEIGHT.getName(), String.valueOf(height));
        }
    }

    /**
     * Set the {@link QueryParameters#STRICT} filed.
     *
     * @param parameters {@link Map} of String key and value parameters.
     * @param strict strict
     */
    public static void addStrict(final Map<String, String> parameters, final Boolean strict) {
        // Null means the parameter is left out rather than sent as false.
        if (strict != null) {
            parameters.put(STRICT.getName(), String.valueOf(strict));
        }
    }
}
