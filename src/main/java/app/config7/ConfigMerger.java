/*
 * Merges JSON configuration strings with org.json and reshapes a features object into an array.
 * mergeResponses parses both strings and passes them to mergeObjects, which copies each source key
 * into the target and recurses where the source value is an object. Parse failures are logged, and
 * the input comes back unmerged.
 */
package app.config7;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.minonia.android.util.Logger;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigMerger {
    private final Logger logger;

    public ConfigMerger(Logger logger, Gson gson) {
        this.logger = logger;
    }

    // Turns a "features" object keyed by name into an array whose entries carry a "name" field.
    String alterFeatures(String desc) {
        // Null or empty input returns null, not the input.
        if (TextUtils.isEmpty(desc)) {
            return null;
        }
        // json stays null only when parsing fails, and then the original string is returned. If a
        // later step throws, the partly changed object is still serialized.
        JSONObject json = null;
        try {
            json = new JSONObject(desc);
            // For example, {"features":{"a":{"x":1}}} becomes {"features":[{"x":1,"name":"a"}]}. A
            // "name" field already inside a value is overwritten by its key.
            if (json.has("features") && json.optJSONArray("features") == null) {
                JSONObject jSONObject1 = json.getJSONObject("features");
                Iterator<String> keys = jSONObject1.keys();
                json.remove("features");
                JSONArray arr = new JSONArray();
                while (keys.hasNext()) {
                    String str = keys.next();
                    // A feature value that is not itself an object is skipped; the other
                    // features are kept.
                    JSONObject value = jSONObject1.optJSONObject(str);
                    if (value == null) {
                        continue;
                    }
                    value.put("name", str);
                    arr.put(value);
                }
                json.put("features", arr);
            } else {
                logger.d("ConfigMerger", "features is already an array");
            }
        } catch (JSONException e) {
            logger.e("ConfigMerger", "alteringMergeJSONResponses(), exception : %s", e, new Object[0]);
        }
        if (json != null) {
            return json.toString();
        }
        return desc;
    }

    public String mergeResponses(String srcFrom, String mergeTo) {
        // If mergeTo is null, srcFrom is returned unchanged, even when srcFrom is itself null.
        if (mergeTo != null) {
            if (TextUtils.isEmpty(srcFrom)) {
                logger.d("ConfigMerger", "SNC_Conf : merge : srcFrom is null returning, mergeTo ");
                return mergeTo;
            }
            logger.d("ConfigMerger", "SNC_Conf : merging started ");
            try {
                JSONObject srcFromJson = new JSONObject(srcFrom);
                JSONObject mergeToJson = new JSONObject(mergeTo);
                // srcFrom is written into mergeTo, so srcFrom wins on a conflict. For example,
                // mergeTo {"a":1,"b":{"c":1}} and srcFrom {"b":{"d":2}} give
                // {"a":1,"b":{"c":1,"d":2}}.
                mergeObjects(mergeToJson, srcFromJson);
                srcFrom = mergeToJson.toString();
            } catch (Exception e) {
                logger.e("ConfigMerger", "mergeJSONResponses(), exception : ", e, new Object[0]);
            }
        }
        return srcFrom;
    }

    /**
     * Changes target in place and returns that same object.
     */
    public JSONObject mergeObjects(JSONObject target, JSONObject source) {
        Iterator<String> keys = source.keys();
        while (keys.hasNext()) {
            // The try is inside the loop, so a failure on one key is logged and the remaining keys
            // are still merged.
            try {
                String key = keys.next();
                Object sourceValue = source.get(key);
                if (target.has(key)) {
                    Object targetValue = target.get(key);
                    // If the target value under the same key is not an object, the cast throws
                    // ClassCastException and target keeps its old value for that key. Arrays and
                    // scalars from source replace the target value.
                    if (sourceValue instanceof JSONObject) {
                        sourceValue = mergeObjects((JSONObject) targetValue, (JSONObject) sourceValue);
                    }
                }
                target.put(key, sourceValue);
            } catch (JSONException | ClassCastException e) {
                logger.e("ConfigMerger", "mergeJsonObjects(), exception : %s", e, new Object[0]);
            }
        }
        return target;
    }
}
