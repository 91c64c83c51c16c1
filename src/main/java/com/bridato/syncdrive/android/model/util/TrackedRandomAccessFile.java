/*
 * A RandomAccessFile that adds a weak reference to itself to a shared WeakListHolder when it opens
 * and removes that reference when it closes. The holder can therefore list the open files without
 * keeping them alive.
 */
package com.bridato.syncdrive.android.model.util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.ref.WeakReference;

public class TrackedRandomAccessFile extends RandomAccessFile {
    private final WeakListHolder manager;

    public TrackedRandomAccessFile(WeakListHolder manager, File file, String mode) throws
            FileNotFoundException {
        // The superclass constructor runs first, so a file that fails to open throws
        // FileNotFoundException before it is registered.
        super(file, mode);
        this.manager = manager;
        manager.references.add(new WeakReference(this));
    }

    @Override
    public void close() throws IOException {
        WeakListHolder wh = this.manager;
        // The loop stops once it has removed this file's own entry, removing cleared references
        // found before it; entries after it are left as they are.
        for (WeakReference<TrackedRandomAccessFile> reference : wh.references) {
            if (reference == null) {
                continue;
            }
            TrackedRandomAccessFile tracked = reference.get();
            if (tracked != null && tracked == this) {
                wh.references.remove(reference);
                break;
            } else if (tracked == null) {
                wh.references.remove(reference);
            }
        }
        super.close();
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            // Closes a file the caller forgot to close and discards any IOException, so
            // finalization can continue.
            close();
        } catch (IOException e) {
        }
        super.finalize();
    }
}
