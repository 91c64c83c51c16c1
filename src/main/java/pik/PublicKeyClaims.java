/*
 * Java proxy for a claims object held on the Go side and reached through go.Seq. It carries a
 * random string, a bundle ID and a timestamp, along with native checks for audience, expiry, issue
 * time, issuer and not-before. Field values live on the Go side, so every getter, setter and check
 * crosses into native code. The static initializer loads Pik first so the native library is ready.
 */
package pik;

import go.Seq;

import java.util.Arrays;

public final class PublicKeyClaims implements Seq.Proxy {
    static {
        Pik.touch();
    }

    private final int refnum;

    /**
     * Wraps an existing Go claims object and registers its reference with Seq.trackGoRef.
     */
    PublicKeyClaims(int refnum) {
        this.refnum = refnum;
        Seq.trackGoRef(refnum, this);
    }

    @Override
    public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }

    /**
     * Allocates a new Go-side claims object through __New and registers it like the wrapping
     * constructor.
     */
    public PublicKeyClaims() {
        this.refnum = __New();
        Seq.trackGoRef(refnum, this);
    }

    private static native int __New();


    // public RandomString claim
    public final native String getRandomString();

    public final native void setRandomString(String v);

    // public BundleID claim
    public final native String getBundleID();

    public final native void setBundleID(String v);

    // public Timestamp claim
    public final native long getTimestamp();

    public final native void setTimestamp(long v);

    /**
     * Each verify method hands cmp and the req flag to native code and returns its boolean answer.
     */
    public native boolean verifyAudience(String cmp, boolean req);

    public native boolean verifyExpiresAt(long cmp, boolean req);

    public native boolean verifyIssuedAt(long cmp, boolean req);

    public native boolean verifyIssuer(String cmp, boolean req);

    public native boolean verifyNotBefore(long cmp, boolean req);

    public native void valid();


    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof PublicKeyClaims)) {
            return false;
        }
        PublicKeyClaims that = (PublicKeyClaims) o;
        {
            // Strings are compared null-safely: two nulls match, a null and a non-null do not, and
            // otherwise String.equals decides.
            String x = this.getRandomString();
            String y = that.getRandomString();
            if (x == null) {
                if (y != null) {
                    return false;
                }
            } else if (!x.equals(y)) {
                return false;
            }
        }
        {
            String x = this.getBundleID();
            String y = that.getBundleID();
            if (x == null) {
                if (y != null) {
                    return false;
                }
            } else if (!x.equals(y)) {
                return false;
            }
        }
        // The timestamp is a primitive long, so a plain value comparison is enough.
        if (this.getTimestamp() != that.getTimestamp()) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Hashes the same three values that equals compares, so equal claims hash alike; each
        // getter is a separate native call.
        return Arrays.hashCode(new Object[]{getRandomString(), getBundleID(), getTimestamp()});
    }

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("PublicKeyClaims").append("{");
        b.append("RandomString:").append(getRandomString()).append(",");
        b.append("BundleID:").append(getBundleID()).append(",");
        // Every field, the last one included, is followed by a comma, as in
        // PublicKeyClaims{RandomString:a,BundleID:b,Timestamp:5,}.
        b.append("Timestamp:").append(getTimestamp()).append(",");
        return b.append("}").toString();
    }
}
