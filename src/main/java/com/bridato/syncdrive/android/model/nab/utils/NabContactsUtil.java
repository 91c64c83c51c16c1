/*
 * Contract for any class that can report a count of contacts.
 */
package com.bridato.syncdrive.android.model.nab.utils;

public interface NabContactsUtil
{

    int getContactCount();
}
