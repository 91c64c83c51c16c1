package com.elsadex.libs.spa.models;

/**
 * Where an image's bytes come from: a file on the device or a URL (a cloud item).
 */
public enum FFImageType {
    LOCAL,

    URL
}
