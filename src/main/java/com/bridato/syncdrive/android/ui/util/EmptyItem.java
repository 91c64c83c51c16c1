package com.bridato.syncdrive.android.ui.util;

/**
 * Placeholder type with no state, produced by SingletonEmptyItemProvider.
 */
public class EmptyItem {
}
