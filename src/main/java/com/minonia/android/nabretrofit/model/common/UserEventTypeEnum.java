/*
 * A single user event kind, mapped by Simple XML as root element UserEventTypeEnum in a fixed
 * namespace.
 */
package com.minonia.android.nabretrofit.model.common;

import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root(name = "UserEventTypeEnum")
@Namespace(reference = "http://www.fusionone.com/xmlns/f1")
public enum UserEventTypeEnum {
    termsandconditions
}
