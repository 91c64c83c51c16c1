// Stand-in for the gomobile bind runtime (go.Seq), which Maven Central does not serve: loads the Go library (libgojni) and counts the references Java proxies hold on Go objects.
package go;

import java.util.HashMap;
import java.util.Map;

public class Seq {

    /**
     * A Java object that stands for a Go object, known by its reference number.
     */
    public interface Proxy {

        int incRefnum();
    }

    private static final Map<Integer, Integer> goRefCounts = new HashMap<>();

    static {
        // Throws UnsatisfiedLinkError when the app ships no libgojni.so.
        System.loadLibrary("gojni");
    }

    private Seq() {
    }

    /**
     * Loads the Go library, once, before the first call into it.
     */
    public static void touch() {
    }

    /**
     * Records that the proxy holds the Go object refnum.
     */
    public static synchronized void trackGoRef(int refnum, Proxy proxy) {
        if (!goRefCounts.containsKey(refnum)) {
            goRefCounts.put(refnum, 1);
        }
    }

    /**
     * Counts one more reference to the Go object refnum, as when the proxy is handed to Go.
     */
    public static synchronized void incGoRef(int refnum, Proxy proxy) {
        Integer count = goRefCounts.get(refnum);
        goRefCounts.put(refnum, count == null ? 1 : count + 1);
    }
}
