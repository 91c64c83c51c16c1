/*
 * Builds a PushMessageData from a logger, a context and a TextUtils2 instance. get() pulls each of
 * these from its provider on every call and hands them to create, so nothing is cached between
 * calls.
 */
package app.analytics2;

import android.content.Context;

import com.minonia.android.util.Logger;

import text.TextUtils2;

public final class InboxViewModelFactory implements dagger.internal.Factory
{
  private final javax.inject.Provider<Context>     contextProvider;
  private final javax.inject.Provider<Logger>      loggerProvider;
  private final javax.inject.Provider<TextUtils2> textUtilsProvider;

  public InboxViewModelFactory(javax.inject.Provider<Logger> loggerProvider,javax.inject.Provider<Context> contextProvider,javax.inject.Provider<TextUtils2> textUtilsProvider)
  {
    this.loggerProvider=loggerProvider;
    this.contextProvider=contextProvider;
    this.textUtilsProvider=textUtilsProvider;
  }

  /**
   * Static, so callers that already hold the three objects can build a PushMessageData without the
   * factory or its providers. Each call returns a new instance.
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
