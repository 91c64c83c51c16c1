/*
 * Gson-mapped record of a feature name, a code and a description, which can also be carried in an
 * Android Parcel.
 */
package feature2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class FeatureCodeInfo implements Parcelable {
    @SerializedName("feature")
    private String feature;

    @SerializedName("code")
    private String code;

    @SerializedName("description")
    private String description;

    /**
     * Used for deserialization; the fields stay null until Gson fills them.
     */
    public FeatureCodeInfo() {
    }

    public String getCode() {
        return code;
    }

    public String getFeature() {
        return feature;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the three strings in the order feature, code, description. The Parcel constructor
     * reads them back in that same order, so the two must change together or the values land in
     * the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(feature);
        dest.writeString(code);
        dest.writeString(description);
    }

    FeatureCodeInfo(Parcel source) {
        feature = source.readString();
        code = source.readString();
        description = source.readString();
    }

    public static final Creator<FeatureCodeInfo> CREATOR = new Creator() {
        @Override
        public FeatureCodeInfo createFromParcel(Parcel source) {
            return new FeatureCodeInfo(source);
        }

        @Override
        public FeatureCodeInfo[] newArray(int size) {
            return new FeatureCodeInfo[size];
        }
    };
}
