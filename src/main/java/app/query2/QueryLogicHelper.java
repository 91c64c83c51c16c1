/*
 * Classifies query type strings for item lists and derives related queries and sort orders from
 * them. Intents and description-item lists come in through itemFromIntent, resolveTypeOfItem,
 * totalElements and buildSongGroupsQuery, which turn them into group items, group query types,
 * element counts or song-group queries. The is...Type predicates are independent membership tests
 * over fixed string sets, and isKnownQueryType and resolveTypeOfItem combine several of them.
 * applyDefaultSort and applySortForType each write a new SortInfoDto into the given ListQueryDto:
 * the first is keyed by a numeric sort option, the second by type with an optional explicit field.
 * Both fields are final and set once in the constructor.
 */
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
 * settings for ListQueryDto objects. Every is...Type test uses constant.equals(typeOfItem), so a null
 * type simply returns false rather than throwing.
 */
public class QueryLogicHelper {

    /**
     * Read only by the two branches that select the "b.print_folder_date" sort, which require it
     * to be non-null.
     */
    private final VaultContract.FileSelveTroTable clientSyncProvider;
    /**
     * Receives debug and warning messages under the tag "FragmentQueryLogicHelper" when
     * resolveTypeOfItem cannot map a query.
     */
    private final Logger logger;

    public QueryLogicHelper(Logger logger, VaultContract.FileSelveTroTable clientSyncProvider) {
        this.logger = logger;
        this.clientSyncProvider = clientSyncProvider;
    }

    /**
     * Builds a fresh SortInfoDto and sets it on the query, so any sorting the query already held
     * is replaced rather than merged.
     */
    private void applySort(ListQueryDto listQueryDto, String field, String sortType) {
        SortInfoDto sortInfoDto = new SortInfoDto();
        sortInfoDto.setField(field);
        sortInfoDto.setSortType(sortType);
        listQueryDto.setSorting(sortInfoDto);
    }

    /**
     * Builds a new query with the same type, sorting, names, end item and page size, but always
     * starting at item 1, so the copy asks for the first page. A SearchQueryDto input yields a
     * SearchQueryDto built by its copy constructor; any other input yields a plain ListQueryDto,
     * so subclass fields other than search ones are not carried over.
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
        // Reset to 1 instead of copying the source's start item.
        listQueryDto2.setStartItem(1);
        listQueryDto2.setEndItem(listQueryDto.getEndItem());
        listQueryDto2.setGenreName(listQueryDto.getGenreName());
        listQueryDto2.setRepoName(listQueryDto.getRepoName());
        listQueryDto2.setPageSize(listQueryDto.getPageSize());
        return listQueryDto2;
    }

    /**
     * Chooses a group item from the "item_type" extra and then fills it from optional extras.
     * Throws NullPointerException when "item_type" is missing, and returns null for a type outside
     * the four handled ones.
     */
    public GroupDescriptionItem itemFromIntent(Intent intent) {
        GroupDescriptionItem groupDescriptionItem;
        String stringExtra = intent.getStringExtra("item_type");
        Objects.requireNonNull(stringExtra);
        // 65535 marks "no match"; it stays at that value unless a case below both matches the hash
        // and passes the equals check.
        char c = 65535;
        // Switching on the hash picks a candidate string quickly; the equals test in each case
        // guards against a different string that has the same hash.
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
            // "music" opens the playlist groups, so the item is created with the "PLAYLISTS" type.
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
            // Set without a hasExtra check, so a missing "collection_name" extra leaves the
            // collection name null.
            groupDescriptionItem.setCollectionName(intent.getStringExtra("collection_name"));
            if (intent.hasExtra("group_number")) {
                groupDescriptionItem.setGroupUID(intent.getStringExtra("group_number"));
            }
            if (intent.hasExtra("Category")) {
                // The default 0 applies only when the "Category" extra is present but not stored
                // as an int.
                groupDescriptionItem.setCollectionCategory(intent.getIntExtra("Category", 0));
            }
        }
        return groupDescriptionItem;
    }

    /**
     * True when the type falls in any of the picture, gallery, video, song or music-category sets,
     * passes QueryDto's share-selection test, or equals one of the listed standalone types. A null
     * type is false in every test here; the QueryDto test is the only one whose null handling is
     * not shown.
     */
    public boolean isKnownQueryType(String typeOfItem) {
        if (isPictureType(typeOfItem) || isGalleryType(typeOfItem) || isVideoType(typeOfItem) || isSongType(typeOfItem) || isMusicCategoryType(typeOfItem)
                || QueryDto.isShareSelectedRelatedQuery(typeOfItem) || "GALLERY_PRINT_FOLDER".equals(typeOfItem) || "PLAYLISTS".equals(typeOfItem)
                || "DOCUMENT".equals(typeOfItem) || "DOCUMENT_FAVORITES".equals(typeOfItem) || "ALL".equals(typeOfItem)
                || "SONG_WITH_SPECIFIC_PLAYLIST".equals(typeOfItem) || "SONG_WITH_SPECIFIC_PLAYLIST_SELECTED".equals(typeOfItem)
                || "GALLERY_STORIES".equals(typeOfItem) || "TYPE_STORY_WITH_SPECIFIC_SCENES".equals(typeOfItem)
                || "TYPE_STORY_WITH_SPECIFIC_SAVED_STORIES".equals(typeOfItem) || "GALLERY_MAP".equals(typeOfItem)) {
            return true;
        }
        return false;
    }

    /**
     * Maps a query to the type of the groups its items can be added to, or null when no single
     * group type fits. For "ALL" the answer depends on what kinds of items were selected; for
     * other types it depends only on the query's own type.
     */
    public String resolveTypeOfItem(ListQueryDto listQueryDto, List<DescriptionItem> list) {
        String typeOfItem;
        String str = "PLAYLISTS";
        if (listQueryDto != null && "ALL".equals(listQueryDto.getTypeOfItem())) {
            // With an "ALL" query, an empty or missing selection gives nothing to classify, so no
            // group type is returned.
            if (list == null || list.isEmpty()) {
                return null;
            }
            // bit flags: 1 song, 2 movie, 4 picture, 8 anything else
            int kindBits = 0;
            for (DescriptionItem descriptionItem : list) {
                if (descriptionItem instanceof SongDescriptionItem) {
                    kindBits |= 1;
                } else if (descriptionItem instanceof MovieDescriptionItem) {
                    kindBits |= 2;
                } else if (descriptionItem instanceof PictureDescriptionItem) {
                    kindBits |= 4;
                } else {
                    kindBits |= 8;
                }
            }
            // Only an exact set of kinds matches. Songs only gives 1, so "PLAYLISTS"; movies and
            // pictures together give 2|4 = 6, so "GALLERY_ALBUMS". A song with a picture gives 5
            // and any other item sets bit 8, so both end up logged and returning null.
            if (1 == kindBits) {
                return str;
            }
            if (2 == kindBits) {
                return "COLLECTIONS";
            }
            if (4 == kindBits) {
                return "PICTURE_ALBUMS";
            }
            if (6 == kindBits) {
                return "GALLERY_ALBUMS";
            }
            logger.d("FragmentQueryLogicHelper", "not a supported type or mixed selection, checkValue: %d", kindBits);
            return null;
        } else if (listQueryDto == null) {
            // Checked after the "ALL" branch because that branch already tolerates a null query
            // through its null guard.
            logger.w("FragmentQueryLogicHelper", "mQueryDto is null ");
            return null;
        } else {
            String typeOfItem2 = listQueryDto.getTypeOfItem();
            // Group types map to themselves; item and album-content types map to the group type
            // they belong to.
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
     * Sums getNumberOfElements over all items, returning 0 for an empty list. The list must be
     * non-null, and the int sum wraps silently if it exceeds Integer.MAX_VALUE.
     */
    public int totalElements(List<DescriptionItem> list) {
        Iterator<DescriptionItem> it = list.iterator();
        int total = 0;
        while (it.hasNext()) {
            total += it.next().getNumberOfElements();
        }
        return total;
    }

    /**
     * Builds a song-group query sorted by name ascending from item 1, adding the collection name
     * of each SongGroupsDescriptionItem in list order and skipping all other items. The query type
     * is taken from the last such item, so it stays unset when the list holds none.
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

    /**
     * True for gallery album lists and for the contents of one gallery album.
     */
    public boolean isGalleryAlbumType(String typeOfItem) {
        if ("GALLERY_WITH_SPECIFIC_ALBUM".equals(typeOfItem) || "GALLERY_ALBUMS".equals(typeOfItem) || "GALLERY_SCAN_PATH_ALBUMS".equals(typeOfItem)) {
            return true;
        }
        return false;
    }

    public boolean isAllType(String typeOfItem) {
        return "ALL".equals(typeOfItem);
    }

    public boolean isContactsType(String typeOfItem) {
        return "CONTACTS".equals(typeOfItem);
    }

    public boolean isDocumentType(String typeOfItem) {
        return "DOCUMENT".equals(typeOfItem);
    }

    public boolean isDocumentOrFavoritesType(String typeOfItem) {
        return "DOCUMENT".equals(typeOfItem) || "DOCUMENT_FAVORITES".equals(typeOfItem);
    }

    public boolean isFavoritesType(String typeOfItem) {
        return "PICTURE_FAVORITES".equals(typeOfItem) || "VIDEO_FAVORITES".equals(typeOfItem) || "GALLERY_FAVORITES".equals(typeOfItem)
                || "DOCUMENT_FAVORITES".equals(typeOfItem) || "SONG_FAVORITES".equals(typeOfItem);
    }

    public boolean isGalleryOrSongFavoritesType(String typeOfItem) {
        return "GALLERY_FAVORITES".equals(typeOfItem) || "SONG_FAVORITES".equals(typeOfItem);
    }

    /**
     * True only for the two group types that user items can be added into, gallery albums and
     * playlists.
     */
    public boolean isAlbumOrPlaylistType(String typeOfItem) {
        return "GALLERY_ALBUMS".equals(typeOfItem) || "PLAYLISTS".equals(typeOfItem);
    }

    /**
     * Returns false whenever flag is false, regardless of the type; otherwise tests for the five
     * basic item types.
     */
    public boolean isFlaggedMediaType(boolean flag, String typeOfItem) {
        return flag && ("PICTURE".equals(typeOfItem) || "MOVIE".equals(typeOfItem) || "GALLERY".equals(typeOfItem) || "SONG".equals(typeOfItem)
                || "DOCUMENT".equals(typeOfItem));
    }

    public boolean isGalleryType(String typeOfItem) {
        if ("GALLERY".equals(typeOfItem) || "GALLERY_FAVORITES".equals(typeOfItem) || "PICTURE_SCREENSHOTS_ALBUM".equals(typeOfItem)
                || "GALLERY_SCAN_PATH_ALBUMS".equals(typeOfItem) || "GALLERY_WITH_SPECIFIC_ALBUM".equals(typeOfItem)
                || "GALLERY_FLASHBACKS".equals(typeOfItem) || "GALLERY_ALBUMS".equals(typeOfItem) || "PICTURE".equals(typeOfItem)
                || "GALLERY_FAMILY_SHARE".equals(typeOfItem) || "GALLERY_MAP".equals(typeOfItem)) {
            return true;
        }
        return false;
    }

    public boolean isMusicBrowseType(String typeOfItem) {
        return "ARTISTS".equals(typeOfItem) || "ALBUMS".equals(typeOfItem) || "SONG".equals(typeOfItem) || "GENRES".equals(typeOfItem)
                || "SONG_WITH_SPECIFIC_PLAYLIST".equals(typeOfItem);
    }

    public boolean isPictureType(String typeOfItem) {
        return "PICTURE".equals(typeOfItem) || "PICTURE_FAVORITES".equals(typeOfItem) || "PICTURES_WITH_SPECIFIC_ALBUM".equals(typeOfItem)
                || "PICTURE_ALBUMS".equals(typeOfItem) || "PICTURE_WITH_SPECIFIC_ALBUM_SELECTED".equals(typeOfItem);
    }

    /**
     * Matches the song lists that are filtered by a single album, artist, genre or playlist, plus
     * the albums of one artist.
     */
    public boolean isSongWithSpecificType(String typeOfItem) {
        return "SONG_WITH_SPECIFIC_ALBUM".equals(typeOfItem) || "ALBUM_WITH_SPECIFIC_ARTIST".equals(typeOfItem)
                || "SONG_WITH_SPECIFIC_ARTIST".equals(typeOfItem) || "SONG_WITH_SPECIFIC_GENRE".equals(typeOfItem)
                || "SONG_WITH_SPECIFIC_PLAYLIST".equals(typeOfItem);
    }

    public boolean isSongRelatedType(String typeOfItem) {
        return "SONG".equals(typeOfItem) || "ARTISTS".equals(typeOfItem) || "ALBUMS".equals(typeOfItem) || "SONG_WITH_SPECIFIC_ARTIST".equals(typeOfItem)
                || "SONG_WITH_SPECIFIC_ALBUM".equals(typeOfItem) || "GENRES".equals(typeOfItem) || "SONG_WITH_SPECIFIC_GENRE".equals(typeOfItem)
                || "PLAYLISTS".equals(typeOfItem) || "SONG_WITH_SPECIFIC_PLAYLIST".equals(typeOfItem) || "SONG_FAVORITES".equals(typeOfItem);
    }

    /**
     * Matches the three music browse categories; resolveTypeOfItem and isKnownQueryType rely on it
     * to route them to playlists and to accept them.
     */
    public boolean isMusicCategoryType(String typeOfItem) {
        return "ALBUMS".equals(typeOfItem) || "ARTISTS".equals(typeOfItem) || "GENRES".equals(typeOfItem);
    }

    /**
     * "PLAYLISTS" and "SONG_WITH_SPECIFIC_PLAYLIST" are not in this set; callers that need them
     * test for them separately.
     */
    public boolean isSongType(String typeOfItem) {
        return "SONG".equals(typeOfItem) || "SONG_FAVORITES".equals(typeOfItem) || "SONG_WITH_SPECIFIC_ALBUM".equals(typeOfItem)
                || "SONG_WITH_SPECIFIC_ARTIST".equals(typeOfItem) || "SONG_WITH_SPECIFIC_GENRE".equals(typeOfItem);
    }

    public boolean isVideoType(String typeOfItem) {
        return "MOVIE".equals(typeOfItem) || "VIDEO_FAVORITES".equals(typeOfItem) || "COLLECTIONS".equals(typeOfItem)
                || "MOVIES_WITH_SPECIFIC_COLLECTION".equals(typeOfItem) || "VIDEO_WITH_SPECIFIC_PLAYLIST_SELECTED".equals(typeOfItem);
    }

    /**
     * Replaces the query's sorting according to a numeric sort option. Options 1 to 9 set a fixed
     * field and direction; any value outside 0 to 9 returns without touching the query.
     */
    public void applyDefaultSort(int sortOption, ListQueryDto listQueryDto) {
        switch (sortOption) {
            case 0:
                SortInfoDto sortInfoDto = new SortInfoDto();
                String typeOfItem = listQueryDto.getTypeOfItem();
                // For timeline types the field is "timelineDate"; for any other type option 0 sets
                // only the descending direction and leaves the field unset.
                boolean timelineType = false;
                if ("PICTURE".equals(typeOfItem) || "PICTURES_WITH_SPECIFIC_ALBUM".equals(typeOfItem) || "GALLERY".equals(typeOfItem)
                        || "GALLERY_WITH_SPECIFIC_ALBUM".equals(typeOfItem) || "GALLERY_FAVORITES".equals(typeOfItem) || "MOVIE".equals(typeOfItem)
                        || "GALLERY_FAMILY_SHARE".equals(typeOfItem) || "MOVIES_WITH_SPECIFIC_COLLECTION".equals(typeOfItem)
                        || "GALLERY_PRINT_FOLDER".equals(typeOfItem)) {
                    timelineType = true;
                }
                if (timelineType) {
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
            case 7:
                applySort(listQueryDto, "name", "asc");
                return;
            case 8:
                applySort(listQueryDto, "name", "desc");
                return;
            case 9:
                // The provider must be non-null here, otherwise NullPointerException is thrown
                // before sorting is applied.
                VaultContract.FileSelveTroTable fileSelveTroTable = this.clientSyncProvider;
                Objects.requireNonNull(fileSelveTroTable);
                applySort(listQueryDto, "b.print_folder_date", "desc");
                return;
            default:
                return;
        }
    }

    /**
     * Sets the query type and a new sorting. A non-empty sortField always wins, with "desc" used
     * when sortType is empty; otherwise the first matching type branch below picks the default.
     * Branch order matters: "ALL" on a SearchQueryDto skips its early branch and falls through to
     * the final name-ascending default.
     */
    public void applySortForType(ListQueryDto listQueryDto, String typeOfItem, String sortField, String sortType) {
        listQueryDto.setTypeOfItem(typeOfItem);
        SortInfoDto sortInfoDto = new SortInfoDto();
        if (!TextUtils.isEmpty(sortField)) {
            sortInfoDto.setField(sortField);
            if (!TextUtils.isEmpty(sortType)) {
                sortInfoDto.setSortType(sortType);
            } else {
                sortInfoDto.setSortType("desc");
            }
        } else if ("RECENT".equals(typeOfItem)) {
            sortInfoDto.setField("versionCreated");
            sortInfoDto.setSortType("desc");
        } else if ("ALL".equals(typeOfItem) && !(listQueryDto instanceof SearchQueryDto)) {
            sortInfoDto.setField("versionCreated");
            sortInfoDto.setSortType("desc");
        } else if ("GALLERY".equals(typeOfItem) && !(listQueryDto instanceof SearchQueryDto)) {
            sortInfoDto.setField("versionCreated");
            sortInfoDto.setSortType("desc");
        } else if ("SONG".equals(typeOfItem) || "SONG_WITH_SPECIFIC_PLAYLIST".equals(typeOfItem) || "SONG_FAVORITES".equals(typeOfItem)
                || "SONG_WITH_SPECIFIC_GENRE".equals(typeOfItem) || "SONG_WITH_SPECIFIC_ARTIST".equals(typeOfItem)) {
            // Field and direction lists are comma-separated with one direction per field, so the
            // two strings must keep the same count, here two each.
            sortInfoDto.setField("title,name");
            sortInfoDto.setSortType("asc,asc");
        } else if ("SONG_WITH_SPECIFIC_ALBUM".equals(typeOfItem)) {
            // Album songs sort by track first, then by title and name, each ascending.
            sortInfoDto.setField("track,title,name");
            sortInfoDto.setSortType("asc,asc,asc");
        } else if ("PICTURE_ALBUMS".equals(typeOfItem) || "COLLECTIONS".equals(typeOfItem) || "GALLERY_ALBUMS".equals(typeOfItem)) {
            sortInfoDto.setField("name");
            sortInfoDto.setSortType("asc");
        } else if ("PICTURE".equals(typeOfItem) || "PICTURE_FAVORITES".equals(typeOfItem) || "GALLERY".equals(typeOfItem) || "GALLERY_FAVORITES".equals(typeOfItem)
                || "PICTURE_SCREENSHOTS_ALBUM".equals(typeOfItem) || "GALLERY_SCAN_PATH_ALBUMS".equals(typeOfItem)
                || "GALLERY_FAMILY_SHARE".equals(typeOfItem)) {
            sortInfoDto.setField("versionCreated");
            sortInfoDto.setSortType("desc");
        } else if ("PICTURES_WITH_SPECIFIC_ALBUM".equals(typeOfItem) || "GALLERY_WITH_SPECIFIC_ALBUM".equals(typeOfItem)) {
            sortInfoDto.setField("versionCreated");
            sortInfoDto.setSortType("desc");
        } else if ("MOVIE".equals(typeOfItem) || "VIDEO_FAVORITES".equals(typeOfItem)) {
            sortInfoDto.setField("versionCreated");
            sortInfoDto.setSortType("desc");
        } else if ("MOVIES_WITH_SPECIFIC_COLLECTION".equals(typeOfItem)) {
            sortInfoDto.setField("versionCreated");
            sortInfoDto.setSortType("desc");
        } else if ("DOCUMENT".equals(typeOfItem) || "DOCUMENT_FAVORITES".equals(typeOfItem)) {
            sortInfoDto.setField("name");
            sortInfoDto.setSortType("asc");
        } else if ("GALLERY_PRINT_FOLDER".equals(typeOfItem)) {
            VaultContract.FileSelveTroTable fileSelveTroTable = this.clientSyncProvider;
            // The provider must be non-null for the print-folder sort, otherwise
            // NullPointerException is thrown before sorting is set.
            Objects.requireNonNull(fileSelveTroTable);
            sortInfoDto.setField("b.print_folder_date");
            sortInfoDto.setSortType("desc");
        } else {
            // Any type not listed above, including null, sorts by name ascending.
            sortInfoDto.setField("name");
            sortInfoDto.setSortType("asc");
        }
        // Always set, so the query's previous sorting is discarded even when the default branch
        // was taken.
        listQueryDto.setSorting(sortInfoDto);
    }
}
