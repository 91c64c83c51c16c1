package notification;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * Helper for easing the load and saves of blocked channel ids.
 * <p/>
 * Used by notification channels compat classes.
 */
public class BlockedChannelPrefs {

    private final SharedPreferences prefs;

    public BlockedChannelPrefs(Context context) {
        prefs = context.getSharedPreferences("notification_prefs", Context.MODE_PRIVATE);
    }

    /**
     * Fetches blocked channels
     *
     * @return list of blocked channel ids
     */
    public List<Integer> loadBlockedChannelIds() {
        List<Integer> loadedBlockedChannels = new ArrayList<>();
        // Stored as ids joined by semicolons, for example 5;12 for ids 5 and 12.
        String savedBlockedChannels = prefs.getString("blocked_notification_channels_list", "");
        // The empty string means nothing is saved and gives an empty list.
        if (!"".equals(savedBlockedChannels)) {
            String[] str = savedBlockedChannels.split(";");
            String[] arr = str;
            for (String r : arr) {
                // A non-numeric entry throws NumberFormatException and aborts the whole load.
                final int c = Integer.parseInt(r);
                // Zero and negative ids are dropped, so they can never be blocked persistently.
                if (c > 0) {
                    loadedBlockedChannels.add(c);
                }
            }
        }
        return loadedBlockedChannels;
    }

    /**
     * Saves a list of blocked channel ids to preferences
     *
     * @param saveBlockedChannels blocked channel ids
     */
    public void saveBlockedChannelIds(List<Integer> saveBlockedChannels) {
        String savingBlockedArray = "";
        if (saveBlockedChannels.size() > 0) {
            for (Integer channel : saveBlockedChannels) {
                savingBlockedArray += channel + ";";
            }
            // Drops the trailing separator: ids 5 and 12 build 5;12; then become 5;12.
            savingBlockedArray = savingBlockedArray.substring(0, savingBlockedArray.length() - 1);
        }
        // An empty list saves the empty string, which loads back as no ids.
        prefs.edit().putString("blocked_notification_channels_list", savingBlockedArray).apply();
    }
}
