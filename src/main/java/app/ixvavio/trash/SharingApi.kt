/*
 * Reads and enables automatic trash cleaning for a user id and type label, sending a request map
 * and answering through UserCallback.
 */
package app.ixvavio.trash

public interface SharingApi {
  public abstract fun getAutoTrashCleaningStatus(
    userId: String,
    userTypeLabel: String,
    request: HashMap<String, String>,
    callback: UserCallback
  )

  public abstract fun enableAutoTrashCleaning(
    userId: String,
    userTypeLabel: String,
    request: HashMap<String, String>,
    callback: UserCallback
  )
}
