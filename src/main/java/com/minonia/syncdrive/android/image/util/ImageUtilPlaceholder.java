/*
 * Holds an empty public class with no fields or methods.
 */
package com.minonia.syncdrive.android.image.util;

public class ImageUtilPlaceholder {

}
