/*
 * Builds and caches an item URI whose scheme depends on the UriType. File and folder URIs carry
 * the uid plus the URL-encoded repository, parent path and name; playlist URIs carry only the uid;
 * playlist items carry the uid and the encoded name. Each constructor fills only some of the
 * fields.
 */
package com.bridato.syncdrive.android.model.gui.description.dto;

import com.bridato.syncdrive.android.model.util.DateAndUrlConverter;

import java.io.Serializable;

public class UriBuilder implements Serializable {

    private static final long serialVersionUID = -2091152255020197236L;

    private final String mUid;
    private final UriType mUriType;
    private String mRepository;
    private String mParentPath;
    private String mName;

    private String mUri;

    public UriBuilder(String uid, String repository, String path, String name, UriType uriType) {
        mUid = uid;
        mRepository = repository;
        mParentPath = path;
        mName = name;
        mUriType = uriType;
    }

    public UriBuilder(String uid, UriType uriType) {
        mUid = uid;
        mUriType = uriType;
    }

    public UriBuilder(final String itemUid, final String itemTitle, final UriType uriType) {
        mUid = itemUid;
        mName = itemTitle;
        mUriType = uriType;
    }

    public String getUri(DateAndUrlConverter dateAndUrlConverter) {
        // Computed once and cached, so later calls return the same string even with another
        // converter. A null type matches no branch and leaves the result null.
        if (mUri == null) {
            if (UriType.FILE == mUriType) {
                mUri = String.format("%s%s:%s", "dv-file://",
                        mUid, dateAndUrlConverter.encodeForUrl(String.format("%s%s/%s",
                                mRepository, mParentPath, mName)));

            } else if (UriType.FOLDER == mUriType) {
                mUri = String.format("%s%s:%s", "dv-folder://",
                        mUid, dateAndUrlConverter.encodeForUrl(String.format("%s%s/%s",
                                mRepository, mParentPath, mName)));

            } else if (UriType.PLAYLIST == mUriType) {
                mUri = String.format("%s%s", "dv-playlist://", mUid);

            }
            else if (UriType.PLAYLIST_ITEM == mUriType) {
                mUri = String.format("%s%s/%s", "dv-playlist-file://",
                        mUid, dateAndUrlConverter.encodeForUrl(mName));
            }
        }
        return mUri;
    }

    public enum UriType {
        FILE, FOLDER, PLAYLIST, PLAYLIST_ITEM
    }

}
