/*
 * Exposes a map from classes to their accessor classes, taken from a generated event map. Its
 * static initializer forces the other two registries to initialize first, then adds the accessor
 * for the brush tool panel.
 */
package app.eventmap;

import java.util.HashMap;

import app.eventmap.base.BaseEventAccessorRegistry;
import app.eventmap.ui.UiEventAccessorRegistry;

import ly.img.android.events.$EventAccessorMap;
import ly.img.android.lannovo.ui.panels.$BrushToolPanel_EventAccessor;
import ly.img.android.lannovo.ui.panels.BrushToolPanel;

public final class EventAccessorRegistry {
    public static final HashMap<Class<?>, Class<?>> EVENT_ACCESSORS = $EventAccessorMap.accessorMap;

    static {
        // Touching the other registries runs their static initializers first
        BaseEventAccessorRegistry.EVENT_ACCESSORS.size();
        UiEventAccessorRegistry.EVENT_ACCESSORS.size();
        EVENT_ACCESSORS.size();
        // HashMap.put replaces any accessor already mapped to BrushToolPanel.
        EVENT_ACCESSORS.put(BrushToolPanel.class, $BrushToolPanel_EventAccessor.class);
    }
}
