package com.bridato.syncdrive.android.ui.util;

import android.app.ActivityManager;
import android.app.Service;
import android.text.TextUtils;

import app.config4.ConfigManager;
import app.crypto.StringCipher;
import com.bridato.syncdrive.android.model.util.PreferenceManager2;
import com.minonia.android.util.Logger;
import com.minonia.syncdrive.btcloud.R;

import java.util.HashMap;
import java.util.Map;

public class MediaUtils {

    private static final String TAG = "MediaUtils";

    final PreferenceManager2 preferenceManager;
    final StringCipher stringCipher;
    final Logger logger;

    public MediaUtils(PreferenceManager2 preferenceManager,
            StringCipher stringCipher,
            ConfigManager configManager,
            Logger logger) {
        this.preferenceManager = preferenceManager;
        this.stringCipher = stringCipher;
        this.logger = logger;
    }

  /**
   * Keeps the first two dot-separated parts, so "12.3.4" gives "12.3"; null, or a string without a
   * dot, gives null.
   */
  public static String extractVersionPrefix(String version) {
    if (version == null || !version.contains(".")) return null;
      String[] parts = version.split("\\.");
      return parts[0] + "." + parts[1];
  }

    /**
     * Expects the decrypted value in map toString form. It drops the first and last characters,
     * splits entries on commas and each entry on '=', and trims keys and values; "{a=1, b=2}"
     * yields a→1 and b→2. A missing preference or a null decryption gives an empty map, so this
     * never returns null.
     */
    public Map<String, String> loadFileMetadata(String preferenceName) {
        String encryptedVal = preferenceManager.getDefaultPreferences().getString(preferenceName, null);
        if (encryptedVal != null) {
            String val = stringCipher.decrypt(encryptedVal);
            Map<String,String> map = new HashMap<String,String>();
            if (val != null) {
                String[] entries = val.substring(+1,val.length()-1).split(",");
                for (String entry : entries) {
                    // Skips blank pieces, such as the single empty entry that an empty map "{}"
                    // produces.
                    if (entry.trim().isEmpty()) continue;
                    String[] keyValue = entry.split("=");
                    map.put(keyValue[0].trim(),keyValue[1].trim());
            }
          }
          return map;
        }
        return new HashMap<String,String>();
    }

    /**
     * Matching is exact and case-sensitive, so "PDF" and ".pdf" get the default colour. Null and
     * empty also return the default before the switch, which would throw on null.
     */
    public int getFormatColor(String extension) {
        int colorId = R.color.default_format;

        if (TextUtils.isEmpty(extension)) {
            return colorId;
        }

        switch (extension) {
        case "ps":
            colorId = R.color.ps_format;
            break;
        case "doc":
            colorId = R.color.doc_format;
            break;
        case "docx":
            colorId = R.color.docx_format;
            break;
        case "txt":
            colorId = R.color.txt_format;
            break;
        case "rtf":
            colorId = R.color.rtf_format;
            break;
        case "ppt":
            colorId = R.color.ppt_format;
            break;
        case "pptx":
            colorId = R.color.pptx_format;
            break;
        case "pps":
            colorId = R.color.pps_format;
            break;
        // Several extensions share a colour: ppsx, potx and pot use the pps colour; xlt uses xls;
        // xltx uses xlsx; xhtml uses html; and dotx uses dot.
        case "ppsx":
            colorId = R.color.pps_format;
            break;
        case "xls":
            colorId = R.color.xls_format;
            break;
        case "xlsx":
            colorId = R.color.xlsx_format;
            break;
        case "xlt":
            colorId = R.color.xls_format;
            break;
        case "html":
            colorId = R.color.html_format;
            break;
        case "htm":
            colorId = R.color.htm_format;
            break;
        case "wpd":
            colorId = R.color.wpd_format;
            break;
        case "pdf":
            colorId = R.color.pdf_format;
            break;
		case "jpg":
			colorId = R.color.jpg_format;
			break;
		case "jpeg" :
			colorId = R.color.jpeg_format;
			break;
		case "gif":
			colorId = R.color.gif_format;
			break;
		case "png":
			colorId = R.color.png_format;
			break;
		case "3g2":
			colorId = R.color._3g2_format;
			break;
		case "avi":
			colorId = R.color.avi_format;
			break;
		case "mp4":
			colorId = R.color.mp4_format;
			break;
        case "mp3":
            colorId = R.color.mp3_format;
            break;
        case "xltx":
            colorId = R.color.xlsx_format;
            break;
        case "potx":
            colorId = R.color.pps_format;
            break;
        case "pot":
            colorId = R.color.pps_format;
            break;
        case "xhtml":
            colorId = R.color.html_format;
            break;
        case "dot":
            colorId = R.color.dot_format;
            break;
        case "wpt":
            colorId = R.color.wpt_format;
            break;
        case "dotx":
            colorId = R.color.dot_format;
            break;
        case "xml":
            colorId = R.color.xml_format;
            break;
        case "csv":
            colorId = R.color.csv_format;
            break;
        case "css":
            colorId = R.color.css_format;
            break;
        case "ods":
            colorId = R.color.ods_format;
            break;
        case "odt":
            colorId = R.color.odt_format;
            break;
        case "odp":
            colorId = R.color.odp_format;
            break;
        case "bmp":
            colorId = R.color.bmp_format;
            break;
        case "rar":
            colorId = R.color.rar_format;
            break;
        case "zip":
            colorId = R.color.zip_format;
            break;
        }

        return colorId;
    }

    /**
     * Null gives "Unknown", and any unlisted type is returned unchanged, so "VIDEO" gives "VIDEO".
     * Several types share a title; both favourites types, for example, give "Favorite".
     */
    public String getCategoryTitle(String categoryType) {
        if (null == categoryType) {
            return "Unknown";
        } else {
            switch (categoryType) {
                case "ALL":
                    return "All files";
                case "PICTURE":
                    return "All photos and videos";
                case "GALLERY_WITH_SPECIFIC_ALBUM":
                    return "Albums";
                case "GALLERY_ALBUMS":
                    return "Albums";
                case "GALLERY":
                    return "All photos and videos";
                case "PICTURE_FAVORITES":
                    return "Favorite";
                case "GALLERY_FAVORITES":
                    return "Favorite";
                case "GALLERY_STORIES":
                    return "Highlights";
                case "GALLERY_FLASHBACKS":
                    return "Flashbacks";
                case "TYPE_GALLERY_WITH_SPECIFIC_STORY":
                    return "Highlights";
                case "TYPE_STORY_WITH_SPECIFIC_SCENES":
                    return "Highlights";
                case "PICTURE_SCREENSHOTS_ALBUM":
                    return "Screenshots";
                default:
                    return categoryType;
            }
        }
    }

    /**
     * Falls back the same way as getCategoryTitle for unlisted types, but has no null branch: a
     * null categoryType makes the String switch throw NullPointerException.
     */
    public String getCategoryDescription(String categoryType) {
        switch (categoryType) {
            case "GALLERY":
                return "Photo Video All";
            case "PICTURE":
                return "Photo Video All";
            case "GALLERY_WITH_SPECIFIC_ALBUM":
                return "Photo Video Album Detail";
            case "TYPE_STORY_WITH_SPECIFIC_SCENES":
                return "Smart Albums Scenes";
            case "GALLERY_ALBUMS":
                return "Photo Video Album";
            case "GALLERY_FAVORITES":
                return "Photo Video Favorite";
            case "GALLERY_MAP":
                return "Maps";
            case "GALLERY_STORIES":
                return "Photo Video Stories";
            case "GALLERY_FLASHBACKS":
                return "Flashbacks";
            default:
                return categoryType;
        }
    }

    /**
     * Integer.MAX_VALUE asks for every running service, and classes are compared by fully
     * qualified name. The method returns true at the first match and logs which outcome it
     * reached.
     */
    public boolean isServiceRunning2(ActivityManager manager, Class<? extends Service> serviceClass) {
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                logger.debug(TAG, "isServiceRunning(), running: %s", service.service.getClassName());
                return true;
            }
        }
        logger.debug(TAG, "isServiceRunning() not running: %s", serviceClass.getName());
        return false;
    }
}
