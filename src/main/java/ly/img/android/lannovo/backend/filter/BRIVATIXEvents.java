/*
 * Looks up which registered class an event-source object belongs to, for the dispatcher it
 * extends. It checks the object's own class first, then each superclass in turn, against
 * CoroutineContextPool.classMap. It registers no default settings.
 */
package ly.img.android.lannovo.backend.filter;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import ly.img.android.lannovo.backend.model.state.manager.BrivatixEventDispatcher;
import ly.img.android.lannovo.backend.model.state.manager.SettingsProvider2;
import ly.img.android.lannovo.backend.model.state.manager.StateHandler;

import filterevents.CoroutineContextPool;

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

  @Override
  protected Class<?> resolveClass(Object obj) {
    // Lookup starts at the runtime class. Example: for C extends B, with only B mapped, C misses
    // and the loop finds B.
    Class<?> resolveClass = obj.getClass();
    Class<?> result = CoroutineContextPool.classMap.get(resolveClass);
    while (result == null) {
      resolveClass = resolveClass.getSuperclass();
      result = CoroutineContextPool.classMap.get(resolveClass);
      // The test comes after the lookup, so Object.class is still checked once before the walk
      // stops; the result is null if nothing matched.
      if (resolveClass == null || resolveClass == Object.class) {
        break;
      }
    }
    return result;
  }

  /**
   * Empty, so this dispatcher adds nothing to the settings provider.
   */
  @Override
  public void initSettings(@NonNull SettingsProvider2 provider) {
  }
}
