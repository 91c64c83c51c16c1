/*
 * Builds a content-download URL for one file from a user uid, repository name, parent path and
 * file name, taking the host and path segments from a ConfigManager. The one-argument
 * getDownloadUrl passes null overrides to the three-argument form, so the configured host and the
 * stored user uid are used.
 */
package com.bridato.syncdrive.android.model.gui.description.dto;

import app.config4.ConfigManager;

import java.io.Serializable;
import java.net.URLEncoder;

public class DownloadUrlBuilder implements Serializable {

    private static final long serialVersionUID = 4641676785690208600L;

    private final String mUserUid;

    private final String mRepository;

    private final String mParentPath;

    private final String mName;

    public DownloadUrlBuilder(String userUid, String repository, String parentPath, String name) {
        super();
        mRepository = repository;
        mUserUid = userUid;
        mParentPath = parentPath;
        mName = name;
    }

    public String getDownloadUrl(ConfigManager configManager) {
        return getDownloadUrl(configManager, null, null);
    }

    /**
     * Either override may be null to fall back to the configured host or the stored user uid. The
     * path is joined and URL-encoded: parent "/a" or "/a/" with name "b" gives "/a/b", encoded as
     * "%2Fa%2Fb", and a null parent gives "/b". Returns null when configManager is null.
     */
    public String getDownloadUrl(ConfigManager configManager, String repositoryUrl, String userUid) {
        if (null != configManager) {
            return new StringBuilder().append(repositoryUrl != null ? repositoryUrl : configManager.getDvUrl())
                    .append(configManager.getUserPath())
                    .append(userUid != null ? userUid : mUserUid)
                    .append(configManager.getRepositoryPath())
                    .append(mRepository)
                    .append(configManager.getFileResourcePath())
                    .append("/content?path=")
                    .append(URLEncoder.encode((null == mParentPath) ? new StringBuilder().append("/").append(mName)
                            .toString()
                            : (mParentPath.endsWith("/") ? (mParentPath + mName) : (mParentPath + "/" + mName))))
                    .toString();
        } else {
            return null;
        }
    }
}
