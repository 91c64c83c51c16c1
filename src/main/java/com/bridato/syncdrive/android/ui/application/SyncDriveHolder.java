/*
 * Empty public class that declares no fields, constructors or methods.
 */
package com.bridato.syncdrive.android.ui.application;

public class SyncDriveHolder {
}
