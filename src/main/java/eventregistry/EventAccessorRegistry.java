/*
 * Adds one event accessor class for BrivatixEventTracker to a map shared with the library's event
 * accessor map. The static initializer runs once, when the class is first used: it aliases the
 * library map, forces the other registries to initialize by reading their fields, then puts its
 * own entry.
 */
package eventregistry;

import com.minonia.android.image.editor.brivatix.BrivatixEventTracker;

import java.util.HashMap;

import image.editor.ImageEditorEventSync;
import ly.img.android.events.$EventAccessorMap;

/** Shared event accessor map, extended with the accessor for {@link BrivatixEventTracker}. */
public final class EventAccessorRegistry {

    /**
     * The same HashMap instance as $EventAccessorMap.a, so the entry added below can be seen
     * through either reference.
     */
    public static final HashMap<Class<?>, Class<?>> accessorMap;

    static {
        accessorMap = $EventAccessorMap.a;
        // Loads the other event accessor registries before this one adds its entry.
        alpha.EventAccessorRegistry.accessorMap.size();
        beta.EventAccessorRegistry.accessorMap.size();
        gamma.EventAccessorRegistry.accessorMap.size();
        accessorMap.size();
        delta.EventAccessorRegistry.accessorMap.size();
        epsilon.EventAccessorRegistry.accessorMap.size();
        zeta.EventAccessorRegistry.accessorMap.size();
        eta.EventAccessorRegistry.accessorMap.size();
        theta.EventAccessorRegistry.accessorMap.size();
        iota.EventAccessorRegistry.accessorMap.size();
        kappa.EventAccessorRegistry.accessorMap.size();
        lambda.EventAccessorRegistry.accessorMap.size();
        app.provider.misc.EventAccessorRegistry.accessorMap.size();
        app.collections.api.EventAccessorRegistry.accessorMap.size();
        app.stories8.EventAccessorRegistry.accessorMap.size();
        omicron.EventAccessorRegistry.accessorMap.size();
        app.stories4.EventAccessorRegistry.accessorMap.size();
        rho.EventAccessorRegistry.accessorMap.size();
        sigma.EventAccessorRegistry.accessorMap.size();
        tau.EventAccessorRegistry.accessorMap.size();
        upsilon.EventAccessorRegistry.accessorMap.size();
        phi.EventAccessorRegistry.accessorMap.size();
        // A put with an existing key replaces the earlier accessor for BrivatixEventTracker.
        accessorMap.put(BrivatixEventTracker.class, ImageEditorEventSync.class);
    }

}
