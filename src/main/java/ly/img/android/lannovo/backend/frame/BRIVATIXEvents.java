/*
 * Looks up which registered class an event-source object belongs to, for the dispatcher it
 * extends. Lookups use frameevents.EventClassRegistry.classMap, checking the object's class first
 * and then each superclass. On settings setup it seeds the frame asset list with the
 * FrameConfig.NONE entry, so that list starts with that entry before other code adds more.
 */
package ly.img.android.lannovo.backend.frame;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import app.config6.FrameConfig;
import ly.img.android.lannovo.backend.model.state.AssetConfig;
import ly.img.android.lannovo.backend.model.state.manager.BrivatixEventDispatcher;
import ly.img.android.lannovo.backend.model.state.manager.SettingsProvider2;
import ly.img.android.lannovo.backend.model.state.manager.StateHandler;

import frameevents.EventClassRegistry;

/**
 * Packages internal event list
 *
 */
@SuppressWarnings("RedundantSuppression")
public class BRIVATIXEvents extends BrivatixEventDispatcher {
  @Keep
  public BRIVATIXEvents(StateHandler stateHandler) {
    super(stateHandler);
  }

  /**
   * Gets AssetConfig from the provider, takes its list of FrameConfig assets and appends
   * FrameConfig.NONE to it.
   */
  @Override
  public void initSettings(@NonNull SettingsProvider2 provider) {
    // Initialize all default asset lists here
    provider.getSettings(AssetConfig.class)
        .getAssetList(FrameConfig.class)
        .add(FrameConfig.NONE);
  }

  @Override
  protected Class<?> resolveClass(Object obj) {
    // Lookup starts at the runtime class. Example: for C extends B, with only B mapped, C misses
    // and the loop finds B.
    Class<?> resolveClass = obj.getClass();
    Class<?> result = EventClassRegistry.classMap.get(resolveClass);
    while (result == null) {
      resolveClass = resolveClass.getSuperclass();
      result = EventClassRegistry.classMap.get(resolveClass);
      // The test comes after the lookup, so Object.class is checked once before the loop stops;
      // the result is null if nothing matched.
      if (resolveClass == null || resolveClass == Object.class) {
        break;
      }
    }
    return result;
  }
}
