/*
 * Default RandomAccessFileFactory: every file it opens registers with the one WeakListHolder
 * passed to its constructor, so all of its files share a single tracking list.
 */
package com.bridato.syncdrive.android.model.util;

import java.io.File;
import java.io.FileNotFoundException;

public class TrackedRandomAccessFileFactory implements RandomAccessFileFactory {
    private final WeakListHolder manager;

    public TrackedRandomAccessFileFactory(WeakListHolder manager) {
        this.manager = manager;
    }

    @Override
    public TrackedRandomAccessFile openFile(File file, String mode) throws FileNotFoundException {
        return new TrackedRandomAccessFile(manager, file, mode);
    }
}
