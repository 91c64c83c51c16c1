/*
 * Describes one data-class row for the GUI selection list as a mutable object with public fields,
 * and makes it Parcelable so rows can be passed between Android components. Booleans go into the
 * parcel as 1 or 0. previousSelectedState is not written to the parcel and is reset to selected on
 * both construction paths.
 */
package com.bridato.syncdrive.android.ui.nab.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * data class description to use in the GUI list
 */
public class DataClass implements Parcelable {

    public static final int NB_CONTACTS_PER_MN = 200;

    public static final int NB_CALLS_PER_MN = 500;

    public static final int NB_MESSAGES_PER_MN_LTE = 100;

    public static final int NB_MESSAGES_PER_MN_WIFI = 200;

    public static final int MB_UPLOAD_PER_MN_LTE = 16;

    public static final int MB_UPLOAD_PER_MN_WIFI = 40;

    /**
     * Switch positions used by DataClassUtils.getDataClasses; no constant covers position 1, so
     * that position never yields an entry.
     */
    static final int CONTACT_IDX = 0;

    static final int PHOTO_IDX = 2;

    static final int VIDEO_IDX = 3;

    static final int MUSIC_IDX = 4;

    static final int FILE_IDX = 5;

    static final int MESSAGE_IDX = 6;

    static final int LOGS_IDX = 7;

    /** The icon. */
    public int icon;

    /** The title. */
    public int title;

    public int size;

    /** The max size. */
    public int maxSize;

    /** The selected. */
    public boolean selected;

    /** The previous selected state. */
    public boolean previousSelectedState;

    /** The enabled */
    public boolean enabled;

    public String type;

    public int time;

    public int count;

    /**
     * Defaults to -1, the same value DataClassUtils passes for every entry that has no
     * instant-upload setting.
     */
    public int instantUpload = -1;

    public DataClass(final int icon, final int title, final int size, final int maxSize, final boolean selected,
            final int instantUpload, final String type, final int time, final int count, final boolean enabled) {
        this.icon = icon;
        this.title = title;
        this.size = size;
        this.maxSize = maxSize;
        this.selected = selected;
        // Starts equal to selected; the two only differ after selected is later changed.
        previousSelectedState = selected;
        this.instantUpload = instantUpload;
        this.type = type;
        this.time = time;
        this.count = count;
        this.enabled = enabled;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * The write order is icon, title, size, maxSize, selected, type, time, count, instantUpload,
     * enabled. The Parcel constructor reads in exactly this order, so reordering either side
     * shifts every later field.
     */
    public void writeToParcel(final Parcel out, final int flag) {

        out.writeInt(icon);
        out.writeInt(title);
        out.writeInt(size);
        out.writeInt(maxSize);
        out.writeInt(selected ? 1 : 0);
        out.writeString(type);
        out.writeInt(time);
        out.writeInt(count);
        out.writeInt(instantUpload);
        out.writeInt(enabled ? 1 : 0);
    }

    /**
     * Required by Parcelable; rebuilds each entry through the Parcel constructor below.
     */
    public static final Parcelable.Creator<DataClass> CREATOR = new Parcelable.Creator<DataClass>() {
        public DataClass createFromParcel(final Parcel parcel) {
            return new DataClass(parcel);
        }

        public DataClass[] newArray(final int size) {
            return new DataClass[size];
        }
    };

    public DataClass(final Parcel in) {

        icon = in.readInt();
        title = in.readInt();
        size = in.readInt();
        maxSize = in.readInt();
        final int mSelected = in.readInt();

        // Any non-zero int reads back as true, matching the 1 or 0 that writeToParcel stores.
        selected = mSelected == 0 ? false : true;
        previousSelectedState = selected;
        type = in.readString();
        time = in.readInt();
        count = in.readInt();
        instantUpload = in.readInt();
        enabled = in.readInt() == 0 ? false : true;
    }
}
