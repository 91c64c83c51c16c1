/*
 * Builds a file URL from an address, user and repository path segments, a file segment, and the
 * file's user uid, repository, parent path and name. All inputs are fixed at construction, so the
 * first getIdPathFile result is cached and returned on each later call.
 */
package com.bridato.syncdrive.android.model.gui.description.dto;

import java.io.Serializable;
import java.net.URLEncoder;

public class IdUrlBuilder implements Serializable {

    private static final long serialVersionUID = 4641676785690208213L;

    private final String mDvAddr;

    private final String mUriUser;

    private final String mUriRepository;

    private final String mFileFile;

    private final String mUserUid;

    private final String mRepository;

    private final String mParentPath;

    private final String mName;

    private String mIdFilePath;

    public IdUrlBuilder(String dvaddr, String uriUser, String uriRepository, String fileFile, String userUid,
                        String repository, String parentPath, String name) {
        super();
        mDvAddr = dvaddr;
        mUriUser = uriUser;
        mUriRepository = uriRepository;
        mFileFile = fileFile;
        mRepository = repository;
        mUserUid = userUid;
        mParentPath = parentPath;
        mName = name;
    }

    public String getIdPathFile() {
        if (mIdFilePath == null) {
            // The parts are joined in this order: address, user segment, user uid, repository
            // segment, repository, file segment, "?path=", then the encoded path. Parent "/a/"
            // with name "b" gives "/a/b", and a null parent gives "/b".
            mIdFilePath = new StringBuilder().append(mDvAddr).append(mUriUser).append(mUserUid).append(mUriRepository)
                    .append(mRepository).append(mFileFile).append("?path=").append(URLEncoder.encode((null == mParentPath)
                            ? new StringBuilder().append("/").append(mName).toString()
                            : (mParentPath.endsWith("/")
                                ? (mParentPath + mName)
                                : (mParentPath + "/" + mName)))).toString();
        }
        return mIdFilePath;
    }
}
