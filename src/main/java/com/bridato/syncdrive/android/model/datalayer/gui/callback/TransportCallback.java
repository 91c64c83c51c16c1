/*
 * Receives transfer events: a progress byte count, a final download result, and a notice for each
 * chunk made ready while a transfer is split into chunks.
 */
package com.bridato.syncdrive.android.model.datalayer.gui.callback;

import com.bridato.syncdrive.android.model.datalayer.api.transfer.download.Downloader.DownloadProgress;

import java.io.Serializable;

public interface TransportCallback {

    void onProgress(int pBytesTransfered);

    void onResult(DownloadProgress pProgress);

    /**
     * Immutable, serializable reference to one chunk: its index, a token and its size, all fixed
     * at construction.
     */
    class ChunkRef implements Serializable {

        private static final long serialVersionUID = 7791276788152413628L;

        private final int mIndex;

        private final String mToken;

        private final int mSize;

        public ChunkRef(int pIndex, String pToken, int pSize) {
            mIndex = pIndex;
            mToken = pToken;
            mSize = pSize;
        }

        public int getIndex() {
            return mIndex;
        }

        public int getSize() {
            return mSize;
        }

        public String getToken() {
            return mToken;
        }

    }

    /**
     * Callback for when chunking is being performed, whenever a chunk is ready
     */
    void onChunkReady(TransportCallback.ChunkRef pChunkRef);
}
