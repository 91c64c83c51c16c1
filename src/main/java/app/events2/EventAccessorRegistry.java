/*
 * Publishes the library's generated class-to-class event accessor map as a public static field. On
 * first use of this class it also forces a set of other generated accessor classes to load.
 * accessorMap holds the same map object as $EventAccessorMap.a, so a change made through either
 * field shows in both.
 */
package app.events2;

import java.util.HashMap;

import ly.img.android.events.$EventAccessorMap;

public final class EventAccessorRegistry {

    public static final HashMap<Class<?>, Class<?>> accessorMap;

    // Touches each generated accessor map so that its class gets loaded
    static {
        accessorMap = $EventAccessorMap.a;
        // The size() results are thrown away; only the class initialization caused by reading each
        // static field matters. Dropping a line means that class would load only when it is first
        // used elsewhere.
        u20.a_2.a.size();
        accessorMap.size();
        j40.a_2.a.size();
        p20.a_2.a.size();
        t30.a_2.a.size();
        i20.a_2.a.size();
        z30.a_2.a.size();
        w30.a_2.a.size();
        m20.a_2.a.size();
        l40.a_2.a.size();
        z20.a_2.a.size();
        p30.a_2.a.size();
        f40.a_2.a.size();
        n20.a_2.a.size();
        h20.a_2.a.size();
        n30.a_2.a.size();
        rj.a_2.a.size();
        a30.a_2.a.size();
        u30.a_2.a.size();
        h30.a_2.a.size();
        x20.a_2.a.size();
        h40.a_2.a.size();
        d40.a_2.a.size();
    }
}
