/*
 * Holds solver tolerance settings as final values that can be compared, hashed and sent through a
 * Parcel. The public constructor raises the tolerance to at least 1e-5 and derives the step from
 * it, while the Parcel constructor restores all four fields as written.
 */
package app.solver;

import android.os.Parcel;
import android.os.Parcelable;

public class Tolerance implements Parcelable {
    public final double tolerance, offset, step;
    public final int iterations;

    public Tolerance(double tolerance, double offset, int iterations) {
        this.iterations = iterations;
        // A tolerance below 1e-5, such as 1e-7, is stored as 1e-5.
        this.tolerance = tolerance < 1e-5 ? 1e-5 : tolerance;
        this.offset = offset;
        // The step comes from the argument before it is raised: 0.01 gives 0.001, but 1e-7 gives
        // max(1e-8, 1e-6) = 1e-6.
        this.step = Math.max(tolerance / 10, 1e-6);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (null == obj || Tolerance.class != obj.getClass()) {
            return false;
        }

        final Tolerance other = (Tolerance) obj;

        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, matching the
        // bit patterns that hashCode uses.
        if (Double.compare(other.tolerance, this.tolerance) != 0) {
            return false;
        }

        if (Double.compare(other.offset, this.offset) != 0) {
            return false;
        }

        if (Double.compare(other.step, this.step) != 0) {
            return false;
        }

        if (this.iterations != other.iterations) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        int result = 0;

        long v = Double.doubleToLongBits(tolerance);
        result = 31 * result + (int) (v ^ (v >>> 32));

        v = Double.doubleToLongBits(offset);
        result = 31 * result + (int) (v ^ (v >>> 32));

        v = Double.doubleToLongBits(step);
        result = 31 * result + (int) (v >>> 32 ^ v);

        result = 31 * result + iterations;

        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor below.
        dest.writeDouble(tolerance);
        dest.writeDouble(offset);
        dest.writeDouble(step);
        dest.writeInt(iterations);
    }

    protected Tolerance(Parcel in) {
        tolerance = in.readDouble();
        offset = in.readDouble();
        step = in.readDouble();
        iterations = in.readInt();
    }

    public static final Creator<Tolerance> CREATOR = new Creator<Tolerance>() {
        @Override
        public Tolerance createFromParcel(Parcel in) {
            return new Tolerance(in);
        }

        @Override
        public Tolerance[] newArray(int size) {
            return new Tolerance[size];
        }
    };
}
