/*
 * Implements the FileInputStreamFactory from the tracking package, not the path-based one in this
 * package. open takes a File and returns a TrackedFileInputStream bound to the held StreamTracker.
 * Each stream it opens is therefore tied to that one tracker.
 */
package com.bridato.syncdrive.android.model.util;

import java.io.File;
import java.io.FileNotFoundException;
import app.tracking.StreamTracker;
import app.tracking.TrackedFileInputStream;
import app.tracking.FileInputStreamFactory;

public class FileStreamFactory implements FileInputStreamFactory {

    private final StreamTracker fileStreamFactory;

    public FileStreamFactory(StreamTracker fileStreamFactory) {
        this.fileStreamFactory = fileStreamFactory;
    }

    @Override
    public TrackedFileInputStream open(File name) throws FileNotFoundException {
        return new TrackedFileInputStream(fileStreamFactory, name);
    }
}
