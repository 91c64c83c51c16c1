package com.minonia.mobilecomponents.android.thumbnailmanager;

/**
 * Gives the label under which an element is shown in a log message; null leaves it out.
 *
 * @param <E> the element type
 */
public interface TypeLabelFormatter<E> {

    String formatValue(E e);
}
