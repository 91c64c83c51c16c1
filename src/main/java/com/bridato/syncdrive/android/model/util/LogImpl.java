/*
 * Sends formatted log messages to Android LogCat behind several logger interfaces, and masks
 * tokens before they reach the logs. Each level method formats its template only when LogCat
 * output is on, optionally prefixes the calling source location, puts the thread id in front, and
 * writes under the tag joined to a fixed prefix. Output stays off until setLogToLogCat(true) is
 * called, and caller source locations appear only if setIncludeLogSource(true) is also called. The
 * json and xml helpers pretty-print their input and route it through the debug level, and long
 * JSON is split into LogCat-sized pieces.
 */
package com.bridato.syncdrive.android.model.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.minonia.android.util.Logger;
import com.minonia.mockable.java.lang.ThreadUtils;
import com.minonia.salt.util.Log;

import java.io.Serializable;
import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wrapper for LogCat.
 *
 */
@SuppressLint("AndroidUtilLog")
public class LogImpl implements Logger, Log, app.network.converter.Logger, Serializable {

    /**
     * Transient, so it is not written when the logger is serialized; only checkToMaskTokenInLogs
     * reads it, to reach the shared preferences.
     */
    private transient final Context context;

    /**
     * Supplies the current thread for the thread id prefix and for the stack walk in
     * appendCallerSource.
     */
    private final  ThreadUtils threadUtils;

    /**
     * Starts false, so every level method writes nothing and returns 0 until setLogToLogCat(true)
     * is called.
     */
    private boolean mLogToLogCat;

    /**
     * Has an effect only while mLogToLogCat is also set.
     */
    private boolean mIncludeLogSource;

    private final String prefixTag;

    /**
     * Computed once so getFullTag need not test the prefix on every call.
     */
    private final boolean isPrefixTagEmpty;

    public LogImpl(ThreadUtils threadUtils, Context context, String prefixTag) {
        this.threadUtils = threadUtils;
        this.context = context;
        this.prefixTag = prefixTag;
        isPrefixTagEmpty = TextUtils.isEmpty(prefixTag);
    }

    /**
     * Prefixes the message with the location of the code that called into this logger, as
     * file:line:class.method followed by a tab, or with the element's own text for a native frame.
     */
    private String appendCallerSource(String logStr) {
        if (!mLogToLogCat || !mIncludeLogSource || logStr == null) {
            return logStr;
        }
        String spiderLog = null;

        String clazzName = this.getClass().getName();
        StackTraceElement[] stackTraceElements = threadUtils.currentThread().getStackTrace();

        StackTraceElement callerStackTraceElement = null;
        int i = stackTraceElements.length;
        // Walks from the outermost frame inward and stops at the first frame whose class matches
        // this logger's class name; the frame at the next higher index is the one that called in.
        // If no frame matches, the message is returned unchanged.
        while (--i > 0) {
            if (clazzName.equals(stackTraceElements[i].getClassName())) {
                callerStackTraceElement = stackTraceElements[i + 1];
                break;
            }
        }

        if (callerStackTraceElement != null) {
            if (callerStackTraceElement.isNativeMethod()) {
                spiderLog = callerStackTraceElement.toString();
            } else {
                spiderLog = String.format("%s:%d:%s.%s", callerStackTraceElement.getFileName(), callerStackTraceElement.getLineNumber(),
                        callerStackTraceElement.getClassName(), callerStackTraceElement.getMethodName());
            }
        }

        if (spiderLog != null) {
            return spiderLog + "\t" + logStr;
        } else {
            return logStr;
        }
    }

    /**
     * Masks the string by keeping only its first and last 5 characters, joined by "......",
     * if the debug mode is false.
     * Used to mask function,server authentication tokens,guid etc.
     * 
     * @param stringToMask
     * @return the masked string, or the string unchanged in debug mode or if it has at most 10 characters
     */
    @Override
    public String checkToMaskTokenInLogs(String stringToMask) {
    	 // Masking happens only when in_debug_mode is stored as false; a missing key defaults to
    	 // true, so nothing is masked. Example: "abcdefghijkl" (12 characters) becomes
    	 // "abcde......hijkl", while a 10-character string is returned as is.
    	 SharedPreferences universalpref = context.getSharedPreferences("GeneralPref", Context.MODE_PRIVATE);
         if (!universalpref.getBoolean("in_debug_mode", true)) {
            if ((stringToMask != null) && (10 < stringToMask.length())) {
              stringToMask =  stringToMask.substring(0, 5) + "......" + stringToMask.substring(stringToMask.length() - 5, stringToMask.length());
            }
         }
        return stringToMask;
    }

    @Override
    public int d(String tag, String msgTemplate, Object... msgStringParameters) {
        // The template is formatted only when it will be written, and a null message writes
        // nothing and returns 0; otherwise the return value is the one android.util.Log gives.
        String log = mLogToLogCat ? getFormattedString(msgTemplate, msgStringParameters) : msgTemplate;
        log = appendCallerSource(log);
        if (mLogToLogCat && log != null) {
            return android.util.Log.d(getFullTag(tag), getThreadId() + log);
        }
        return 0;
    }

    @Override
    public int e(String tag, String msgTemplate, Throwable throwable, Object... msgStringParameters) {
        String log = mLogToLogCat ? getFormattedString(msgTemplate, msgStringParameters) : msgTemplate;
        log = appendCallerSource(log);
        if (mLogToLogCat && log != null) {
            return android.util.Log.e(getFullTag(tag), getThreadId() + log, throwable);
        }
        return 0;
    }

    /** Both logger contracts name these calls; they log as {@link #d} and {@link #e}. */
    @Override
    public int debug(String tag, String message, Object... params) {
        return d(tag, message, params);
    }

    @Override
    public int error(String tag, String message, Object... params) {
        return e(tag, message, params);
    }

    @Override
    public int error(String tag, String message, Throwable throwable, Object... params) {
        return e(tag, message, throwable, params);
    }

    protected String getFormattedString(String format, Object... args) {
        // With no arguments the template is returned untouched, so a message containing a bare
        // percent sign is logged without a format error.
        if (args.length > 0 && format != null) {
            return String.format(format, args);
        }
        return format;
    }

    protected String getFullTag(String tag) {
        if (isPrefixTagEmpty) {
            return tag;
        } else {
            // Example: prefix "Sync-" and tag "Net" give "Sync-Net".
            return String.format("%s%s", prefixTag, tag);
        }
    }

    @Override
    public boolean getLogToLogCat() {
        return mLogToLogCat;
    }

    String getThreadId() {
        // For thread id 12 this yields "[12]" followed by a tab and a space, which is put in front
        // of every written message.
        return String.format("[%d]\t ", threadUtils.currentThread().getId());
    }

    @Override
    public int i(String tag, String msgTemplate, Object... msgStringParameters) {
        String log = mLogToLogCat ? getFormattedString(msgTemplate, msgStringParameters) : msgTemplate;
        log = appendCallerSource(log);
        if (mLogToLogCat && log != null) {
            return android.util.Log.i(getFullTag(tag), getThreadId() + log);
        }
        return 0;
    }

    @Override
    public int json(String tag, String msg){

        // Only input starting with { or [ is parsed; anything else is dropped silently. Parse
        // failures are logged at error level with the raw text, and the method returns 0 in every
        // case.
        if (mLogToLogCat) {
            if (TextUtils.isEmpty(msg)) {
                d(tag, "Empty/Null json content");
                return 0;
            }
            try {
                if (msg.startsWith("{")) {
                    JSONObject jsonObject = new JSONObject(msg);
                    // Re-serialized with four spaces of indentation, which can easily pass the
                    // LogCat line limit, hence largeLog.
                    largeLog(tag,jsonObject.toString(4));
                } else if (msg.startsWith("[")) {
                    JSONArray jsonArray = new JSONArray(msg);
                    largeLog(tag,jsonArray.toString(4));
                }

            } catch (JSONException e) {
                e(tag, "ERROR in json(), json: %s", e, msg);
            }

        }
        return 0;
    }

    public void largeLog(String tag, String content) {
        // Splits by recursion into 3999-character pieces, so a 9000-character string is logged as
        // 3999, 3999 and 1002 characters. Pieces after the first use an empty tag and so appear
        // under the prefix tag alone.
        if (content.length() > 3999) {

            d(tag, content.substring(0, 3999));
            largeLog("", content.substring(3999));
        } else {
            d(tag, content);
        }
    }

    @Override
    public void setIncludeLogSource(boolean enabled) {
        mIncludeLogSource = enabled;
    }

    @Override
    public void setLogToLogCat(boolean enabled) {
        mLogToLogCat = enabled;
    }

    /**
     * Passes the throwable through so LogCat prints its stack trace after the message.
     */
    @Override
    public int v(String tag, String msgTemplate, Throwable throwable, Object... msgStringParameters) {
        String log = mLogToLogCat ? getFormattedString(msgTemplate, msgStringParameters) : msgTemplate;
        log = appendCallerSource(log);
        if (mLogToLogCat && log != null) {
            return android.util.Log.v(getFullTag(tag), getThreadId() + log, throwable);
        }
        return 0;
    }

    @Override
    public int w(String tag, String msgTemplate, Object... msgStringParameters) {
        String log = mLogToLogCat ? getFormattedString(msgTemplate, msgStringParameters) : msgTemplate;
        log = appendCallerSource(log);
        if (mLogToLogCat && log != null) {
            return android.util.Log.w(getFullTag(tag), getThreadId() + log);
        }
        return 0;
    }
    
    @Override
    public int xml(String tag, String msg){
    	 if (mLogToLogCat) {
             if (TextUtils.isEmpty(msg)) {
                 d(tag,"Empty/Null xml Content");
                 return 0;
             }
             try {
                 // Runs an identity transform whose only effect is to re-indent the document by
                 // two spaces per level.
                 StreamSource xmlInput = new StreamSource(new StringReader(msg));
                 StreamResult xmlOutput = new StreamResult(new StringWriter());
                 TransformerFactory transformerFactory = TransformerFactory.newInstance();
                 // Do not resolve external DTDs or stylesheets referenced by the logged content
                 try {
                     transformerFactory.setAttribute("http://javax.xml.XMLConstants/property/accessExternalDTD", "");
                     transformerFactory.setAttribute("http://javax.xml.XMLConstants/property/accessExternalStylesheet", "");
                 } catch (IllegalArgumentException ignored) {
                     // attributes not supported by this implementation
                 }
                 Transformer transformer = transformerFactory.newTransformer();
                 transformer.setOutputProperty(OutputKeys.INDENT, "yes");
                 transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
                 transformer.transform(xmlInput, xmlOutput);
                 // Inserts a line break after the first '>', so the first tag, normally the XML
                 // declaration, stands on its own line.
                 d(tag,xmlOutput.getWriter().toString().replaceFirst(">", ">\n"));
             } catch (TransformerException e) {
            	 // Logs the cause's message together with the original text, so malformed input
            	 // still shows up in the log.
            	 e(tag,e.getCause().getMessage() + "\n" + msg);
             }
         }
    	return 0;
    }

    @Override
    public int e(String tag, String msgTemplate, Object... msgStringParameters) {
        String log = mLogToLogCat ? getFormattedString(msgTemplate, msgStringParameters) : msgTemplate;
        log = appendCallerSource(log);
        if (mLogToLogCat && log != null) {
            return android.util.Log.e(getFullTag(tag), getThreadId() + log);
        }
        return 0;
    }

    @Override
    public int v(String tag, String msgTemplate, Object... msgStringParameters) {
        String log = mLogToLogCat ? getFormattedString(msgTemplate, msgStringParameters) : msgTemplate;
        log = appendCallerSource(log);
        if (mLogToLogCat && log != null) {
            return android.util.Log.v(getFullTag(tag), getThreadId() + log);
        }
        return 0;
    }

    @Override
    public int w(String tag, Throwable throwable) {
        // Logs only the throwable, with the thread id as the message text; no source location is
        // added here.
        if (mLogToLogCat)
            return android.util.Log.w(getFullTag(tag), getThreadId(), throwable);
        else
            return 0;
    }

    @Override
    public int w(String tag, String msgTemplate, Throwable throwable, Object... msgStringParameters) {
        String log = mLogToLogCat ? getFormattedString(msgTemplate, msgStringParameters) : msgTemplate;
        log = appendCallerSource(log);
        if (mLogToLogCat && log != null) {
            return android.util.Log.w(getFullTag(tag), getThreadId() + log, throwable);
        }
        return 0;
    }
}
