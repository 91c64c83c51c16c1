/*
 * Two-value marker, IN or OUT, for a message's direction.
 */
package com.bridato.syncdrive.android.model.util.sync.mm;

public enum MessageDirection {
    IN, OUT;
}
