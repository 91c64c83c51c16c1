package sharing;

import android.net.Uri;

import com.minonia.android.quaroza.exception.QuaroZaException;

import java.util.List;

/**
 * The family share as the cloud share service describes it (app.backup2.ObtaZoManager): the share,
 * its owner, the owner's repository and the address of the server that holds it, the members and
 * the share token. Values are cached; a getter that finds none fetches them and throws
 * QuaroZaException when it cannot.
 */
public interface FamilyShareConfiguration {

    void clearCache();

    String getShareLcid();

    /** The owner's user id: the family share folder lives in that user's account. */
    String getOwnerUid();

    String getRepoName() throws QuaroZaException;

    /** The address of the server that holds the family share repository. */
    Uri getObtaZoUrl();

    List<String> getMembers() throws QuaroZaException;

    String getShareToken();
}
