package com.minonia.android.features.stories.highlightsmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.Room;

import com.bridato.syncdrive.android.ui.deeplinking.DeepLinkingActivity;
import com.bridato.syncdrive.android.ui.gui.activities.GridActivity;
import com.bridato.syncdrive.android.ui.gui.activities.GridListViewPager;
import com.bridato.syncdrive.android.ui.gui.activities.MainMenuActivity;
import com.google.gson.JsonParser;
import com.minonia.android.features.stories.model.StoryDescriptionItem;
import com.minonia.android.features.stories.views.StoryDataViewFragment;
import com.minonia.android.features.stories.views.StoryItemDataViewFragment;
import com.minonia.android.stories.sharalike.db.StoryDb;
import com.minonia.android.ui.application.BtSyncDrive;
import com.minonia.android.ui.application.ShadowProviderInstaller;
import com.minonia.android.ui.application.ShadowRetrofitPlatform;
import com.minonia.syncdrive.btcloud.R;

import app.homescreen.HomeScreenAdapter;
import description2.StoryDescription;
import description2.StoryDescriptionItem2;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.CloudServer;
import server.SignedInStart;

/**
 * Highlights: a highlight the app made on the device (a story of two of the user's cloud photos) is saved to the
 * collections service, once, when the first vault sync is done; the home's recent stories carousel shows it; the gallery's Stories
 * tab lists it from that service, with its title, and the story opens from its link (highlightDetail/{id}) and from its
 * card with that title; a link to a story the server does not have closes its screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BtSyncDrive.class, shadows = {ShadowProviderInstaller.class, ShadowRetrofitPlatform.class},
        instrumentedPackages = "retrofit2")
public class HighlightsSavedTest {

    private static CloudServer server;

    /** Counted down, it lets the server answer the app's saves to the collections service. */
    private static CountDownLatch saves;

    @BeforeClass
    public static void startServer() throws Exception {
        server = SignedInStart.startServer();
        SignedInStart.putFiles(server);
        saves = SignedInStart.slowCollectionSaves(server);
    }

    @AfterClass
    public static void stopServer() {
        SignedInStart.stopServer(server);
    }

    @Test
    public void aHighlightMadeOnTheDeviceIsSavedAndListedAgain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StoryDb db = Room.databaseBuilder(app, StoryDb.class, "stories-sharalike.db").allowMainThreadQueries().build();
        StoryDescription story = new StoryDescription();
        story.setTitle("Harbour weekend");
        story.setStartDate(System.currentTimeMillis() - 86_400_000L);
        story.setEndDate(System.currentTimeMillis());
        long id = db.storyDao().insertStory(story);
        List<StoryDescriptionItem2> items = new ArrayList<>();
        for (String name : new String[] {"beach.jpg", "forest.jpg"}) {
            StoryDescriptionItem2 item = new StoryDescriptionItem2();
            item.setMediaId("Mobile:%2F:" + name);
            item.setStoryId(id);
            item.setCreationDate(System.currentTimeMillis());
            items.add(item);
        }
        db.storyDao().insertItems(items);
        db.close();
        // The earlier version left its version name in its preferences.
        app.getSharedPreferences(app.getString(R.string.legacy_preference_name), 0).edit().putString("app_version_name", "0.9").commit();

        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo(); // the phone's memory, free and in all
        memory.availMem = 4L << 30;
        memory.totalMem = 4L << 30;
        shadowOf(app.getSystemService(ActivityManager.class)).setMemoryInfo(memory);
        SignedInStart start = new SignedInStart(app);
        MainMenuActivity main = start.toTheMainScreen(start.toTheConnectingScreen());
        // The server answers the save late (a slow network): meanwhile the main screen's vault sync ends, which starts the
        // migration again.
        start.waitFor(() -> !start.syncsRun.isEmpty() && !start.isSyncing(), 10);
        start.waitFor(() -> false, 1);
        saves.countDown();
        start.waitFor(() -> highlights().contains("highlights/local"), 30);
        assertTrue("the highlight was not saved: " + highlights(), highlights().contains("\"mediaItemsCount\":2"));
        start.waitFor(() -> false, 1);
        assertEquals("the highlight was saved more than once: " + highlights(), 1,
                JsonParser.parseString(highlights()).getAsJsonObject().getAsJsonArray("collections").size());

        // The home's recent stories carousel shows it.
        RecyclerView home = main.findViewById(R.id.home_cards);
        View recent = ((HomeScreenAdapter) home.getAdapter()).findViewByKey("recent_stories");
        start.waitFor(() -> recent.getGlobalVisibleRect(new Rect()) && shows(recent, "Harbour weekend"), 10);
        assertTrue("the home's recent stories do not show the highlight", recent.getGlobalVisibleRect(new Rect()) && shows(recent, "Harbour weekend"));

        // The gallery's Stories tab lists the highlight from the collections service.
        GridListViewPager gallery = Robolectric.buildActivity(GridListViewPager.class, new Intent(app, GridListViewPager.class)
                .putExtra("adapter_type", "GALLERY").putExtra("is_stand_alone_version", false)
                .putExtra("stories_enable", true)).setup().get();
        StoryDataViewFragment tab = null;
        for (Fragment fragment : gallery.getSupportFragmentManager().getFragments()) {
            tab = fragment instanceof StoryDataViewFragment ? (StoryDataViewFragment) fragment : tab;
        }
        StoryDataViewFragment stories = tab;
        start.waitFor(() -> stories.descriptionItemAdapter != null && stories.descriptionItemAdapter.getItemAt(0) != null, 20);
        String saved = JsonParser.parseString(highlights()).getAsJsonObject().getAsJsonArray("collections").get(0)
                .getAsJsonObject().get("id").getAsString();
        StoryDescriptionItem listed = (StoryDescriptionItem) stories.descriptionItemAdapter.getItemAt(0);
        assertEquals(saved, listed.getStoryId());
        assertEquals(2, listed.getStoryMediaIdList().size());

        // Its card shows its title.
        RecyclerView list = stories.recyclerView;
        RecyclerView.Adapter cards = stories.descriptionItemAdapter;
        RecyclerView.ViewHolder card = cards.createViewHolder(list, cards.getItemViewType(0));
        cards.bindViewHolder(card, 0);
        assertTrue("the card shows no title", shows(card.itemView, "Harbour weekend"));

        // Its link opens the story screen, which loads the story from the collections service and shows its title.
        start.started.clear();
        Robolectric.buildActivity(DeepLinkingActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("internal://gallery/highlights/highlightDetail/" + saved))).setup();
        start.waitFor(() -> start.next(GridActivity.class) != null, 5);
        GridActivity linked = Robolectric.buildActivity(GridActivity.class, start.next(GridActivity.class)).setup().get();
        View fromLink = linked.getWindow().getDecorView();
        start.waitFor(() -> shows(fromLink, "Harbour weekend") && scenes(linked) == 2, 10);
        assertTrue("the story opened from its link has no title", shows(fromLink, "Harbour weekend"));
        assertEquals("the story opened from its link does not list its photos", 2, scenes(linked));

        // A link to a story the server does not have (404) closes its screen and opens the stories.
        start.started.clear();
        Robolectric.buildActivity(DeepLinkingActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("internal://gallery/highlights/highlightDetail/no-such-story"))).setup();
        start.waitFor(() -> start.next(GridActivity.class) != null, 5);
        GridActivity unknown = Robolectric.buildActivity(GridActivity.class, start.next(GridActivity.class)).setup().get();
        start.waitFor(() -> start.next(GridListViewPager.class) != null, 10);
        assertTrue("the screen of a story the server does not have stays open", unknown.isFinishing());
        assertTrue("the stories do not open", start.next(GridListViewPager.class) != null);

        // A tap on its card opens the story screen with that title.
        start.started.clear();
        stories.onItemClick(list, card.itemView, 0, 0);
        start.waitFor(() -> start.next(GridActivity.class) != null, 5);
        assertNotNull("the tap on its card opens no story screen", start.next(GridActivity.class));
        View fromCard = Robolectric.buildActivity(GridActivity.class, start.next(GridActivity.class)).setup().get().getWindow().getDecorView();
        start.waitFor(() -> shows(fromCard, "Harbour weekend"), 10);
        assertTrue("the story opened from its card has no title", shows(fromCard, "Harbour weekend"));
    }

    /** How many photos the story screen's scenes tab lists (-1 while it has none). */
    private static int scenes(GridActivity screen) {
        for (Fragment shown : screen.getSupportFragmentManager().getFragments()) {
            if (shown instanceof StoryItemDataViewFragment) {
                return ((StoryItemDataViewFragment) shown).getItemCount2();
            }
        }
        return -1;
    }

    /** Whether a visible text view in the view's tree (the view itself included) holds that text. */
    private static boolean shows(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** The user's highlights as the collections service lists them. */
    private static String highlights() {
        try {
            HttpURLConnection list = (HttpURLConnection) new URL(CloudServer.BASE + "cm/user/" + SignedInStart.LCID
                    + "/collections?source=highlights").openConnection();
            list.setRequestProperty("Authorization", "NWB token=\"" + server.tokens.issue(SignedInStart.LCID) + "\"");
            return new String(list.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            return String.valueOf(e);
        }
    }
}
