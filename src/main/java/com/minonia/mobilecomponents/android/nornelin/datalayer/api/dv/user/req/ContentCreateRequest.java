package com.minonia.mobilecomponents.android.nornelin.datalayer.api.dv.user.req;

import java.nio.channels.FileChannel;

import org.apache.http.entity.mime.content.ContentBody;

/**
 * This class is used for creating a request for uplaoding the content.
 *
 */
public class ContentCreateRequest extends ContentRequest {

    /** Name of the file */
    private String fileName;
    /** The content body */
    private ContentBody contentBody;

    /**
     * Initialize the content body.
     *
     * @param fch the FileChannel object representing a channel to be accessed for the content body.
     * @param fcc position in the file.
     * @param chunkSize the chunk size to be set for this content body.
     */
    public ContentCreateRequest(FileChannel fch, long fcc, int chunkSize) {
        // The body is always a ChunkContentBody, which the cast in setFileName relies on.
        contentBody = new ChunkContentBody(fch, fcc, chunkSize);
    }

    /**
     * @return the file name
     */
    public String getFileName() {
        return fileName;
    }

    /**
     * Setting the file name for the content body we upload.
     *
     * @param fileN String represents the name of the file for the content body.
     */
    public void setFileName(String fileN) {
        // The name is also pushed into the body so the multipart part carries it; the body is
        // created with no name.
        this.fileName = fileN;
        ((ChunkContentBody) contentBody).setFileName(fileName);
    }

}
