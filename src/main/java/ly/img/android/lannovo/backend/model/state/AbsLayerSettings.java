package ly.img.android.lannovo.backend.model.state;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Parcel;

import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import ly.img.android.lannovo.backend.layer.base.Layer;
import ly.img.android.lannovo.backend.model.state.manager.BrivatixSettings;
import ly.img.android.lannovo.backend.model.state.manager.SettingsProvider2;
import ly.img.android.lannovo.backend.model.state.manager.StateHandler;
import ly.img.android.lannovo.backend.model.state.manager.StateObservable;
import ly.img.android.lannovo.utils.TouchEvent;

/**
 * Use for all SettingsList who are representing a Layer.
 *
 */
public abstract class AbsLayerSettings extends BrivatixSettings {

    protected static final Layer EMPTY_LAYER = new Layer() {
        @Override
        public void activate() {

        }

        @Override
        public boolean attach() {
            return false;
        }

        @Override
        public boolean detach() {
            return false;
        }

        @Override
        public void deactivate() {

        }

        @Override
        public void setSize(int width, int height) {

        }

        @Override
        public void onRectChanged(Rect outputRect) {

        }

        @Override
        public boolean isInteractive() {
            return false;
        }

        @Override
        public boolean consumeEvent(TouchEvent event) {
            return false;
        }

        @Override
        public void onEvent(TouchEvent event) {

        }

        @Override
        public void draw(Canvas canvas) {
        }

        @Override
        public boolean isSelectable() {
            return false;
        }

        @Override
        public boolean isEnabled() {
            return false;
        }
    };
    private LayerListSettings layerListSettings = null;
    /**
     * Layer instance
     */
    protected Layer layer = null;
    /**
     * Lock that protect the layer instance
     */
    protected Lock lock = new ReentrantLock(true);
    /** Is true if the layer is currently active */
    public boolean active = false;

    /**
     * Public no-argument constructor; it forwards to the parent constructor.
     */
    public AbsLayerSettings() {
        super();
    }

    /**
     * This constructor ignores its argument and makes no explicit super call.
     */
    public AbsLayerSettings(Class<? extends Enum> eventEnumClass) {
    }

    protected AbsLayerSettings(Parcel parcel) {
        super(parcel);
    }

    /**
     * Create a new instance of the {@link Layer}.
     *
     * @return The new {@link Layer}
     * @throws IllegalAccessException    if it cannot instantiate the class
     * @throws InstantiationException    if calling the class initialization throws
     * @throws NoSuchMethodException     if the required method was not found
     * @throws InvocationTargetException if it cannot call the method
     */
    protected abstract Layer createLayer() throws IllegalAccessException,
            InstantiationException, NoSuchMethodException, InvocationTargetException;

    /**
     * This Method is called when the layer state enters the display.
     */
    protected void onLayerEnter() {
        // Without a handler getLayer() would only yield EMPTY_LAYER, so the call is skipped.
        if (isAttachedToHandler()) {
            getLayer().attach();
        }
    }

    /**
     * This Method is called when the layer state leaves the display.
     */
    protected void onLayerLeave() {
        if (isAttachedToHandler()) {
            getLayer().detach();
        }
    }

    /**
     * Drops the current layer instance, so that it will be created again on next access.
     */
    protected void resetLayer() {
        layer = null;
    }

    /**
     * Is this a UI layer
     *
     * @return false
     */
    public boolean isUILayer() {
        return false;
    }

    /**
     * Attach this settings to the given settings provider.
     *
     * @param stateHandler the handler to receive all values from
     */
    protected void attachToState(SettingsProvider2 stateHandler) {
        // A full StateHandler goes through attachToHandler; any other non-null provider is
        // attached directly, and null does nothing.
        if (stateHandler instanceof StateHandler) {
            super.attachToHandler((StateHandler) stateHandler);
        } else if (stateHandler != null) {
            attach(stateHandler);
        }
    }

    /**
     * Get the short name of this layer
     *
     * @return the short layer name
     */
    public abstract String getLayerName();

    /**
     * Get the output ratio of this layer.
     *
     * @return the layer out put ratio
     */
    public float getLayerRatio() {
        return 1;
    }

    /**
     * @return is this layer detachable
     */
    public abstract boolean isDetachable();

    /**
     * Refresh the active layer of the layer list settings.
     */
    public void refreshActiveLayer() {
        getLayerListSettings().markPreviewDirty();
    }


    /**
     * Get this layer
     *
     * @return the referenced layer instance, or the EMPTY_LAYER instance if there is no Layer
     * referenced.
     */
    public final Layer getLayer() {
        // Reads the field once for a quick check; the lock is taken only when the layer still has
        // to be created.
        Layer l = layer;
        if (l == null && isAttachedToHandler()) {
            try {
                // The show-state rectangles are read before the lock is taken, which keeps that
                // lookup out of the locked section.
                EditorShowState showState = getState(EditorShowState.class);

                Rect drawRect = showState.getImageRect();
                Rect size = showState.getSizeRect();
                lock.lock();

                // Checked again under the lock so that two threads cannot both create a layer.
                if (layer == null) {
                    try {
                        // Any failure while creating falls back to EMPTY_LAYER, and layer stays
                        // null so a later call tries again. The finally block releases the lock on
                        // every path.
                        Layer newLayer = createLayer();
                        layer = l = newLayer;
                    } catch (StateObservable.StateUnboundedException e) {
                        return EMPTY_LAYER;
                    } catch (Exception e) {
                        return EMPTY_LAYER;
                    } finally {
                        lock.unlock();
                    }

                    // Sizing is done after the lock is released. A width of 1 or less is taken to
                    // mean the image rect is not laid out yet, so the layer is left unsized.
                    if (drawRect.width() > 1) {
                        l.setSize(size.width(), size.height());
                        l.onRectChanged(drawRect);
                    }
                    return l;
                } else {
                    // On this branch the finally above never ran, so the lock has to be released
                    // here.
                    lock.unlock();
                    return layer;
                }

            } catch (StateObservable.StateUnboundedException e) {
                return EMPTY_LAYER;
            }

        }

        return l != null ? l : EMPTY_LAYER;
    }

    /**
     * Get the settings of all Layers
     *
     * @return get the LayerListSettings as settings
     */
    public LayerListSettings getLayerListSettings() {
        // The state lookup is cached on first use; later calls return the same instance.
        LayerListSettings tempSettings = layerListSettings;
        if (tempSettings == null) {
            tempSettings = layerListSettings = getState(LayerListSettings.class);
        }

        return tempSettings;
    }

    /**
     * Will be called when this layer state have to be activate or deactivate.
     *
     * @param activate should the layer be activated
     */
    protected void applyActive(boolean activate, boolean fromSettings) {
        // Only acts when the value really changes, so repeated calls do not notify the list again.
        if (this.active != activate) {
            this.active = activate;
            if (activate) {
                // A non-null show state switches the editor canvas mode before the layer is
                // updated.
                Integer showState = getShowState();
                if (showState != null) {
                    EditorShowState state = getState(EditorShowState.class);
                    state.setCanvasMode(showState);
                }

                // fromSettings is false when the list itself drives the change; skipping the call
                // then avoids a loop back into the list.
                if (fromSettings) {
                    getLayerListSettings().setSelectedLayer(this);
                }
                getLayer().activate();

            } else {
                if (fromSettings) {
                    getLayerListSettings().clearLayerSelection(this);
                }
                getLayer().deactivate();

            }

        }
    }

    /**
     * Override this method to switch the editor into a certain canvas mode when this layer gets
     * active.
     *
     * @return the mode that this layer should have, or null
     */
    public Integer getShowState() {
        return null;
    }

    /**
     * Is this layer the selected layer
     *
     * @return is this layer selected
     */
    public final boolean isSelected() {
        // Compares identity, not equality.
        return (getLayerListSettings().getActiveLayer() == this);
    }


    /**
     * Activate/Deactivate this layer state and notify {@link LayerListSettings}
     *
     * @param activate holes the new state of active
     */
    public void setActive(boolean activate) {
        applyActive(activate, true);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

}
