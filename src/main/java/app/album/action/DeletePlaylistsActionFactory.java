/*
 * Builds DeletePlaylistsAction instances and holds one provider per injected dependency. The
 * constructor rejects any null provider. Each create call draws a fresh value from every provider,
 * rejects a null value or a null activity, and passes them to the action's constructor in the same
 * order.
 */
package app.album.action;

import android.app.Activity;

import com.bridato.syncdrive.android.ui.util.ApplicationLabelFormatter;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.DialogFactory;
import javax.inject.Provider;
import endpoint.RemoteDataEndPoint;

public class DeletePlaylistsActionFactory {
  private final Provider<Logger> loggerProvider;
  private final Provider<RemoteDataEndPoint> queryServiceProvider;
  private final Provider<DialogFactory> dialogFactoryProvider;
  private final Provider<ApplicationLabelFormatter> textFormatterProvider;

  public DeletePlaylistsActionFactory(Provider<Logger> loggerProvider, Provider<RemoteDataEndPoint> queryServiceProvider, Provider<DialogFactory> dialogFactoryProvider, Provider<ApplicationLabelFormatter> textFormatterProvider) {
    // Indexes 1 to 4 follow the parameter order and appear in the exception message to name the
    // null argument.
    this.loggerProvider = checkNotNull(loggerProvider, 1);
    this.queryServiceProvider = checkNotNull(queryServiceProvider, 2);
    this.dialogFactoryProvider = checkNotNull(dialogFactoryProvider, 3);
    this.textFormatterProvider = checkNotNull(textFormatterProvider, 4);
  }

  public DeletePlaylistsAction create(Activity activity) {
    Logger logger = checkNotNull(loggerProvider.get(), 1);
    RemoteDataEndPoint queryService = checkNotNull(queryServiceProvider.get(), 2);
    DialogFactory dialogFactory = checkNotNull(dialogFactoryProvider.get(), 3);
    ApplicationLabelFormatter textFormatter = checkNotNull(textFormatterProvider.get(), 4);
    // The activity is argument 5, after the four provided values.
    return new DeletePlaylistsAction(logger, queryService, dialogFactory, textFormatter, checkNotNull(activity, 5));
  }

  private static <T> T checkNotNull(T arg, int index) {
    // Throws NullPointerException instead of returning, so a null never reaches a constructed
    // action; a non-null value passes through unchanged so the check can be used inline.
    if (arg == null) {
      throw new NullPointerException("@AutoFactory method argument is null but is not marked @Nullable. Argument index: " + index);
    }
    return arg;
  }
}
