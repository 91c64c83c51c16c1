package app.homescreen;

import androidx.fragment.app.Fragment;

import java.util.List;

import app.api.model.UsageCountDto;
import app.api.model.UsageStatsDto;

/**
 * The card slides of the home screen (backup, contacts, messages and call-log cards). Nothing opens
 * this screen yet, so only what the closure calls is here: the message server's stats answer that
 * CallbackAdapter (kind 1) hands on. Its cards, layout, injection and the callbacks beside it stay
 * out of the build.
 */
public class SlidesHomeScreenFragment extends Fragment {

    /** Messages (SMS, MMS and RCS) the server holds, from the last stats answer; -1 until one came. */
    int messageCount = -1;

    /**
     * Keeps the server's message count for the messages card. An error, or an answer without stats,
     * leaves the last count as it was.
     */
    public static void onMessageStatsLoaded(SlidesHomeScreenFragment fragment, UsageStatsDto stats, Throwable error) {
        if (error == null && stats != null) {
            fragment.messageCount = firstCount(stats.getSms()) + firstCount(stats.getMms()) + firstCount(stats.getRcs());
        }
    }

    /** The count of the first period, as the restore check reads the same answer; 0 without one. */
    private static int firstCount(List<UsageCountDto> counts) {
        return counts == null || counts.isEmpty() ? 0 : (int) counts.get(0).getCount();
    }
}
