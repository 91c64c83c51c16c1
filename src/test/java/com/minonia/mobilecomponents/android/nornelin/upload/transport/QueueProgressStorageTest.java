/*
 * Stores chunk references for two files through one QueueProgressStorage, then reads them through
 * a second instance over the same application, so the progress must persist outside the instance.
 * readProgress fills a ChunkProgressState with the tokens saved under its checksum.
 * readChecksumList lists the checksums that have saved chunks, and delete drops one checksum's
 * chunks.
 */
package com.minonia.mobilecomponents.android.nornelin.upload.transport;

import static org.junit.Assert.assertEquals;

import android.util.SparseArray;

import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.nornelin.datalayer.gui.callback.TransportCallback.ChunkRef;

import java.lang.reflect.Proxy;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Resuming an upload: the chunks a file has already sent are kept under the file's checksum, so a new
 * upload of that file (a new queue, after a restart) starts with their content tokens in chunk order;
 * a finished file's chunks are dropped.
 */
@RunWith(RobolectricTestRunner.class)
public class QueueProgressStorageTest {

    /**
     * Logger proxy answering false for boolean results, 0 for int results and null otherwise, so
     * no primitive result is null.
     */
    private final Logger log = (Logger) Proxy.newProxyInstance(Logger.class.getClassLoader(),
            new Class<?>[] {Logger.class},
            (proxy, method, args) -> method.getReturnType() == boolean.class ? (Object) false
                    : method.getReturnType() == int.class ? (Object) 0 : null);

    /**
     * The other arguments are the same every time, so the states differ only by checksum.
     */
    private static ChunkProgressState file(String checksum) {
        return new ChunkProgressState(5, 2, 4, checksum, 3_000_000L);
    }

    @Test
    public void sentChunksAreFoundAgainUnderTheFilesChecksum() {
        QueueProgressStorage progress = new QueueProgressStorage(RuntimeEnvironment.getApplication(), log);
        // Chunk 1 is stored before chunk 0, so the ordered read below shows that tokens are keyed
        // by chunk index, not by arrival order.
        progress.store(file("sumA"), new ChunkRef(1, "tokA1", 1_000_000));
        progress.store(file("sumA"), new ChunkRef(0, "tokA0", 1_000_000));
        progress.store(file("sumB"), new ChunkRef(0, "tokB0", 1_000_000));

        // A new instance carries no in-memory state from the first one.
        QueueProgressStorage afterRestart = new QueueProgressStorage(RuntimeEnvironment.getApplication(), log);
        ChunkProgressState resumed = file("sumA");
        afterRestart.readProgress(resumed);
        // SparseArray keeps its keys sorted, so valueAt(0) is chunk 0 even though it was stored
        // second.
        SparseArray<String> tokens = resumed.contentTokens();
        assertEquals(2, tokens.size());
        assertEquals("tokA0", tokens.valueAt(0));
        assertEquals("tokA1", tokens.get(1));
        // Both checksums are listed, and sumB's chunk did not show up among sumA's tokens.
        assertEquals(Set.of("sumA", "sumB"), afterRestart.readChecksumList());

        // Deleting sumA removes its chunks and its checksum entry and leaves sumB alone.
        afterRestart.delete("sumA");
        ChunkProgressState again = file("sumA");
        afterRestart.readProgress(again);
        assertEquals(0, again.contentTokens().size());
        assertEquals(Set.of("sumB"), afterRestart.readChecksumList());
    }
}
