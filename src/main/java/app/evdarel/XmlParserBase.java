/*
 * Holds the converter, logger and input stream that parser subclasses read directly through these
 * protected fields.
 */
package app.evdarel;

import com.minonia.android.util.Logger;

import java.io.InputStream;

import app.network5.SncConverter;

abstract class XmlParserBase {
    protected final SncConverter context;
    protected final Logger log;
    protected InputStream stream;

    public XmlParserBase(SncConverter context, Logger log, InputStream inputStream) {
        this.context = context;
        this.log = log;
        stream = inputStream;
    }
}
