package app.upload.chunk;

/**
 * Mutable per-chunk record; callers guard it by synchronizing on the uploader's chunkStatuses
 * collection, as ChunkUploadTask does.
 */
public class ChunkStatus {

    /**
     * State which denotes non state of the Chunk.
     */
    public static final int CHUNK_STATE_UNDEFINED = 0;
    /**
     * State which denotes that Chunk is uploading.
     */
    public static final int CHUNK_STATE_UPLOADING = 2;
    /**
     * State which denotes that Chunk has been successfully uploaded.
     */
    public static final int CHUNK_STATE_SUCCESS = 3;
    /**
     * State set when the chunk upload fails with error code 404 or 200.
     */
    public static final int CHUNK_STATE_FAILED = 4;

    /**
     * Upload attempts done for the chunk upload.
     */
    public int attempts;
    /**
     * Initialize chunk status with {@link #CHUNK_STATE_UNDEFINED}.
     */
    public int state = CHUNK_STATE_UNDEFINED;

}
