/*
 * Callback that a transfer reports through: onResult carries a TransferProgress, onStatus an int
 * status, and onChunkRequested a ChunkRef naming an index, a token and a size. ChunkRef is
 * immutable and Serializable, so it can be kept or handed on after the call returns.
 */
package com.minonia.mobilecomponents.android.nornelin.datalayer.gui.callback;

import java.io.Serializable;

import app.transfer2.TransferProgress;

public interface TransportCallback {

    void onResult(TransferProgress progress);

    void onStatus(int status);

    void onChunkRequested(ChunkRef chunkRef);

    class ChunkRef implements Serializable {
        private static final long serialVersionUID = 7791276788152413628L;
        private final int index;
        private final String token;
        private final int size;

        public ChunkRef(int index, String token, int size) {
            this.index = index;
            this.token = token;
            this.size = size;
        }

        public int getIndex() {
            return index;
        }

        public int getSize() {
            return size;
        }

        public String getToken() {
            return token;
        }
    }
}
