/*
 * Dagger factory that builds a new PuzzleLauncherImpl from eight injected providers each time
 * get() is called. Seven of the providers are resolved on the spot. The FeatureManager provider is
 * passed through unresolved, so the launcher receives the Provider object rather than a
 * FeatureManager instance.
 */
package app.analytics.puzzle;

import app.config4.ConfigManager;
import app.config4.FeatureManager;
import app.config5.SelectionController;
import app.printing.PrintShopLauncher;
import app.puzzle2.PuzzleLauncherPort;

import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.DialogFactory;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class PuzzleLauncherFactory implements Factory {
    private final Provider<ConfigManager> configManagerProvider;
    private final Provider<DialogFactory> dialogFactoryProvider;
    private final Provider<FeatureManager> featureManagerProvider;
    private final Provider<Logger> loggerProvider;
    private final Provider<PrintShopLauncher> printShopLauncherProvider;
    private final Provider<PuzzleImageResizeTask> puzzleImageResizeTaskProvider;
    private final Provider<PuzzleLauncherPort> puzzleLauncherPortProvider;
    private final Provider<SelectionController> selectionControllerProvider;

    public PuzzleLauncherFactory(Provider<PuzzleLauncherPort> provider, Provider<ConfigManager> provider2, Provider<FeatureManager> provider3, Provider<DialogFactory> provider4, Provider<Logger> provider5, Provider<PuzzleImageResizeTask> provider6, Provider<PrintShopLauncher> provider7, Provider<SelectionController> provider8) {
        this.puzzleLauncherPortProvider = provider;
        this.configManagerProvider = provider2;
        this.featureManagerProvider = provider3;
        this.dialogFactoryProvider = provider4;
        this.loggerProvider = provider5;
        this.puzzleImageResizeTaskProvider = provider6;
        this.printShopLauncherProvider = provider7;
        this.selectionControllerProvider = provider8;
    }

    @Override
    public Object get() {
        // The arguments run in this order: port, config manager, feature-manager Provider, dialog
        // factory, logger, resize task, print shop launcher, selection controller. The third
        // argument is the Provider itself, and calling get() on it here would change that
        // argument's type.
        return new PuzzleLauncherImpl(this.puzzleLauncherPortProvider.get(), this.configManagerProvider.get(), this.featureManagerProvider, this.dialogFactoryProvider.get(), this.loggerProvider.get(), this.puzzleImageResizeTaskProvider.get(), this.printShopLauncherProvider.get(), this.selectionControllerProvider.get());
    }
}
