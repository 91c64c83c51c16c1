/*
 * Converts smart-selection story descriptions into MediaStoryData and StoryMetadata objects, maps
 * items between the story DTO and description models, and formats date ranges for display. The
 * date formats are built once in the constructor, from resource patterns and the default locale,
 * and are shared by every method. SimpleDateFormat is not thread-safe, so one instance should be
 * used from one thread at a time.
 */
package app.stories7;

import android.content.res.Resources;

import com.minonia.android.stories.api.dto.MediaStoryItem;
import com.minonia.syncdrive.btcloud.R;

import app.text2.StringUtils2;
import description2.Description;
import description2.DescriptionItem2;
import description2.FlashbackDescription;
import description2.StoryDescription;
import description2.StoryDescriptionItem2;
import stories.MediaStoryData;
import stories.StoryMetadata;
import stories3.SmartSelection;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang.WordUtils;

public class StoriesFormatter {

  /**
   * The locale is captured at construction, so a later change of default locale is not reflected
   * until a new formatter is built.
   */
  final SimpleDateFormat monthFormat;
  final SimpleDateFormat monthDayFormat;
  final SimpleDateFormat yearFormat;
  final SimpleDateFormat monthDayYearFormat;
  final SimpleDateFormat dayFormat;
  final Resources resources;

  public StoriesFormatter(Resources resources) {
    this.resources = resources;
    monthFormat = new SimpleDateFormat("MMMM", Locale.getDefault());
    monthDayFormat = new SimpleDateFormat(resources.getString(R.string.stories_sharalike_date_format_month_day), Locale.getDefault());
    yearFormat = new SimpleDateFormat("yyyy", Locale.getDefault());
    monthDayYearFormat = new SimpleDateFormat(resources.getString(R.string.stories_sharalike_date_format_month_day_year), Locale.getDefault());
    dayFormat = new SimpleDateFormat(resources.getString(R.string.stories_sharalike_date_format_day), Locale.getDefault());
  }

  /**
   * Returns null when the selection has no description. The title comes from the given collection,
   * not from the description, and the items go into the main item list.
   */
  public MediaStoryData buildStory(SmartSelection smartStory, MediaStoryData collection) {
    Description description = smartStory.getStoryDescription();
    if (description != null) {
      MediaStoryData story = new MediaStoryData(null, 0, collection.getTitle());
      story.setItems(toMediaItems(smartStory.getItems()));
      story.setId(Long.toString(description.getId()));
      story.setStartDate(new Date(description.getStartDate()));
      story.setEndDate(new Date(description.getEndDate()));
      return story;
    } else {
      return null;
    }
  }

  /**
   * Unlike buildStory, the title comes from the description and the items go into the extra items.
   */
  public MediaStoryData buildStoryWithDetails(SmartSelection smartStory) {
    Description description = smartStory.getStoryDescription();
    if (description != null) {
      MediaStoryData story = new MediaStoryData(null, 0, description.getTitle());
      story.setExtraItems(toMediaItems(smartStory.getItems()));
      story.setId(Long.toString(description.getId()));
      story.setStartDate(new Date(description.getStartDate()));
      story.setEndDate(new Date(description.getEndDate()));
      return story;
    } else {
      return null;
    }
  }

  /**
   * Reuses StoryMetadata fields: location holds the title, description and author hold the
   * formatted start and end dates, and thumbnail holds the range text from formatDateRange. A null
   * input returns null.
   */
  public StoryMetadata buildDateSection(FlashbackDescription flashbackDescription) {
    if (flashbackDescription != null) {
      StoryMetadata storyMetadata = new StoryMetadata();
      storyMetadata.setName(String.valueOf(flashbackDescription.getId()));
      storyMetadata.setLocation(flashbackDescription.getTitle());
      storyMetadata.setShared(true);
      storyMetadata.setDescription(monthDayYearFormat.format(flashbackDescription.getStartDate()));
      storyMetadata.setAuthor(monthDayYearFormat.format(flashbackDescription.getEndDate()));
      storyMetadata.setThumbnail(formatDateRange(flashbackDescription.getStartDate(), flashbackDescription.getEndDate()));
      return storyMetadata;
    } else {
      return null;
    }
  }

  /**
   * The dates are stored as raw millisecond strings, not formatted text. Count equals the number
   * of item ids, and position is set to -1. storyDescription must be non-null.
   */
  public StoryMetadata buildCollection(StoryDescription storyDescription, List<? extends DescriptionItem2> items) {
    StoryMetadata metadata = new StoryMetadata();
    metadata.setName(String.valueOf(storyDescription.getId()));
    metadata.setLocation(storyDescription.getTitle());
    metadata.setDescription(String.valueOf(storyDescription.getStartDate()));
    metadata.setAuthor(String.valueOf(storyDescription.getEndDate()));
    List<String> ids = toIds(items);
    metadata.setKeywords(ids);
    metadata.setCount(ids.size());
    metadata.setPosition(-1);
    return metadata;
  }

  /**
   * Keeps the input order and any duplicate ids.
   */
  public List<String> toIds(List<? extends DescriptionItem2> items) {
    List<String> ids = new ArrayList<>();
    for (DescriptionItem2 item : items) {
      ids.add(item.getMediaId());
    }
    return ids;
  }

  protected List<MediaStoryItem> toMediaItems(List<StoryDescriptionItem2> items) {
    List<MediaStoryItem> mediaItems = new ArrayList<>();
    for (StoryDescriptionItem2 item : items) {
      mediaItems.add(toMediaItem(item));
    }
    return mediaItems;
  }

  /**
   * Every item is typed PHOTO, whatever the source item is. Taken time is built from the creation
   * milliseconds.
   */
  public MediaStoryItem toMediaItem(DescriptionItem2 item) {
    MediaStoryItem mediaItem = new MediaStoryItem(MediaStoryItem.MediaType.PHOTO, item.getMediaId());
    mediaItem.setTakenTime(new Date(item.getCreationDate()));
    return mediaItem;
  }

  /**
   * Reverse of toMediaItem. The item's date must be non-null.
   */
  public StoryDescriptionItem2 toMediaModel(MediaStoryItem item) {
    StoryDescriptionItem2 mediaItem = new StoryDescriptionItem2();
    mediaItem.setMediaId(item.getId());
    mediaItem.setCreationDate(item.getDate().getTime());
    return mediaItem;
  }

  /**
   * Both dates are read in the default Calendar time zone, and the order of the two dates is not
   * checked. Same day gives one month-day. Same month gives, for "en", "March 3-7", otherwise "3 -
   * 7 March". Different months give month-day - month-day. Each same-year case then appends the
   * year through the separator pattern. Different years give two full dates with no separate year.
   */
  public String formatDateRange(long date1, long date2) {
    StringBuilder sb = new StringBuilder();

    Calendar calendar1 = Calendar.getInstance();
    calendar1.setTimeInMillis(date1);
    int year1 = calendar1.get(Calendar.YEAR);
    int month1 = calendar1.get(Calendar.MONTH);
    int day1 = calendar1.get(Calendar.DAY_OF_MONTH);

    Calendar calendar2 = Calendar.getInstance();
    calendar2.setTimeInMillis(date2);
    int year2 = calendar2.get(Calendar.YEAR);
    int month2 = calendar2.get(Calendar.MONTH);
    int day2 = calendar2.get(Calendar.DAY_OF_MONTH);

    if (year1 == year2) {
      if (month1 == month2) {
        if (day1 == day2) {
          sb.append(monthDayFormat.format(calendar1.getTime()));
        } else {
          String monthName = monthFormat.format(calendar1.getTime());
          String day1Str = dayFormat.format(calendar1.getTime());
          String day2Str = dayFormat.format(calendar2.getTime());
          // The word order is chosen by a locale resource string, not by Locale.getDefault().
          String language = resources.getString(R.string.stories_sharalike_current_locale);
          if ("en".equals(language)) {
            StringUtils2.appendAll(sb, monthName, " ", day1Str, "-");
            sb.append(day2Str);
          } else {
            sb.append(day1Str);
            sb.append(" - ");
            sb.append(day2Str + " ");
            sb.append(monthName);
          }
        }
      } else {
        sb.append(monthDayFormat.format(calendar1.getTime()));
        sb.append(" - ");
        sb.append(monthDayFormat.format(calendar2.getTime()));
      }
      // The year is taken from the first date only, which matches the second in this branch. The
      // resource pattern places it through its %s.
      String yearString = yearFormat.format(calendar1.getTime());
      yearString = String.format(resources.getString(R.string.stories_sharalike_date_format_separator), yearString);
      sb.append(yearString);
    } else {
      sb.append(monthDayYearFormat.format(calendar1.getTime()));
      sb.append(" - ");
      sb.append(monthDayYearFormat.format(calendar2.getTime()));
    }
    String result = sb.toString();
    // Uppercases the first letter of each whitespace-separated word, so "march 3-7" becomes "March
    // 3-7".
    return WordUtils.capitalize(result);
  }
}
