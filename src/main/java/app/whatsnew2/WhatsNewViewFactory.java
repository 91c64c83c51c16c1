/*
 * Creates WhatsNewView instances and rejects null inputs with a NullPointerException naming the
 * argument index. The provider is checked once in the constructor, and the value it supplies is
 * checked again on every create call.
 */
package app.whatsnew2;

import android.content.Context;


import app.whatsnew.PanelDetails;

import com.bridato.syncdrive.android.ui.util.UiUtilsHolder;
import com.minonia.android.whatsnew.views.WhatsNewView;

import javax.inject.Provider;

public final class WhatsNewViewFactory {
  private final Provider<UiUtilsHolder> settingsProvider;

  public WhatsNewViewFactory(Provider<UiUtilsHolder> settingsProvider) {

    this.settingsProvider = checkNotNull(settingsProvider, 1);
  }

  /**
   * Indexes in the message: context is 1, details is 2 and the provider's value is 3. The
   * constructor's provider check also reports index 1.
   */
  public WhatsNewView create(Context context, PanelDetails details) {
    return new WhatsNewView(checkNotNull(context, 1), checkNotNull(details, 2), checkNotNull(
        settingsProvider.get(), 3));
  }

  private static <T> T checkNotNull(T reference, int argumentIndex) {
    if (reference == null) {
      throw new NullPointerException(
          "@AutoFactory method argument is null but is not marked @Nullable. Argument "
              + "index: " + argumentIndex);
    }
    return reference;
  }
}
