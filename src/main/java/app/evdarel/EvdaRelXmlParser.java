/*
 * Turns an XML release descriptor read from the injected stream into an EvdaRel. The root evdaRel
 * tag's version attribute goes through the SncConverter, signature text becomes the signature, and
 * localconfig-*.json tags become overlay configs. Each start tag's name and text also go into a
 * map that is attached when the root tag closes. EvdaRelXmlParserFactory supplies the converter
 * and logger, so callers pass only the stream.
 */
package app.evdarel;

import android.util.Xml;

import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.snc.model.EvdaRel;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.regex.Pattern;

import app.network5.SncConverter;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

@AutoFactory(allowSubclasses = true)
public class EvdaRelXmlParser extends XmlParserBase {
    /**
     * Must match the whole tag name, as in localconfig-fr.json. The part after the dash needs at
     * least one character with no dot or whitespace, so localconfig.json and localconfig-a.b.json
     * fail. Unlike the tag checks below, it is case-sensitive.
     */
    static final Pattern overlayPattern = Pattern.compile("localconfig-[^.\\n\\s\\t]+\\.json");

    public EvdaRelXmlParser(@Provided SncConverter context, @Provided Logger log,
                              InputStream inputStream) {
        super(context, log, inputStream);
    }

    /**
     * Reads the whole stream into a new EvdaRel and returns it when the closing evdaRel tag is
     * reached; the URL map is set only on that path.
     */
    public EvdaRel parse() throws IOException, XmlPullParserException {
        log.d("XmlConfigParser", "> parseEvdaRel");
        EvdaRel config;
        String nodeName;
        String nodeValue;
        HashMap<String, String> fileList = new HashMap<>();
        XmlPullParser parser = Xml.newPullParser();
        // A null encoding lets the pull parser detect the input encoding itself.
        parser.setInput(stream, null);
        config = new EvdaRel();

        // getName() is read for every event but is used only in the START_TAG and END_TAG cases.
        for (int eventType = parser.getEventType();
             XmlPullParser.END_DOCUMENT != eventType;
             eventType = parser.next()) {
            nodeName = parser.getName();
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    nodeValue = null;
                    if ("evdaRel".equalsIgnoreCase(nodeName)) {
                        config.setVersion(
                                context.toIntOrZero(parser.getAttributeValue(null, "version")));
                        log.v("XmlConfigParser", "%s = %s", "evdaRel",
                                config.getVersion());
                    } else if ("signature".equalsIgnoreCase(nodeName)) {
                        // nextText() leaves the parser on this element's END_TAG, so the following
                        // next() skips it and the END_TAG case below never sees closing tags of
                        // text elements.
                        nodeValue = parser.nextText();
                        config.setSignature(nodeValue);
                        log.v("XmlConfigParser", "%s = %s", "signature",
                                config.getSignature());
                    } else if ("localconfig.json".equalsIgnoreCase(nodeName)) {
                        nodeValue = parser.nextText();
                        log.v("XmlConfigParser", "%s = %s", "localconfig.json",
                                nodeValue);
                    } else if ("globalconfig.json".equalsIgnoreCase(nodeName)) {
                        nodeValue = parser.nextText();
                        log.v("XmlConfigParser", "%s = %s", "globalconfig.json",
                                nodeValue);
                    } else if ("localizedstrings.json".equalsIgnoreCase(nodeName)) {
                        nodeValue = parser.nextText();
                        log.v("XmlConfigParser", "%s = %s", "localizedstrings.json",
                                nodeValue);
                    } else if (overlayPattern.matcher(nodeName).matches()) {
                        nodeValue = parser.nextText();
                        config.addOverlayConfig(nodeName, nodeValue);
                    }

                    // Any other non-root tag also has its text read; nextText() throws
                    // XmlPullParserException if that element holds child elements.
                    if (nodeValue == null && !"evdaRel".equalsIgnoreCase(nodeName)) {
                        nodeValue = parser.nextText();
                    }
                    // Every start tag goes in keyed by its exact name, the root too, which maps to
                    // null; a repeated name keeps the last text.
                    fileList.put(nodeName, nodeValue);
                    break;
                case XmlPullParser.END_TAG:
                    if ("evdaRel".equalsIgnoreCase(nodeName)) {
                        log.d("XmlConfigParser", "< parseEvdaRel, return evdaRel");
                        config.setConfigUrlMap(fileList);
                        return config;
                    }                    break;
                default:
                    //do nothing;
            }
        }
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException ignored) {
            }
        }
        return config;
    }
}
