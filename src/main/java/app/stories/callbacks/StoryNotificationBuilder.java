/*
 * Fills in the story notification hooks inherited from UploadProgressNotification: a non-badging
 * channel, a title and text chosen by notification type id, and per-id customization of the
 * builder. For the two story ids, customize reads a positional args array and builds a tap intent
 * that opens either one story or the stories gallery. It also adds a delete intent tagged with the
 * dismiss action id and, when a big bitmap is given, custom collapsed and expanded layouts from
 * bigPictureHelper.
 */
package app.stories.callbacks;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import app.account3.NotificationActions;
import app.account3.UploadProgressNotification;
import intents.IntentFactory;
import app.notification.NotificationBuilderWrapper;
import app.notification.NotificationChannelBuilder;
import com.bridato.syncdrive.android.ui.gui.activities.GridActivity;
import com.bridato.syncdrive.android.ui.gui.activities.GridListViewPager;
import com.minonia.android.features.stories.model.StoryDescriptionItem;
import com.minonia.android.stories.api.dto.MediaStoryGenerationType;
import com.minonia.syncdrive.btcloud.R;
import intents.PendingIntentFactory;
import app.lazy.BuildVersionChecker;
import app.lazy.SettingsHolder;
import notification.NotificationChannelItem;

import java.util.HashMap;

/**
 * The story generation and story image loading notifications provider.
 *
 */
public class StoryNotificationBuilder extends UploadProgressNotification {

	private final SettingsHolder storyStyle;
	/**
	 * Builds the big-picture notification for id 6759701 and the custom RemoteViews used when a
	 * story bitmap is supplied.
	 */
	private final NotificationActions bigPictureHelper;

	public StoryNotificationBuilder(Context context, IntentFactory intentFactory,
			PendingIntentFactory pendingIntentFactory, 
			NotificationActions bigPictureHelper, 
			SettingsHolder settingsHolder,
			BuildVersionChecker buildVersionChecker)
	{
		super(context, intentFactory, pendingIntentFactory, buildVersionChecker);
		
		this.bigPictureHelper = bigPictureHelper;
		storyStyle = settingsHolder;
	}

	@Override
	public NotificationChannelItem createChannel(NotificationChannelBuilder channelBuilder) {
		// Update the channel
 		channelBuilder.setName(context.getString(R.string.channel_name_stories));
		channelBuilder.setDescription(context.getString(R.string.channel_desc_stories));
		
		channelBuilder.setBadge(false);
		return channelBuilder.build();
	}
	
	@Override
	public CharSequence getTitle(int type) {
		// The three story notification ids get no title; every other type falls back to the
		// application label.
		switch (type) {
			case 6759697:
			case 6759680:	
			case 6759696: return null;
			default:
				return context.getText(R.string.application_label_notification);
		}
	}

	@Override
	public CharSequence getSubtitle(int type) {	
		return context.getText(R.string.application_label_notification);
	}

	@Override
	public CharSequence getText(int type) {
		// Only the in-progress type has body text; any other type gets an empty string rather than
		// null.
		switch (type) {
		case 6759683:
			return context.getText(R.string.notification_context_story_generation_in_progress);
		default:
			break;
		}
		
		return "";
	}

	@Override
	public void customize(NotificationBuilderWrapper builder, int id, CharSequence message, Object... args) {
		 switch (id) {
			case 6759701:
				// This path expects a Bundle at args[1]; a different type there throws
				// ClassCastException.
				bigPictureHelper.buildNotification(this, builder, id, message,	(Bundle)args[1], null); 
				break;
				
			case 6759697: 
			case 6759696: 
					Intent notificationIntent = null;
					// Both story ids share one layout: args[1] large icon, args[2] optional big
					// bitmap, args[3] story name, args[4] description item; args[0] is not read.
					Bitmap icon = (Bitmap)args[1];					
					Bitmap bigStyleBitmap = (Bitmap)args[2];
					
					String title = (String)args[3];
					StoryDescriptionItem descriptionItem = (StoryDescriptionItem)args[4];
					
					if (6759696 == id) {
						notificationIntent = new Intent(context, GridActivity.class);
						// A timestamp action makes each Intent differ under Intent.filterEquals,
						// so the PendingIntent created below is not matched to one from an earlier
						// story.
						notificationIntent.setAction(Long.toString(System.currentTimeMillis()));
						notificationIntent.putExtra("analytics_from_notification", true);
						notificationIntent.putExtra("adapter_type", "TYPE_GALLERY_WITH_SPECIFIC_STORY");
						notificationIntent.putExtra("name", title);
						notificationIntent.putExtra("STORY_ID", descriptionItem.getStoryId());
						notificationIntent.putExtra("group_description_item_key", descriptionItem.getStoryId());
						if (descriptionItem.getGeneratedType() != null) {
							// The generation type travels as its enum ordinal; a null type is sent
							// as STANDARD, so the extra is always present.
							notificationIntent.putExtra("generated_type", descriptionItem.getGeneratedType().ordinal());
						} else {
							notificationIntent.putExtra("generated_type", MediaStoryGenerationType.STANDARD.ordinal());
						}

						// HashMap is Serializable, so the map goes in as a Serializable extra
						// holding Source and Type.
						HashMap analyticsAttrs = new HashMap(java.util.Collections.singletonMap("Source", "Story Notification"));
						analyticsAttrs.put("Type", descriptionItem.getStoryTemplate());	
						notificationIntent.putExtra("Story Analytics", analyticsAttrs);

						notificationIntent.putExtra("Verbiage", resolveTemplateTitle(descriptionItem));
						notificationIntent.putExtra("Story Template", descriptionItem.getStoryTemplate());
						notificationIntent.putExtra("options_menu_res_id", R.menu.gallery_with_specific_story_options_menu);
					}
					else if (6759697 == id) {
						notificationIntent = new Intent(context, GridListViewPager.class);
						notificationIntent.putExtra("analytics_from_notification", true);
						notificationIntent.setAction(Long.toString(System.currentTimeMillis()));
						notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
						notificationIntent.putExtra("stories_enable", true);
						notificationIntent.putExtra("Verbiage", resolveTemplateTitle(descriptionItem));
						notificationIntent.putExtra("adapter_type", "GALLERY");
						notificationIntent.putExtra("page_title", context.getString(R.string.fragment_params_picture_stories));
					}
					
					// FLAG_UPDATE_CURRENT lets a matching PendingIntent take these new extras;
					// FLAG_IMMUTABLE keeps the receiving app from changing them.
					PendingIntent intent = createPendingIntent(6759681, 1, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

					Bundle extras = new Bundle();
					extras.putString("Verbiage", resolveTemplateTitle(descriptionItem));
					// The dismiss action carries id 6759682, the id
					// DismissedStoryNotificationHandler.execute checks before logging a Dismissed
					// event with this Verbiage value.
					PendingIntent delete = createActionIntent(6759682, extras, true);
					
					builder.setLargeIcon(icon);
					builder.setContentIntent(intent);
					builder.setDeleteIntent(delete);
					// Without a big bitmap the default layout stays; with one, collapsed (false)
					// and expanded (true) views come from the same bitmap and priority is raised
					// to maximum.
					if (null != bigStyleBitmap) {
						builder.setContent(bigPictureHelper.createRemoteViews(false, message, bigStyleBitmap));
						builder.setBigContent(bigPictureHelper.createRemoteViews(true, message, bigStyleBitmap));
						builder.setDecoratedStyle();
						builder.setPriority(NotificationCompat.PRIORITY_MAX);
					}
					break;
				// The plain story type and unknown ids are posted without customization.
				case 6759680:
				default:
					break;
			}
	}
	
	/**
	 * Falls back to the default template title string when the item has none, so the Verbiage
	 * extras always carry a label.
	 */
	protected String resolveTemplateTitle(StoryDescriptionItem item) {
		String title = item.getTemplateTitle();
		return title == null? context.getString(R.string.default_story_template_title) : title;
	}
}
