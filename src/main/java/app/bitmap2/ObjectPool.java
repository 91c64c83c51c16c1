/*
 * Holds up to maxSize objects, 20 by default, under a lock. acquire takes the oldest object, or
 * returns null when the pool is empty so the caller creates one. release appends, dropping the
 * oldest once the pool is full. It counts acquisitions and reuses, and when a logger is set it
 * logs their ratio on every 500th reuse.
 */
package app.bitmap2;

import com.minonia.android.util.Logger;

import java.util.ArrayList;

public class ObjectPool<T> {

    private int acquireCount;
    private ArrayList<T> pool;
    private int maxSize;
    private Logger logger;
    String name;
    private int reuseCount;

    public ObjectPool(String name) {
        this.maxSize = 20;
        this.pool = new ArrayList<T>(maxSize);
        this.name = name;
    }

    public synchronized T acquire() {
        acquireCount++;
        if (pool.isEmpty()) {
            return null;
        }

        T item = pool.remove(0);
        if (logger != null) {
            if (++reuseCount % 500 == 0) {
                double r = 0f;
                if (acquireCount != 0) {
                    r = reuseCount / (double) acquireCount;
                }
                logger.debug("ObjectPoolFactory",
                        "%s: {aC: %d, rC: %d, r: %s}",
                        name, acquireCount, reuseCount,
                        acquireCount != 0 ? r : "N/A");
            }
        }
        return item;
    }

    public synchronized void clear() {
        if (logger != null) {
            logger.debug("ObjectPoolFactory",
                    "clear, %s.poolSize: %d", name, pool.size());
        }
        pool.clear();
    }

    public synchronized void release(T t) {
        // With 20 items held and maxSize 20, releasing another first removes index 0, so the size
        // stays at 20.
        if (pool.size() >= maxSize) {
            pool.remove(0);
        }
        pool.add(t);
    }

    public void setLogger(Logger logger) {
        this.logger = logger;
    }

    public synchronized void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }

}
