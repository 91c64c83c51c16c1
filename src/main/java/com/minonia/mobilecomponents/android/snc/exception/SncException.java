/*
 * Checked exception that carries a string error code, optionally a list of failed file keys, and a
 * message prefixed with that code. A code comes from an ERR_ constant or other string, from an int
 * turned into its decimal string, or from a wrapped SncException; wrapping any other exception
 * yields code "0".
 */
package com.minonia.mobilecomponents.android.snc.exception;

import java.util.List;

public class SncException extends Exception {

    private static final long serialVersionUID = 9132712162653917364L;
    /**
     * The int constructors always set a decimal string here, while the String constructors and
     * setCode store whatever they are given, including null.
     */
    private String code;
    /**
     * Stays null until setFailedFileKeys is called, and the getter returns the stored list itself.
     */
    private List<String> failedFileKeys;

    public static final String ERR_GENERIC = "err_generic";

    /**
     * Contains a %s placeholder, so it is a pattern to fill in rather than a finished code; the
     * same holds for ERR_IO_SNC_CONFIGURATION.
     */
    public static final String ERR_SNC_CONFIGURATION = "err_%s";

    public static final String ERR_CONFIG_OUTDATED = "err_config_outdated";

    public static final String ERR_IO_SNC_CONFIGURATION = "err_io_%s";

    public static final String ERR_URL = "err_url";

    public static final String ERR_IO = "err_io";

    public static final String ERR_ILLEGAL = "err_illegalargument";

    public static final String ERR_GLOBAL_SNC_CONFIGURATION = "err_global_snc_conf";

    public static final String ERR_LOCAL_SNC_CONFIGURATION = "err_local_snc_conf";

    public static final String ERR_XML_GLOBAL_SNC_CONFIGURATION = "err_xml_global_snc_conf";

    public static final String ERR_XML_LOCAL_SNC_CONFIGURATION = "err_xml_local_snc_conf";

    public static final String ERR_IO_GLOBAL_SNC_CONFIGURATION = "err_io_global_snc_conf";

    public static final String ERR_IO_LOCAL_SNC_CONFIGURATION = "err_io_local_snc_conf";

    public static final String ERR_PARTIAL_CONFIG = "err_partial_config";

    public static final String ERR_SNC_PIN_ERROR = "err_io_snc_pin";

    public static final String ERR_NO_SPACE = "err_no_space_on_device";

    public SncException(String code) {
        this.code = code;
    }


    public SncException(Exception e) {
        super(e);
        // Copies the wrapped SncException's code so that rethrowing keeps it. The message comes
        // from Throwable's cause constructor, i.e. cause.toString(), so wrapping nests the prefix,
        // e.g. "Abnormal situation Code c/ ...SncException: Abnormal situation Code c/ ...".
        if (e instanceof SncException) {
            code = ((SncException) e).code;
        } else {
            code = String.valueOf(0);
        }
    }

    public SncException(int code) {
        this.code = String.valueOf(code);
    }

    public SncException(String code, String message) {
        super(message);
        this.code = code;
    }

    public SncException(int code, String message) {
        super(message);
        this.code = String.valueOf(code);
    }

    public SncException(String code, String message, Exception cause) {
        super(message, cause);
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<String> getFailedFileKeys() {
        return failedFileKeys;
    }

    public void setFailedFileKeys(List<String> failed) {
        this.failedFileKeys = failed;
    }

    @Override
    public String getMessage() {
        // super.getMessage() is null when neither a message nor a cause was given, so new
        // SncException("err_io") yields "Abnormal situation Code err_io/ null", while new
        // SncException(5, "x") yields "Abnormal situation Code 5/ x".
        return "Abnormal situation Code " + code + "/ " + super.getMessage();
    }

}
