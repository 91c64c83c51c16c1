/*
 * Wraps an OutputStream in a TrackedObjectOutputStream; creation may throw IOException.
 */
package com.bridato.syncdrive.android.model.util;

import java.io.IOException;
import java.io.OutputStream;

public interface ObjectWriterFactory {

    TrackedObjectOutputStream createWriter(OutputStream out) throws IOException;
}
