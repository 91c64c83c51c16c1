package ly.img.android.lannovo.ui;

import androidx.annotation.Keep;

import com.minonia.syncdrive.btcloud.R;

import ly.img.android.lannovo.backend.model.state.manager.BrivatixEventDispatcher;
import ly.img.android.lannovo.backend.model.state.manager.SettingsProvider2;
import ly.img.android.lannovo.backend.model.state.manager.StateHandler;
import ly.img.android.lannovo.ui.model.state.UiConfigTheme;

import ly.img.android.events.$EventAccessorMap;

/**
 * Event dispatcher of the UI module.
 *
 * @see ly.img.android.lannovo.backend.model.state.manager.BrivatixEventDispatcher
 */
public class BRIVATIXEvents extends BrivatixEventDispatcher {

    /**
     * Constructor BRIVATIXEvents
     * @param stateHandler The StateHandler that is associated with this BRIVATIXEvents instance.
     */
    @Keep
    public BRIVATIXEvents(StateHandler stateHandler) {
        // Registration with the state handler is left entirely to the superclass; this subclass
        // adds only the theme default and the class lookup.
        super(stateHandler);
    }

    /**
     * Sets the default UI theme.
     *
     * @param stateHandler the provider of the {@link UiConfigTheme} settings.
     */
    @Override
    public void attach(SettingsProvider2 stateHandler) {
        // The theme is written every time attach runs, so a theme set on UiConfigTheme before
        // attaching is replaced by the default.
        UiConfigTheme uiConfigTheme = stateHandler.getSettings(UiConfigTheme.class);
        uiConfigTheme.setTheme(R.style.LANNOVOMobileUIDefaultTheme);
    }

    /**
     * Looks up the class mapped to the class of the given object, walking up its superclasses
     * until a mapping is found or {@link Object} is reached.
     *
     * @see $EventAccessorMap
     */
    @Override
    protected Class<?> resolveClass(Object v) {
        return $EventAccessorMap.resolveAccessor(v);
    }

}
