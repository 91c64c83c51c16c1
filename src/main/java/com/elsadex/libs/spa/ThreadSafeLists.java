/*
 * Hands out a new empty ArrayList wrapped by Collections.synchronizedList, so each single call on
 * it is synchronized.
 */
package com.elsadex.libs.spa;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ThreadSafeLists {

    public static List newSynchronizedList() {
        final List results = new ArrayList();

        return Collections.synchronizedList(results);
    }
}
