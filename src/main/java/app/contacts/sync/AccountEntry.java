package app.contacts.sync;

/**
 * A contact backup account entry.
 *
 */
public interface AccountEntry {
    /**
     * The Account's unique name.
     *
     * @return the Account's unique name.
     */
    String getName();

    /**
     * Returns the Account's type.
     *
     * @return the Account's type.
     */
    String getType();

    /**
     * Returns the Displayable name
     *
     * @return the Displayable name
     */
    String getDisplayName();

    /**
     * Returns true if the account is default (primary).
     *
     * @return true if the account is default (primary).
     */
    boolean isDefault();

    /**
     * Returns true if this account has been selected for backup.
     *
     * @return true if this account has been selected for backup.
     */
    boolean isSelected();

    /**
     * Set this account to selected for backup.
     *
     * @param backupEnabled true if this account has been selected for backup.
     */
    void select(boolean backupEnabled);
}
