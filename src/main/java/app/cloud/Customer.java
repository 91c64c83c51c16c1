/*
 * Carries a name and an email between processes as a Parcelable; ResponseHandler reads one from a
 * code 3000 reply and hands it to each listener's setView.
 */
package app.cloud;

import android.os.Parcel;
import android.os.Parcelable;

public class Customer implements Parcelable {

    private String name;
    private String email;

    public Customer() {
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as name, then email; the Parcel constructor must read them back in this same
        // order.
        dest.writeString(name);
        dest.writeString(email);
    }

    /**
     * Android looks up this public static field named CREATOR to rebuild instances.
     */
    public static final CustomerCreator CREATOR = new CustomerCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    public Customer(Parcel inParcel) {
        name = inParcel.readString();
        email = inParcel.readString();
    }

    static class CustomerCreator implements Parcelable.Creator {
        @Override
        public Object createFromParcel(Parcel source) {
            return new Customer(source);
        }

        @Override
        public Object[] newArray(int size) {
            return new Customer[size];
        }
    }
}
