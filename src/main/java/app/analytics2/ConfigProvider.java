/*
 * Supplies analytics configuration on top of the inherited config. Its main change is the session
 * id: when the base class returns an empty one, the value of settings.getLocalyticsApiKey2() is
 * used instead.
 */
package app.analytics2;

import app.analytics5.AbstractAnalyticsConfig;
import app.config4.ConfigManager;

import com.bridato.syncdrive.android.model.util.AuthenticationStorage;
import com.bridato.syncdrive.android.model.util.FileHasher;

public class ConfigProvider extends AbstractAnalyticsConfig
{
  public ConfigProvider(ConfigManager paramConfigManager, FileHasher paramFileHasher, AuthenticationStorage paramAuthenticationStorage)
  {
    super(paramConfigManager, paramFileHasher, paramAuthenticationStorage);
  }

  @Override
  public String getSessionId()
  {
    String str = super.getSessionId();
    // A non-empty base value is returned unchanged.
    if (str.isEmpty())
      str=settings.getLocalyticsApiKey2();
    return str;
  }

  @Override
  public String getLocale()
  {
    return "YOUR_LOCALYTICS_APP_KEY";
  }
}
