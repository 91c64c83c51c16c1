/*
 * Turns rows of a media cursor, read by fixed column index, into MediaStoryItem objects. Each
 * create method builds a colon-joined encoded id from columns 11 to 13, maps column 4 to a media
 * type and reads the creation time from column 7. Depending on the method, it then adds map
 * metadata, title, URLs, location or duration. populateItem and applyMetadata use the map-metadata
 * flag to choose between storing column 9 and telling the story controller it was skipped.
 * creationTimeTracker records column 14. The cursor must already sit on a row.
 */
package com.bridato.syncdrive.android.model.stories.builder;

import android.database.Cursor;

import com.bridato.syncdrive.android.model.gui.description.dto.LinkItem;
import com.bridato.syncdrive.android.model.timeline.CreationTimeTracker;
import com.bridato.syncdrive.android.model.util.MediaUrlHelper;
import com.minonia.android.auth.token.TokenProvider;
import com.bridato.syncdrive.android.model.nab.TokenProviderImpl;
import com.minonia.android.util.Logger;
import com.minonia.android.stories.api.dto.MediaStoryItem;
import com.minonia.android.stories.sharalike.SharalikeStoryController;
import com.minonia.android.story.controller.StoryController;

import common.engine.core.app.analytics.timeline.CreationTimeTrackerImpl;
import common.interfaces.util.android.network.UrlConverter;
import common.interfaces.util.codec.encoding.StringEncoder;
import common.interfaces.util.data.json.JsonHelper;

import java.io.UnsupportedEncodingException;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class MediaItemBuilder {
	private final MediaUrlHelper urlStore;
	private final Logger logger;
	private int itemCount;
	private final TokenProvider nwbTokenProvider;
	private final StringEncoder mediaIdEncoder;
	private final JsonHelper jsonParser;
	private StoryController storyController;
	private CreationTimeTracker creationTimeTracker;
	private final UrlConverter urlMapper;

	public enum ItemType {
		STORY_GENERATION, USER_DRIVEN, COLLAGE
	}

	public MediaItemBuilder(final MediaUrlHelper urlStore,
			final UrlConverter urlMapper, final Logger logger,
			final TokenProvider nwbTokenProvider,
			final StringEncoder mediaIdEncoder,
			final JsonHelper jsonParser, final StoryController storyController, CreationTimeTracker creationTimeTracker) {
		this.urlStore = urlStore;
		this.urlMapper = urlMapper;
		this.logger = logger;
		this.nwbTokenProvider = nwbTokenProvider;
		this.mediaIdEncoder = mediaIdEncoder;
		this.jsonParser = jsonParser;
		this.storyController = storyController;
		this.creationTimeTracker = creationTimeTracker;
	}

	/**
	 * Returns null for a negative creation time or when applyMetadata fails; 0 is accepted as a
	 * valid date. Column 14 is tracked only when map metadata is not skipped.
	 */
	private MediaStoryItem populateItem(final MediaStoryItem item,
			final Cursor c, boolean hasMapMetaData) {
		final long creationTime = c.getLong(7);
		if (0L <= creationTime) {
			item.setCreationDate(new Date(creationTime));
			if(!applyMetadata(item, c, hasMapMetaData))
				return null;
			if(!hasMapMetaData) {
				((CreationTimeTrackerImpl) creationTimeTracker).track(c.getLong(14));
			}
			return item;
		} else {
			return null;
		}
	}

	/**
	 * Example: if the three columns encode to "s", "p" and "v", the id is "s:p:v". Returns null on
	 * UnsupportedEncodingException, which every caller treats as a signal to drop the row.
	 */
	private String buildMediaId(final Cursor c) {
		final String sourceUUID = c.getString(11);
		final String parentId = c.getString(12);
		final String serverId = c.getString(13);
		try {
			return (mediaIdEncoder.encode(sourceUUID) + ":"
					+ mediaIdEncoder.encode( parentId)
					+ ":" + mediaIdEncoder
					.encode(serverId));
		} catch (UnsupportedEncodingException e) {
			logger
					.e("MediaItemBuilder",
							"Encoding exception while encoding the Media Id", e);
			return null;
		}
	}
	
	private boolean trackCreationTime(Cursor c) {
		((CreationTimeTrackerImpl) creationTimeTracker).track(c.getLong(14));
		return true;
	}

	/**
	 * Story-generation rows that belong to an album (non-null column 10) are rejected. Those rows
	 * go through populateItem, which can return null. Other types always keep the item, even with
	 * a negative date, after notifying the controller, and they ignore the result of
	 * applyMetadata.
	 */
	public MediaStoryItem createItem(final Cursor c, final ItemType type) {
		String albumId = c.getString(10);
		if( ItemType.STORY_GENERATION == type && albumId != null)
			return null;
		final String mediaId = buildMediaId(c);
		if (null == mediaId) {
			return null;
		}
		final int mediaType = c.getInt(4);
		final MediaStoryItem.MediaType type1 = toMediaType(mediaType);
		MediaStoryItem item = new MediaStoryItem(type1, mediaId);
		if(ItemType.STORY_GENERATION == type)
			item = populateItem(item, c, false);
		else {
			final long creationTime = c.getLong(7);
			if (0L > creationTime) {
				((SharalikeStoryController) storyController).onInvalidCreationDate();
			}
			logger.d("MediaItemBuilder",
					"The creation date For ManualDriven is " + creationTime);
			item.setCreationDate(new Date(creationTime));
			applyMetadata(item, c, false);
			trackCreationTime(c);
		}
		
		if (null == item) {
			return null;
		}
		item.setTitle(c.getString(5));
		boolean storygeneration = false;
		if(ItemType.STORY_GENERATION == type)
			storygeneration = true;
		item.setTitle(c.getString(5));
			final String sourceUrl = c.getString(6);
			LinkItem.MediaType typeRes = null;
			// Column 4 codes 1 and 3 map to photo and video; any other code passes a null type to
			// getDownloadUrl.
			if (1 == mediaType)
				typeRes = LinkItem.MediaType.PHOTO;
			else if (3 == mediaType)
				typeRes = LinkItem.MediaType.VIDEO;
			
			// URLs are set only for items that are not from story generation, and a local file
			// takes precedence over a remote download.
			if(!storygeneration) {
			final String localPath = urlStore.getLocalPath(item.getId(), item.getType());
			if (null != localPath) {
				final String url = "file://localhost" + localPath;
				item.setUrl(urlMapper.convert(url));
			}else {
			final String downloadUrl = urlStore
				.getDownloadUrl(sourceUrl, typeRes);
		final String nwb = ((TokenProviderImpl) nwbTokenProvider).getNwbToken();
		String url;
		if (downloadUrl.contains("?"))
			url = downloadUrl + "&NWB=" + nwb;
		else
			url = downloadUrl + "?NWB=" + nwb;
		item.setUrl(urlMapper.convert(url));
			}
		final String prevUrl = urlStore.getPreviewUrl(sourceUrl, item.getType());
		urlMapper.convert(prevUrl);
			}
		
		applyLocation(c, item);
		// Duration is applied only when column 4 mapped to video.
		final long videoDuration = c.getLong(8);
		if (MediaStoryItem.MediaType.VIDEO == type1) {
			item.setDuration(videoDuration);
		}
		return item;
	}

	public int getItemCount() {
		return itemCount;
	}

	/**
	 * Passes true for map metadata, so column 9 is skipped, the controller is notified and no
	 * creation time is tracked. No title or URL is set.
	 */
	public MediaStoryItem createItemWithTimestamp(final Cursor c) {
		final String mediaId = buildMediaId(c);
		if (null == mediaId) {
			return null;
		}
		final int mediaType = c.getInt(4);
		final MediaStoryItem.MediaType type = toMediaType(mediaType);
		MediaStoryItem item = new MediaStoryItem(type, mediaId);
		item = populateItem(item, c, true);
		if (null == item) {
			return null;
		}
		applyLocation(c, item);
		return item;
	}

	public void resetItemCount() {
		this.itemCount = 0;
	}

	@SuppressWarnings("unused")
	protected void applyLocation(final Cursor c, final MediaStoryItem item) {
		double lat = c.getDouble(1);
		double lng = c.getDouble(2);
		String country = null;
		String city = null;
		String rnpn = null;
		String placeJsonStr = null;
		String locationJsonStr = c.getString(3);
		item.setLocation(lat, lng);
		if (locationJsonStr != null && !"{}".equals(locationJsonStr)) {
			try {
				JSONObject locationJson = this.jsonParser.parse(locationJsonStr);
				if (locationJson.has("country")) {
					country = locationJson.getString("country");
				}
				if (locationJson.has("geo_location")) {
					placeJsonStr = locationJson.getString("geo_location");

					try {
						JSONObject placeJson = this.jsonParser
								.parse(placeJsonStr);
						if (placeJson.has("rnpn")) {
							rnpn = placeJson.getString("rnpn");
						}
					} catch (JSONException e) {
						this.logger.e("MediaItemBuilder",
								"Json Exception while parsing the Place for Location",
								e);
					}
				}

				if (locationJson.has("city")) {
					city = locationJson.getString("city");
				}

			} catch (JSONException e) {
				this.logger
						.e("MediaItemBuilder", "Exception while parsing Location", e);
			}
		}
	}

	/**
	 * Maps 1 to photo and 3 to video; any other value, including 0, gives NONE.
	 */
	MediaStoryItem.MediaType toMediaType(final int value) {
		MediaStoryItem.MediaType ret = MediaStoryItem.MediaType.NONE;
		if (1 == value) {
			ret = MediaStoryItem.MediaType.PHOTO;
		} else if (3 == value) {
			ret = MediaStoryItem.MediaType.VIDEO;
		}

		return ret;
	}

	/**
	 * Lightest variant: it sets the date, title and location, with no metadata, URL or time
	 * tracking, and returns null for a negative creation time.
	 */
	public MediaStoryItem createSimpleItem(final Cursor c) {
		final String mediaId = buildMediaId(c);
		if (null == mediaId) {
			return null;
		}
		final int mediaType = c.getInt(4);
		final MediaStoryItem.MediaType type = toMediaType(mediaType);
		 final MediaStoryItem item = new MediaStoryItem(type, mediaId);
		final long creationTime = c.getLong(7);

		if (0L <= creationTime) {
			item.setCreationDate(new Date(creationTime));
			item.setTitle(c.getString(5));
			applyLocation(c, item);
			return item;
		} else {
			return null;
		}
	}

	/**
	 * Returns false only when the flag is false and column 9 is null, which makes populateItem
	 * drop the item.
	 */
	protected boolean applyMetadata(MediaStoryItem item, Cursor c, boolean hasMapMetaData) {
		if(hasMapMetaData) {
			((SharalikeStoryController) storyController).onMapMetadataSkipped();
			return true;
		}
		String mapMetaData = c.getString(9);
		if(null != mapMetaData) {
			item.setMapMetaData(mapMetaData);
			return true;
		} else {
			return false;
		}
	}

}
