/*
 * Exposes one fixed array of column names, shared as an interface constant, for code that reads
 * contact data rows.
 */
package com.elsadex.libs.spa.utils;

/** Column projection used when reading contact data */
public interface ContactDataColumns {
    String[] projection = {
            "data1",
            "is_primary",
            "data3",
            "data2",
            "data1",
            "is_primary",
            "data4",
            "data7",
            "data8",
            "data9",
            "mimetype"
    };
}
