/*
 * Holds the editor's ordered layer stack, the selected layer and the active UI layer, and the
 * stack's background color, and writes the part that can be stored to a Parcel. A read/write lock
 * guards structural changes to the LayerList; outside readers bracket their access with lockRead
 * and unlockRead. When attached, onAttached puts the fixed top layers at the front and swaps saved
 * references for live states. It then makes sure the fixed bottom layers are present and takes the
 * background color from the theme. Mutators send named change events, such as LAYER_LIST after the
 * list changes.
 */
package ly.img.android.lannovo.backend.model.state;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import com.minonia.syncdrive.btcloud.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import ly.img.android.LANNOVO;
import ly.img.android.lannovo.backend.layer.base.Layer;
import ly.img.android.lannovo.backend.model.constant.RevertStrategy;
import ly.img.android.lannovo.backend.model.state.manager.BrivatixSettings;
import ly.img.android.lannovo.backend.model.state.manager.LayerList;
import ly.img.android.lannovo.backend.model.state.manager.Settings;
import ly.img.android.lannovo.backend.model.state.manager.SettingsProvider2;
import ly.img.android.lannovo.backend.model.state.manager.StateHandler;
import ly.img.android.lannovo.ui.model.state.UiConfigTheme;

public class LayerListSettings extends BrivatixSettings {
    /**
     * Android rebuilds the settings through the protected Parcel constructor, which must read
     * fields in the order writeToParcel writes them.
     */
    public static final Parcelable.Creator<LayerListSettings> CREATOR = new Parcelable.Creator<LayerListSettings>() {
        @Override
        public LayerListSettings createFromParcel(Parcel in) {
            return new LayerListSettings(in);
        }

        @Override
        public LayerListSettings[] newArray(int size) {
            return new LayerListSettings[size];
        }
    };

    /**
     * Null until onAttached or the Parcel constructor creates it. The annotation marks the list as
     * revertible, using the settings-list strategy.
     */
    @Settings.RevertibleField(strategy = RevertStrategy.SETTINGS_LIST_REVERT)
    private LayerList layers = null;
    /**
     * RGBA components in the 0..1 range. onAttached fills it from the theme only while it is still
     * null, so a color restored from a Parcel is kept.
     */
    private float[] backgroundColor = null;
    private AbsLayerSettings selectedLayer;
    /**
     * When set, the active UI layer takes precedence over selectedLayer in getActiveLayer.
     */
    private AbsUILayerState activeUiLayer;

    /**
     * The write lock is held for each structural change to layers. Callbacks such as onLayerEnter
     * and notifyChanged run after it is released.
     */
    private ReentrantReadWriteLock rwLock = new ReentrantReadWriteLock();
    private Lock readLock = rwLock.readLock();
    private Lock writeLock = rwLock.writeLock();

    public LayerListSettings() {}

    @Override
    public boolean isLocked() {
        // True as soon as one layer reports itself locked; an empty list gives false.
        boolean locked = false;
        for (AbsLayerSettings layerSettings : layers) {
            if (layerSettings.isLocked()) {
                locked = true;
                break;
            }
        }
        return locked;
    }

    /**
     * You have to call {@link #unlockRead()} after you are done reading.
     */
    public void lockRead() {
        readLock.lock();
    }

    @Override
    protected void onAttached() {
        super.onAttached();
        SettingsProvider2 provider = getBoundHandler();
        if (layers == null) {
            layers = new LayerList(this);
        }
        // With a StateHandler, the stack is rebuilt in four steps: insert top layers, resolve and
        // deduplicate the saved entries, append missing bottom layers, set the color. Without one,
        // each saved entry is only resolved, attached and entered.
        StateHandler stateHandler = getStateHandler();
        if (stateHandler != null) {
            // Entries come back null when the handler has no such state; the null check below
            // skips them. The others are inserted at indexes 0, 1, 2 and so on, in this order.
            AbsLayerSettings[] topStickyLayers = new AbsLayerSettings[]{
                    stateHandler.getStateByName("ly.img.android.lannovo.backend.model.state.ColorPipetteState", AbsLayerSettings.class),
                    stateHandler.getStateByName("ly.img.android.lannovo.backend.model.state.FocusSettings", AbsLayerSettings.class),
                    stateHandler.getStateByName("ly.img.android.lannovo.backend.model.state.OverlaySettings", AbsLayerSettings.class),
                    stateHandler.getStateByName("ly.img.android.lannovo.backend.model.state.TransformSettings", AbsLayerSettings.class)
            };

            AbsLayerSettings[] bottomStickyLayers = new AbsLayerSettings[]{
                    stateHandler.getStateByName("ly.img.android.lannovo.backend.model.state.FrameSettings", AbsLayerSettings.class),
                    stateHandler.getStateByName("ly.img.android.lannovo.backend.model.state.BrushSettings", AbsLayerSettings.class)
            };

            // stickyFound[j] records whether bottomStickyLayers[j] was seen during the scan of the
            // existing entries.
            boolean[] stickyFound = new boolean[bottomStickyLayers.length];

            int i = 0;
            // i counts the inserted top layers, so afterwards it is the index of the first entry
            // that was in the list before.
            for (AbsLayerSettings layerSettings : topStickyLayers) {
                if (layerSettings != null) {
                    writeLock.lock();
                    layers.add(i++, layerSettings);
                    layerSettings.attachToState(getBoundHandler());
                    writeLock.unlock();
                    layerSettings.onLayerEnter();
                    notifyChanged("LayerListSettings.ADD_LAYER");
                    notifyChanged("LayerListSettings.LAYER_LIST");
                }
            }
            LayerList layerList = layers;
            // Example: with top layers T1 and T2 inserted into a saved list [A, T1], the list is
            // [T1, T2, A, T1] and i starts at 2. Index 2 (A) is kept. At index 3 the copy of T1 is
            // removed and i is decremented, then incremented back to 3, which now equals the size,
            // so the scan ends.
            while (i < layerList.size()) {
                AbsLayerSettings layerSettings = layerList.get(i);
                // A saved reference is replaced by the live state it resolves to before the
                // identity checks below, so those checks compare real objects.
                if (layerSettings instanceof AbsStaticLayerReferance) {
                    writeLock.lock();
                    try {
                        layerList.set(i, layerSettings = ((AbsStaticLayerReferance) layerSettings).resolve(stateHandler));
                    } finally {
                        writeLock.unlock();
                    }
                }
                layerSettings.attachToState(provider);

                for (int j = 0; j < bottomStickyLayers.length; j++) {
                    if (bottomStickyLayers[j] == layerSettings) {
                        stickyFound[j] = true;
                        break;
                    }
                }
                // Top sticky layers were already inserted at the front, drop any further copies.
                for (AbsLayerSettings stickyLayer : topStickyLayers) {
                    if (stickyLayer == layerSettings) {
                        writeLock.lock();
                        try {
                            layerList.remove(i);
                        } finally {
                            writeLock.unlock();
                        }
                        i--;
                        break;
                    }
                }

                i++;
            }

            // j walks bottomStickyLayers in step with stickyFound. Each bottom layer that is
            // missing and not null is appended through addLayer, which also sends ADD_LAYER and
            // LAYER_LIST.
            int j = 0;
            for (boolean found : stickyFound) {
                if (!found) {
                    AbsLayerSettings stickyLayer = bottomStickyLayers[j];
                    if (stickyLayer != null) {
                        addLayer(stickyLayer);
                    }
                }
                j++;
            }

            if (backgroundColor == null) {
                UiConfigTheme uiConfigTheme = getState(UiConfigTheme.class);
                int appThemeRessourceId = uiConfigTheme.getTheme();
                // If the theme does not set this attribute, getColor falls back to the color
                // resource of the same name.
                Integer layersBgColorAttr = R.attr.brivatix_background_color;

                Context context = LANNOVO.getAppContext();
                TypedArray typedArray = context.obtainStyledAttributes(appThemeRessourceId, new int[]{layersBgColorAttr});
                int bgColor = typedArray.getColor(0, LANNOVO.getAppResource().getColor(R.color.brivatix_background_color));
                typedArray.recycle();

                // Each channel is divided by 255. Example: a bgColor of 0xFF808080 gives about
                // {0.502, 0.502, 0.502, 1.0}.
                backgroundColor = new float[4];
                backgroundColor[0] = (float)Color.red(bgColor) / 255f;
                backgroundColor[1] = (float)Color.green(bgColor) / 255f;
                backgroundColor[2] = (float)Color.blue(bgColor) / 255f;
                backgroundColor[3] = (float)Color.alpha(bgColor) / 255f;

                notifyChanged("LayerListSettings.BACKGROUND_COLOR");
            }

            saveToHistory();
        } else {
            // Without a StateHandler, references resolve against the bound provider and no layers
            // are inserted or removed. onLayerEnter for each entry runs after the lock is
            // released.
            for (int i = 0; i < layers.size(); i++) {
                AbsLayerSettings layerSettings;
                writeLock.lock();
                try {
                    SettingsProvider2 provider2 = getBoundHandler();
                    layerSettings = layers.get(i);
                    if (layerSettings instanceof AbsStaticLayerReferance) {
                        layers.set(i, layerSettings = ((AbsStaticLayerReferance) layerSettings).resolve(provider2));
                    }
                    layerSettings.attachToState(provider2);
                } finally {
                    writeLock.unlock();
                }
                layerSettings.onLayerEnter();
            }
        }
    }

    /**
     * You have to call {@link #lockRead()} before you get this data.
     */
    public void unlockRead() {
        readLock.unlock();
    }

    /**
     * Add a Layer to this stack
     *
     * @param layerSettings the layerSettings you want to add
     * @return itself for chaining
     */

    public LayerListSettings addLayer(AbsLayerSettings layerSettings) {
        // The layer is appended to the end of the list and attached to the bound handler while the
        // write lock is held. onLayerEnter and both notifications follow after unlocking.
        writeLock.lock();
        layers.add(layerSettings);
        layerSettings.attachToState(getBoundHandler());
        writeLock.unlock();
        layerSettings.onLayerEnter();
        notifyChanged("LayerListSettings.ADD_LAYER");
        notifyChanged("LayerListSettings.LAYER_LIST");
        return this;
    }

    /**
     * Remove a Layer from this stack
     *
     * @param layerSettings the layerSettings you want to remove
     * @return itself for chaining
     */

    public LayerListSettings removeLayer(AbsLayerSettings layerSettings) {
        // REMOVE_LAYER is sent before the list changes. If the layer being removed is selected,
        // the selection is cleared first, so setSelectedLayer deactivates it before it leaves the
        // list.
        notifyChanged("LayerListSettings.REMOVE_LAYER");
        if (selectedLayer == layerSettings) {
            setSelectedLayer(null);
        }
        writeLock.lock();
        layers.remove(layerSettings);
        writeLock.unlock();
        layerSettings.onLayerLeave();
        notifyChanged("LayerListSettings.LAYER_LIST");
        return this;
    }

    /**
     * Bring a layer to the front
     *
     * @param layerSettings the layerSettings you want to bring to the front
     * @return itself for chaining
     */
    public LayerListSettings bringToFront(AbsLayerSettings layerSettings) {
        notifyChanged("LayerListSettings.BRING_TO_FRONT");
        writeLock.lock();
        // If the layer's last position already equals topLayerIndex, nothing moves and only
        // BRING_TO_FRONT is sent. Otherwise remove drops its first occurrence and add appends it
        // to the end, followed by LAYER_LIST.
        if (layers.lastIndexOf(layerSettings) != layers.topLayerIndex()) {
            layers.remove(layerSettings);
            layers.add(layerSettings);
            writeLock.unlock();
            notifyChanged("LayerListSettings.LAYER_LIST");
        } else {
            writeLock.unlock();
        }
        return this;
    }

    /**
     * This method marks the layer stack preview as dirty.
     */
    public void markPreviewDirty() {
        notifyChanged("LayerListSettings.PREVIEW_DIRTY");
    }

    /**
     * Clears the selected or active state of a layer
     *
     * @param layerSettingsState the layerSettings you want to clear the selection from
     * @return true if the selection was cleared.
     */

    public boolean clearLayerSelection(AbsLayerSettings layerSettingsState) {
        // The active UI layer is checked first. Clearing it calls setSelectedLayer with the
        // unchanged selection, which takes the reselect branch and reapplies the selected layer's
        // canvas mode.
        if (activeUiLayer == layerSettingsState) {
            activeUiLayer = null;
            notifyChanged("LayerListSettings.ACTIVE_LAYER");
            setSelectedLayer(selectedLayer);
            return true;
        } else if (selectedLayer == layerSettingsState) {
            setSelectedLayer(null);
            notifyChanged("LayerListSettings.SELECTED_LAYER");
            return true;
        }
        return false;
    }

    /**
     * Returns the currently active layer
     */
    public AbsLayerSettings getActiveLayer() {
        return activeUiLayer == null ? selectedLayer : activeUiLayer;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }

        // Only the superclass fields and the layer lists are compared; the background color and
        // the selection are not. The read lock taken here is this object's own.
        LayerListSettings that = (LayerListSettings) o;
        try {
            readLock.lock();
            return layers.equals(that.layers);
        } finally {
            readLock.unlock();
        }
    }

    /**
     * Get the current background color of the layer stack.
     */
    public float[] getBackgroundColor() {
        return backgroundColor;
    }

    public List<AbsLayerSettings> getLayers() {
        return layers;
    }

    @Override
    public int hashCode() {
        // Matches equals: the hash mixes the superclass hash with the layer list.
        int result = super.hashCode();
        result = 31 * result + layers.hashCode();
        return result;
    }

    /**
     * Runs on the main thread when EditorShowState.IMAGE_RECT changes, through
     * LayerListSettingsEventReceiver. Every layer gets the full size rect as its size and is then
     * told the image rect.
     */
    void updateLayerBounds(EditorShowState showState) {
        Rect imageRect = showState.getImageRect();
        for (AbsLayerSettings layer : layers) {
            Rect sizeRect = showState.getSizeRect();
            Layer rawLayer = layer.getLayer();
            rawLayer.setSize(sizeRect.width(), sizeRect.height());
            rawLayer.onRectChanged(imageRect);
        }
    }

    /**
     * Set a active UiLayer
     *
     * @param activeLayer the layer handling the UI
     * @return itself for chaining
     */

    public LayerListSettings setActiveUiLayer(AbsUILayerState activeLayer) {
        // Passing null when a UI layer is active only deactivates the current UI layer.
        if (activeUiLayer != activeLayer) {
            // The old UI layer is deactivated before the new one is activated. ACTIVE_LAYER is
            // sent only when the reference actually changes.
            if (activeUiLayer != null) {
                activeUiLayer.applyActive(false, false);
            }
            activeUiLayer = activeLayer;
            if (activeLayer != null) {
                activeLayer.applyActive(true, false);
            }
            notifyChanged("LayerListSettings.ACTIVE_LAYER");
        }
        return this;
    }

    /**
     * Set a selected layer. Selecting the already selected layer again reapplies its canvas mode.
     *
     * @param selectedLayer the layer to select
     * @return itself for chaining
     */

    public LayerListSettings setSelectedLayer(AbsLayerSettings selectedLayer) {
        // Clearing the selection with null sets canvas mode 15 on EditorShowState. On reselection,
        // a layer whose getShowState is null also falls back to 15. Reselecting null when nothing
        // is selected does nothing.
        AbsLayerSettings absLayerSettings = this.selectedLayer;
        if (absLayerSettings != selectedLayer) {
            if (absLayerSettings != null) {
                absLayerSettings.applyActive(false, false);
            }
            this.selectedLayer = selectedLayer;
            if (selectedLayer != null) {
                selectedLayer.applyActive(true, false);
            } else {
                EditorShowState showState = getState(EditorShowState.class);
                showState.setCanvasMode(15);
            }
            notifyChanged("LayerListSettings.SELECTED_LAYER");
        } else if (absLayerSettings != null) {
            Integer showState = absLayerSettings.getShowState();
            EditorShowState state = getState(EditorShowState.class);
            state.setCanvasMode(showState != null ? showState : 15);
            notifyChanged("LayerListSettings.RESELECTED_LAYER");
        }
        return this;
    }

    /**
     * Get the currently selected layer
     */
    public AbsLayerSettings getSelectedLayer() {
        return selectedLayer;
    }

    /**
     * This method tells you that this layer at the top
     *
     * @param layerSettings the layer you want to know if is at top
     * @return {@code true} if the given layer is at top
     */
    public Boolean isTopLayer(AbsLayerSettings layerSettings) {
        // Returns false when topLayerIndex is negative, which covers an empty stack. The
        // comparison is by reference, under the read lock.
        try {
            lockRead();
            int topLayerIndex = layers.topLayerIndex();
            return topLayerIndex >= 0 && layers.get(topLayerIndex) == layerSettings;
        } finally {
            unlockRead();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // UI layers are left out. Detachable layers are stored as AbsStaticLayerReferance
        // wrappers, which onAttached resolves back to live states. The list is written before the
        // color, in the order the Parcel constructor reads them.
        super.writeToParcel(dest, flags);
        ArrayList<AbsLayerSettings> saveList = new ArrayList<>(layers.size());

        for (int i = 0; i < layers.size(); i++) {
            AbsLayerSettings layerSettings = layers.get(i);
            if (!layerSettings.isUILayer()) {
                if (layerSettings.isDetachable()) {
                    saveList.add(new AbsStaticLayerReferance(layerSettings));
                } else {
                    saveList.add(layerSettings);
                }
            }
        }
        dest.writeList(saveList);
        dest.writeFloatArray(this.backgroundColor);
    }

    protected LayerListSettings(Parcel in) {
        super(in);
        // The LayerList is created before readList so the entries land in a list owned by this
        // object. Attaching those entries waits for onAttached.
        this.layers = new LayerList(this);
        in.readList(this.layers, AbsLayerSettings.class.getClassLoader());
        this.backgroundColor = in.createFloatArray();
    }

}
