/*
 * Extends the shared dispatcher for text: init registers nothing, and resolveClass returns the
 * text class registry's entry for an object's class or for its nearest registered superclass.
 */
package ly.img.android.lannovo.backend.text;

import androidx.annotation.Keep;

import ly.img.android.lannovo.backend.model.state.manager.BrivatixEventDispatcher;
import ly.img.android.lannovo.backend.model.state.manager.SettingsProvider2;
import ly.img.android.lannovo.backend.model.state.manager.StateHandler;

import textregistry.ClassRegistry;

public class BRIVATIXEvents extends BrivatixEventDispatcher {

  @Keep
  public BRIVATIXEvents(StateHandler stateHandler) {
    super(stateHandler);
  }

  @Override
  public void init(SettingsProvider2 settingsProvider2){
  }

  /**
   * Overridden from {@link BrivatixEventDispatcher}
   */
  @Override
  protected Class<?> resolveClass(Object object) {
    Class registeredClass;
    Class <?> clazz = object.getClass();
    registeredClass = ClassRegistry.classes.get(clazz);

    // The object must be non-null, since its runtime class starts the search; the result is null
    // if no class up to and including Object is registered.
    while (registeredClass == null) {
      clazz = clazz.getSuperclass();
      registeredClass = ClassRegistry.classes.get(clazz);

      if (clazz == null || clazz == Object.class) {
        break;
      }
    }

    return registeredClass;
  }

}
