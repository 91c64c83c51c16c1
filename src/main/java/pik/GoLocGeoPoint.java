/*
 * Java proxy for a geographic point held on the Go side and reached through go.Seq. The object
 * keeps only a reference number, while latitude and longitude live behind native getters and
 * setters. Loading the class first runs Pik's static initializer, so the native library is set up
 * before any call.
 */
package pik;

import go.Seq;

import java.util.Arrays;

public final class GoLocGeoPoint implements Seq.Proxy {
    static {
        Pik.touch();
    }

    private final int refnum;

    /**
     * Wraps an existing Go object and registers it with Seq.trackGoRef, tying that Go reference to
     * this Java object.
     */
    GoLocGeoPoint(int refnum) {
        this.refnum = refnum;
        Seq.trackGoRef(refnum, this);
    }

    @Override
    public final int incRefnum() {
        // Bumps the Go-side reference count before handing the number out, so the Go object stays
        // alive while the caller holds it.
        Seq.incGoRef(refnum, this);
        return refnum;
    }

    /**
     * Creates a fresh Go point through __New and registers it in the same way as the wrapping
     * constructor.
     */
    public GoLocGeoPoint() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }
    private static native int __New();


    // latitude
    public final native double getLat();
    public final native void setLat(double v);

    // longitude
    public final native double getLon();
    public final native void setLon(double v);


    /**
     * Reads both coordinates across the native boundary and compares them by value. Two distinct
     * Go objects at the same position therefore count as equal.
     */
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof GoLocGeoPoint)) {
            return false;
        }
        GoLocGeoPoint that = (GoLocGeoPoint)o;
        if (this.getLat() != that.getLat()) {
            return false;
        }
        if (this.getLon() != that.getLon()) {
            return false;
        }
        return true;
    }

    @Override public int hashCode() {
        return Arrays.hashCode(new Object[] {getLat(), getLon()});
    }

    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("GoLocGeoPoint").append("{");
        // Each field is followed by a comma, giving output such as
        // GoLocGeoPoint{Lat:1.5,Lon:2.0,}.
        b.append("Lat:").append(getLat()).append(",");
        b.append("Lon:").append(getLon()).append(",");
        return b.append("}").toString();
    }
}
