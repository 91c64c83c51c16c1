/*
 * Creates TrackedFileOutputStream instances for the TrackedFileOutputStreamFactory contract. Each
 * new stream gets the one WeakStreamRegistry given at construction. The three methods differ only
 * in whether the target is a File, a File with an append flag, or a path string.
 */
package com.bridato.syncdrive.android.model.util;

import java.io.File;
import java.io.FileNotFoundException;

public class FileHandleFactoryImpl implements TrackedFileOutputStreamFactory {
    /**
     * Shared by every stream this factory creates and never replaced after construction.
     */
    private final WeakStreamRegistry fileSystemAccess;

    public FileHandleFactoryImpl(final WeakStreamRegistry noLostFileSystemAccess) {
        fileSystemAccess = noLostFileSystemAccess;
    }

    @Override
    public TrackedFileOutputStream openFile(final File f) throws FileNotFoundException {
        return new TrackedFileOutputStream(fileSystemAccess, f);
    }

    @Override
    public TrackedFileOutputStream openFile(final File f, final boolean append) throws FileNotFoundException {
        return new TrackedFileOutputStream(fileSystemAccess, f, append);
    }

    @Override
    public TrackedFileOutputStream create(final String filePath) throws FileNotFoundException {
        return new TrackedFileOutputStream(fileSystemAccess, filePath);
    }
}
