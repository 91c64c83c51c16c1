/*
 * Turns a media story into slideshow data and launches it on the UI thread of the calling
 * Activity. playStory posts to the UI thread and hands off to playStory2, which checks whether
 * every item is a photo: if so it launches straight away, otherwise it shows a warning dialog
 * whose confirm button cuts the story down to its photos first. Both paths call buildSlideshow,
 * which maps items that have thumbnails to slideshow items. When the story's subtitle names a
 * gallery album group, buildSlideshow also adds audio, credits, title and caption from that
 * group's attributes.
 */
package com.minonia.android.stories.sharalike;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.GalleryAlbumsDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.GroupDescriptionItem;
import com.bridato.syncdrive.android.model.util.AuthenticationStorage;
import com.minonia.android.slideshows.ui.slideshow.core.SlideshowLauncher;
import com.minonia.android.stories.api.dto.MediaStoryItem;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.DialogFactory;
import com.minonia.syncdrive.btcloud.R;

import slideshow.credits.SlideshowCredits;
import app.dv.repo.FeatureState;
import app.description.GroupDescriptionItemManager;
import music.model2.MusicItem;
import playback.PlaybackOptions;
import app.storydescription.DescriptionItemResolver;
import app.slideshow2.SlideShowData;
import app.slideshow2.SlideshowItem;
import stories.MediaStoryData;
import app.sync.api.ActivityResultHandler;
import text.TextUtils2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * start playing a slideshow or stories
 * The class can be injected
 */
public class StoriesPlayerImpl implements ActivityResultHandler
{
    private final Logger logger;

    /**
     * Receives the built SlideShowData together with the Activity and the start index; it is the
     * only launch target in this class.
     */
    private final SlideshowLauncher slideshowPlayer;
    /**
     * Used in two ways: by story item id, for each slide's repository path, and by content token,
     * for cloud audio.
     */
    private final DescriptionItemResolver repository;
    private final TextUtils2 stringUtils;
    /**
     * Looks up the group item named by the story's subtitle; only gallery album results change the
     * slideshow.
     */
    private final GroupDescriptionItemManager descriptionRepository;
    /**
     * The short-lived token from this field and the feature code from the next are combined into
     * the cloud audio link, and both are read only when audio is resolved by content token.
     */
    private final AuthenticationStorage accountInfo;
    private final FeatureState featureConfig;
    private final DialogFactory dialogFactory;

    public StoriesPlayerImpl(Logger logger, DescriptionItemResolver repository, TextUtils2 stringUtils,
            GroupDescriptionItemManager descriptionRepository, AuthenticationStorage accountInfo, FeatureState featureConfig,
            DialogFactory dialogFactory, SlideshowLauncher slideshowPlayer)
    {
        this.logger = logger;
        this.repository = repository;
        this.stringUtils = stringUtils;
        this.descriptionRepository = descriptionRepository;
        this.accountInfo = accountInfo;
        this.featureConfig = featureConfig;
        this.dialogFactory = dialogFactory;
        this.slideshowPlayer = slideshowPlayer;
    }

    /**
     * Only logs the request, and returning false reports the result as not handled, so this class
     * never consumes an activity result.
     */
    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent resultData)
    {
        logger.debug("StoriesPlayerImpl", "handleOnActivityResult(%d, %d, %s)", requestCode, resultCode, resultData);
        return false;
    }

    @Override
    public void playStory(Context context, MediaStoryData story, boolean repeat, boolean shuffle,
            int startIndex, PlaybackOptions options)
    {
        // Any other Context, such as an application context, makes the call a silent no-op:
        // nothing is launched and nothing is logged.
        if (context instanceof Activity)
        {
            ((Activity) context).runOnUiThread(() -> playStory2(this, context, story, repeat, shuffle, startIndex, options));
        }
    }

    /**
     * Reads the injected fields through the passed player rather than this; startIndex goes to the
     * launcher unchanged on both paths, even after the story has been cut down to photos.
     */
    public static void playStory2(StoriesPlayerImpl player, Context context, MediaStoryData story, boolean repeat, boolean shuffle,
            int startIndex, PlaybackOptions options)
    {
        player.logger.debug("StoriesPlayerImpl", "playStory(%s, %b, %b, %d, %s)",
                story, repeat, shuffle, startIndex, options);
        // Starts true and flips on the first non-photo item, so an empty item list counts as
        // photos only and launches a slideshow with no items.
        boolean playPhotosOnly = true;
        for (MediaStoryItem item: story.getItems())
        {
            if (item.getType() != MediaStoryItem.MediaType.PHOTO)
            {
                playPhotosOnly = false;
                break;
            }
        }
        if (playPhotosOnly)
        {
            player.slideshowPlayer.launch(player.buildSlideshow(story),
                    (Activity) context, startIndex);
        }
        else
        {
            // The cast relies on playStory having checked for Activity; a direct caller passing
            // another Context gets a ClassCastException.
            final Activity activity = (Activity) context;
            // on confirmation, play only the photos of the story
            final DialogInterface.OnClickListener clickListener =
                    (dialog, which) ->
                    {
                        // Example: items photo, video, photo become a two-item list, which the
                        // story receives through setItems before buildSlideshow reads it again.
                        ArrayList<MediaStoryItem> photoOnlyItems = new ArrayList<>();
                        for (MediaStoryItem photo: story.getItems())
                        {
                            if (photo.getType() == MediaStoryItem.MediaType.PHOTO)
                            {
                                photoOnlyItems.add(photo);
                            }
                        }
                        // If the story has no photos at all, confirming launches nothing.
                        if (!photoOnlyItems.isEmpty())
                        {
                            story.setItems(photoOnlyItems);
                            player.slideshowPlayer.launch(player.buildSlideshow(story),
                                    (Activity) context, startIndex);
                        }
                    };
            // On a finishing Activity no dialog is shown, so in that case neither path launches
            // anything.
            if (activity != null && !activity.isFinishing())
            {
                player.dialogFactory.newDialogFromResources(activity,
                        R.string.warning_supporting_nonmp4_file_head,
                        R.string.warning_supporting_nonmp4_file_body,
                        R.string.ok,
                        clickListener)
                        .show();
            }
        }
    }

    /**
     * Items without a thumbnail URI are dropped: a story of five items where two lack thumbnails
     * yields three slideshow items, each pairing the thumbnail URI string with the repository path
     * of the item's description.
     */
    protected SlideShowData buildSlideshow(MediaStoryData story)
    {
        List<SlideshowItem> stories = new ArrayList<>();
        for (MediaStoryItem storyItem: story.getItems())
        {
            String sourceUrl;
            if (storyItem.getThumbnailUri() != null)
            {
                String descrId = storyItem.getId();
                // The result is dereferenced without a null check, so the resolver must return an
                // item for every story id that has a thumbnail.
                String descrPath = repository.constructDescriptionItem(descrId, false).getSingleDescriptionItemRepoPath();
                sourceUrl = storyItem.getThumbnailUri().toString();
                stories.add(new SlideshowItem(sourceUrl, descrPath));
            }
        }
        SlideShowData slideshow = new SlideShowData(stories);
        slideshow.setSlideShowItemList(stories);
        // The owner id is the default id, and it is replaced by the collection name only when both
        // attribute maps exist.
        slideshow.setId(story.getOwnerId());
        // An empty subtitle skips the lookup, and a group result that is not a gallery album is
        // treated like no result, leaving only the items and the owner id set.
        GroupDescriptionItem groupItem = stringUtils.isEmpty(story.getSubtitle()) ? null :
                descriptionRepository.get(story.getSubtitle());
        GalleryAlbumsDescriptionItem item = groupItem instanceof GalleryAlbumsDescriptionItem ?
                (GalleryAlbumsDescriptionItem) groupItem : null;
        if(item != null) {
            Map<String, String> clientAttr = item.getClientAttributes();
            Map<String, String> systemAttr = item.getSystemAttribute();
            if(clientAttr!=null && systemAttr!=null) {
                String musicLocation = clientAttr.get("Slideshows.Audio.Type");
                String audioURL = clientAttr.get("Slideshows.Audio.Url");
                String audioThumbnailURL = clientAttr.get("Slideshows.Audio.ThumbnailUrl");
                String audioAuthor = clientAttr.get("Slideshows.Audio.Author");
                String audioTitle = clientAttr.get("Slideshows.Audio.Title");
                String tokenOrId = clientAttr.get("Slideshows.Audio");
                // True only when all six audio attributes are non-empty; the type must also equal
                // the literal checked below before the music item is built from attributes.
                boolean isSpotify = !stringUtils.isEmpty(musicLocation) && !stringUtils.isEmpty(audioURL) && !stringUtils.isEmpty(audioThumbnailURL) &&
                        !stringUtils.isEmpty(audioAuthor) && !stringUtils.isEmpty(audioTitle) && !stringUtils.isEmpty(tokenOrId);
                MusicItem musicItem = null;
                if (isSpotify && !stringUtils.isEmpty(musicLocation) && musicLocation.equals("SPOTIFY"))
                {
                    musicItem = new MusicItem(audioThumbnailURL, audioAuthor, audioTitle, audioURL, tokenOrId, "SPOTIFY");
                } else {
                    // Any other case with a non-empty token looks the audio up by content token,
                    // for example a type other than the literal above with only a token set. If
                    // there is no token or the lookup returns null, setAudio receives null.
                    if (!stringUtils.isEmpty(tokenOrId)) {
                        DescriptionItem audioDescription = repository.getItemByContentToken(tokenOrId);
                        if (audioDescription != null) {
                            // The link is built with the short-lived token and feature code
                            // current at the time buildSlideshow runs.
                            String player_audioURL = audioDescription.getLinkItem().getOriginalResourceLinkWithAccessToken(accountInfo.getShortLivedToken(), featureConfig.getFeatureCode());
                            musicItem = new MusicItem(audioDescription.getThumbnailUrl(), audioDescription.getAuthor(), audioDescription.getTitle(), player_audioURL, audioDescription.getContentToken(), "CLOUD");
                        }
                    }
                }
                slideshow.setAudio(musicItem);
                // Empty start credits fall back to the collection name, then to an empty string;
                // end credits fall back to an empty string only.
                String startCredits = clientAttr.get("Slideshows.StartCredits");
                if (stringUtils.isEmpty(startCredits)) {
                    startCredits = item.getCollectionName() == null ? "" : item.getCollectionName();
                }
                String endCredits = clientAttr.get("Slideshows.EndCredits");
                if (stringUtils.isEmpty(endCredits))
                {
                    endCredits = "";
                }
                logger.debug("StoriesPlayerImpl", "setCreditsWithClientAttributes intro (%s)", startCredits);
                slideshow.setThumbnail(new SlideshowCredits(startCredits, endCredits));
                slideshow.setTitle(clientAttr.get("Slideshows.Theme"));
                slideshow.setCaption(systemAttr.get("Category"));
                // Overrides the owner id set earlier; the title comes from the theme attribute and
                // the caption from the system Category attribute, and either may be null.
                slideshow.setId(item.getCollectionName());
                slideshow.setSubtitle(item.getGroupUID());
            } else {
                // With either attribute map missing, only start credits from the collection name
                // are set; audio, title and caption stay unset and the id remains the owner id.
                String startCredits = item.getCollectionName() == null ? "" : item.getCollectionName();
                String endCredits = "";
                logger.debug("StoriesPlayerImpl", "setCreditsWithOutClientAttributes intro (%s)", startCredits);
                slideshow.setThumbnail(new SlideshowCredits(startCredits, endCredits));
            }
        }

        return slideshow;
    }
}
