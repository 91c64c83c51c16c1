package com.minonia.mobilecomponents.android.nornelin.datalayer.api.dv.user.req;

import java.nio.channels.FileChannel;

import okhttp3.RequestBody;

/**
 * This class is a model for the upload request data.
 */
public class ContentCreateRequestOkHttp extends ContentRequest {

    /** Name of the file */
    private String fileName;
    /** Represents the size of the file to be uploaded*/
    private long fileSize;

    /** The content body */
    private StreamingRequestBody contentBody;

    /**
     * Initialize the content body for the DV-API calls.
     *
     * @param fch the FileChannel object representing a channel to be accessed for the content body.
     * @param position position in the file.
     * @param chunkSize the chunk size to be set for this content body.
     */
    public ContentCreateRequestOkHttp(FileChannel fch, long position, int chunkSize) {
        // Only the given chunk starting at position is sent, not the whole file, so fileSize is
        // set separately.
        contentBody = new StreamingRequestBody(fch, position, chunkSize);
    }

    /**
     * Returns the chunk size that is being uploaded.
     *
     * @return size of the chunk used for the upload.
     */
    public long getChunkSize(){
        // This is the requested chunk size, which can exceed the bytes actually streamed at the
        // end of the file.
        return contentBody.contentLength();
    }

    /**
     * Returns the content body instance.
     *
     * @return  represents the {@link StreamingRequestBody} that is being sent to DV as a part of the upload.
     */
    public RequestBody getContentBody() {
        return contentBody;
    }

    /**
     * @return the file name
     */
    public String getFileName() {
        return fileName;
    }

    /**
     * Returns the size of the file that is being uploaded.
     *
     * @return the {@link #fileSize} that is being uploaded.
     */
    public long getFileSize() {
        return fileSize;
    }

    /**
     * Setting the file name for the content body we upload.
     *
     * @param fileN String represents the name of the file for the content body.
     */
    public void setFileName(String fileN) {
        this.fileName = fileN;
        // Keeps the body's name in step with this request.
        contentBody.setFileName(fileName);
    }

    /**
     * Set the value for the {@link #fileSize} attribute.
     *
     * @param fileSize represents the value to set the {@link #fileSize}.
     */
    public void setFileSize(final long fileSize) {
        // The total file size, independent of the chunk size used for this part.
        this.fileSize = fileSize;
    }
}
