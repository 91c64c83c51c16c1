package app.permission;

/**
 * Permission requests that stand as one item (request code, permissions).
 */
public final class PermissionSetProvider {

    /** Request code 1, as the storage action of the permission screen uses. */
    public static final PermissionItem storagePermissions = new PermissionItem(1, null, null,
            PermissionGroups.storagePermissions);

    private PermissionSetProvider() {
    }
}
