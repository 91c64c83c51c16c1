/*
 * A sorted string-to-string parameter map whose get returns "0" instead of null for an absent key,
 * and whose set overloads return the map itself so calls can chain.
 */
package com.bridato.syncdrive.android.model.appfeedback.param;

import java.util.TreeMap;

public class Params extends TreeMap<String, String> {

    private static final long serialVersionUID = -7805434257483543300L;

    public Params() {
    }

    public String get(String key) {
        String value = "0";
        if ( containsKey(key) ) {
            value = super.get(key);
        }
        
        return value;
    }
    
    public Params set(String key, int value) {
        return set( key, Integer.toString(value) );
    }
    
    public Params set(String key, String value) {
        put(key, value);
        return this;
    }
    
}
