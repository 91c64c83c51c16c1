package app.gallery;

/**
 * Builds a new StoryItemHelper on every get call from the four providers, passed in constructor
 * order.
 */
public final class StoryItemHelperFactory implements d10.d_2 {
  private final e10.a_2<features.stories.ui.StoryComponent> storyComponentProvider;
  private final e10.a_2<app.stories6.LegacyStoryProvider> legacyStoryProvider;
  private final e10.a_2<app.lazy.SettingsHolder> settingsHolderProvider;
  private final e10.a_2<app.network4.Placeholder> placeholderProvider;

  public StoryItemHelperFactory(
      e10.a_2<features.stories.ui.StoryComponent> storyComponentProvider,
      e10.a_2<app.stories6.LegacyStoryProvider> legacyStoryProvider,
      e10.a_2<app.lazy.SettingsHolder> activityProvider,
      e10.a_2<app.network4.Placeholder> settingsProvider) {
    this.storyComponentProvider = storyComponentProvider;
    this.legacyStoryProvider = legacyStoryProvider;
    this.settingsHolderProvider = activityProvider;
    this.placeholderProvider = settingsProvider;
  }

  @Override
  public Object get() {
    return new StoryItemHelper(
        storyComponentProvider.get(),
        legacyStoryProvider.get(),
        settingsHolderProvider.get(),
        placeholderProvider.get());
  }

}
