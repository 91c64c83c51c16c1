/*
 * Checked exception with no members of its own.
 */
package com.bridato.syncdrive.android.model.util;

public class FallbackException extends Exception {

}
