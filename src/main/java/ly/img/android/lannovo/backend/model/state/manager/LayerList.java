/*
 * Keeps a list of layer settings and, when the product control reports a watermark, adds one
 * watermark entry after the stored layers without storing it. size() counts that entry and get()
 * returns it at the index just past the stored layers, while add() refuses watermark settings, so
 * the backing array never holds one. Iterators come from a static pool of 100 slots shared by all
 * lists and guarded by synchronizing on the pool array. obtainIterator takes a released iterator
 * out of the pool and resets it. An iterator that is not yet released puts itself into a free slot
 * the first time hasNext reports the end.
 */
package ly.img.android.lannovo.backend.model.state.manager;

import android.annotation.SuppressLint;

import java.util.ArrayList;
import java.util.Iterator;

import ly.img.android.lannovo.backend.layer.WatermarkGlLayer;
import ly.img.android.lannovo.backend.layer.base.Layer;
import ly.img.android.lannovo.backend.model.state.AbsLayerSettings;
import ly.img.android.lannovo.backend.model.state.LayerListSettings;

public final class LayerList extends ArrayList<AbsLayerSettings> {
    private AbsLayerSettings watermarkSettings;
    private final boolean hasWatermark;

    public LayerList(final LayerListSettings settings) {
        hasWatermark = settings.getProductControl().hasWatermark();
        // Without a watermark this stays null, and get() never returns it because it also checks
        // hasWatermark.
        watermarkSettings = hasWatermark ? new WatermarkLayerSettings(settings) : null;
    }

    @Override
    public final Iterator<AbsLayerSettings> iterator() {
        // An iterator whose hasNext never returns false is never released, so it is not put into
        // the pool.
        return obtainIterator();
    }

    /**
     * Reuses a pooled iterator if one is available, else creates a new one.
     */
    public PooledIterator obtainIterator() {
        synchronized (iteratorPool) {
            // Each non-null slot that is looked at is cleared, so an unreleased iterator found
            // there is dropped from the pool rather than handed out.
            for (int i = 0; i < 100; i++) {
                PooledIterator iterator = iteratorPool[i];
                if (iterator != null) {
                    iteratorPool[i] = null;
                    if (iterator.released) {
                        iterator.reset(this);
                        return iterator;
                    }
                }
            }
        }
        return new PooledIterator(this);
    }


    @Override
    public int size() {
        // Example: three stored layers with a watermark give a size of 4, and get(3) returns the
        // watermark.
        return super.size() + (hasWatermark ? 1 : 0);
    }


    public int topLayerIndex() {
        // Uses the stored count only, so the watermark is never the top layer: with three stored
        // layers this returns 2.
        return super.size() - 1;
    }


    @Override
    public boolean add(AbsLayerSettings object) {
        // Keeping watermark settings out of the backing array keeps the watermark after every
        // stored layer.
        if (object instanceof WatermarkLayerSettings) {
            return false;
        }
        return super.add(object);
    }

    @Override
    public AbsLayerSettings get(int index) {
        // Only the index equal to the stored count maps to the watermark; with three stored
        // layers, get(3) gives the watermark and get(4) falls through to the ArrayList, which
        // throws.
        if (index == super.size() && hasWatermark) {
            return watermarkSettings;
        }
        return super.get(index);
    }

    /**
     * Settings of the watermark layer, which always comes after the regular layers.
     */
    @SuppressLint("ParcelCreator")
    @SuppressWarnings("ALL")
    private class WatermarkLayerSettings extends AbsLayerSettings {
        LayerListSettings listSettings;

        WatermarkLayerSettings(LayerListSettings settings) {
            this.listSettings = settings;
        }

        @Override
        protected Layer createLayer() {
            // The layer is built with the state handler of the list settings given to the
            // constructor.
            return new WatermarkGlLayer(listSettings.getStateHandler());
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            // Equality depends on the class alone, so any two watermark settings compare equal,
            // which matches the constant hashCode below.
            return o != null && getClass() == o.getClass();
        }

        @Override
        public int hashCode() {
            return WatermarkLayerSettings.class.hashCode();
        }

        @Override
        protected boolean isAttachedToHandler() {
            // Attaches itself to the list settings' state handler the first time it is found
            // unattached, so this always reports true.
            if (!super.isAttachedToHandler()) {
                attachToState(listSettings.getStateHandler());
            }
            return true;
        }

        @Override
        public boolean isUILayer() {
            return false;
        }

        @Override
        public boolean isDetachable() {
            return true;
        }

        @Override
        public String getLayerName() {
            return null;
        }

        @Override
        public boolean isRevertible() {
            return false;
        }
    }


    /**
     * Pool of finished iterators for reuse.
     */
    private static final PooledIterator[] iteratorPool = new PooledIterator[100];
    private static class PooledIterator implements Iterator {
        private volatile boolean released = false;
        private LayerList list = null;
        private int size = 0;
        private int index = 0;

        PooledIterator(LayerList list) {
            this.list = list;
            // The size is fixed here and in reset, including the watermark entry, so layers added
            // during iteration are not visited.
            this.size = list.size();
            index = 0;
        }

        public void reset(LayerList list) {
            this.list = list;
            this.size = list.size();
            index = 0;
        }

        /**
         * Returns {@code true} if the iteration has more elements.
         * When the iteration is finished, the iterator is put back into the pool.
         *
         * @return {@code true} if the iteration has more elements
         */
        @Override
        public boolean hasNext() {
            if (index < size) {
                return true;
            } else {
                // The released flag keeps repeated calls at the end from putting the iterator in
                // twice; if all 100 slots are taken, it is released but not stored.
                if (!released) {
                    synchronized (LayerList.iteratorPool) {
                        released = true;
                        list = null;
                        for (int i = 0; i < 100; i++) {
                            if (LayerList.iteratorPool[i] == null) {
                                LayerList.iteratorPool[i] = this;
                                break;
                            }
                        }
                    }
                }
                return false;
            }
        }

        /**
         * Returns the next element in the iteration.
         *
         * @return the next element in the iteration, or null if the iterator has been released
         */
        @Override
        public Object next() {
            // The index is not checked against size here; a call past the end goes to get() and
            // its bounds checks.
            return (list != null)
                    ? list.get(index++)
                    : null;
        }
    }
}
