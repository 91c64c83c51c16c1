package com.elsadex.libs.spa.utils;

import com.elsadex.libs.spa.FFImage;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/**
 * This class can be used to serialize {@link FFImage} objects into JSON
 */
public class FFImageJsonSerializer
        implements JsonSerializer {

    /**
     * Only fields marked with Expose are written; other image fields are left out of the JSON.
     */
    private static final Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

    @Override
    public JsonElement serialize(Object src, Type typeOfSrc, JsonSerializationContext context) {
        // The cast throws ClassCastException if this serializer is registered for any type other
        // than FFImage.
        FFImage ffimage = (FFImage) src;
        JsonObject json = (JsonObject) gson.toJsonTree(ffimage);

        // A null thumbnail still yields an empty "thumbnail" key, so the output always has that
        // key.
        String ssSrc = ffimage.getThumbnail();
        if (ssSrc == null) {
            //default value
            json.add("thumbnail", new JsonPrimitive(""));
        } else if (!ssSrc.startsWith("http")) {
            //only remote thumbnails are kept; anything else is replaced by an empty value
            json.remove("thumbnail");
            // Remove first so the empty value replaces the existing entry instead of sitting next
            // to it.
            json.add("thumbnail", new JsonPrimitive(""));
        }

        return json;
    }

}
