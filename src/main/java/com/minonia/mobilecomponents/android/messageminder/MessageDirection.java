/*
 * Two message directions; MessageType compares OUT's name, ignoring case, against message
 * direction strings.
 */
package com.minonia.mobilecomponents.android.messageminder;

public enum MessageDirection {
    IN,
    OUT
}
