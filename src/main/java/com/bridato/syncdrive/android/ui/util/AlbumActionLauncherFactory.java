/*
 * Creates AlbumActionLauncher instances for a given Activity from four injected providers. The
 * constructor rejects null providers. createAlbumActionLauncher resolves three of them on each
 * call and rejects null results and a null activity. Each rejection throws a NullPointerException
 * that names the argument index, from 1 to 5.
 */
package com.bridato.syncdrive.android.ui.util;

import android.app.Activity;

import app.album.action.CreateAlbumActionFactory;
import app.album.action.UpdatePlaylistsAlbumsActionFactory;
import app.bundle.BundleBuilder;
import app.services.WelbeVikIntentFactory;

import javax.inject.Provider;

public class AlbumActionLauncherFactory {

  private final Provider<BundleBuilder> bundleFactoryProvider;

  private final Provider<CreateAlbumActionFactory> createAlbumActionFactoryProvider;

  private final Provider<UpdatePlaylistsAlbumsActionFactory> dialogFactoryProvider;

  private final Provider<WelbeVikIntentFactory> intentFactoryProvider;

  public AlbumActionLauncherFactory(
      Provider<BundleBuilder> bundleFactoryProvider,
      Provider<CreateAlbumActionFactory> createAlbumActionFactoryProvider,
      Provider<UpdatePlaylistsAlbumsActionFactory> dialogFactoryProvider,
      Provider<WelbeVikIntentFactory> intentFactoryProvider) {
    this.bundleFactoryProvider = requireNonNullArgument(bundleFactoryProvider, 1);
    this.createAlbumActionFactoryProvider = requireNonNullArgument(createAlbumActionFactoryProvider, 2);
    this.dialogFactoryProvider = requireNonNullArgument(dialogFactoryProvider, 3);
    this.intentFactoryProvider = requireNonNullArgument(intentFactoryProvider, 4);
  }

  public AlbumActionLauncher createAlbumActionLauncher(Activity activity) {
    // The BundleBuilder provider is passed on unresolved, so no BundleBuilder is fetched until a
    // launch method runs. The other three are fetched now, so each launcher keeps the instances
    // their providers returned at creation.
    Provider<BundleBuilder> bundleFactory = bundleFactoryProvider;
    CreateAlbumActionFactory createAlbumActionFactory =
        requireNonNullArgument(createAlbumActionFactoryProvider.get(), 2);
    UpdatePlaylistsAlbumsActionFactory dialogFactory =
        requireNonNullArgument(dialogFactoryProvider.get(), 3);
    WelbeVikIntentFactory intentFactory = requireNonNullArgument(intentFactoryProvider.get(), 4);
    return new AlbumActionLauncher(
        bundleFactory,
        createAlbumActionFactory,
        dialogFactory,
        intentFactory,
        requireNonNullArgument(activity, 5));
  }

  /**
   * Returns the argument unchanged so the checks can be written inline. The index in the message
   * follows the parameter order of the AlbumActionLauncher constructor; for example, index 5 is
   * the activity.
   */
  private static <T> T requireNonNullArgument(T argument, int index) {
    if (argument == null) {
      throw new NullPointerException(
          "@AutoFactory method argument is null but is not marked @Nullable. Argument index: "
              + index);
    }
    return argument;
  }
}
