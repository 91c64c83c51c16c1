/*
 * Checked MessageException subtype; only its implicit no-argument constructor exists, so it
 * carries no message.
 */
package com.minonia.mobilecomponents.android.messageminder.exception;

public class NotDefaultSmsAppException extends MessageException {

}
