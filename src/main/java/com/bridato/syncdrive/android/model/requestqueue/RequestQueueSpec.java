/*
 * Empty generic interface that RequestsQueue implements; it declares no methods.
 */
package com.bridato.syncdrive.android.model.requestqueue;

public interface RequestQueueSpec<T, V> {
}
