/*
 * Dagger Factory for PuzzleLauncher whose get() returns whatever the injected Provider yields,
 * leaving scoping to that provider.
 */
package app.puzzle

import app.puzzle2.PuzzleLauncher
import dagger.internal.Factory
import javax.inject.Provider
import app.di.AppModule

class PuzzleLauncherProvider(
    private val appModule: AppModule,
    private val puzzleLauncherProvider: Provider<PuzzleLauncher>,
) : Factory<PuzzleLauncher> {
    public override fun get(): PuzzleLauncher {
        return puzzleLauncherProvider.get()
    }
}
