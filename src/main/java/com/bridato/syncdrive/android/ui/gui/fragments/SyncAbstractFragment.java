/*
 * Abstract subtype adding no members; subclasses inherit SyncBaseFragment behavior unchanged.
 */
package com.bridato.syncdrive.android.ui.gui.fragments;

public abstract class SyncAbstractFragment extends SyncBaseFragment
{

}
