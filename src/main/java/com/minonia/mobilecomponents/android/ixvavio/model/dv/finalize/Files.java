/*
 * Wraps the list of file nodes under a files element, and lets code build that list one node at a
 * time.
 */
package com.minonia.mobilecomponents.android.ixvavio.model.dv.finalize;

import com.minonia.mobilecomponents.android.ixvavio.repo.FileNode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import app.annotation.RuntimeRetained;

@Root(name="files")
@RuntimeRetained
public class Files implements Serializable {
    /**
     * Inline, so each repeated child maps straight into this list without a wrapping list element.
     * It stays null until something is added or parsed, so getFileList can return null.
     */
    @ElementList(inline=true,required = false)
    List<FileNode> file;

    /**
     * Creates the list on the first add. Later calls append in order and keep duplicates.
     */
    public void addFileNode(FileNode file){
        if (this.file == null){
            this.file = new ArrayList<>();
        }
        this.file.add(file);
    }

    public List<FileNode> getFileList() {
        return file;
    }
}
