/*
 * Java proxy for an RGBA image held on the Go side and reached through go.Seq, keeping only a
 * reference number. Pixel data is written and the size is read through native methods. Instances
 * also come back from Pik.newRGBImage and from PlateformeSpecificImageReader.read.
 */
package pik;

import go.Seq;

import java.util.Arrays;

public final class RGBAImage implements Seq.Proxy {
    static {
        Pik.touch();
    }

    private final int refnum;

    /**
     * Wraps an existing Go image and registers its reference so the Go object stays alive with
     * this proxy.
     */
    RGBAImage(int refnum) {
        this.refnum = refnum;
        Seq.trackGoRef(refnum, this);
    }

    @Override
    public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;

    }

    public RGBAImage() {
        this.refnum = __New();
        Seq.trackGoRef(refnum, this);
    }

    private static native int __New();

    /**
     * Sends a whole pixel buffer in one native call, whereas setPixel writes the four channels of
     * a single pixel at x, y.
     */
    public native void setPixels(byte[] pixels);

    public native void setPixel(long x, long y, long r, long g, long b, long a);

    public native long width();

    public native long height();

    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof RGBAImage)) {
            return false;
        }
        RGBAImage that = (RGBAImage) o;
        return true;
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{});
    }

    @Override
    public String toString() {
        // No fields are printed, so every image renders as RGBAImage{}.
        StringBuilder b = new StringBuilder();
        b.append("RGBAImage").append("{");
        return b.append("}").toString();
    }
}
