package sharing;

/**
 * Where the shared family folder lives: the server, the owning user and account, the repository
 * and the folder that holds the shared files.
 */
public interface FamilyShareConfiguration {

    String baseUrl();

    String userId();

    String getAccountId();

    String getAccountConfig();

    String getRepositoryName();

    String getShareFolderName();
}
