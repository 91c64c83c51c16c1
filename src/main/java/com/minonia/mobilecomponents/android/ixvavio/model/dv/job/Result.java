/*
 * Maps a result element that may carry a files child. getFiles returns null when that child is
 * absent, and Job.getFileNodes checks for that.
 */
package com.minonia.mobilecomponents.android.ixvavio.model.dv.job;

import com.minonia.mobilecomponents.android.ixvavio.model.dv.finalize.Files;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "result")
public class Result implements Serializable {
    @Element(name = "files",required = false)
    Files files;

    public Files getFiles() {
        return files;
    }
}
