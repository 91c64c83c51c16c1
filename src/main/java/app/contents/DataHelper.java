/*
 * Loads pending media information for a path through a SyncServiceChecker and reports each
 * successful load to a LoadInfoListener. A ModelException from the checker becomes a null result.
 * load is the plain entry point, and loadAndCache also passes the caller's cache-clearing flag to
 * the checker. LoadInfo is the value the checker returns, holding page and total counts and sizes.
 */
package app.contents;

import com.bridato.syncdrive.android.model.ModelException;
import app.sync4.SyncServiceChecker;

public class DataHelper {
    private final SyncServiceChecker mediaStore;
    private final LoadInfoListener cache;

    /**
     *  Internal class to store data information.
     */
    public static class LoadInfo {
        private String key;
        private int pageCount;
        private long pageSize;

        private int totalCount;
        private long totalSize;

        public LoadInfo(String key) {
            this.key = key;
        }

        public int getPageCount() {
            return pageCount;
        }

        public long getPageSize() {
            return pageSize;
        }

        public int getCount() {
            return totalCount;
        }

        public long getSize() {
            return totalSize;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }

        public void setPageCount(int pageCount) {
            this.pageCount = pageCount;
        }

        public void setTotalSize(long totalSize) {
            this.totalSize = totalSize;
        }

        public void setPageSize(long pageSize) {
            this.pageSize = pageSize;
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            // Example: key "a" with totalCount 3, totalSize 10, pageCount 1 and pageSize 4 prints
            // "[a] {tc, ts; pc, ps}: {3, 10;1,4}". The page pair has no space after its comma.
            sb.append("[").append(key).append("] {tc, ts; pc, ps}: {");
            sb.append(totalCount).append(", ").append(totalSize).append(";");
            sb.append(pageCount).append(",").append(pageSize).append("}");
            return sb.toString();
        }
    }

    public DataHelper(SyncServiceChecker mediaStore, final LoadInfoListener cache) {
        this.mediaStore = mediaStore;
        this.cache = cache;
    }

    public LoadInfo load(String path) {
        return loadAndCache(path, false);
    }

    /**
     * The listener runs only after the checker returns a value. When the checker throws
     * ModelException, the listener is skipped and null is returned, so callers must check for
     * null.
     */
    public LoadInfo loadAndCache(String path, boolean cleanCache) {
        LoadInfo result;
        try {
            // The middle flag is always false on this path, and cleanCache is passed through as
            // given.
            result = mediaStore.getPendingMediaInfo(path, false, cleanCache);
            cache.onResult(path, result);
        } catch (ModelException e) {
            result = null;
        }
        return result;
    }

    public boolean exists(String path) {
        // Queries the checker directly with the same false flag, and the listener is not notified.
        return mediaStore.hasContentOf(path, false);
    }

    public interface LoadInfoListener {
        void onResult(String path, LoadInfo info);
    }
}
