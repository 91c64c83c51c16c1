/*
 * Registers the sticker option tool panel's event handler in the accessor map. CLASS_MAP aliases
 * that map rather than copying it. The static block first touches the other registries' maps,
 * which forces their class initialization before this put.
 */
package app.lannovo.events;

import java.util.HashMap;

import ly.img.android.events.$EventAccessorMap;
import ly.img.android.lannovo.ui.panels.StickerOptionEventHandler;
import ly.img.android.lannovo.ui.panels.StickerOptionToolPanel;

public final class PanelClassRegistry {

    public static final HashMap<Class<?>, Class<?>> CLASS_MAP = $EventAccessorMap.accessorMap;

    static {
        accessors.EventClassRegistry.CLASS_MAP.size();
        handlers.HandlerClassRegistry.CLASS_MAP.size();
        PanelClassRegistry.CLASS_MAP.size();
        CLASS_MAP.put(StickerOptionToolPanel.class, StickerOptionEventHandler.class);
    }
}
