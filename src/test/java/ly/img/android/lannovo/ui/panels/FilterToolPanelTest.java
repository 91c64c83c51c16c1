/*
 * Checks that clicking a filter item in the editor's filter tool sets FilterSettings to the
 * matching filter asset. A duotone asset and a list item with the same id are registered in the
 * SettingsList before the editor is started from it. The test then opens the filter tool, waits
 * until its panel is ready and clicks the item. It expects the filter value to be that duotone
 * asset.
 */
package ly.img.android.lannovo.ui.panels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import ly.img.android.lannovo.backend.filter.DuoToneFilterAsset;
import ly.img.android.lannovo.backend.model.state.AssetConfig;
import ly.img.android.lannovo.backend.model.state.FilterSettings;
import ly.img.android.lannovo.backend.model.state.manager.SettingsList;
import ly.img.android.lannovo.ui.activity.PhotoEditorActivity;
import ly.img.android.lannovo.ui.activity.PhotoEditorBuilder;
import ly.img.android.lannovo.ui.model.state.UiConfigFilter;
import ly.img.android.lannovo.ui.model.state.UiStateMenu;
import ly.img.android.lannovo.ui.panels.item.CategoryItem;
import ly.img.android.lannovo.ui.panels.item.FilterItem;

/** Picking a filter in the editor's filter tool makes it the image's filter. */
@RunWith(RobolectricTestRunner.class)
public class FilterToolPanelTest {

    @Test
    public void pickingAFilterMakesItTheImagesFilter() throws InterruptedException {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PhotoEditorBuilder builder = new PhotoEditorBuilder(caller);
        SettingsList settingsList = new SettingsList();
        // The asset is registered under the id test_duotone; the list item below refers to it only
        // by that same id.
        settingsList.getSettingsModel(AssetConfig.class).addAssets(new DuoToneFilterAsset("test_duotone", Color.WHITE, Color.BLUE));
        ArrayList<CategoryItem> items = new ArrayList<>();
        // The item's id has to match the asset id exactly, or the click would not resolve to the
        // duotone asset.
        FilterItem item = new FilterItem("test_duotone", 0);
        items.add(item);
        // Replacing the filter list gives the panel this single item to show.
        settingsList.getSettingsModel(UiConfigFilter.class).setFilterItems(items);
        // Settings are fixed before the activity starts, because the editor is built from the
        // intent that carries them.
        builder.setSettingsList(settingsList).startActivityForResult(caller, 7);
        Intent started = shadowOf(caller).getNextStartedActivity();
        PhotoEditorActivity editor = Robolectric.buildActivity(PhotoEditorActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        UiStateMenu menu = editor.getStateHandler().getStateModel(UiStateMenu.class);
        menu.setTool("brivatix_tool_filter");
        // Idling here delivers the tool-stack event, and only after that does getCurrentToolPanel
        // return the filter panel.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(menu.getCurrentToolPanel() instanceof FilterToolPanel);
        FilterToolPanel panel = (FilterToolPanel) menu.getCurrentToolPanel();
        // The panel is attached on the main thread once the tool stack event has been delivered, and set up after its view is posted.
        for (int i = 0; i < 1000 && !panel.isReady(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The loop gives the panel up to 1000 rounds of 10 ms; if it is still not ready, the test
        // fails here and not at the click.
        assertTrue(panel.isReady());

        // The settings model is fetched before the click, so the assertions read the same instance
        // that the click updated.
        FilterSettings filterSettings = editor.getStateHandler().getStateModel(FilterSettings.class);
        panel.onItemClick(item);

        assertEquals("test_duotone", filterSettings.getFilterValue().getBaseId());
        // Beyond matching the id, the value must be the duotone asset type, not some other filter
        // sharing the id.
        assertTrue(filterSettings.getFilterValue() instanceof DuoToneFilterAsset);
    }
}
