/*
 * Creates one shared j_2 lazily through the synchronized i, and its constructor makes sure the
 * nested a_2 singleton exists, itself created once through its own synchronized accessor.
 */
package lib.android.paypal.com.magnessdk;

import java.util.ArrayList;
import java.util.HashMap;

class j_2
extends f_2 {
    private static j_2 c;

    j_2() {
        new ArrayList();
        a_2.a();
        new HashMap();
    }

    static synchronized j_2 i() {
        if (c == null) {
            c = new j_2();
        }
        return c;
    }

    static class a_2 {
        private static a_2 a;

        private a_2() {
        }

        static synchronized a_2 a() {
            if (a == null) {
                a = new a_2();
            }
            return a;
        }
    }

}
