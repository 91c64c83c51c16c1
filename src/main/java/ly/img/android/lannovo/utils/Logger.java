package ly.img.android.lannovo.utils;

import android.util.Log;

/**
 * Logging helpers of the editor, with caller information for pool misuse reports.
 */
public final class Logger {
  private Logger() {
  }

  public static void log(String tag, String message) {
    Log.i(tag, message);
  }

  public static void debug(String tag, String message) {
    Log.d(tag, message);
  }

  public static void warn(String tag, String message) {
    Log.w(tag, message);
  }

  /** The current stack as text, for logs. */
  public static String stackTrace() {
    return Log.getStackTraceString(new Throwable());
  }

  /** "class.method(file:line)" of the code that called the method that calls this. */
  public static String getCallerInfo() {
    return describe(new Throwable().getStackTrace(), 2);
  }

  /** Like {@link #getCallerInfo()}, one frame further up, for calls that go through recycle(). */
  public static String getRecycleCallerInfo() {
    return describe(new Throwable().getStackTrace(), 3);
  }

  private static String describe(StackTraceElement[] stack, int depth) {
    if (stack.length <= depth) {
      return "unknown caller";
    }
    StackTraceElement element = stack[depth];
    return element.getClassName() + "." + element.getMethodName() + "(" + element.getFileName() + ":" + element.getLineNumber() + ")";
  }
}
