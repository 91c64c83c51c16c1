package app.media;

import java.util.Map;

/**
 * A media file as a media listing (cloud or share) describes it: where it lies, its content
 * token, sharing and thumbnail details, and its metadata map ("Duration" ...). RemoteDescriptionFactory
 * turns one into a picture, video or song description item.
 */
public interface MediaItem {
    boolean isShared();

    String getIdPath();

    String getUri();

    String getRepository();

    String getParentPath();

    String getName();

    String getGroupUid();

    String getMimeType();

    long getSize();

    String getExtension();

    String getContentToken();

    String getChecksum();

    String isCiComplete();

    String getShareUid();

    String getShareMediaServer();

    String getServer();

    String getDvServer();

    String getArtist();

    String getTitle();

    String getPermission();

    String getDetail();

    String getThumbnailId();

    boolean isAlbumHeroImage();

    boolean isAlbumHeroVideo();

    Map<String, String> getMetadata();
}
