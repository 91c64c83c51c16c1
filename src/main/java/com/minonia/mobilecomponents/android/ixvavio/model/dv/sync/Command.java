package com.minonia.mobilecomponents.android.ixvavio.model.dv.sync;

import org.simpleframework.xml.Attribute;

/**
 * One command of a sync response (delete, store file, store folder, store attribute), naming the
 * remote path it applies to, "/folder/file.jpg" below its repository.
 */
public abstract class Command {

    @Attribute(name = "path", required = false)
    protected String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
