/*
 * Dagger factory that creates a new StoryItemHelper on every get, taking a fresh value from each
 * of its four providers. Provider order must match the helper's constructor: story component,
 * legacy story provider, settings holder, placeholder.
 */
package app.gallery;

import javax.inject.Provider;
import dagger.internal.Factory;

public final class StoryItemHelperFactory implements Factory {
  private final Provider<features.stories.ui.StoryComponent> storyComponentProvider;
  private final Provider<app.stories6.LegacyStoryProvider> legacyStoryProvider;
  private final Provider<app.lazy.SettingsHolder> settingsHolderProvider;
  private final Provider<app.di.placeholder.Placeholder> placeholderProvider;

  public StoryItemHelperFactory(
      Provider<features.stories.ui.StoryComponent> storyComponentProvider,
      Provider<app.stories6.LegacyStoryProvider> legacyStoryProvider,
      Provider<app.lazy.SettingsHolder> activityProvider,
      Provider<app.di.placeholder.Placeholder> settingsProvider) {
    this.storyComponentProvider = storyComponentProvider;
    this.legacyStoryProvider = legacyStoryProvider;
    this.settingsHolderProvider = activityProvider;
    this.placeholderProvider = settingsProvider;
  }

  /**
   * Raw Factory, so the result is typed Object, and no provider value is null-checked here.
   */
  @Override
  public Object get() {
    return new StoryItemHelper(
        storyComponentProvider.get(),
        legacyStoryProvider.get(),
        settingsHolderProvider.get(),
        placeholderProvider.get());
  }

}
