/*
 * Holds the state of a job read from XML: a status string, a uid, a link element, and an optional
 * error and result. getFileNodes takes the file list from the result's files on first access and
 * caches it, and setFileNodes can preset or replace that list. The plain link string is separate
 * from the parsed link element.
 */
package com.minonia.mobilecomponents.android.ixvavio.model.dv.job;

import com.minonia.mobilecomponents.android.ixvavio.model.dv.finalize.Files;
import com.minonia.mobilecomponents.android.ixvavio.repo.FileNode;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.Element;

import app.annotation.RuntimeRetained;

@RuntimeRetained
public class Job implements Serializable {
    /**
     * Possible status values. Compare them with getStatus using equals, since status is a parsed
     * string that must match exactly.
     */
    public static final String STATUS_SUCCESS = "success";
    public static final String STATUS_SCHEDULED = "scheduled";
    public static final String STATUS_RUNNING = "running";
    public static final String STATUS_ERROR = "error";
    public static final String STATUS_CANCELED = "cancelled";
    private static final long serialVersionUID = 1L;
    /**
     * Not annotated, so it is never filled from XML. Only setLink sets it, independently of
     * linktype.
     */
    private String link;
    @Element(name = "status")
    private String status;
    @Element(name="link")
    private LinkType linktype;
    @Element(name="uid")
    private String uid;
    @Element(name="error",required = false)
    public Error error;
    @Element(name="result",required = false)
    public Result result;

    /**
     * Cache for getFileNodes, not mapped from XML.
     */
    private List<FileNode> fileNodes;

    public List<FileNode> getFileNodes() {
        // Fills the cache only when it is still null and a result exists. If the result has no
        // files, it stays null and the lookup repeats on the next call. The cached list is the
        // same object Files holds, so changes through either one are seen by both.
        if ((fileNodes == null)&&(result != null)){
            Files files = result.getFiles();
            if (files != null) {
                fileNodes = files.getFileList();
            }
        }
        return fileNodes;
    }

    public String getLink() {
        return link;
    }

    public String getStatus(){
        return status;
    }

    public String getUid() {
        return uid;
    }

    public void setFileNodes(List<FileNode> fileNodes) {
        this.fileNodes = fileNodes;
    }

    public void setLink(String href) {
        link = href;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
