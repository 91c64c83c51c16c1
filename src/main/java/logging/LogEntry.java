package logging;

import java.util.Locale;

/**
 * One log message the print shop reports to its log service. The field names are those the service
 * expects, capitalised by the uploader.
 */
public class LogEntry {

    private final String errorLevel;
    private final String stackTrace;
    private final String message;
    private final int lineNumber;
    private final String fileName;

    public LogEntry(String errorLevel, String stackTrace, String message, int lineNumber, String fileName) {
        this.errorLevel = errorLevel;
        this.stackTrace = stackTrace;
        this.message = message;
        this.lineNumber = lineNumber;
        this.fileName = fileName;
    }

    /**
     * The rank of a log level, from "Verbose" (0) up to "None" (6), which logs nothing; an unknown
     * or missing level ranks 0, so everything is logged.
     */
    public static int levelOf(String level) {
        if (level == null) {
            return 0;
        }
        switch (level.toLowerCase(Locale.US)) {
            case "debug":
                return 1;
            case "info":
                return 2;
            case "warn":
            case "warning":
                return 3;
            case "error":
                return 4;
            case "fatal":
                return 5;
            case "none":
            case "off":
                return 6;
            default:
                return 0;
        }
    }
}
