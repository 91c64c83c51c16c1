package app.puzzle

import app.puzzle2.PuzzleLauncher
import d10.Factory
import e10.Provider
import t2.AppModule

/**
 * Factory that hands out PuzzleLauncher instances by asking the wrapped provider each time get is
 * called.
 */
class PuzzleLauncherProvider(
    private val appModule: AppModule,
    private val puzzleLauncherProvider: Provider<PuzzleLauncher>,
) : Factory<PuzzleLauncher> {
    public override fun get(): PuzzleLauncher {
        val instance = puzzleLauncherProvider.get()
        return instance
    }
}
