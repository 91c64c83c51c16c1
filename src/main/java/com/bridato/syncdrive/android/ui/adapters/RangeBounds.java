/*
 * Start and end index of a range.
 */
package com.bridato.syncdrive.android.ui.adapters;

interface RangeBounds {
    int getStartIndex();

    int getEndIndex();
}
