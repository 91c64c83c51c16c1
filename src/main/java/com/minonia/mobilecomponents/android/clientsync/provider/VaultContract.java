/*
 * Builds the content URIs under which VaultProvider serves vault data, all rooted at an authority
 * made from the app's package name. Each nested class keeps the VaultContract it was given and
 * rebuilds its URI from getBaseUri() on every call, so nothing is cached. The path segments
 * appended here must match the patterns VaultProvider registers in registerUris, or its query and
 * getType calls reach their Unknown uri exception. The table classes also return SQL fragments and
 * single letters that line up with the aliases VaultProvider uses in its joins.
 */
package com.minonia.mobilecomponents.android.clientsync.provider;

import android.content.Context;
import android.net.Uri;
import android.provider.BaseColumns;

import uri.UriUtils;
import cyvelia.VaultItemSource;

public class VaultContract {

    /**
     * Each getter returns a new Uri made of the base URI plus one path segment; for example,
     * getFileUri() gives the base URI followed by /file, which VaultProvider matches as
     * FILE_STRICT.
     */
    public static class FileUris implements BaseColumns {
        private final VaultContract vaultContract;

        public FileUris(VaultContract contract) {
            vaultContract = contract;
        }

        public Uri getFileUri() {
            return vaultContract.getBaseUri().buildUpon().appendPath("file").build();
        }

        public Uri getApiUri() {
            return vaultContract.getBaseUri().buildUpon().appendPath("api").build();
        }

        public Uri getPrivateFileUri() {
            return vaultContract.getBaseUri().buildUpon().appendPath("privateFile").build();
        }

        /**
         * Same path as ObtaZoFileTable.getUri(), so both reach VaultProvider's FAMILY_SHARE_FILE
         * case.
         */
        public Uri getObtaZoFileUri() {
            return vaultContract.getBaseUri().buildUpon().appendPath("obtaZoFile").build();
        }

        /**
         * Same path as FileSelveTroTable.getUri(), which VaultProvider matches as
         * FILE_PRINT_FOLDER.
         */
        public Uri getFileSelveTroUri() {
            return vaultContract.getBaseUri().buildUpon().appendPath("fileSelveTro").build();
        }
    }

    public static class RepositoryClientAttributesUris implements BaseColumns {
        private final VaultContract vaultContract;

        public RepositoryClientAttributesUris(VaultContract contract) {
            vaultContract = contract;
        }

        public Uri getRepositoryClientAttributesUri() {
            return vaultContract.getBaseUri().buildUpon().appendPath("repositoryClientAttributes").build();
        }
    }

    private final Context context;

    private final UriUtils settings;

    public VaultContract(final Context context, UriUtils uriUtils) {
        this.context = context;
        this.settings = uriUtils;
    }

    public Uri getBaseUri() {
        return Uri.parse("content://" + getAuthority());
    }

    public String getAuthority() {
        // VaultProvider passes this value to registerUris, so its patterns and the URIs built here
        // share one authority.
        return context.getPackageName() + ".vault.sync";
    }

    public static class ObtaZoFileTable implements BaseColumns, VaultItemSource {
        private final VaultContract vaultContract;

        public ObtaZoFileTable(VaultContract vaultContract) {
            this.vaultContract = vaultContract;
        }

        @Override
        public Uri getUri() {
            // Matches VaultProvider's FAMILY_SHARE_FILE code, which reads from the database
            // supplied by its userDetailsDatabaseProvider.
            return vaultContract.getBaseUri().buildUpon().appendPath("obtaZoFile").build();
        }

        @Override
        public String getMimeType() {
            // The letter a is the alias VaultProvider gives the file table in its joins, and b is
            // the alias of the joined table.
            return "a";
        }

        @Override
        public String getTitle() {
            return "b";
        }
    }

    public static class FileSelveTroTable implements BaseColumns, VaultItemSource {
        private final VaultContract vaultContract;

        public FileSelveTroTable(VaultContract vaultContract) {
            this.vaultContract = vaultContract;
        }
        
        @Override
        public Uri getUri() {
            // Delegates so that the table URI and getFileSelveTroUri() can never differ.
            return getFileSelveTroUri();
        }

        public Uri getFileSelveTroUri() {
            return vaultContract.getBaseUri().buildUpon().appendPath("fileSelveTro").build();
        }
        
        /** The file table joined with its print folder rows, under the aliases a and b. */
        public String getInnerJoinTable() {
            // Because this is an inner join, a file with no print_folder row is left out, and a
            // file with several rows appears once per row.
            return "file a INNER JOIN print_folder b ON a._id = b.file_id";
        }

        @Override
        public String getMimeType() {
            return "a";
        }

        @Override
        public String getTitle() {
            return "b";
        }
    }

    public static class ScanPathAlbumsTable implements BaseColumns, VaultItemSource {
        private final VaultContract vaultContract;

        public ScanPathAlbumsTable(VaultContract vaultContract) {
            this.vaultContract = vaultContract;
        }

        @Override
        public Uri getUri() {
            // Matches SCAN_PATH_ALBUMS_ALL; adding an id segment would match SCAN_PATH_ALBUMS, and
            // both codes run the same query.
            return vaultContract.getBaseUri().buildUpon().appendPath("scanpathalbums").build();
        }

        /** The file table joined with its scan path album rows, under the aliases a and b. */
        public String getInnerJoinTable() {
            // Follows the same row rule as the print folder join: one result row for each matching
            // scan_path_albums row.
            return "file a INNER JOIN scan_path_albums b ON a._id = b.file_Id";
        }

        public String getVersionCreatedColumn() {
            // Yields a.versionCreated, qualified with the file-table alias so it is unambiguous in
            // the joined query.
            return String.format("%s.%s", "a", "versionCreated");
        }

        @Override
        public String getMimeType() {
            return "a";
        }

        @Override
        public String getTitle() {
            return "b";
        }
    }

    public static class RepositoryClientAttributesTable implements BaseColumns, VaultItemSource {
        private final VaultContract vaultContract;

        public RepositoryClientAttributesTable(VaultContract vaultContract) {
            this.vaultContract = vaultContract;
        }

        @Override
        public Uri getUri() {
            return vaultContract.getBaseUri().buildUpon().appendPath("repositoryClientAttributes").build();
        }

        @Override
        public String getMimeType() {
            // Here the letters are c and d, the aliases VaultProvider gives repository and
            // repository_client_attributes in its REPOSITORY_REQUEST_PARAMETER join.
            return "c";
        }

        @Override
        public String getTitle() {
            return "d";
        }
    }

    public static class ScreenshotsTable implements BaseColumns, VaultItemSource {
        private final VaultContract vaultContract;

        public ScreenshotsTable(VaultContract vaultContract) {
            this.vaultContract = vaultContract;
        }

        @Override
        public Uri getUri() {
            // Matches SCREENSHOT, and VaultProvider adds its state = 1 filter to every query on
            // this path.
            return vaultContract.getBaseUri().buildUpon().appendPath("screenshots").build();
        }

        @Override
        public String getMimeType() {
            return "a";
        }

        @Override
        public String getTitle() {
            return "b";
        }
    }
}
