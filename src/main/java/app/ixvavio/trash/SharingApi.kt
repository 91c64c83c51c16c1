package app.ixvavio.trash

/**
 * Share requests report the updated user, or an error, through the callback.
 */
public interface SharingApi {
  public abstract fun shareItems(
    userId: String,
    userTypeLabel: String,
    request: HashMap<String, String>,
    callback: UserCallback
  )

  public abstract fun unshareItems(
    userId: String,
    userTypeLabel: String,
    request: HashMap<String, String>,
    callback: UserCallback
  )
}
