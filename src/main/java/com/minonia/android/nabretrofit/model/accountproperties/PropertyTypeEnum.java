/*
 * Three property kinds, mapped by Simple XML as root element PropertyTypeEnum in a fixed
 * namespace.
 */
package com.minonia.android.nabretrofit.model.accountproperties;

import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root(name = "PropertyTypeEnum")
@Namespace(reference = "http://www.fusionone.com/xmlns/f1")
public enum PropertyTypeEnum {
    alerts,
    config,
    attributes
}
