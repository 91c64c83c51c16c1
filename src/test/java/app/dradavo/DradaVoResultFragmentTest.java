/*
 * Adds a DradaVoResultFragment to a bare FragmentActivity with the given arguments and reads its
 * two text views. Expected strings are built from the same resources and Formatter, so the tests
 * check which text and argument the fragment chooses, not the wording.
 */
package app.dradavo;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.minonia.syncdrive.btcloud.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Space saver: after a run the result screen tells how much space the backed-up videos free up. */
@RunWith(RobolectricTestRunner.class)
public class DradaVoResultFragmentTest {

    /**
     * JUnit makes a new test instance for each test method, so each test gets its own activity.
     */
    private final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

    private View showResult(Bundle arguments) {
        DradaVoResultFragment fragment = new DradaVoResultFragment();
        fragment.setArguments(arguments);
        // commitNow runs the transaction at once, so the fragment's view exists when requireView
        // is called; a plain commit would leave it pending.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment.requireView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void savedBytesAreShownAsTheSpaceToFreeUp() {
        Bundle arguments = new Bundle();
        // The fragment reads the byte count under the key "bytesSaved"; the expectation formats it
        // with formatShortFileSize, so the displayed size must use the same rounding.
        arguments.putLong("bytesSaved", 1536000L);
        View root = showResult(arguments);
        assertEquals(activity.getString(R.string.space_saver_result, Formatter.formatShortFileSize(activity, 1536000L)),
                text(root, R.id.space_saver_result));
    }

    @Test
    public void aRunThatSavedNothingOrNoResultShowsTheNoVideosTexts() {
        Bundle nothingSaved = new Bundle();
        nothingSaved.putLong("bytesSaved", 0L);
        // A zero count and a missing bundle must both pick the no-videos texts. Both fragments go
        // into the same container, so each view is read from its own root to avoid finding the
        // earlier fragment's text.
        for (Bundle arguments : new Bundle[] {nothingSaved, null}) {
            View root = showResult(arguments);
            assertEquals(activity.getString(R.string.space_saver_results_no_videos), text(root, R.id.space_saver_result));
            assertEquals(activity.getString(R.string.space_saver_results_no_videos_description),
                    text(root, R.id.space_saver_result_description));
        }
    }
}
