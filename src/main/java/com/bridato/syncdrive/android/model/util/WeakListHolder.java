/*
 * Holds a list of weak references to TrackedRandomAccessFile objects, empty at construction, so
 * the listed files can still be garbage collected.
 */
package com.bridato.syncdrive.android.model.util;

import com.elsadex.libs.spa.ListFactory;

import java.lang.ref.WeakReference;
import java.util.List;

public class WeakListHolder {

    List<WeakReference<TrackedRandomAccessFile>> references;

    public WeakListHolder(){
        references = ListFactory.newList( );
    }
}
