/*
 * Models one plan feature with quota and charge, read from XML by the Simple framework and passed
 * between Android components as a Parcelable. XML elements and the default attribute bind straight
 * to fields, while display and flag values live in featureAttributeMap and are copied into their
 * own fields on first read by a getter or by writeToParcel, after which the field wins.
 * writeToParcel and the Parcel constructor must list values in the same order and types. The
 * attribute map itself is not parceled, so an unparceled copy relies only on the cached fields.
 */
package feature;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import feature2.FeatureCodeInfo;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementMap;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * Bound to a Feature element in the given namespace; elements missing from the XML leave their
 * fields null, or 0 for quota.
 */
@Root(name = "Feature")
@Namespace(reference = "http://www.fusionone.com/xmlns/f1")
public class Feature2 implements Parcelable, Comparable {

    @Element(name = "featurecode", required = false)
    private String featureCode;

    @Element(name = "name", required = false)
    private String name;

    @Element(name = "quota", required = false)
    private long quota;

    @Element(name = "charge", required = false)
    private String charge;

    @Element(name = "chargefrequency", required = false)
    private String chargeFrequency;

    @Attribute(name = "default", required = false)
    private Boolean isDefault;

    // properties below come from feature as attributes
    @ElementMap(attribute = true, inline = true, key = "name", entry = "featureAttribute", value = "value", required = false)
    private Map<String, String> featureAttributeMap;

    /**
     * None of these fields are bound by the XML annotations. Most string and Boolean ones start
     * null and are filled lazily from featureAttributeMap. The features list and the three
     * primitive flags are set only through setters or the parcel, and extraText only through the
     * parcel.
     */
    private String uiName;
    private String uiCurrentName;
    private String uiNameStrikethrough;
    private String uiChargeStrikethrough;
    private String uiCharge;
    private String uiDescription;
    private String promoName;
    private Boolean contactsOnly;
    private Boolean passwordManagerEnabled;
    private Boolean premium;
    private String subtype;
    private Boolean shareable;
    private String addOn;
    private String extraText;
    private List<FeatureCodeInfo> features;
    private String planDetails;
    private boolean active;
    private boolean pending;
    private boolean trial;

    /**
     * Leaves every field at its default, so all lazy lookups start from null until XML binding
     * fills the annotated fields and the map.
     */
    public Feature2() {

    }

    /**
     * Reads the camel-case addOn key; a non-null result is cached, while a missing key leaves the
     * field null so every later call looks again.
     */
    public String getAddOn() {
        if (addOn == null && featureAttributeMap != null) {
            addOn = featureAttributeMap.get("addOn");
        }
        return addOn;
    }

    public List<FeatureCodeInfo> getFeatures() {
        return features;
    }

    public String getCharge() {
        return charge;
    }

    /**
     * Orders features by quota ascending, e.g. quota 5 against 10 gives a negative result; a
     * non-Feature2 argument throws ClassCastException and null throws NullPointerException.
     */
    @Override
    public int compareTo(Object otherFeature) {
        return Long.compare(this.quota, ((Feature2) otherFeature).quota);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes values in the exact order the Parcel constructor reads them, and resolving lazy
     * attributes here caches them on this object. Booleans other than isDefault go out as strings
     * and are read back through Boolean.parseBoolean.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(name);
        parcel.writeString(featureCode);
        parcel.writeLong(quota);
        parcel.writeString(charge);
        parcel.writeString(chargeFrequency);
        // A null isDefault (no XML "default" attribute) is written as 0.
        parcel.writeInt(Boolean.TRUE.equals(isDefault) ? 1 : 0);

        parcel.writeString(getUiName());
        if (uiNameStrikethrough == null && featureAttributeMap != null) {
            uiNameStrikethrough = featureAttributeMap.get("uinamestrikethrough");
        }
        parcel.writeString(uiNameStrikethrough);

        if (uiChargeStrikethrough == null && featureAttributeMap != null) {
            uiChargeStrikethrough = featureAttributeMap.get("uichargestrikethrough");
        }
        parcel.writeString(uiChargeStrikethrough);

        if (uiCharge == null && featureAttributeMap != null) {
            uiCharge = featureAttributeMap.get("uicharge");
        }
        parcel.writeString(uiCharge);

        if (uiDescription == null && featureAttributeMap != null) {
            uiDescription = featureAttributeMap.get("uidescription");
        }
        parcel.writeString(uiDescription);

        parcel.writeString(getUiCurrentName());

        if (promoName == null && featureAttributeMap != null) {
            promoName = featureAttributeMap.get("promoname");
        }
        parcel.writeString(promoName);

        if (getContactsOnly() == null) {
            parcel.writeString(Boolean.toString(false));
        } else {
            parcel.writeString(Boolean.toString(getContactsOnly()));
        }

        // Unlike the other flags, a missing passwordmanagerenabled attribute defaults to true; the
        // lookup runs only when the key exists, so an absent key still reaches that default.
        if (passwordManagerEnabled == null && featureAttributeMap != null && (featureAttributeMap.get("passwordmanagerenabled") != null)) {
            passwordManagerEnabled = Boolean.parseBoolean(featureAttributeMap.get("passwordmanagerenabled"));
        }
        if (passwordManagerEnabled == null) {
            passwordManagerEnabled = true;
        }
        parcel.writeString(Boolean.toString(passwordManagerEnabled));

        // getPremium and getShareable never return null, so Boolean.toString never unboxes a null
        // here.
        parcel.writeString(Boolean.toString(getPremium()));
        parcel.writeString(getSubtype());
        parcel.writeString(Boolean.toString(getShareable()));
        // addOn is written through getAddOn, so a value held only in the attribute map is
        // carried across the parcel.
        parcel.writeString(getAddOn());
        // extraText has no attribute fallback and is written exactly as the field holds it.
        parcel.writeString(extraText);
        parcel.writeList(features);
        parcel.writeString(getPlanDetails());
        parcel.writeString(Boolean.toString(active));
        parcel.writeString(Boolean.toString(pending));
        parcel.writeString(Boolean.toString(trial));
    }

    public boolean getTrial() {
        return trial;
    }

    public boolean getActive() {
        return active;
    }

    public void setTrial(boolean trial) {
        this.trial = trial;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setFeatures(List<FeatureCodeInfo> features) {
        this.features = features;
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }

    public String getChargeFrequency() {
        return chargeFrequency;
    }

    public Boolean getDefault() {
        return isDefault;
    }

    public String getFeatureCode() {
        return featureCode;
    }

    /**
     * Same lazy lookup as getAddOn under the camel-case planDetails key; a missing key is retried
     * on every call.
     */
    public String getPlanDetails() {
        if (planDetails == null && featureAttributeMap != null) {
            planDetails = featureAttributeMap.get("planDetails");
        }
        return planDetails;
    }

    public long getQuota() {
        return quota;
    }

    public String getSubtype() {
        if (subtype == null && featureAttributeMap != null) {
            subtype = featureAttributeMap.get("subtype");
        }
        return subtype;
    }

    public String getUiCurrentName() {
        if (uiCurrentName == null && featureAttributeMap != null) {
            uiCurrentName = featureAttributeMap.get("uicurrentname");
        }
        return uiCurrentName;
    }

    public String getName() {
        return name;
    }

    public String getUiCharge() {
        if (uiCharge == null && featureAttributeMap != null) {
            uiCharge = featureAttributeMap.get("uicharge");
        }
        return uiCharge;
    }

    public String getUiName() {
        if (uiName == null && featureAttributeMap != null) {
            uiName = featureAttributeMap.get("uiname");
        }
        return uiName;
    }

    /**
     * Never returns null and caches after the first call: parseBoolean turns a missing
     * contactsonly key into false, and with no map the field is set to false. Only the text true,
     * in any case, gives true.
     */
    public Boolean getContactsOnly() {
        if (contactsOnly == null && featureAttributeMap != null) {
            contactsOnly = Boolean.parseBoolean(featureAttributeMap.get("contactsonly"));
        }
        if (contactsOnly == null) {
            contactsOnly = false;
        }
        return contactsOnly;
    }

    /**
     * Parses the premium key only when it is present; otherwise it caches false, so the result is
     * never null.
     */
    public Boolean getPremium() {
        if (premium == null && featureAttributeMap != null) {
            if (featureAttributeMap.get("premium") != null) {
                premium = Boolean.parseBoolean(featureAttributeMap.get("premium"));
            }
        }
        if (premium == null) {
            premium = false;
        }
        return premium;
    }

    /**
     * Same rule as getPremium for the shareable key: e.g. a value of TRUE gives true, yes gives
     * false, and an absent key gives false.
     */
    public Boolean getShareable() {
        if (shareable == null && featureAttributeMap != null) {
            String sVal = featureAttributeMap.get("shareable");
            if (sVal != null) {
                shareable = Boolean.parseBoolean(sVal);
            }
        }
        if (shareable == null) {
            shareable = false;
        }
        return shareable;
    }

    /** The bundle the plan comes in (the "bundlename" attribute); null when the feature has none. */
    public String getBundleName() {
        // Read straight from the map on every call with no cached field, so after a parcel round
        // trip, which drops the map, this returns null.
        return featureAttributeMap != null ? featureAttributeMap.get("bundlename") : null;
    }

    /** A plan outside the standard offer (the "nonstandardplan" attribute); false when absent. */
    public boolean isNonStandardPlan() {
        // Also uncached and map-only, so an unparceled copy always reports false.
        return featureAttributeMap != null && Boolean.parseBoolean(featureAttributeMap.get("nonstandardplan"));
    }

    /**
     * Rebuilds instances through the Parcel constructor; newArray only allocates an array of null
     * entries of the requested size.
     */
    public static final Creator CREATOR = new Creator() {
        @Override
        public Feature2 createFromParcel(Parcel parcel) {
            return new Feature2(parcel);
        }

        @Override
        public Feature2[] newArray(int size) {
            return new Feature2[size];
        }
    };

    /**
     * Reads fields in writeToParcel order, so reordering either side shifts every later value.
     * featureAttributeMap stays null, so the lazy getters return these parceled values. isDefault
     * becomes false rather than null when the source had no default attribute.
     */
    public Feature2(Parcel parcel) {
        name = parcel.readString();
        featureCode = parcel.readString();
        quota = parcel.readLong();
        charge = parcel.readString();
        chargeFrequency = parcel.readString();
        isDefault = (1 == parcel.readInt());

        uiName = parcel.readString();
        uiNameStrikethrough = parcel.readString();
        uiChargeStrikethrough = parcel.readString();
        uiCharge = parcel.readString();
        uiDescription = parcel.readString();
        uiCurrentName = parcel.readString();
        promoName = parcel.readString();
        // parseBoolean maps a null or unexpected string to false, so these flags are never null
        // after unparceling.
        contactsOnly = Boolean.parseBoolean(parcel.readString());
        passwordManagerEnabled = Boolean.parseBoolean(parcel.readString());

        premium = Boolean.parseBoolean(parcel.readString());
        subtype = parcel.readString();
        shareable = Boolean.parseBoolean(parcel.readString());
        addOn = parcel.readString();
        extraText = parcel.readString();

        // features is always null in a new object, so a fresh list is created for readList to
        // fill.
        if (features == null) {
            features = new ArrayList<>();
        }
        parcel.readList(features, FeatureCodeInfo.class.getClassLoader());

        planDetails = parcel.readString();
        active = Boolean.parseBoolean(parcel.readString());
        pending = Boolean.parseBoolean(parcel.readString());
        trial = Boolean.parseBoolean(parcel.readString());
    }
}
