/*
 * Builds the app's ready-made PermissionItem requests for call logs, contacts and SMS. Each one
 * combines a permission group with two strings read from the given Resources, and every call
 * builds a fresh item.
 */
package app.permission;

import android.content.res.Resources;

import com.minonia.syncdrive.btcloud.R;

public class PermissionRequests {

    /**
     * Used on each call to look up the title and message strings.
     */
    Resources resources;

    public PermissionRequests(Resources resources){
        this.resources = resources;
    }
    public PermissionItem callLogPermissionRequest(){
        // The request codes 7, 2 and 4 differ across the three methods. Since equals compares
        // request codes, items from different methods are never equal.
        PermissionItem.PermissionRequestBuilder permissionRequestBuilder = new PermissionItem.PermissionRequestBuilder(7);
        permissionRequestBuilder.addPermissions(PermissionGroups.callLogPermissions);
        permissionRequestBuilder.setMessage(resources.getString(R.string.calllogs_permission_request_title));
        permissionRequestBuilder.setTitle(resources.getString(R.string.calllogs_permission_request_message));
        return permissionRequestBuilder.build();
    }

    public PermissionItem contactPermissionRequest(){
        PermissionItem.PermissionRequestBuilder permissionRequestBuilder = new PermissionItem.PermissionRequestBuilder(2);
        permissionRequestBuilder.addPermissions(PermissionGroups.contactsAccountsPermissions);
        permissionRequestBuilder.setMessage(resources.getString(R.string.contact_permission_request_title));
        permissionRequestBuilder.setTitle(resources.getString(R.string.contact_permission_request_message));
        return permissionRequestBuilder.build();
    }

    public PermissionItem messagePermissionRequest(){

        PermissionItem.PermissionRequestBuilder permissionRequestBuilder = new PermissionItem.PermissionRequestBuilder(4);
        permissionRequestBuilder.addPermissions(PermissionGroups.smsPermissions);
        permissionRequestBuilder.setMessage(resources.getString(R.string.message_permission_request_title));
        permissionRequestBuilder.setTitle(resources.getString(R.string.message_permission_request_message));
        return permissionRequestBuilder.build();
    }
}
