package ly.img.android.lannovo.backend.model.state;

import android.os.Parcel;

/**
 * Use for all SettingsList who are representing a Layer.
 *
 */
public abstract class AbsUILayerState extends AbsLayerSettings {

    /**
     * Goes through the constructor that ignores its argument.
     */
    public AbsUILayerState() {
        super(Enum.class);
    }

    protected AbsUILayerState(Parcel parcel) {
        super(parcel);
    }

    /**
     * Is this a UI layer
     *
     * @return true
     */
    @Override
    public boolean isUILayer() {
        return true;
    }

    /**
     * Will be called when this layer state have to be activate or deactivate.
     *
     * @param activate should the layer be activated
     */
    @Override
    protected void applyActive(boolean activate, boolean fromSettings) {
        if (this.active != activate) {
            this.active = activate;
            if (activate) {
                Integer showState = getShowState();
                if (showState != null) {
                    EditorShowState state = getState(EditorShowState.class);
                    state.setCanvasMode(showState);
                }

                if (fromSettings) {
                    getLayerListSettings().setActiveUiLayer(this);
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
     * Activate/Deactivate this layer state and notify {@link LayerListSettings}
     *
     * @param activate holes the new state of active
     */
    @Override
    public void setActive(boolean activate) {
        applyActive(activate, true);
    }
}
