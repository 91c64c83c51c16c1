/*
 * Keeps up to 20 released objects in first-in, first-out order. acquire hands out the oldest one,
 * or null when the pool is empty, which leaves creation to the caller. When a logger is set, every
 * 500th reuse is logged with the acquire and reuse counts and their ratio.
 */
package bitmap;

import com.minonia.android.util.Logger;

import java.util.ArrayList;

public class ObjectPool<T> {
    private int acquireCount;
    private int reuseCount;
    private static final int DEFAULT_MAX_POOL_SIZE = 20;
    private ArrayList<T> pool = new ArrayList<>(DEFAULT_MAX_POOL_SIZE);
    private Logger logger;

    String name;

    public ObjectPool(String name) {
        this.name = name;
    }

    public synchronized T acquire() {
        ++acquireCount;
        if (pool.isEmpty()) {
            return null;
        }
        T o = pool.remove(0);
        if (logger != null) {
            if ((++reuseCount % 500) == 0) {
                logger.d("ObjectPoolFactory", "%s: {aC: %d, rC: %d, r: %s}", name,
                        acquireCount, reuseCount, acquireCount != 0 ? (reuseCount / (double) acquireCount) : "N/A");
            }
        }
        return o;
    }

    public synchronized void release(T instance) {
        // When the pool is full, the oldest entry is dropped first, so the pool never holds more
        // than 20.
        if (pool.size() >= DEFAULT_MAX_POOL_SIZE) {
            pool.remove(0);
        }
        pool.add(instance);
    }

    public void setLogger(Logger logger) {
        this.logger = logger;
    }
}
