/*
 * Trash can operations for a UserSession: load and refresh take multi-valued query params, and
 * empty takes none; all three reply through TrashCanCallback.
 */
package app.ixvavio.trash

public interface TrashCanService {
  public abstract fun loadTrashCan(
    params: HashMap<String, List<String>>,
    userSession: UserSession,
    callback: TrashCanCallback
  )

  public abstract fun emptyTrash(userSession: UserSession, callback: TrashCanCallback)

  public abstract fun refreshTrashCan(
    params: HashMap<String, List<String>>,
    userSession: UserSession,
    callback: TrashCanCallback
  )
}
