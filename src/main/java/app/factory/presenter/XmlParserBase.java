/*
 * Holds the converter, logger and input shared by these XML parsers, either as a raw stream or as
 * a pull parser handed in from outside. getParser builds a parser over the stream on its first
 * call and returns that same parser afterwards. closeStream closes the stream if there is one and
 * ignores any IOException.
 */
package app.factory.presenter;

import android.util.Xml;

import com.bridato.syncdrive.android.model.util.DateAndUrlConverter;
import com.minonia.android.util.Logger;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public abstract class XmlParserBase {

    protected final DateAndUrlConverter context;
    protected final Logger logger;

    protected InputStream stream;
    private XmlPullParser parser;

    public XmlParserBase(
            DateAndUrlConverter context, Logger logger, InputStream stream) {
        this.context = context;
        this.logger = logger;
        this.stream = stream;
        parser = null;
    }

    public XmlParserBase(
            DateAndUrlConverter context, Logger logger, XmlPullParser parser) {
        this.context = context;
        this.logger = logger;
        this.parser = parser;
    }

    protected void closeStream() {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Synchronized so that concurrent first calls cannot create two parsers over one stream.
     */
    protected synchronized XmlPullParser getParser() throws XmlPullParserException {
        if (parser == null) {
            this.parser = Xml.newPullParser();
            parser.setInput(stream, null);
        }
        return parser;
    }
}
