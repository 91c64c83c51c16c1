package events;

import java.util.HashMap;
import java.util.Map;

/**
 * The properties of an analytics event, started from two key-value pairs; callers may put more.
 */
public final class EventPropertiesBuilder {

    private EventPropertiesBuilder() {
    }

    public static Map<String, String> create(String firstKey, String firstValue, String secondKey, String secondValue) {
        Map<String, String> properties = new HashMap<>();
        properties.put(firstKey, firstValue);
        properties.put(secondKey, secondValue);
        return properties;
    }
}
