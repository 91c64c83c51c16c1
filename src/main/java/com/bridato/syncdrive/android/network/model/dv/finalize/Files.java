/*
 * Maps a `files` root element to an inline list of file nodes and lets callers build that list one
 * node at a time.
 */
package com.bridato.syncdrive.android.network.model.dv.finalize;

import com.bridato.syncdrive.android.network.model.dv.job.DVobject;
import com.bridato.syncdrive.android.network.repo.FileNode;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "files")
public class Files extends DVobject {

    @ElementList(required = false, inline = true)
    List<FileNode> file;

    /**
     * Creates the list on the first add, so an instance that was parsed without file elements, or
     * built new, holds null until then.
     */
    public void addFileNode(FileNode fileNode) {
        if (file == null) {
            file = new ArrayList<>();
        }
        file.add(fileNode);
    }

    public List<FileNode> getFileList() {
        return file;
    }
}
