/*
 * Declares a Serializable logger with verbose, debug, info, warn and error methods that take a
 * tag, a format and arguments, plus xml and json output and switches for logcat output and for
 * including the log source.
 */
package com.minonia.salt.util;

import java.io.Serializable;

public interface Log extends Serializable {
    public int v(final String tag, final String msg, Throwable tr, final Object... args);
	public int v(final String tag, final String msg, final Object... args);
	/**
	 * LinkBuilder passes a message with %s placeholders and the matching values as args.
	 */
	public int d(final String tag, final String msg, final Object... args);
	public int i(String tag, String format, final Object... args);
	public int w(String tag, String format, Throwable t, final Object... args);
	public int w(String tag, String format, final Object... args);
	public int w(String tag, Throwable t);
	public int e(String tag, String format, Throwable t, final Object... args);
	public int e(String tag, String format, final Object... args);
	public int xml(String tag, String xml);
	public int json(String tag, String json);
	
	public String checkToMaskTokenInLogs(String tauUrl);
	
	/**
	 * @return whether logging to logcat is enabled
	 */
	boolean getLogToLogCat();
	void setLogToLogCat(boolean logToLogCat);
	void setIncludeLogSource(boolean value);
}
