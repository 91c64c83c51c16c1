/*
 * Fills the fields of a ThumbnailItemView row from a description item, with one show method per
 * item kind, such as song, document, picture, folder or repository. Each show method calls the
 * shared helpers bindTitle, bindCreationDate and bindSize and the setters for description and
 * length, and these skip any sub-view the layout lacks. It then picks an icon: a fixed resource,
 * one chosen by file extension, or a thumbnail requested at gridSize. compactMode is fixed in the
 * constructor as the opposite of the tablet flag and decides which text lands in which slot, while
 * showTrackNumbers is set from outside and changes song titles.
 */
package app.binding;


import javax.inject.Provider;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import app.config4.ConfigManager;
import app.thumbnail2.ThumbnailItemView;
import device.DeviceDetails;
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.DocumentDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.FolderDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.GalleryAlbumsDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.MovieDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.NotSupportedDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.PictureAlbumsDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.PictureDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.RepositoryDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.SongDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.SongGroupsDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.VideoCollectionsDescriptionItem;
import com.bridato.syncdrive.android.model.util.DateAndUrlConverter;
import com.bridato.syncdrive.android.ui.application.SyncDriveApplication;
import com.bridato.syncdrive.android.ui.gui.activities.BaseActivityUtils;
import com.bridato.syncdrive.android.ui.util.LayoutHelper;
import com.bridato.syncdrive.android.ui.util.UiHelper;
import com.minonia.mobilecomponents.android.thumbnailmanager.ThumbnailCacheManager;
import com.minonia.mobilecomponents.android.thumbnailmanager.ThumbnailManager;
import com.minonia.syncdrive.android.image.util.FileContentMapper;
import com.minonia.syncdrive.btcloud.R;
import imaging.ImageManager;
import bitmap.MediaLoader;

public class DescriptionViewBinder extends BaseDescriptionPresenter {
    /**
     * Formats sizes, dates and durations for the text slots and is handed to the items' own
     * formatting methods.
     */
    private final DateAndUrlConverter formatter;
    /**
     * True on non-tablets. In this mode titles keep an existing bold style, songs drop the
     * duration from the size line and hide the description, and documents move their size and date
     * into other slots.
     */
    private boolean compactMode;
    /**
     * Used as a format string that takes a song group's element count for the visible description.
     */
    private final String noOfTracksLabel;
    private final String songsCountLabel;
    /**
     * When true, showSong puts the track number before the title, e.g. track 3 of "Intro" becomes
     * "3. Intro".
     */
    private boolean showTrackNumbers;
    /**
     * Edge length in pixels of the square picture and movie thumbnails, computed once in the
     * constructor.
     */
    private final int gridSize;
    /**
     * Static, so each new binder overwrites the value that all instances see; it is used as both
     * edges of album-art thumbnails in showSongGroups.
     */
    private static int thumbnailSize2;

    public DescriptionViewBinder(Context context, com.minonia.android.util.Logger logger, ConfigManager configManager, Provider<ThumbnailCacheManager> thumbnailCacheManagerProvider, DateAndUrlConverter itemFormatter, DeviceDetails deviceDetails,
                                 UiHelper uiHelper, BaseActivityUtils baseActivityUtils, WindowManager wm, ImageManager executorRegistry, FileContentMapper fileContentMapper, ThumbnailManager thumbnailRequester, MediaLoader mediaLoader) {
        super(context, logger, configManager, thumbnailCacheManagerProvider, uiHelper, baseActivityUtils, executorRegistry, fileContentMapper, thumbnailRequester, mediaLoader);
        formatter = itemFormatter;
        // Phones get compact rows; compactMode is only ever assigned here.
        compactMode = !baseActivityUtils.isTablet();
        // Called for its effect on the device details; the binder keeps no reference to them.
        deviceDetails.init();
        noOfTracksLabel = context.getString(R.string.no_of_tracks);
        songsCountLabel = context.getString(R.string.number_of_songs_for_accessibility);
        thumbnailSize2 = configManager.getAlbumArtIconSize();
        Display display = wm.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        // getDimension already returns pixels; that value is multiplied by the display's
        // scaledDensity and truncated, e.g. 90.0 px × 1.5 gives 135.
        gridSize = (int) (context.getResources().getDimension(R.dimen.grid_size) * outMetrics.scaledDensity);
    }

    public void setShowTrackNumbers(boolean b) {
        showTrackNumbers = b;
    }

    @Override
    public void setSelectable(boolean selectable) {

    }

    //####     common operations for views with gallery item layout #####

    void setLengthText(ThumbnailItemView view, String lengthText) {
        if (view.getLength() != null) {
            view.setLength(lengthText);
        }
    }

    /**
     * Writes into the size slot (getSize) only when it exists and is not GONE. A fileSize of -1 or
     * a null item clears it; otherwise the item formats its own size, so fileSize serves only as
     * the unknown-size flag.
     */
    void bindSize(ThumbnailItemView view, long fileSize, DescriptionItem item) {
        if ((view.getSize() != null) && (View.GONE != view.getSize().getVisibility())) {
            if (-1 == fileSize || null == item) {
                view.getSize().setText("");
            } else {
                view.getSize().setText(item.getFormattedSize(formatter));
            }
        }
    }

    void setSizeText(ThumbnailItemView view, String sizeText) {
        if (view.getSize() != null) {
            view.getSize().setText(sizeText);
        }
    }

    /**
     * A bold request always applies DEFAULT_BOLD; a missing title view leaves the row untouched.
     */
    public void bindTitle(ThumbnailItemView view, String title, boolean bold) {
        if (view.getTitle() != null) {
            view.setTitle(title);
            if (bold) {
                view.setTypeface2(Typeface.DEFAULT_BOLD);
            } else {
                // In compact mode a non-bold request resets to DEFAULT only when the title is a
                // TextView whose typeface is null or whose style is not 1 (Typeface.BOLD), so a
                // title that is already bold stays bold. Other modes always reset through
                // setTypeface2.
                if (compactMode) {
                    if ((view.getTitle() instanceof TextView)
                            && ((((TextView) view.getTitle()).getTypeface() == null)
                            || (1 != ((TextView) view.getTitle()).getTypeface().getStyle()))) {
                        ((TextView) view.getTitle()).setTypeface(Typeface.DEFAULT);
                    }
                } else {
                    view.setTypeface2(Typeface.DEFAULT);
                }
            }
        }
    }

    /**
     * Folder-like row: title, date and size are shown, description and length are cleared so that
     * text left by an earlier bind disappears, and the folder icon is set.
     */
    @Override
    public void showVideoCollections(VideoCollectionsDescriptionItem item,
                                     ThumbnailItemView view) {
        bindTitle(view, item.getDisplayedTitle(), false);
        bindCreationDate(view, item);
        bindSize(view, item.getSize(), item);

        if (view.getDescription() != null) {
            view.getDescription().setText("");
        }

        if (view.getLength() != null) {
            view.setLength("");
        }

        setIconResource(view, com.minonia.syncdrive.btcloud.R.drawable.asset_filetype_folder);
        view.setDownloaded(item.isSelected());
    }

    /**
     * Generic row, built like the collections row, but the icon follows the file extension with
     * the default file type icon as fallback.
     */
    @Override
    public void showItem(DescriptionItem item,
                         ThumbnailItemView view) {
        bindTitle(view, item.getDisplayedTitle(), false);
        bindCreationDate(view, item);
        bindSize(view, item.getSize(), item);

        if (view.getDescription() != null) {
            view.getDescription().setText("");
        }

        if (view.getLength() != null) {
            view.setLength("");
        }

        setIconForExtension(view, item, com.minonia.syncdrive.btcloud.R.drawable.asset_filetype_default);
        view.setDownloaded(item.isSelected());
    }

    @Override
    public void showFolder(FolderDescriptionItem item,
                           ThumbnailItemView view) {
        bindCreationDate(view, item);
        bindSize(view, item.getSize(), item);

        if (view.getDescription() != null) {
            view.getDescription().setText("");
        }

        if (view.getLength() != null) {
            view.setLength("");
        }

        String title;
        // Mode 1 uses the folder icon and sets the title directly with the plain typeface, which
        // skips bindTitle's compact-mode bold check. Any other mode uses the parent icon and goes
        // through bindTitle. Both build the title from the handset folder prefix and the
        // configured repository names.
        if (1 == item.getMode()) {
            setIconResource(view, com.minonia.syncdrive.btcloud.R.drawable.asset_filetype_folder);
            title = item.getDisplayedTitle(descriptionHelper.getText(com.minonia.syncdrive.btcloud.R.string.handset_folder_prefix).toString(), configManager.getRepositoryNames());
            if (view.getTitle() != null) {
                view.setTitle(title);
                view.setTypeface2(Typeface.DEFAULT);
            }
        } else {
            setIconResource(view, com.minonia.syncdrive.btcloud.R.drawable.asset_filetype_parent);
            title = item.getDisplayedTitle(descriptionHelper.getText(com.minonia.syncdrive.btcloud.R.string.handset_folder_prefix).toString(), configManager.getRepositoryNames());
            bindTitle(view, title, false);
        }
        view.setDownloaded(item.isSelected());
        updateFavorite(item, view);
    }



    @Override
    public void showSong(SongDescriptionItem song, ThumbnailItemView view,
                         boolean isTablet) {
        String title = song.getDisplayedTitle();
        if (showTrackNumbers && song.getTrack() != null) {
            title = song.getTrack() + ". " + song.getDisplayedTitle();
        }
        bindTitle(view, title, false);

        // For songs the size view (getSizeView) holds the artist rather than a date; a null artist
        // clears it.
        if (view.getSizeView() != null) {
            if (song.getAuthor() != null) {
                view.getSizeView().setText(song.getAuthor());
            } else {
                view.getSizeView().setText("");
            }
        }
        // With a known size, a tablet that has a duration shows "size, duration" in the size slot,
        // and otherwise the size alone. With an unknown size (-1), a tablet shows the duration
        // alone, and otherwise the slot is cleared.
        if (-1 != song.getSize()) {
            if (!TextUtils.isEmpty(song.getLenghtTime()) && !compactMode) {
                setSizeText(view, String.format("%s, %s",
                        song.getFormattedSize(formatter),
                        formatter.formatDurationString(song.getLenghtTime())));
            } else {
                setSizeText(view, song.getFormattedSize(formatter));
            }
        } else {
            if (!TextUtils.isEmpty(song.getLenghtTime()) && !compactMode) {
                if (view.getSize() != null) {
                    view.getSize().setText(formatter.formatDurationString(song.getLenghtTime()));
                }
            } else {
                // Because the item is null, bindSize clears the slot, so the 0 is never read.
                bindSize(view, 0, null); // empty size view for songs without lenght
            }
        }
        // A missing duration becomes a single space, so the length slot is never set to an empty
        // string.
        String lenText = formatter.formatDurationString(song.getLenghtTime());
        if (lenText == null || lenText.isEmpty()) {
            lenText = " ";
        }
        if (view.getLength() != null) {
            view.setLength(lenText);
        }

        // A compact row that has a size view shows no description. All other rows show "album -
        // artist", or just the artist or the album when the other is missing.
        if (compactMode && ( view.getSizeView() != null)) {
            if (view.getDescription() != null) {
                view.getDescription().setText("");
            }
        } else {
            if (TextUtils.isEmpty(song.getCollectionName())) {
                setDescriptionText(view, song.getAuthor());
            } else if (TextUtils.isEmpty(song.getAuthor())) {
                setDescriptionText(view, song.getCollectionName());
            } else {
                setDescriptionText(view, String.format("%s - %s",
                        song.getCollectionName(),
                        song.getAuthor()));
            }
        }
        // Tablets get an extension-based icon with the song icon as fallback; phones clear the
        // icon and reset its layout to the short list margin.
        if (view.getIcon() != null) {
            if (isTablet) {
                setIconForExtension(view, song, com.minonia.syncdrive.btcloud.R.drawable.asset_filetype_song);
            } else {
                resetIconMargins(view);
            }
        }
        view.setDownloaded(song.isSelected());
        updateFavorite(song, view);
    }

    @Override
    public void showDocument(DocumentDescriptionItem item,
                             ThumbnailItemView view) {
        bindTitle(view, item.getDisplayedTitle(), false);

        if (view.getDescription() != null) {
            view.getDescription().setText("");
        }

        // Compact rows move the data around. A known size goes into the size view where other rows
        // show the date, and an unknown size clears that view. The size slot is emptied and the
        // creation date goes into the length slot. Wide rows use the usual date, size and an empty
        // length.
        if (compactMode) {
            if (-1 != item.getSize()) {
                if (view.getSizeView() != null) {
                    view.getSizeView().setText(item.getFormattedSize(formatter));
                }
            } else {
                bindCreationDate(view, null);
            }
            if (view.getSize() != null) {
                view.getSize().setText("");
            }
            setLengthText(view, item.getFormattedCreationDate(formatter));
        } else {
            bindCreationDate(view, item);
            bindSize(view, item.getSize(), item);

            if (view.getLength() != null) {
                view.setLength("");
            }
        }

        setIconForExtension(view, item, com.minonia.syncdrive.btcloud.R.drawable.asset_filetype_default);
        view.setDownloaded(item.isSelected());
        updateFavorite(item, view);
        // A non-favourite document ends with the description view visible, showing the section
        // title, and the play icon hidden. A favourite hides the description and shows the play
        // icon.
        if(!(item.isfavItemType())) {
            if (view.getDescriptionView() != null) {
                view.getDescriptionView().setVisibility(View.GONE);
            }
            if (view.getDescriptionView() != null) {
                view.setDescription(item.getSectionTile());
                view.getDescriptionView().setVisibility(View.VISIBLE);
            }
            if (view.getPlayIcon() != null) {
                view.getPlayIcon().setVisibility(View.GONE);
            }
        }else {
            if (view.getDescriptionView() != null) {
                view.getDescriptionView().setVisibility(View.GONE);
            }
            if (view.getPlayIcon() != null) {
                view.getPlayIcon().setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void showNotSupported(NotSupportedDescriptionItem item,
                                 ThumbnailItemView view) {
        bindTitle(view, item.getDisplayedTitle(), false);
        bindCreationDate(view, item);
        bindSize(view, item.getSize(), item);

        if (view.getDescription() != null) {
            view.getDescription().setText("");
        }

        if (view.getLength() != null) {
            view.setLength("");
        }

        setIconForExtension(view, item, com.minonia.syncdrive.btcloud.R.drawable.asset_filetype_default);
        view.setDownloaded(item.isSelected());
    }


    @Override
    public void showPicture(PictureDescriptionItem item,
                            ThumbnailItemView view) {
        bindTitle(view, item.getDisplayedTitle(), false);
        bindCreationDate(view, item);
        // The size slot shows the size and the pixel dimensions, e.g. a 1920 by 1080 picture reads
        // "<size>, 1920x1080", or only "1920x1080" when the size is -1.
        if (-1 != item.getSize()) {
            setSizeText(view, String.format("%s, %dx%d",
                    item.getFormattedSize(formatter),
                    item.getWidth(),
                    item.getHeight()));
        } else {
            setSizeText(view, String.format("%dx%d",
                    item.getWidth(),
                    item.getHeight()));
        }

        if (view.getDescription() != null) {
            view.getDescription().setText("");
        }

        if (view.getLength() != null) {
            view.setLength("");
        }

        int defaultResourceId = com.minonia.syncdrive.btcloud.R.drawable.asset_placeholder_photo;
        // When the row has an icon view, the placeholder is replaced by a square or plain
        // extension icon, and the result is passed to bindThumbnail as the fallback resource.
        defaultResourceId = pickIconResource(view, item, defaultResourceId);

        bindThumbnail(item,
                gridSize,
                gridSize,
                defaultResourceId,
                view.getIcon(),
                view);

        view.setDownloaded(item.isSelected());
        updateFavorite(item, view);
    }


    @Override
    public void showPictureAlbums(PictureAlbumsDescriptionItem item,
                                  ThumbnailItemView view) {
        bindTitle(view, item.getDisplayedTitle(), false);
        bindCreationDate(view, item);
        bindSize(view, item.getSize(), item);

        if (view.getDescription() != null) {
            view.getDescription().setText("");
        }

        if (view.getLength() != null) {
            view.setLength("");
        }

        setIconResource(view, com.minonia.syncdrive.btcloud.R.drawable.asset_filetype_folder);
        view.setDownloaded(item.isSelected());
    }


    @Override
    public void showMovie(MovieDescriptionItem item,
                          ThumbnailItemView view) {
        bindTitle(view, item.getDisplayedTitle(), false);
        bindCreationDate(view, item);
        bindSize(view, item.getSize(), item);
        // Movies reuse the description slot for the author.
        setDescriptionText(view, item.getAuthor());

        if (view.getLength() != null) {
            view.setLength("");
        }

        int defaultResourceId = com.minonia.syncdrive.btcloud.R.drawable.asset_placeholder_video;
        defaultResourceId = pickIconResource(view, item, defaultResourceId);

        bindThumbnail(item,
                gridSize,
                gridSize,
                defaultResourceId,
                view.getIcon(),
                view);
        view.setDownloaded(item.isSelected());
        updateFavorite(item, view);
    }


    @Override
    public void showSongGroups(SongGroupsDescriptionItem item,
                               ThumbnailItemView view, boolean isTablet) {
        bindTitle(view, item.getDisplayedTitle(), false);
        bindCreationDate(view, null);
        bindSize(view, -1, null);

        // The visible text formats the count into noOfTracksLabel, while the accessibility text
        // appends the count directly to songsCountLabel without formatting.
        setDescriptionText(view, String.format(noOfTracksLabel, item.getNumberOfElements()));
        View descrView = view.getDescription();
        String descrText = songsCountLabel + item.getNumberOfElements();
        if (descrView != null) {
            descrView.setContentDescription(descrText);
        }


        if (view.getLength() != null) {
            view.setLength("");
        }

        // On tablets album art is bound only when the path is an http or https URL. The song
        // placeholder is set first, then an item built from the content token and path requests a
        // thumbnailSize2 square. Other paths leave the icon as it was.
        if (isTablet) {
            if (view.getIcon() != null) {
                final String albumArtPath = item.getAlbumArtPath(configManager, false);
                // Copies the link item's token into the group item itself when its own token is
                // empty, so the thumbnail item built below carries a token.
                if (TextUtils.isEmpty(item.getContentToken())) {
                    item.setContentToken(item.getLinkItem().getContentToken());
                }

                boolean isUrl = (!TextUtils.isEmpty(albumArtPath)) && (albumArtPath.startsWith("http:") || albumArtPath.startsWith("https:"));

                if (isUrl) {

                    setIconResource(view, com.minonia.syncdrive.btcloud.R.drawable.asset_placeholder_song);
                    DescriptionItem descrItem = createDescriptionItem(item
                            .getContentToken(), albumArtPath, item.getLinkItem());
                    bindThumbnail(descrItem,
                            thumbnailSize2,
                            thumbnailSize2,
                            com.minonia.syncdrive.btcloud.R.drawable.asset_placeholder_song,
                            view.getIcon(),
                            view);
                }
            }
        } else {
            resetIconMargins(view);
        }
        view.setDownloaded(item.isSelected());
        // The favourite flag is read straight from the item's isFavItemType field instead of
        // through updateFavorite.
        if (item.isFavItemType) {
            view.setFavorite(true);
        } else {
            view.setFavorite(false);
        }
    }

    @Override
    public void showGalleryAlbums(GalleryAlbumsDescriptionItem item,
                                  ThumbnailItemView view) {
        bindTitle(view, item.getDisplayedTitle(), false);
        bindCreationDate(view, item);
        bindSize(view, item.getSize(), item);

        if (view.getDescription() != null) {
            view.getDescription().setText("");
        }

        if (view.getLength() != null) {
            view.setLength("");
        }

        setIconResource(view, com.minonia.syncdrive.btcloud.R.drawable.asset_filetype_folder);
        view.setDownloaded(item.isSelected());
    }

    @Override
    public void showRepository(RepositoryDescriptionItem item,
                               ThumbnailItemView view) {
        bindCreationDate(view, null);

        if (view.getDescription() != null) {
            view.getDescription().setText("");
        }

        if (view.getLength() != null) {
            view.setLength("");
        }

        if (view.getSize() != null) {
            view.getSize().setText("");
        }

        // Repository rows hide the length view entirely instead of only emptying it.
        if (view.getLengthView() != null) {
            view.getLengthView().setVisibility(View.GONE);
        }

        // Only a repository named exactly PRIVATE_REPO gets the private folder icon. equals is
        // called on the name, so the name must be non-null.
        if (item.getRepoName().equals("PRIVATE_REPO")) {
            setIconResource(view, com.minonia.syncdrive.btcloud.R.drawable.asset_filetype_privatefolder);
        } else {
            setIconResource(view, com.minonia.syncdrive.btcloud.R.drawable.asset_filetype_folder);
        }

        String desktopTitle = null;
        // Desktop repositories take the device's display name as title. When that name is empty,
        // or the device is not a desktop, the repository name is used instead, passed through the
        // application's label lookup when the context is the application.
        if ("DESKTOP".equals(item.getDeviceType())) {
            desktopTitle = item.getDeviceDisplayName();
        }

        if (!TextUtils.isEmpty(desktopTitle)) {
            bindTitle(view, desktopTitle, false);
        } else {
            String repoName = item.getRepoName();
            if (context instanceof SyncDriveApplication) {
                repoName = ((SyncDriveApplication) context).getRepositoryLabel(repoName);
            }
            bindTitle(view, repoName, false);
        }
    }




    /**
     * Returns the default when the row has no icon view. Otherwise it tries the square variant
     * first: extension "jpg" tries "jpg_sqr", then "jpg", then falls back to defaultResourceId. A
     * lookup that returns the default counts as not found.
     */
    public int pickIconResource(ThumbnailItemView view, DescriptionItem item,
                                int defaultResourceId) {
        if (view.getIcon() != null) {
            // prefer the square variant of the file type icon
            int id = SyncDriveApplication.getFileTypeIcon(item.getExtension() + "_sqr",
                    defaultResourceId);
            if (id != defaultResourceId) {
                return id;
            }
            return SyncDriveApplication.getFileTypeIcon(item.getExtension(), defaultResourceId);
        } else {
            return defaultResourceId;
        }
    }

    /**
     * Clears the icon image, passes 0 and the rounded list_height to LayoutHelper with vertical
     * centering, and then sets only a left margin of list_margin_short. The layout steps read
     * getIcon() without a check, so the icon view must exist.
     */
    void resetIconMargins(ThumbnailItemView view) {
        if (view.getIcon() != null) {
            view.getIcon().setImageDrawable(null);
        }
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) new LayoutHelper().updateLayoutParams(
                view.getIcon().getLayoutParams(), 0,
                this.descriptionHelper.getDimensionRounded(com.minonia.syncdrive.btcloud.R.dimen.list_height),
                Gravity.CENTER_VERTICAL);
        layoutParams.setMargins(descriptionHelper.getDimensionRounded(com.minonia.syncdrive.btcloud.R.dimen.list_margin_short), 0, 0, 0);
        view.getIcon().setLayoutParams(layoutParams);
    }

    /**
     * Writes the formatted creation date into the size view (getSizeView) only when that view
     * exists and is not GONE. A null item or a null formatted date clears it, and callers pass
     * null to blank the slot on purpose.
     */
    void bindCreationDate(ThumbnailItemView view, DescriptionItem item) {
        if ((view.getSizeView() != null) && (View.GONE != view.getSizeView().getVisibility())) {
            if (null != item) {
                String creationDate = item.getFormattedCreationDate(formatter);
                if (null != creationDate) {
                    view.getSizeView().setText(creationDate);
                } else {
                    view.getSizeView().setText("");
                }
            } else {
                view.getSizeView().setText("");
            }
        }
    }

    void setDescriptionText(ThumbnailItemView view, String descriptionText) {
        if (view.getDescription() != null) {
            view.getDescription().setText(descriptionText);
        }
    }

    @Override
    public void onDestroy() {

    }

}
