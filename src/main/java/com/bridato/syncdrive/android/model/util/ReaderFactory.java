/*
 * Wraps an InputStream in a StreamReader; creation may throw IOException.
 */
package com.bridato.syncdrive.android.model.util;

import java.io.IOException;
import java.io.InputStream;

public interface ReaderFactory {

    StreamReader createReader(InputStream in) throws IOException;
}
