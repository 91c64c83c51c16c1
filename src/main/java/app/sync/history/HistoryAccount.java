package app.sync.history;

/**
 * A contacts source (device account) as the sync history knows it, with the number of contacts it
 * held at that sync; the backup screen lists these as the sources to back up.
 */
public class HistoryAccount {
    private final String displayName;
    private final String accountName;
    private final String accountType;
    private final boolean isDefault;
    private final boolean readWrite;
    private final boolean backedUp;
    private final int contactsCount;

    /**
     * @param backedUp true when the source was found in a stored sync history
     */
    public HistoryAccount(String displayName, String accountName, String accountType, boolean isDefault,
                          boolean readWrite, boolean backedUp, int contactsCount) {
        this.displayName = displayName;
        this.accountName = accountName;
        this.accountType = accountType;
        this.isDefault = isDefault;
        this.readWrite = readWrite;
        this.backedUp = backedUp;
        this.contactsCount = contactsCount;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getAccountType() {
        return accountType;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public boolean isReadWrite() {
        return readWrite;
    }

    public boolean isBackedUp() {
        return backedUp;
    }

    public int getContactsCount() {
        return contactsCount;
    }
}
