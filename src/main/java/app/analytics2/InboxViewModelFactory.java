package app.analytics2;

import android.content.Context;

import com.minonia.android.util.Logger;

import text.TextUtils2;

public final class InboxViewModelFactory implements factory.Factory
{
  private final providers.Provider<Context>     contextProvider;
  private final providers.Provider<Logger>      loggerProvider;
  private final providers.Provider<TextUtils2> textUtilsProvider;

  public InboxViewModelFactory(providers.Provider<Logger> loggerProvider,providers.Provider<Context> contextProvider,providers.Provider<TextUtils2> textUtilsProvider)
  {
    this.loggerProvider=loggerProvider;
    this.contextProvider=contextProvider;
    this.textUtilsProvider=textUtilsProvider;
  }

  /**
   * Builds a new message data object on every call.
   */
  public static PushMessageData create(Logger paramLogger,Context paramContext,TextUtils2 textUtils)
  {
    return new PushMessageData(paramLogger,paramContext,textUtils);
  }

  @Override
  public Object get()
  {
    return create(loggerProvider.get(),contextProvider.get(),textUtilsProvider.get());
  }
}
