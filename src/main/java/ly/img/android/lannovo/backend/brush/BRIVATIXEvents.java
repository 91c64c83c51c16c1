/*
 * Looks up the event class registered for an object in brush EventClassMap.map, trying its runtime
 * class and then each superclass. handleStateEvent is left empty.
 */
package ly.img.android.lannovo.backend.brush;

import androidx.annotation.Keep;

import brushevents.EventClassMap;

import ly.img.android.lannovo.backend.model.state.manager.BrivatixEventDispatcher;
import ly.img.android.lannovo.backend.model.state.manager.SettingsProvider2;
import ly.img.android.lannovo.backend.model.state.manager.StateHandler;

public class BRIVATIXEvents extends BrivatixEventDispatcher {
    @Keep
    public BRIVATIXEvents(StateHandler stateHandler) {
        super(stateHandler);
    }

    @Override
    protected Class<?> resolveClass(Object paramT) {
        Class<?> cls = paramT.getClass();
        Class<?> cls2 = EventClassMap.map.get(cls);
        // The first mapped ancestor wins; if nothing up to Object is mapped, the method returns
        // null.
        while (cls2 == null) {
            cls = cls.getSuperclass();
            cls2 = EventClassMap.map.get(cls);
            if (cls == null || cls == Object.class) {
                break;
            }
        }
        return cls2;
    }

    @Override
    public void handleStateEvent(SettingsProvider2 settingsProvider) {
    }
}
