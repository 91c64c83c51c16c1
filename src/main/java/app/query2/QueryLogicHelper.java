package app.query2;

import android.content.Intent;
import android.text.TextUtils;

import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.GalleryAlbumsDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.GroupDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.MovieDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.PictureAlbumsDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.PictureDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.SongDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.SongGroupsDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.VideoCollectionsDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.query.ListQueryDto;
import com.bridato.syncdrive.android.model.gui.description.dto.query.QueryDto;
import com.minonia.mobilecomponents.android.assetscanner.model.SearchQueryDto;
import com.bridato.syncdrive.android.model.gui.description.dto.query.SongGroupsQueryDto;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.clientsync.datalayer.conn.dto.SortInfoDto;
import com.minonia.mobilecomponents.android.clientsync.provider.VaultContract;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;

/**
 * Maps query type strings to one another, tests type strings against fixed sets, and fills in sort
 * settings for ListQueryDto objects. Every is...Type test uses constant.equals(str), so a null
 * type simply returns false rather than throwing.
 */
public class QueryLogicHelper {

    private final VaultContract.FileSelveTroTable clientSyncProvider;
    private final Logger logger;

    public QueryLogicHelper(Logger logger, VaultContract.FileSelveTroTable clientSyncProvider) {
        this.logger = logger;
        this.clientSyncProvider = clientSyncProvider;
    }

    /**
     * Always replaces whatever sorting the query held with a new SortInfoDto carrying just this
     * field and direction.
     */
    private void applySort(ListQueryDto listQueryDto, String str, String str2) {
        SortInfoDto sortInfoDto = new SortInfoDto();
        sortInfoDto.setField(str);
        sortInfoDto.setSortType(str2);
        listQueryDto.setSorting(sortInfoDto);
    }

    /**
     * The copy always restarts at item 1 but keeps the source end item and page size. Sorting is
     * passed by reference, so the copy and the source share one SortInfoDto. A SearchQueryDto
     * source is also handed to the SearchQueryDto copy constructor first, and the fields below are
     * then set over that.
     */
    public ListQueryDto copyQuery(ListQueryDto listQueryDto) {
        ListQueryDto listQueryDto2;
        if (listQueryDto instanceof SearchQueryDto) {
            listQueryDto2 = new SearchQueryDto((SearchQueryDto) listQueryDto);
        } else {
            listQueryDto2 = new ListQueryDto();
        }
        listQueryDto2.setTypeOfItem(listQueryDto.getTypeOfItem());
        listQueryDto2.setSorting(listQueryDto.getSorting());
        listQueryDto2.setCollectionName(listQueryDto.getCollectionName());
        listQueryDto2.setAlbumName(listQueryDto.getAlbumName());
        listQueryDto2.setArtistName(listQueryDto.getArtistName());
        listQueryDto2.setTitle(listQueryDto.getTitle());
        // Restarts paging at the first item whatever the source start was.
        listQueryDto2.setStartItem(1);
        listQueryDto2.setEndItem(listQueryDto.getEndItem());
        listQueryDto2.setGenreName(listQueryDto.getGenreName());
        listQueryDto2.setRepoName(listQueryDto.getRepoName());
        listQueryDto2.setPageSize(listQueryDto.getPageSize());
        return listQueryDto2;
    }

    /**
     * Builds the group item for the intent's "item_type" extra. A missing extra throws
     * NullPointerException, and an unrecognised value returns null with no other extras read.
     */
    public GroupDescriptionItem itemFromIntent(Intent intent) {
        GroupDescriptionItem groupDescriptionItem;
        String stringExtra = intent.getStringExtra("item_type");
        Objects.requireNonNull(stringExtra);
        // 65535 is the char used for "no match". A hash hit still needs equals() to confirm it,
        // because different strings can share a hash.
        char c = 65535;
        switch (stringExtra.hashCode()) {
            case 104263205:
                if (stringExtra.equals("music")) {
                    c = 0;
                    break;
                }
                break;
            case 100313435:
                if (stringExtra.equals("image")) {
                    c = 1;
                    break;
                }
                break;
            case 112202875:
                if (stringExtra.equals("video")) {
                    c = 2;
                    break;
                }
                break;
            case 1089020297:
                if (stringExtra.equals("image-video")) {
                    c = 3;
                    break;
                }
                break;
        }
        if (c == 0) {
            // A music intent always becomes a playlists group, never an album, artist or genre
            // group.
            groupDescriptionItem = new SongGroupsDescriptionItem("PLAYLISTS");
        } else if (c == 1) {
            groupDescriptionItem = new PictureAlbumsDescriptionItem();
        } else if (c == 2) {
            groupDescriptionItem = new VideoCollectionsDescriptionItem();
        } else if (c != 3) {
            groupDescriptionItem = null;
        } else {
            groupDescriptionItem = new GalleryAlbumsDescriptionItem();
        }
        if (groupDescriptionItem != null) {
            if (intent.hasExtra("repos_path")) {
                groupDescriptionItem.setReposPath(intent.getStringArrayListExtra("repos_path"));
            }
            // collection_name is copied even when the extra is absent, which leaves the name null.
            groupDescriptionItem.setCollectionName(intent.getStringExtra("collection_name"));
            if (intent.hasExtra("group_number")) {
                groupDescriptionItem.setGroupUID(intent.getStringExtra("group_number"));
            }
            if (intent.hasExtra("Category")) {
                // The default of 0 only applies when the key exists but holds no int.
                groupDescriptionItem.setCollectionCategory(intent.getIntExtra("Category", 0));
            }
        }
        return groupDescriptionItem;
    }

    /**
     * True for any type this helper can turn into a query. Besides the grouped predicates, it
     * accepts several single types by name, and the share-selected types as judged by QueryDto.
     */
    public boolean isKnownQueryType(String str) {
        if (isPictureType(str) || isGalleryType(str) || isVideoType(str) || isSongType(str) || isMusicCategoryType(str)
                || QueryDto.isShareSelectedRelatedQuery(str) || "GALLERY_PRINT_FOLDER".equals(str) || "PLAYLISTS".equals(str)
                || "DOCUMENT".equals(str) || "DOCUMENT_FAVORITES".equals(str) || "ALL".equals(str)
                || "SONG_WITH_SPECIFIC_PLAYLIST".equals(str) || "SONG_WITH_SPECIFIC_PLAYLIST_SELECTED".equals(str)
                || "GALLERY_STORIES".equals(str) || "TYPE_STORY_WITH_SPECIFIC_SCENES".equals(str)
                || "TYPE_STORY_WITH_SPECIFIC_SAVED_STORIES".equals(str) || "GALLERY_MAP".equals(str)) {
            return true;
        }
        return false;
    }

    /**
     * Picks the group type for a query. For "ALL" the choice depends on the selected items. For
     * anything else it maps the list or detail type to its album, collection or playlist type. A
     * null return means no single supported group type fits.
     */
    public String resolveTypeOfItem(ListQueryDto listQueryDto, List<DescriptionItem> list) {
        String typeOfItem;
        String str = "PLAYLISTS";
        if (listQueryDto != null && "ALL".equals(listQueryDto.getTypeOfItem())) {
            if (list == null || list.isEmpty()) {
                return null;
            }
            // bit flags: 1 song, 2 movie, 4 picture, 8 anything else
            int i = 0;
            // Each item sets one bit, so the result counts kinds of item, not items. For example,
            // two pictures and one movie give 4|2 = 6.
            for (DescriptionItem descriptionItem : list) {
                if (descriptionItem instanceof SongDescriptionItem) {
                    i |= 1;
                } else if (descriptionItem instanceof MovieDescriptionItem) {
                    i |= 2;
                } else if (descriptionItem instanceof PictureDescriptionItem) {
                    i |= 4;
                } else {
                    i |= 8;
                }
            }
            // Only song-only selections (1), movie-only (2), picture-only (4) and
            // picture-plus-movie (6) map to a type. Any other mix, such as songs with pictures
            // (5), or any unknown item (8), returns null.
            if (1 == i) {
                return str;
            }
            if (2 == i) {
                return "COLLECTIONS";
            }
            if (4 == i) {
                return "PICTURE_ALBUMS";
            }
            if (6 == i) {
                return "GALLERY_ALBUMS";
            }
            logger.d("FragmentQueryLogicHelper", "not a supported type or mixed selection, checkValue: %d", i);
            return null;
        } else if (listQueryDto == null) {
            logger.w("FragmentQueryLogicHelper", "mQueryDto is null ");
            return null;
        } else {
            String typeOfItem2 = listQueryDto.getTypeOfItem();
            if ("PICTURE_ALBUMS".equals(typeOfItem2) || "COLLECTIONS".equals(typeOfItem2) || "GALLERY_ALBUMS".equals(typeOfItem2) || "PLAYLISTS".equals(typeOfItem2)) {
                typeOfItem = typeOfItem2;
            } else if ("PICTURE".equals(typeOfItem2) || "PICTURES_WITH_SPECIFIC_ALBUM".equals(typeOfItem2)) {
                typeOfItem = "PICTURE_ALBUMS";
            } else if ("MOVIE".equals(typeOfItem2) || "MOVIES_WITH_SPECIFIC_COLLECTION".equals(typeOfItem2)) {
                typeOfItem = "COLLECTIONS";
            } else if ("GALLERY".equals(typeOfItem2) || "GALLERY_WITH_SPECIFIC_ALBUM".equals(typeOfItem2)) {
                typeOfItem = "GALLERY_ALBUMS";
            } else if (!isSongType(typeOfItem2) && !isMusicCategoryType(typeOfItem2) && !"SONG_WITH_SPECIFIC_PLAYLIST".equals(typeOfItem2)) {
                logger.w("FragmentQueryLogicHelper", "unsupported queryType: %s", typeOfItem2);
                return null;
            } else {
                typeOfItem = str;
            }
            return typeOfItem;
        }
    }

    /**
     * Sums each item's element count. A null list throws, and int overflow is not guarded.
     */
    public int totalElements(List<DescriptionItem> list) {
        Iterator<DescriptionItem> it = list.iterator();
        int i = 0;
        while (it.hasNext()) {
            i += it.next().getNumberOfElements();
        }
        return i;
    }

    /**
     * Builds one query covering every playlist group in the list, sorted by name ascending from
     * item 1. Items of other kinds are skipped. The type of the last playlist item seen wins, and
     * with no such item the type stays unset.
     */
    public ListQueryDto buildSongGroupsQuery(List<DescriptionItem> list) {
        SongGroupsQueryDto songGroupsQueryDto = new SongGroupsQueryDto();
        SortInfoDto sortInfoDto = new SortInfoDto();
        sortInfoDto.setField("name");
        sortInfoDto.setSortType("asc");
        songGroupsQueryDto.setSorting(sortInfoDto);
        songGroupsQueryDto.setStartItem(1);
        for (DescriptionItem descriptionItem : list) {
            if (descriptionItem instanceof SongGroupsDescriptionItem) {
                SongGroupsDescriptionItem songGroupsDescriptionItem = (SongGroupsDescriptionItem) descriptionItem;
                songGroupsQueryDto.addSongGroupName(songGroupsDescriptionItem.getCollectionName());
                songGroupsQueryDto.setTypeOfItem(songGroupsDescriptionItem.getTypeOfItem());
            }
        }
        return songGroupsQueryDto;
    }

    public boolean isGalleryAlbumType(String str) {
        if ("GALLERY_WITH_SPECIFIC_ALBUM".equals(str) || "GALLERY_ALBUMS".equals(str) || "GALLERY_SCAN_PATH_ALBUMS".equals(str)) {
            return true;
        }
        return false;
    }

    public boolean isAllType(String str) {
        return "ALL".equals(str);
    }

    public boolean isContactsType(String str) {
        return "CONTACTS".equals(str);
    }

    public boolean isDocumentType(String str) {
        return "DOCUMENT".equals(str);
    }

    public boolean isDocumentOrFavoritesType(String str) {
        return "DOCUMENT".equals(str) || "DOCUMENT_FAVORITES".equals(str);
    }

    public boolean isFavoritesType(String str) {
        return "PICTURE_FAVORITES".equals(str) || "VIDEO_FAVORITES".equals(str) || "GALLERY_FAVORITES".equals(str)
                || "DOCUMENT_FAVORITES".equals(str) || "SONG_FAVORITES".equals(str);
    }

    public boolean isGalleryOrSongFavoritesType(String str) {
        return "GALLERY_FAVORITES".equals(str) || "SONG_FAVORITES".equals(str);
    }

    public boolean isAlbumOrPlaylistType(String str) {
        return "GALLERY_ALBUMS".equals(str) || "PLAYLISTS".equals(str);
    }

    /**
     * The flag must be true and the type a plain media type. Album, favourites and detail variants
     * do not count.
     */
    public boolean isFlaggedMediaType(boolean z, String str) {
        return z && ("PICTURE".equals(str) || "MOVIE".equals(str) || "GALLERY".equals(str) || "SONG".equals(str)
                || "DOCUMENT".equals(str));
    }

    public boolean isGalleryType(String str) {
        if ("GALLERY".equals(str) || "GALLERY_FAVORITES".equals(str) || "PICTURE_SCREENSHOTS_ALBUM".equals(str)
                || "GALLERY_SCAN_PATH_ALBUMS".equals(str) || "GALLERY_WITH_SPECIFIC_ALBUM".equals(str)
                || "GALLERY_FLASHBACKS".equals(str) || "GALLERY_ALBUMS".equals(str) || "PICTURE".equals(str)
                || "GALLERY_FAMILY_SHARE".equals(str) || "GALLERY_MAP".equals(str)) {
            return true;
        }
        return false;
    }

    public boolean isMusicBrowseType(String str) {
        return "ARTISTS".equals(str) || "ALBUMS".equals(str) || "SONG".equals(str) || "GENRES".equals(str)
                || "SONG_WITH_SPECIFIC_PLAYLIST".equals(str);
    }

    public boolean isPictureType(String str) {
        return "PICTURE".equals(str) || "PICTURE_FAVORITES".equals(str) || "PICTURES_WITH_SPECIFIC_ALBUM".equals(str)
                || "PICTURE_ALBUMS".equals(str) || "PICTURE_WITH_SPECIFIC_ALBUM_SELECTED".equals(str);
    }

    public boolean isSongWithSpecificType(String str) {
        return "SONG_WITH_SPECIFIC_ALBUM".equals(str) || "ALBUM_WITH_SPECIFIC_ARTIST".equals(str)
                || "SONG_WITH_SPECIFIC_ARTIST".equals(str) || "SONG_WITH_SPECIFIC_GENRE".equals(str)
                || "SONG_WITH_SPECIFIC_PLAYLIST".equals(str);
    }

    public boolean isSongRelatedType(String str) {
        return "SONG".equals(str) || "ARTISTS".equals(str) || "ALBUMS".equals(str) || "SONG_WITH_SPECIFIC_ARTIST".equals(str)
                || "SONG_WITH_SPECIFIC_ALBUM".equals(str) || "GENRES".equals(str) || "SONG_WITH_SPECIFIC_GENRE".equals(str)
                || "PLAYLISTS".equals(str) || "SONG_WITH_SPECIFIC_PLAYLIST".equals(str) || "SONG_FAVORITES".equals(str);
    }

    public boolean isMusicCategoryType(String str) {
        return "ALBUMS".equals(str) || "ARTISTS".equals(str) || "GENRES".equals(str);
    }

    public boolean isSongType(String str) {
        return "SONG".equals(str) || "SONG_FAVORITES".equals(str) || "SONG_WITH_SPECIFIC_ALBUM".equals(str)
                || "SONG_WITH_SPECIFIC_ARTIST".equals(str) || "SONG_WITH_SPECIFIC_GENRE".equals(str);
    }

    public boolean isVideoType(String str) {
        return "MOVIE".equals(str) || "VIDEO_FAVORITES".equals(str) || "COLLECTIONS".equals(str)
                || "MOVIES_WITH_SPECIFIC_COLLECTION".equals(str) || "VIDEO_WITH_SPECIFIC_PLAYLIST_SELECTED".equals(str);
    }

    /**
     * Maps a sort option index to a sort. Any index outside 0 to 9 leaves the query's sorting
     * untouched.
     */
    public void applyDefaultSort(int i, ListQueryDto listQueryDto) {
        switch (i) {
            case 0:
                // Index 0 sorts descending. The field is set to timelineDate only for media
                // timeline types. For other types no field is set, so only the direction is given.
                SortInfoDto sortInfoDto = new SortInfoDto();
                String typeOfItem = listQueryDto.getTypeOfItem();
                boolean z = false;
                if ("PICTURE".equals(typeOfItem) || "PICTURES_WITH_SPECIFIC_ALBUM".equals(typeOfItem) || "GALLERY".equals(typeOfItem)
                        || "GALLERY_WITH_SPECIFIC_ALBUM".equals(typeOfItem) || "GALLERY_FAVORITES".equals(typeOfItem) || "MOVIE".equals(typeOfItem)
                        || "GALLERY_FAMILY_SHARE".equals(typeOfItem) || "MOVIES_WITH_SPECIFIC_COLLECTION".equals(typeOfItem)
                        || "GALLERY_PRINT_FOLDER".equals(typeOfItem)) {
                    z = true;
                }
                if (z) {
                    sortInfoDto.setField("timelineDate");
                }
                sortInfoDto.setSortType("desc");
                listQueryDto.setSorting(sortInfoDto);
                return;
            case 1:
                applySort(listQueryDto, "versionCreated", "desc");
                return;
            case 2:
                applySort(listQueryDto, "name", "asc");
                return;
            case 3:
                applySort(listQueryDto, "extension", "asc");
                return;
            case 4:
                applySort(listQueryDto, "size", "asc");
                return;
            case 5:
                applySort(listQueryDto, "lastModifiedDate", "desc");
                return;
            case 6:
                applySort(listQueryDto, "lastModifiedDate", "asc");
                return;
            // Index 7 sorts the same way as index 2.
            case 7:
                applySort(listQueryDto, "name", "asc");
                return;
            case 8:
                applySort(listQueryDto, "name", "desc");
                return;
            case 9:
                // The provider must be non-null to sort on the print folder date column, even
                // though only the fixed field name is used.
                VaultContract.FileSelveTroTable fileSelveTroTable = this.clientSyncProvider;
                Objects.requireNonNull(fileSelveTroTable);
                applySort(listQueryDto, "b.print_folder_date", "desc");
                return;
            default:
                return;
        }
    }

    /**
     * Sets the type and always installs a new sort. An explicit field wins, and its direction
     * defaults to "desc" when the given one is empty. Otherwise the type picks the sort, with a
     * name ascending fallback.
     */
    public void applySortForType(ListQueryDto listQueryDto, String str, String str2, String str3) {
        listQueryDto.setTypeOfItem(str);
        SortInfoDto sortInfoDto = new SortInfoDto();
        if (!TextUtils.isEmpty(str2)) {
            sortInfoDto.setField(str2);
            if (!TextUtils.isEmpty(str3)) {
                sortInfoDto.setSortType(str3);
            } else {
                sortInfoDto.setSortType("desc");
            }
        } else if ("RECENT".equals(str)) {
            sortInfoDto.setField("versionCreated");
            sortInfoDto.setSortType("desc");
        } else if ("ALL".equals(str) && !(listQueryDto instanceof SearchQueryDto)) {
            sortInfoDto.setField("versionCreated");
            sortInfoDto.setSortType("desc");
        } else if ("GALLERY".equals(str) && !(listQueryDto instanceof SearchQueryDto)) {
            sortInfoDto.setField("versionCreated");
            sortInfoDto.setSortType("desc");
        } else if ("SONG".equals(str) || "SONG_WITH_SPECIFIC_PLAYLIST".equals(str) || "SONG_FAVORITES".equals(str)
                || "SONG_WITH_SPECIFIC_GENRE".equals(str) || "SONG_WITH_SPECIFIC_ARTIST".equals(str)) {
            // Comma-separated fields pair with comma-separated directions by position, so both
            // lists must stay the same length.
            sortInfoDto.setField("title,name");
            sortInfoDto.setSortType("asc,asc");
        } else if ("SONG_WITH_SPECIFIC_ALBUM".equals(str)) {
            // Album detail orders by track number first, so songs follow album order before title.
            sortInfoDto.setField("track,title,name");
            sortInfoDto.setSortType("asc,asc,asc");
        } else if ("PICTURE_ALBUMS".equals(str) || "COLLECTIONS".equals(str) || "GALLERY_ALBUMS".equals(str)) {
            sortInfoDto.setField("name");
            sortInfoDto.setSortType("asc");
        } else if ("PICTURE".equals(str) || "PICTURE_FAVORITES".equals(str) || "GALLERY".equals(str) || "GALLERY_FAVORITES".equals(str)
                || "PICTURE_SCREENSHOTS_ALBUM".equals(str) || "GALLERY_SCAN_PATH_ALBUMS".equals(str)
                || "GALLERY_FAMILY_SHARE".equals(str)) {
            sortInfoDto.setField("versionCreated");
            sortInfoDto.setSortType("desc");
        } else if ("PICTURES_WITH_SPECIFIC_ALBUM".equals(str) || "GALLERY_WITH_SPECIFIC_ALBUM".equals(str)) {
            sortInfoDto.setField("versionCreated");
            sortInfoDto.setSortType("desc");
        } else if ("MOVIE".equals(str) || "VIDEO_FAVORITES".equals(str)) {
            sortInfoDto.setField("versionCreated");
            sortInfoDto.setSortType("desc");
        } else if ("MOVIES_WITH_SPECIFIC_COLLECTION".equals(str)) {
            sortInfoDto.setField("versionCreated");
            sortInfoDto.setSortType("desc");
        } else if ("DOCUMENT".equals(str) || "DOCUMENT_FAVORITES".equals(str)) {
            sortInfoDto.setField("name");
            sortInfoDto.setSortType("asc");
        } else if ("GALLERY_PRINT_FOLDER".equals(str)) {
            // The provider must be present before the print folder date column is used for
            // sorting.
            VaultContract.FileSelveTroTable fileSelveTroTable = this.clientSyncProvider;
            Objects.requireNonNull(fileSelveTroTable);
            sortInfoDto.setField("b.print_folder_date");
            sortInfoDto.setSortType("desc");
        } else {
            sortInfoDto.setField("name");
            sortInfoDto.setSortType("asc");
        }
        listQueryDto.setSorting(sortInfoDto);
    }
}
