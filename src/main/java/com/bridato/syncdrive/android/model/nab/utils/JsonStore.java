/*
 * Declares storing an object under a string key and reading it back as a given class.
 */
package com.bridato.syncdrive.android.model.nab.utils;

public interface JsonStore {

    void putObject(String key, Object object);

    <T> T getObject(String key, Class<T> cls);

}
