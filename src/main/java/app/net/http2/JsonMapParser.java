package app.net.http2;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.simple.parser.ContainerFactory;
import org.json.simple.parser.JSONParser;

import org.json.simple.parser.ParseException;

/**
 * The container factory makes the parser build plain HashMap and ArrayList objects, so callers can
 * cast nested values to Map and List.
 */
public class JsonMapParser {

    private static ContainerFactory containerFactory = new ContainerFactory() {
        @Override
        public Map createObjectContainer() {
            return new HashMap();
        }

        @Override
        public List creatArrayContainer() {
            return new ArrayList();
        }
    };

    /**
     * Parse a json string and return a map object
     * @param data the string to be parsed
     * @return   a map object generated out of the string, or a empty map object.
     */
    public static Map<String, Object> parse(String data) {
        if (data == null)
            return new HashMap<>();

        JSONParser parser = new JSONParser();

        Map<String, Object> json;
        try {
            Object parsed;
            try {
                // An IOException is rethrown as a ParseException so the outer catch handles it the
                // same way as bad syntax.
                parsed = parser.parse(new StringReader(data), containerFactory);
            } catch (IOException e) {
                // error type 2: unexpected exception while reading
                throw new ParseException(-1, 2, e);
            }
            // A top-level JSON array or scalar fails this cast and falls through to the empty map.
            json = (Map<String, Object>) parsed;
        } catch (ClassCastException | ParseException e) {
            json = new HashMap<>();
        }
        return json;

    }
}
