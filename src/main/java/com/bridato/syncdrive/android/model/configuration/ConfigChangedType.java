/*
 * Lists five categories a configuration change can be tagged with.
 */
package com.bridato.syncdrive.android.model.configuration;

public enum ConfigChangedType {
    CARRIER, CARRIER_AND_CLIENT, CLIENT, NATIVE, OTHER
}
