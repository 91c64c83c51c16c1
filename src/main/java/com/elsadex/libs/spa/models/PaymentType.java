package com.elsadex.libs.spa.models;

/**
 * Represents a supported payment type
 */
public enum PaymentType {
    /**
     * Constant names are used as they stand.
     */
    CC,

    COD,

    PO,

    FREE,

    PREPAID,

    PAYPALEXPRESS,

    PAYPALREDIRECT,

    SQUARECREDITCARDECOM
}
