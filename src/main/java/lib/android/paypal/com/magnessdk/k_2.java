/*
 * Keeps one lazily created k_2, returned by the synchronized i so that concurrent first calls
 * create only one instance.
 */
package lib.android.paypal.com.magnessdk;

import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONObject;

class k_2 extends f_2 {
    private static k_2 c;

    k_2() {
        new JSONObject();
        new JSONArray();
        new JSONArray();
        new Timer();
    }

    static synchronized k_2 i() {
        if (k_2.c == null) {
            k_2.c = new k_2();
        }
        return k_2.c;
    }
}
