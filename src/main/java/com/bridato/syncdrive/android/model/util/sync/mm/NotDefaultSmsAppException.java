/*
 * MessageException subtype with no message; its type alone marks the not-default-SMS-app case.
 */
package com.bridato.syncdrive.android.model.util.sync.mm;

public class NotDefaultSmsAppException extends MessageException {
}
