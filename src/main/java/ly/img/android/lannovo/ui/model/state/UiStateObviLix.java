/*
 * Design state whose name and line spacing fall back lazily to values from UiConfigObviLix.
 * attachToHandler must run before either getter meets a null field, because config stays null
 * until then.
 */
package ly.img.android.lannovo.ui.model.state;

import ly.img.android.lannovo.backend.model.state.manager.BrivatixState;
import ly.img.android.lannovo.backend.model.state.manager.StateHandler;

/**
 * Design state whose default values are read lazily from UiConfigObviLix after the object is
 * attached.
 */
public class UiStateObviLix
        extends BrivatixState {

    private UiConfigObviLix config = null;
    private String designName = null;
    private Integer lineSpacing = null;

    public String getDesignName() {
        if (designName == null) {
            designName = config.getDefaultLayoutId();
        }
        return designName;
    }

    public int getLineSpacing() {
        if (lineSpacing == null) {
            lineSpacing = config.getDefaultTextColor();
        }
        // The Integer unboxes to int here; it is non-null after the fallback only if the config
        // returned a value.
        return lineSpacing;
    }

    /**
     * Passing null makes the next getDesignName read the config default again; the setter returns
     * this so calls can be chained.
     */
    public UiStateObviLix setDesignName(String designName) {
        this.designName = designName;
        return this;
    }

    /**
     * Passing null makes the next getLineSpacing fetch its value from the config again.
     */
    public UiStateObviLix setLineSpacing(Integer lineSpacing) {
        this.lineSpacing = lineSpacing;
        return this;
    }

    @Override
    public void attachToHandler(StateHandler stateHandler) {
        config = stateHandler.getStateModel(UiConfigObviLix.class);
    }
}
