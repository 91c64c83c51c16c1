/*
 * Builds OpenItemAction instances from four stored providers plus a caller-supplied context, item
 * and index. The constructor rejects null providers. Each create call takes fresh MimeTypeHelper,
 * ConfigManager and DialogFactory values, checks them and the context and item for null, and
 * passes the RemoteDataEndPoint provider itself rather than a value.
 */
package app.album.action;

import android.content.Context;

import app.config4.ConfigManager;
import app.description.MimeTypeHelper;
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem;
import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.DialogFactory;
import javax.inject.Provider;
import endpoint.RemoteDataEndPoint;

public class OpenItemActionFactory {
  private final Provider<MimeTypeHelper> repositoryProvider;
  private final Provider<ConfigManager> accountInfoProvider;
  private final Provider<RemoteDataEndPoint> queryServiceProvider;
  private final Provider<DialogFactory> dialogFactoryProvider;

  public OpenItemActionFactory(Provider<MimeTypeHelper> repositoryProvider, Provider<ConfigManager> accountInfoProvider, Provider<RemoteDataEndPoint> queryServiceProvider, Provider<DialogFactory> dialogFactoryProvider) {
    this.repositoryProvider = checkNotNull(repositoryProvider, 1);
    this.accountInfoProvider = checkNotNull(accountInfoProvider, 2);
    // The RemoteDataEndPoint provider is stored and passed on as is. Its get() is only called later, in
    // OpenItemAction.canStart.
    this.queryServiceProvider = checkNotNull(queryServiceProvider, 3);
    this.dialogFactoryProvider = checkNotNull(dialogFactoryProvider, 4);
  }

  public OpenItemAction create(Context context, DescriptionItem item, int index) {
    MimeTypeHelper mimeResolver = checkNotNull(repositoryProvider.get(), 1);
    ConfigManager accountInfo = checkNotNull(accountInfoProvider.get(), 2);
    Provider<RemoteDataEndPoint> queryServiceProvider = this.queryServiceProvider;
    // Index 4 stays with the dialog factory because 3 belongs to the provider, which the
    // constructor already checked.
    DialogFactory dialogFactory = checkNotNull(dialogFactoryProvider.get(), 4);
    // index is a primitive int, so it has no null check; context is argument 5 and item argument
    // 6.
    return new OpenItemAction(mimeResolver, accountInfo, queryServiceProvider, dialogFactory, checkNotNull(context, 5), checkNotNull(item, 6), index);
  }

  private static <T> T checkNotNull(T arg, int index) {
    if (arg == null) {
      throw new NullPointerException("@AutoFactory method argument is null but is not marked @Nullable. Argument index: " + index);
    }
    return arg;
  }
}
