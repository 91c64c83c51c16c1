/*
 * Extends the shared dispatcher for overlays. init fills the blend-mode asset list held in the
 * settings. resolveClass maps an object to its entry in the overlay class registry, searching from
 * the object's runtime class up through its superclasses.
 */
package ly.img.android.lannovo.backend.overlay;

import androidx.annotation.Keep;

import ly.img.android.lannovo.backend.model.config.AspectMap;

import app.config6.BlendModeAsset;
import ly.img.android.lannovo.backend.model.constant.BlendMode;
import ly.img.android.lannovo.backend.model.state.AssetConfig;
import ly.img.android.lannovo.backend.model.state.manager.BrivatixEventDispatcher;
import ly.img.android.lannovo.backend.model.state.manager.SettingsProvider2;
import ly.img.android.lannovo.backend.model.state.manager.StateHandler;

import overlayregistry.ClassRegistry;

public class BRIVATIXEvents extends BrivatixEventDispatcher  {

  @Keep
  public BRIVATIXEvents(StateHandler stateHandler) {
    super(stateHandler);

  }

  @Override
  public void init(SettingsProvider2 settingsProvider2){
    // Each entry is built from a mode and that mode's own id, so the two always agree; nine modes
    // are added.
    AspectMap blendModeList = settingsProvider2.getSettings(AssetConfig.class).getAssetList(BlendModeAsset.class);
    blendModeList.add(new BlendModeAsset(BlendMode.NORMAL.getId(), BlendMode.NORMAL));
    blendModeList.add(new BlendModeAsset(BlendMode.SCREEN.getId(), BlendMode.SCREEN));
    blendModeList.add(new BlendModeAsset(BlendMode.DARKEN.getId(), BlendMode.DARKEN));
    blendModeList.add(new BlendModeAsset(BlendMode.LIGHTEN.getId(), BlendMode.LIGHTEN));
    blendModeList.add(new BlendModeAsset(BlendMode.OVERLAY.getId(), BlendMode.OVERLAY));
    blendModeList.add(new BlendModeAsset(BlendMode.MULTIPLY.getId(), BlendMode.MULTIPLY));
    blendModeList.add(new BlendModeAsset(BlendMode.COLOR_BURN.getId(), BlendMode.COLOR_BURN));
    blendModeList.add(new BlendModeAsset(BlendMode.HARD_LIGHT.getId(), BlendMode.HARD_LIGHT));
    blendModeList.add(new BlendModeAsset(BlendMode.SOFT_LIGHT.getId(), BlendMode.SOFT_LIGHT));
  }

  /**
   * Overridden from {@link BrivatixEventDispatcher}
   */
  @Override
  protected Class<?> resolveClass(Object object) {
    Class registeredClass;
    Class <?> clazz = object.getClass();
    registeredClass = ClassRegistry.classes.get(clazz);

    // Example: C extends B and only B is registered; the first lookup misses, the loop steps up to
    // B and returns B's entry. With no registered ancestor, the search stops after checking Object
    // and returns null.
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
