/*
 * Extends the shared dispatcher for text designs. init fills the font asset list in the settings,
 * then builds a profile module from the same settings provider. resolveClass finds an object's
 * entry in the text-design class registry, walking up from its runtime class through its
 * superclasses.
 */
package ly.img.android.lannovo.backend.text_design;

import modules.ProfileModule;

import androidx.annotation.Keep;

import ly.img.android.lannovo.backend.model.config.AspectMap;

import app.config6.LineInfo;
import ly.img.android.lannovo.backend.model.state.AssetConfig;
import ly.img.android.lannovo.backend.model.state.manager.BrivatixEventDispatcher;
import ly.img.android.lannovo.backend.model.state.manager.SettingsProvider2;
import ly.img.android.lannovo.backend.model.state.manager.StateHandler;

import textdesignregistry.ClassRegistry;

public class BRIVATIXEvents extends BrivatixEventDispatcher {

  @Keep
  public BRIVATIXEvents(StateHandler stateHandler) {
    super(stateHandler);
  }

  @Override
  public void init(SettingsProvider2 settingsProvider2){
    // Each entry pairs a font id with a file path under fonts/; the ids are all distinct, but
    // several of them share one file.
    AspectMap lineInfoList = settingsProvider2.getSettings(AssetConfig.class).getAssetList(LineInfo.class);
    lineInfoList.add(new LineInfo("brivatix_font_abril_fatface_regular","fonts/brivatix_font_abril_fatface_regular.ttf"));
    lineInfoList.add(new LineInfo("brivatix_font_amberlight","fonts/brivatix_font_amberlight.otf"));
    lineInfoList.add(new LineInfo("brivatix_font_handycheera_regular","fonts/brivatix_font_handycheera_regular.otf"));
    // Both hello_sunshine ids and wolesbro itself point at the same wolesbro file, so these three
    // ids resolve to one font file.
    lineInfoList.add(new LineInfo("brivatix_font_hello_sunshine","fonts/brivatix_font_wolesbro.otf"));
    lineInfoList.add(new LineInfo("brivatix_font_hello_sunshine_italic","fonts/brivatix_font_wolesbro.otf"));
    lineInfoList.add(new LineInfo("brivatix_font_hello_sunshine_marker","fonts/brivatix_font_permanent_marker.ttf"));
    lineInfoList.add(new LineInfo("brivatix_font_montserrat_light","fonts/brivatix_font_montserrat_light.otf"));
    lineInfoList.add(new LineInfo("brivatix_font_ostrich_sans_heavy","fonts/brivatix_font_ostrich_sans_heavy.otf"));
    lineInfoList.add(new LineInfo("brivatix_font_roboto_black","fonts/brivatix_font_roboto_black.ttf"));
    lineInfoList.add(new LineInfo("brivatix_font_roboto_light","fonts/brivatix_font_roboto_light.ttf"));
    lineInfoList.add(new LineInfo("brivatix_font_petit_formal_script","fonts/brivatix_font_petit_formal_script.ttf"));
    lineInfoList.add(new LineInfo("brivatix_font_rasa_500","fonts/brivatix_font_rasa_500.ttf"));
    lineInfoList.add(new LineInfo("brivatix_font_rasa_regular","fonts/brivatix_font_rasa_regular.ttf"));
    lineInfoList.add(new LineInfo("brivatix_font_sue_ellen_francisco","fonts/brivatix_font_sue_ellen_francisco.ttf"));
    lineInfoList.add(new LineInfo("brivatix_font_ultra","fonts/brivatix_font_ultra.ttf"));
    lineInfoList.add(new LineInfo("brivatix_font_wolesbro","fonts/brivatix_font_wolesbro.otf"));
    // The last three ids reuse files already listed: panton black caps and panton light caps use
    // the two roboto files, and summer_font_light uses the sue_ellen_francisco file.
    lineInfoList.add(new LineInfo("brivatix_font_panton_black_caps", "fonts/brivatix_font_roboto_black.ttf"));
    lineInfoList.add(new LineInfo("brivatix_font_panton_light_caps", "fonts/brivatix_font_roboto_light.ttf"));
    lineInfoList.add(new LineInfo("brivatix_font_summer_font_light", "fonts/brivatix_font_sue_ellen_francisco.ttf"));
    // Built only after every font entry has been added; the instance is not kept, so whatever it
    // does happens in its constructor.
    new ProfileModule(settingsProvider2);
  }

  /**
   * Overridden from {@link BrivatixEventDispatcher}
   */
  @Override
  protected Class<?> resolveClass(Object object) {
    Class registeredClass;
    Class <?> clazz = object.getClass();
    registeredClass = ClassRegistry.classes.get(clazz);

    // Example: a subclass with no entry of its own gets its parent's registered value; if nothing
    // up to Object is registered, null is returned.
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
