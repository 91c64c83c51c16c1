/*
 * Holds one runtime permission request (a request code, a title, a message and a set of permission
 * strings) that can be built through the nested builder, compared, hashed and passed between
 * components as a Parcelable. The builder collects permissions without duplicates, and build()
 * turns them into the array the item keeps. toBuilder() goes the other way, so an item can be
 * copied and then changed. equals and hashCode both ignore permission order by working on sorted
 * copies, and writeToParcel and the Parcel constructor must handle the fields in the same order.
 */
package app.permission;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PermissionItem implements Parcelable{

    private String message;
    private String[] permissions;
    private int requestCode;
    private String title;

    @Override public int describeContents() {
        return 0;
    }

    /**
     * Mutable builder whose title and message stay null unless set and whose permission list
     * starts empty.
     */
    public static class PermissionRequestBuilder{
        private String message;
        private List<String> permissions;
        private int requestCode;
        private String title;

        public PermissionRequestBuilder(int requestCode){
            permissions = new ArrayList<>();
            this.requestCode = requestCode;
        }
        /**
         * Skips any permission already in the list, including repeats within the same call, so
         * addPermissions("A", "B", "A") leaves ["A", "B"] in first-seen order.
         */
        public PermissionRequestBuilder addPermissions(String... permissions) {
            for (String permission : permissions) {
                if(!this.permissions.contains(permission)) {
                    this.permissions.add(permission);
                }
            }
            return this;
        }
        public PermissionItem build(){
            // Copies the list into a new array sized to it, so later changes to the builder do not
            // reach the built item.
            return new PermissionItem(requestCode,title, message, permissions.toArray(new String[permissions.size()]));
        }

        public PermissionRequestBuilder setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public PermissionRequestBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        public PermissionRequestBuilder setTitle(String title) {
            this.title = title;
            return this;
        }
    }

    public PermissionItem(int requestCode, String title, String message, String... permissions) {
        this.requestCode = requestCode;
        this.title = title;
        this.message = message;
        this.permissions = permissions;
    }
    public PermissionRequestBuilder toBuilder(){
        // Any duplicates in an item made through the public constructor are dropped here, because
        // addPermissions skips repeats.
        PermissionRequestBuilder permissionRequestBuilder = new PermissionRequestBuilder(requestCode);
        permissionRequestBuilder.addPermissions(permissions);
        permissionRequestBuilder.setTitle(title);
        permissionRequestBuilder.setMessage(message);
        return permissionRequestBuilder;
    }

    public String[] getPermissions() {
        return permissions;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public boolean equals(Object obj) {
        if(obj== null || !(obj instanceof PermissionItem)){
            return false;
        }
        PermissionItem otherPermissionItem = (PermissionItem) obj;
        // Titles match when both are null or both are equal, and messages likewise. Permissions
        // match when their sorted copies are equal element for element, so ["B", "A"] equals ["A",
        // "B"] but ["A", "A"] does not equal ["A"].
        return requestCode == otherPermissionItem.requestCode
                && ((title != null) ? title.equals(otherPermissionItem.title) : (otherPermissionItem.title != null) ? otherPermissionItem.title.equals(title) : true)
                && ((message != null) ? message.equals(otherPermissionItem.message) : (otherPermissionItem.message != null) ? otherPermissionItem.message.equals(message) : true)
                && (Arrays.deepEquals(sortedCopy(permissions), sortedCopy(otherPermissionItem.permissions)));
    }

    // Permission order does not matter for equality
    private static String[] sortedCopy(String[] permissions) {
        // Sorting a copy leaves the item's own array in its given order.
        String[] copy = Arrays.copyOf(permissions, permissions.length);
        Arrays.sort(copy);
        return copy;
    }

    public String getTitle() {
        return title;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    @Override
    public int hashCode() {
        // Permission hashes are added in sorted order, so reordered permissions hash the same, as
        // equals ignores order. A null title or message just adds no
        // entry.
        List<Integer> list = new ArrayList<>();
        list.add(requestCode);
        if(title != null) {
            list.add(title.hashCode());
        }
        if(message != null) {
            list.add(message.hashCode());
        }
        for(String permission: sortedCopy(permissions)) {
            list.add(permission.hashCode());
        }
        // Arrays.hashCode combines the collected values in list order: request code first, then
        // title, message and the sorted permission hashes.
        return Arrays.hashCode(list.toArray(new Integer[list.size()]));
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        // The field order here must match the Parcel constructor: int, title, message, then the
        // array.
        dest.writeInt(requestCode);
        dest.writeString(title);
        dest.writeString(message);
        dest.writeStringArray(permissions);
    }

    public PermissionItem(Parcel parcel){
        requestCode = parcel.readInt();
        title = parcel.readString();
        message = parcel.readString();
        // Reads the values in the same order writeToParcel wrote them.
        permissions = parcel.createStringArray();
    }
    /**
     * Lets Android rebuild items from a Parcel through the Parcel constructor.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator(){

        @Override public PermissionItem createFromParcel(Parcel parcel) {
            return new PermissionItem(parcel);
        }

        @Override public PermissionItem[] newArray(int i) {
            return new PermissionItem[i];
        }
    };
}
