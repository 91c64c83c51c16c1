/*
 * Saves objects as Gson JSON strings in SharedPreferences, one string per key, and parses them
 * back on request.
 */
package com.bridato.syncdrive.android.model.nab.utils;

import android.content.SharedPreferences;

import com.google.gson.Gson;

public class JsonStoreImpl implements JsonStore {

    private SharedPreferences preferences;

    private Gson gson;

    private SharedPreferences.Editor editor;

    public JsonStoreImpl(SharedPreferences preferences, Gson gson) {
        this.gson = gson;
        this.preferences = preferences;
        // A single editor is created here and reused for every putObject call.
        this.editor = preferences.edit();
    }

    @Override
    public <T> T getObject(String key, Class<T> cls) {
        // A key that was never written gives null rather than an exception.
        String json = preferences.getString(key, null);
        if (json == null) {
            return null;
        }
        try {
            return gson.fromJson(json, cls);
        } catch (Exception e) {
            // Any parse failure, such as JSON that does not fit cls, is rethrown as
            // IllegalArgumentException.
            throw new IllegalArgumentException("Object storaged with key " + key + " is instanceof other class");
        }
    }

    @Override
    public void putObject(String key, Object object) {
        // The object is checked before the key, so a null object with an empty key reports the
        // object error.
        if (object == null) {
            throw new IllegalArgumentException("object is null");
        }
        if (key == null || key.isEmpty()) {
            throw new IllegalArgumentException("key is empty or null");
        }
        editor.putString(key, gson.toJson(object));
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a getObject right after this call already sees the new value.
        editor.apply();
    }

}
