/*
 * Dagger factory that yields a DefaultSetupModeHelper. Each get() is passed straight to the
 * injected Provider, so any instance scoping is whatever that provider applies.
 */
package app.di.fragments

import dagger.internal.Factory

import javax.inject.Provider

import setupmode.DefaultSetupModeHelper
import setupmodule.SetupModeModule

class DefaultSetupModeHelperProvider(
  private val setupModeModule: SetupModeModule,
  private val defaultSetupModeHelperProvider: Provider<DefaultSetupModeHelper>
) : Factory<DefaultSetupModeHelper> {
  override fun get(): DefaultSetupModeHelper = defaultSetupModeHelperProvider.get()
}
