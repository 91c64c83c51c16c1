/*
 * Builds and launches a photo editor session for one media item. The public method asks a
 * MediaUriResolver for a source and output URI pair and stops early if either is missing. It then
 * creates a fresh LannovoStateManager and fills its UI config models with filter folders, fonts,
 * frames, overlays and sticker categories, registering matching assets on AssetConfig by id. Next
 * it sets the load and save URIs and attaches an analytics tracker. Only after all of that does it
 * hand the manager to the builder and start the editor for a result. The private getters and
 * helpers are called only from that method, and each getter builds a new list on every read, so
 * nothing but the builder field persists between calls.
 */
package image.editor

import android.app.Activity
import android.net.Uri
import com.minonia.android.image.editor.brivatix.BrivatixEventTracker
import com.minonia.android.util.Logger
import com.minonia.syncdrive.btcloud.R
import brivatix.state.LannovoStateManager
import app.config6.FrameConfig
import app.config6.LineInfo
import app.render.FrameBorder
import app.render.FrameSettings2
import ly.img.android.lannovo.backend.decoder.ImageSource
import ly.img.android.lannovo.backend.filter.DuoToneFilterAsset
import ly.img.android.lannovo.backend.frame.FrameLayoutMode
import ly.img.android.lannovo.backend.frame.FrameTileMode
import ly.img.android.lannovo.backend.model.constant.OutputMode
import ly.img.android.lannovo.backend.model.state.AssetConfig
import ly.img.android.lannovo.backend.model.state.LoadSettings
import ly.img.android.lannovo.backend.model.state.SaveSettings
import ly.img.android.lannovo.ui.activity.PhotoEditorBuilder
import ly.img.android.lannovo.ui.model.state.UiConfigFilter
import ly.img.android.lannovo.ui.model.state.UiConfigFrame
import ly.img.android.lannovo.ui.model.state.UiConfigOverlay
import ly.img.android.lannovo.ui.model.state.UiConfigSticker
import ly.img.android.lannovo.ui.model.state.UiConfigText
import ly.img.android.lannovo.ui.panels.item.FilterItem
import ly.img.android.lannovo.ui.panels.item.FolderItem
import ly.img.android.lannovo.ui.panels.item.FontItem
import ly.img.android.lannovo.ui.panels.item.FrameItem
import ly.img.android.lannovo.ui.panels.item.OverlayItem
import ly.img.android.lannovo.ui.panels.item.StickerCategoryItem
import ly.img.android.lannovo.ui.panels.item.StickerItem
import ly.img.android.lannovo.ui.panels.item.CategoryItem
import ly.img.android.lannovo.ui.utils.DataSourceIdItemList

/**
 * Takes a Logger for debug traces and a MediaUriResolver that maps an item to a pair of URIs. Its
 * only mutable state is the builder field below, and each call configures a whole editor session
 * from scratch.
 */
class ImageEditorEventHandler(
    private val log: Logger,
    private val imageEditorMediaUriProvider: MediaUriResolver
) {

    /**
     * Reassigned on each call that passes both URI checks, and read only later in that same call.
     * Reading it before any such call would throw UninitializedPropertyAccessException, since it
     * is lateinit.
     */
    private lateinit var photoEditorBuilder: PhotoEditorBuilder

    /**
     * Opens the editor for item, using the source and output URIs from
     * imageEditorMediaUriProvider. If either URI is null, the method only logs and returns: no
     * editor is opened and the caller is not told. A fresh LannovoStateManager is created on every
     * call, so settings never carry over from a previous edit.
     */
    fun openPhotoEditorWithImageItem(activity: Activity, item: Any?, requestCode: Int, brivatixAnalytics: EditorData) {
        // Logged before the null check, so even a null item leaves this line. The elvis return
        // just below adds no log message of its own.
        log.d("g", "openPhotoEditorWithImageItem item: %s, requestCode: %d", item, requestCode)
        // A null item returns here before the resolver is called, with no further log line, unlike
        // the URI cases below. The pair is read as first = source URI to load and second = output
        // URI to write, as the checks and the load and save settings further down use it.
        val uriPair = imageEditorMediaUriProvider.getMediaUris(item ?: return)
        // The source URI is checked before the output URI. If both are null, only the source
        // message is logged and the output check is never reached.
        if (uriPair.first == null) {
            log.d("g", "openPhotoEditorWithImageItem return as source mediaUri is null")
            return
        }
        if (uriPair.second == null) {
            log.d("g", "openPhotoEditorWithImageItem return as output mediaUri is null")
            return
        }

        // Built only after both URIs pass, so an early return leaves any builder from a previous
        // call in the field untouched.
        photoEditorBuilder = PhotoEditorBuilder(activity)
        // The two checks above make both !! unable to throw, because uriPair is a local val and
        // its values cannot change between the check and this read.
        val itemMediaUri = uriPair.first!!
        val itemMediaOutputUri = uriPair.second!!

        // Every settings model below is fetched from this one manager, and the same manager is
        // handed to the builder at the end. All configuration must therefore happen on it before
        // setSettingsList and the launch.
        val stateManager = LannovoStateManager()
        // Declared as Any and reused for each UI config model, then cast to the concrete type on
        // the next line. A ClassCastException at any of these casts would mean getSettingsModel
        // returned a model of a different class than the one asked for.
        var settingsModel: Any = stateManager.getSettingsModel(UiConfigFilter::class.java)

        val uiConfigFilter = settingsModel as UiConfigFilter
        // The top-level filter tree holds the none FilterItem first, then one FolderItem per
        // category. The chooser therefore gets 8 entries: none plus 7 folders (duotone, black and
        // white, vintage, smooth, cold, warm, legacy).
        val filterItemList = DataSourceIdItemList<CategoryItem>()
        // A single scratch list reused for every folder. It is filled, passed into a FolderItem,
        // then cleared before the next folder's ids are added.
        val lutFilterItemList = DataSourceIdItemList<FilterItem>()
        // The none entry sits at the top level rather than inside a folder, so it is the first
        // choice in the chooser.
        filterItemList.add(FilterItem("brivatix_filter_none", R.string.lannovo_filter_asset_none))
        // The duotone folder gets 8 ids. Each must equal the id of one DuoToneFilterAsset
        // registered after the tree is set, for the filter tool's lookup to find it.
        lutFilterItemList
            .add(FilterItem("brivatix_duotone_desert", R.string.lannovo_filter_asset_duotoneDesert))
        lutFilterItemList
            .add(FilterItem("brivatix_duotone_peach", R.string.lannovo_filter_asset_duotonePeach))
        lutFilterItemList
            .add(FilterItem("brivatix_duotone_clash", R.string.lannovo_filter_asset_duotoneClash))
        lutFilterItemList
            .add(FilterItem("brivatix_duotone_plum", R.string.lannovo_filter_asset_duotonePlum))
        lutFilterItemList
            .add(FilterItem("brivatix_duotone_breezy", R.string.lannovo_filter_asset_duotoneBreezy))
        lutFilterItemList
            .add(FilterItem("brivatix_duotone_deepblue", R.string.lannovo_filter_asset_duotoneDeepBlue))
        lutFilterItemList
            .add(FilterItem("brivatix_duotone_frog", R.string.lannovo_filter_asset_duotoneFrog))
        lutFilterItemList
            .add(FilterItem("brivatix_duotone_sunset", R.string.lannovo_filter_asset_duotoneSunset))
        // Arguments are the folder id, its label resource, its thumbnail drawable and the scratch
        // list as it stands right now, holding the 8 duotone ids.
        filterItemList.add(FolderItem(

            "brivatix_filter_category_duotone",
            R.string.lannovo_filter_folder_duotone,
            ImageSource.create(R.drawable.lannovo_filter_category_duotone),
            lutFilterItemList
        ))
        // Cleared before the black and white folder, which receives 7 ids.
        lutFilterItemList.clear()
        lutFilterItemList
            .add(FilterItem("brivatix_lut_ad1920", R.string.lannovo_filter_asset_ad1920))
        lutFilterItemList.add(FilterItem("brivatix_lut_bw", R.string.lannovo_filter_asset_bw))
        lutFilterItemList.add(FilterItem("brivatix_lut_x400", R.string.lannovo_filter_asset_x400))
        lutFilterItemList
            .add(FilterItem("brivatix_lut_litho", R.string.lannovo_filter_asset_litho))
        lutFilterItemList
            .add(FilterItem("brivatix_lut_sepiahigh", R.string.lannovo_filter_asset_sepiaHigh))
        lutFilterItemList
            .add(FilterItem("brivatix_lut_plate", R.string.lannovo_filter_asset_plate))
        lutFilterItemList.add(FilterItem("brivatix_lut_sin", R.string.lannovo_filter_asset_sin))
        filterItemList.add(FolderItem(

            "brivatix_filter_category_bw",
            R.string.lannovo_filter_folder_b_and_w,
            ImageSource.create(R.drawable.lannovo_filter_category_b_w),
            lutFilterItemList
        ))
        // Cleared before the vintage folder, which receives 5 ids.
        lutFilterItemList.clear()
        lutFilterItemList
            .add(FilterItem("brivatix_lut_blues", R.string.lannovo_filter_asset_blues))
        lutFilterItemList
            .add(FilterItem("brivatix_lut_front", R.string.lannovo_filter_asset_front))
        lutFilterItemList
            .add(FilterItem("brivatix_lut_texas", R.string.lannovo_filter_asset_texas))
        lutFilterItemList
            .add(FilterItem("brivatix_lut_celsius", R.string.lannovo_filter_asset_celsius))
        lutFilterItemList.add(FilterItem("brivatix_lut_cool", R.string.lannovo_filter_asset_cool))
        filterItemList.add(FolderItem(

            "brivatix_filter_category_vintage",
            R.string.lannovo_filter_folder_vintage,
            ImageSource.create(R.drawable.lannovo_filter_category_vintage),
            lutFilterItemList
        ))
        // Cleared before the smooth folder, which receives 6 ids.
        lutFilterItemList.clear()
        lutFilterItemList.add(FilterItem("brivatix_lut_chest", R.string.lannovo_filter_asset_chest))
        lutFilterItemList
            .add(FilterItem("brivatix_lut_winter", R.string.lannovo_filter_asset_winter))
        // Ids and label resources are paired by hand and do not always share a name, for example
        // brivatix_lut_kdynamic with the dynamic label and brivatix_lut_clam with the glam label. Edit
        // each id and its label as a pair.
        lutFilterItemList
            .add(FilterItem("brivatix_lut_kdynamic", R.string.lannovo_filter_asset_dynamic))
        lutFilterItemList.add(FilterItem("brivatix_lut_fall", R.string.lannovo_filter_asset_fall))
        lutFilterItemList
            .add(FilterItem("brivatix_lut_lenin", R.string.lannovo_filter_asset_lenin))
        lutFilterItemList
            .add(FilterItem("brivatix_lut_pola669", R.string.lannovo_filter_asset_669))
        filterItemList.add(FolderItem(

            "brivatix_filter_category_smooth",
            R.string.lannovo_filter_folder_smooth,
            ImageSource.create(R.drawable.lannovo_filter_category_smooth),
            lutFilterItemList
        ))
        // Cleared before the cold folder, which receives 6 ids.
        lutFilterItemList.clear()
        lutFilterItemList
            .add(FilterItem("brivatix_lut_elder", R.string.lannovo_filter_asset_elder))
        lutFilterItemList
            .add(FilterItem("brivatix_lut_orchid", R.string.lannovo_filter_asset_orchid))
        lutFilterItemList
            .add(FilterItem("brivatix_lut_bleached", R.string.lannovo_filter_asset_bleached))
        lutFilterItemList
            .add(FilterItem("brivatix_lut_bleachedblue", R.string.lannovo_filter_asset_bBlue))
        lutFilterItemList
            .add(FilterItem("brivatix_lut_breeze", R.string.lannovo_filter_asset_breeze))
        lutFilterItemList
            .add(FilterItem("brivatix_lut_blueshadows", R.string.lannovo_filter_asset_blueShade))
        filterItemList.add(FolderItem(

            "brivatix_filter_category_cold",
            R.string.lannovo_filter_folder_cold,
            ImageSource.create(R.drawable.lannovo_filter_category_cold),
            lutFilterItemList
        ))
        // Cleared before the warm folder, which receives 5 ids.
        lutFilterItemList.clear()
        lutFilterItemList
            .add(FilterItem("brivatix_lut_sunset", R.string.lannovo_filter_asset_sunset))
        lutFilterItemList
            .add(FilterItem("brivatix_lut_eighties", R.string.lannovo_filter_asset_80s))
        lutFilterItemList
            .add(FilterItem("brivatix_lut_evening", R.string.lannovo_filter_asset_evening))
        lutFilterItemList.add(FilterItem("brivatix_lut_k2", R.string.lannovo_filter_asset_k2))
        lutFilterItemList
            .add(FilterItem("brivatix_lut_nogreen", R.string.lannovo_filter_asset_noGreen))
        filterItemList.add(FolderItem(

            "brivatix_filter_category_warm",
            R.string.lannovo_filter_folder_warm,
            ImageSource.create(R.drawable.lannovo_filter_category_warm),
            lutFilterItemList
        ))
        // Cleared before the legacy folder, the largest, which receives 32 ids in the order the
        // chooser lists them.
        lutFilterItemList.clear()
        lutFilterItemList
            .add(FilterItem("brivatix_lut_ancient", R.string.lannovo_filter_asset_ancient))
        lutFilterItemList
            .add(FilterItem("brivatix_lut_cottoncandy", R.string.lannovo_filter_asset_candy))
        lutFilterItemList
            .add(FilterItem("brivatix_lut_classic", R.string.lannovo_filter_asset_classic))
        lutFilterItemList
            .add(FilterItem("brivatix_lut_colorful", R.string.lannovo_filter_asset_colorful))
        lutFilterItemList
            .add(FilterItem("brivatix_lut_creamy", R.string.lannovo_filter_asset_creamy))
        lutFilterItemList.add(FilterItem("brivatix_lut_fixie", R.string.lannovo_filter_asset_fixie))
        lutFilterItemList.add(FilterItem("brivatix_lut_food", R.string.lannovo_filter_asset_food))
        lutFilterItemList
            .add(FilterItem("brivatix_lut_fridge", R.string.lannovo_filter_asset_fridge))
        lutFilterItemList.add(FilterItem("brivatix_lut_clam", R.string.lannovo_filter_asset_glam))
        lutFilterItemList
            .add(FilterItem("brivatix_lut_gobblin", R.string.lannovo_filter_asset_goblin))
        lutFilterItemList
            .add(FilterItem("brivatix_lut_highcontrast", R.string.lannovo_filter_asset_hicon))
        lutFilterItemList.add(FilterItem("brivatix_lut_highcarb", R.string.lannovo_filter_asset_carb))
        lutFilterItemList.add(FilterItem("brivatix_lut_k1", R.string.lannovo_filter_asset_k1))
        lutFilterItemList.add(FilterItem("brivatix_lut_k6", R.string.lannovo_filter_asset_k6))
        lutFilterItemList.add(FilterItem("brivatix_lut_keen", R.string.lannovo_filter_asset_keen))
        lutFilterItemList.add(FilterItem("brivatix_lut_lomo", R.string.lannovo_filter_asset_lomo))
        lutFilterItemList
            .add(FilterItem("brivatix_lut_lomo100", R.string.lannovo_filter_asset_lomo100))
        lutFilterItemList.add(FilterItem("brivatix_lut_lucid", R.string.lannovo_filter_asset_lucid))
        lutFilterItemList.add(FilterItem("brivatix_lut_mellow", R.string.lannovo_filter_asset_mellow))
        lutFilterItemList.add(FilterItem("brivatix_lut_neat", R.string.lannovo_filter_asset_neat))
        lutFilterItemList.add(FilterItem("brivatix_lut_pale", R.string.lannovo_filter_asset_pale))
        lutFilterItemList
            .add(FilterItem("brivatix_lut_pitched", R.string.lannovo_filter_asset_pitched))
        lutFilterItemList.add(FilterItem("brivatix_lut_polasx", R.string.lannovo_filter_asset_sx))
        lutFilterItemList
            .add(FilterItem("brivatix_lut_pro400", R.string.lannovo_filter_asset_pro400))
        lutFilterItemList.add(FilterItem("brivatix_lut_quozi", R.string.lannovo_filter_asset_quozi))
        lutFilterItemList
            .add(FilterItem("brivatix_lut_settled", R.string.lannovo_filter_asset_settled))
        lutFilterItemList
            .add(FilterItem("brivatix_lut_seventies", R.string.lannovo_filter_asset_70s))
        lutFilterItemList.add(FilterItem("brivatix_lut_soft", R.string.lannovo_filter_asset_soft))
        lutFilterItemList.add(FilterItem("brivatix_lut_steel", R.string.lannovo_filter_asset_steel))
        lutFilterItemList
            .add(FilterItem("brivatix_lut_summer", R.string.lannovo_filter_asset_summer))
        lutFilterItemList
            .add(FilterItem("brivatix_lut_tender", R.string.lannovo_filter_asset_tender))
        lutFilterItemList
            .add(FilterItem("brivatix_lut_twilight", R.string.lannovo_filter_asset_twilight))
        filterItemList.add(FolderItem(

            "brivatix_filter_category_legacy",
            R.string.lannovo_filter_folder_legacy,
            ImageSource.create(R.drawable.lannovo_filter_category_legacy),
            lutFilterItemList
        ))
        // Cleared once more after the last folder, leaving the scratch list empty when the method
        // moves on.
        lutFilterItemList.clear()
        // Hands the finished 8-entry tree to the filter UI config in one call. The duotone assets
        // are added to AssetConfig only after this, and the ids in both places must match string
        // for string.
        uiConfigFilter.filterItems.set(filterItemList)
        // The duotone filters the list names, as the filter tool looks them up: each maps the
        // image's brightness between a light and a dark colour, taken from the filter's name.
        // No look-up table image ships for the LUT filters, so those are not registered.
        (stateManager.getSettingsModel(AssetConfig::class.java) as AssetConfig).addAssets(
            DuoToneFilterAsset("brivatix_duotone_desert", 0xFFF2DFB4.toInt(), 0xFF5C3A1E.toInt()),
            DuoToneFilterAsset("brivatix_duotone_peach", 0xFFFFD3B6.toInt(), 0xFF8A3B3B.toInt()),
            DuoToneFilterAsset("brivatix_duotone_clash", 0xFFFFE14D.toInt(), 0xFF7A1FA2.toInt()),
            DuoToneFilterAsset("brivatix_duotone_plum", 0xFFE8C6E6.toInt(), 0xFF4A1942.toInt()),
            DuoToneFilterAsset("brivatix_duotone_breezy", 0xFFDFF6FF.toInt(), 0xFF2C6E8A.toInt()),
            DuoToneFilterAsset("brivatix_duotone_deepblue", 0xFF8EC5FF.toInt(), 0xFF0A1A4F.toInt()),
            DuoToneFilterAsset("brivatix_duotone_frog", 0xFFC8F080.toInt(), 0xFF1E4D1A.toInt()),
            DuoToneFilterAsset("brivatix_duotone_sunset", 0xFFFFC46B.toInt(), 0xFF6B1E5A.toInt())
        )
        // The text tool is next; settingsModel is reused to hold the UiConfigText model.
        settingsModel = stateManager.getSettingsModel(UiConfigText::class.java)
        val uiConfigText = settingsModel as UiConfigText
        // Holds 30 fonts. Each FontItem pairs an id with a picker label given as plain text rather
        // than a string resource, and list order is picker order.
        val fontItemList = DataSourceIdItemList<FontItem>()
        fontItemList.add(FontItem("brivatix_font_open_sans_bold", "Open Sans"))
        fontItemList.add(FontItem("brivatix_font_aleo_bold", "Aleo"))
        fontItemList.add(FontItem("brivatix_font_amaticsc", "Amaticsc"))
        // This id repeats the brivatix_font prefix. The LineInfo entry below uses exactly the same
        // string, and the two must stay identical for the lookup by id to match.
        fontItemList.add(FontItem("brivatix_font_brivatix_font_archivo_black", "Archivo"))
        fontItemList.add(FontItem("brivatix_font_bungee_inline", "Bungee"))
        fontItemList.add(FontItem("brivatix_font_campton_bold", "Campton"))
        fontItemList.add(FontItem("brivatix_font_carter_one", "Carter"))
        fontItemList.add(FontItem("brivatix_font_codystar", "Codystar"))
        fontItemList.add(FontItem("brivatix_font_fira_sans_regular", "Fira Sans"))
        fontItemList.add(FontItem("brivatix_font_galano_grotesque_bold", "Galano"))
        fontItemList.add(FontItem("brivatix_font_krona_one", "Krona"))
        fontItemList.add(FontItem("brivatix_font_kumar_one_outline", "Kumar"))
        fontItemList.add(FontItem("brivatix_font_lobster", "Lobster"))
        fontItemList.add(FontItem("brivatix_font_molle", "Molle"))
        fontItemList.add(FontItem("brivatix_font_monoton", "Monoton"))
        fontItemList.add(FontItem("brivatix_font_nixie_one", "Nixie"))
        fontItemList.add(FontItem("brivatix_font_notable", "Notable"))
        // The two Ostrich Sans weights get separate ids and separate labels, OstrichBlk and
        // OstrichBld, so both appear as distinct picker entries.
        fontItemList.add(FontItem("brivatix_font_ostrich_sans_black", "OstrichBlk"))
        fontItemList.add(FontItem("brivatix_font_ostrich_sans_bold", "OstrichBld"))
        fontItemList.add(FontItem("brivatix_font_oswald_semi_bold", "Oswald"))
        fontItemList.add(FontItem("brivatix_font_palanquin_dark_semi_bold", "Palanquin"))
        fontItemList.add(FontItem("brivatix_font_permanent_marker", "Marker"))
        fontItemList.add(FontItem("brivatix_font_poppins", "Poppins"))
        fontItemList.add(FontItem("brivatix_font_roboto_black_italic", "RobotoBlk"))
        fontItemList.add(FontItem("brivatix_font_roboto_light_italic", "RobotoLt"))
        fontItemList.add(FontItem("brivatix_font_sancreek", "Sancreek"))
        fontItemList.add(FontItem("brivatix_font_stint_ultra_expanded", "Stint"))
        fontItemList.add(FontItem("brivatix_font_trash_hand", "Trashhand"))
        fontItemList.add(FontItem("brivatix_font_vt323", "VT323"))
        fontItemList.add(FontItem("brivatix_font_yeseva_one", "Yeseva"))
        // Set before the font assets are registered. Each of the 30 ids here has exactly one
        // LineInfo entry with the same string below, in the same order.
        uiConfigText.fontList.set(fontItemList)
        // The fonts the list names, as the text tool looks them up: no font file ships for these
        // faces, so each is the system font family nearest its style.
        (stateManager.getSettingsModel(AssetConfig::class.java) as AssetConfig).addAssets(
            LineInfo("brivatix_font_open_sans_bold", "sans-serif-medium"),
            LineInfo("brivatix_font_aleo_bold", "serif"),
            LineInfo("brivatix_font_amaticsc", "casual"),
            LineInfo("brivatix_font_brivatix_font_archivo_black", "sans-serif-black"),
            LineInfo("brivatix_font_bungee_inline", "sans-serif-black"),
            LineInfo("brivatix_font_campton_bold", "sans-serif-medium"),
            LineInfo("brivatix_font_carter_one", "casual"),
            LineInfo("brivatix_font_codystar", "sans-serif-light"),
            LineInfo("brivatix_font_fira_sans_regular", "sans-serif"),
            LineInfo("brivatix_font_galano_grotesque_bold", "sans-serif-medium"),
            LineInfo("brivatix_font_krona_one", "sans-serif"),
            LineInfo("brivatix_font_kumar_one_outline", "serif"),
            LineInfo("brivatix_font_lobster", "cursive"),
            LineInfo("brivatix_font_molle", "cursive"),
            LineInfo("brivatix_font_monoton", "sans-serif-light"),
            LineInfo("brivatix_font_nixie_one", "serif-monospace"),
            LineInfo("brivatix_font_notable", "sans-serif-black"),
            LineInfo("brivatix_font_ostrich_sans_black", "sans-serif-condensed"),
            LineInfo("brivatix_font_ostrich_sans_bold", "sans-serif-condensed"),
            LineInfo("brivatix_font_oswald_semi_bold", "sans-serif-condensed"),
            LineInfo("brivatix_font_palanquin_dark_semi_bold", "sans-serif-medium"),
            LineInfo("brivatix_font_permanent_marker", "casual"),
            LineInfo("brivatix_font_poppins", "sans-serif"),
            LineInfo("brivatix_font_roboto_black_italic", "sans-serif-black"),
            LineInfo("brivatix_font_roboto_light_italic", "sans-serif-light"),
            LineInfo("brivatix_font_sancreek", "serif"),
            LineInfo("brivatix_font_stint_ultra_expanded", "serif"),
            LineInfo("brivatix_font_trash_hand", "casual"),
            LineInfo("brivatix_font_vt323", "monospace"),
            LineInfo("brivatix_font_yeseva_one", "serif")
        )
        // The frame tool is next. diasetOf1 fills the chooser list, then four frame configs are
        // registered, one for each id other than none.
        settingsModel = stateManager.getSettingsModel(UiConfigFrame::class.java)
        val uiConfigFrame = settingsModel as UiConfigFrame
        // Fills frameListValue with the 5 items from diaSetItemList: none, then dia, art decor,
        // black passepartout and wood passepartout.
        diasetOf1(uiConfigFrame)
        // The frames the list names, as the frame chooser looks them up: no frame art ships, so
        // each frame's four borders are its thumbnail, stretched along the image's edges.
        (stateManager.getSettingsModel(AssetConfig::class.java) as AssetConfig).addAssets(
            thumbnailFrame("brivatix_frame_dia", R.drawable.brivatix_frame_dia_thumb),
            thumbnailFrame("brivatix_frame_art_decor", R.drawable.brivatix_frame_art_decor_thumb),
            thumbnailFrame("brivatix_frame_black_passepartout", R.drawable.brivatix_frame_black_passepartout_thumb),
            thumbnailFrame("brivatix_frame_wood_passepartout", R.drawable.brivatix_frame_wood_passepartout_thumb)
        )
        // The overlay tool gets 7 items, in chooser order, with none first.
        settingsModel = stateManager.getSettingsModel(UiConfigOverlay::class.java)
        val uiConfigOverlay = settingsModel as UiConfigOverlay
        val overlayItemList = DataSourceIdItemList<OverlayItem>()
        // The none entry's thumbnail is a preview photo drawable rather than an overlay thumb like
        // the other six use.
        overlayItemList.add(OverlayItem("brivatix_overlay_none", R.string.lannovo_overlay_asset_none,
                                        ImageSource.create(R.drawable.brivatix_filter_preview_photo)
        ))
        overlayItemList.add(OverlayItem("brivatix_overlay_golden", R.string.lannovo_overlay_asset_golden,
                                        ImageSource.create(R.drawable.brivatix_overlay_golden_thumb)
        ))
        overlayItemList
            .add(OverlayItem("brivatix_overlay_lightleak1", R.string.lannovo_overlay_asset_lightleak1,
                             ImageSource.create(R.drawable.brivatix_overlay_lightleak1_thumb)
            ))
        overlayItemList.add(OverlayItem("brivatix_overlay_rain", R.string.lannovo_overlay_asset_rain,
                                        ImageSource.create(R.drawable.brivatix_overlay_rain_thumb)
        ))
        overlayItemList.add(OverlayItem("brivatix_overlay_mosaic", R.string.lannovo_overlay_asset_mosaic,
                                        ImageSource.create(R.drawable.brivatix_overlay_mosaic_thumb)
        ))
        overlayItemList.add(OverlayItem("brivatix_overlay_paper", R.string.lannovo_overlay_asset_paper,
                                        ImageSource.create(R.drawable.brivatix_overlay_paper_thumb)
        ))
        overlayItemList
            .add(OverlayItem("brivatix_overlay_vintage", R.string.lannovo_overlay_asset_vintage,
                             ImageSource.create(R.drawable.brivatix_overlay_vintage_thumb)
            ))
        // The overlay list is set in one call, after all 7 items have been added.
        uiConfigOverlay.overlayItems.set(overlayItemList)
        // The sticker tool gets two categories: emoticons first, then shapes.
        settingsModel = stateManager.getSettingsModel(UiConfigSticker::class.java)
        val uiConfigSticker = settingsModel as UiConfigSticker
        // A fixed two-slot array, filled by index below. listOfNotNull drops nulls, so a slot left
        // unfilled would silently vanish from the sticker tool rather than cause an error.
        val stickerCategoryItems = arrayOfNulls<CategoryItem>(2)
        // The emoticons category holds a single sticker, grin, whose drawable also serves as the
        // category thumbnail. Its StickerItem takes the name as the plain text "Grin", whereas the
        // shape stickers use string resources.
        var stickerCategoryItem = StickerCategoryItem(
            "brivatix_sticker_category_emoticons",
            R.string.brivatix_sticker_category_name_emoticons,
            ImageSource.create(R.drawable.brivatix_sticker_emoticons_grin),
            listOf(StickerItem("brivatix_sticker_emoticons_grin", "Grin", ImageSource.create(R.drawable.brivatix_sticker_emoticons_grin)))
        )
        stickerCategoryItems[0] = stickerCategoryItem
        // The shapes category uses badge_12 as its thumbnail, which is also one of its own
        // stickers. Reading shapeItemList here builds a new 20-sticker list.
        stickerCategoryItem = StickerCategoryItem(
            "brivatix_sticker_category_shapes",
            R.string.brivatix_sticker_category_name_shapes,
            ImageSource.create(R.drawable.brivatix_sticker_shapes_badge_12),
            shapeItemList
        )
        stickerCategoryItems[1] = stickerCategoryItem
        // Spreads the array into listOfNotNull, which yields a 2-element list in slot order:
        // emoticons, then shapes.
        uiConfigSticker.stickerListsValue
            .set(listOfNotNull(*stickerCategoryItems))
        // Output side: the edited image is saved to the second URI from the resolver.
        val saveSettings = stateManager.getSettingsModel(
            SaveSettings::class.java
        )
                as SaveSettings
        saveSettings.setUserUri(itemMediaOutputUri)
        saveSettings.outputMode = OutputMode.EXPORT_IF_NECESSARY
        val loadSettings = stateManager.getSettingsModel(
            LoadSettings::class.java
        )
                as LoadSettings
        // Input side: the editor loads the first URI from the resolver, which is the one that
        // passed the source check above.
        loadSettings.source = itemMediaUri
        // Added before the launch, so the tracker built around the caller's EditorData is attached
        // to the manager for the whole editor session.
        stateManager.addStateHandler(BrivatixEventTracker(brivatixAnalytics))
        // Must come after every settings change above and before startActivityForResult, because
        // the builder launches with the manager it holds.
        photoEditorBuilder.setSettingsList(stateManager)
        // The outcome arrives later through the activity's standard Android activity-result
        // callback, tagged with this requestCode. This method returns as soon as the launch is
        // requested, before the user finishes editing.
        photoEditorBuilder.startActivityForResult(activity, requestCode)
    }

    /**
     * Every read builds and returns a new 20-item list: 15 badges, 2 arrows and 3 sprays. It is
     * read once per call of openPhotoEditorWithImageItem.
     */
    private val shapeItemList: DataSourceIdItemList<StickerItem>
        get() {
            val stickerItems = DataSourceIdItemList<StickerItem>()
            // Badge numbers are not in numeric order. List order is the order shown in the shapes
            // category, so reordering these calls reorders the panel.
            stickerItems.add(StickerItem("brivatix_sticker_shapes_badge_01",
                                         R.string.brivatix_sticker_name_shapes_badge_01,
                                         ImageSource.create(
                                             R.drawable
                                                 .brivatix_sticker_shapes_badge_01
                                         )
            ))
            stickerItems.add(StickerItem("brivatix_sticker_shapes_badge_04",
                                         R.string.brivatix_sticker_name_shapes_badge_04,
                                         ImageSource.create(
                                             R.drawable
                                                 .brivatix_sticker_shapes_badge_04
                                         )
            ))
            stickerItems.add(StickerItem("brivatix_sticker_shapes_badge_12",
                                         R.string.brivatix_sticker_name_shapes_badge_12,
                                         ImageSource.create(
                                             R.drawable
                                                 .brivatix_sticker_shapes_badge_12
                                         )
            ))
            stickerItems.add(StickerItem("brivatix_sticker_shapes_badge_06",
                                         R.string.brivatix_sticker_name_shapes_badge_06,
                                         ImageSource.create(
                                             R.drawable
                                                 .brivatix_sticker_shapes_badge_06
                                         )
            ))
            stickerItems.add(StickerItem("brivatix_sticker_shapes_badge_13",
                                         R.string.brivatix_sticker_name_shapes_badge_13,
                                         ImageSource.create(
                                             R.drawable
                                                 .brivatix_sticker_shapes_badge_13
                                         )
            ))
            stickerItems.add(StickerItem("brivatix_sticker_shapes_badge_36",
                                         R.string.brivatix_sticker_name_shapes_badge_36,
                                         ImageSource.create(
                                             R.drawable
                                                 .brivatix_sticker_shapes_badge_36
                                         )
            ))
            stickerItems.add(StickerItem("brivatix_sticker_shapes_badge_08",
                                         R.string.brivatix_sticker_name_shapes_badge_08,
                                         ImageSource.create(
                                             R.drawable
                                                 .brivatix_sticker_shapes_badge_08
                                         )
            ))
            stickerItems.add(StickerItem("brivatix_sticker_shapes_badge_11",
                                         R.string.brivatix_sticker_name_shapes_badge_11,
                                         ImageSource.create(
                                             R.drawable
                                                 .brivatix_sticker_shapes_badge_11
                                         )
            ))
            stickerItems.add(StickerItem("brivatix_sticker_shapes_badge_35",
                                         R.string.brivatix_sticker_name_shapes_badge_35,
                                         ImageSource.create(
                                             R.drawable
                                                 .brivatix_sticker_shapes_badge_35
                                         )
            ))
            stickerItems.add(StickerItem("brivatix_sticker_shapes_badge_28",
                                         R.string.brivatix_sticker_name_shapes_badge_28,
                                         ImageSource.create(
                                             R.drawable
                                                 .brivatix_sticker_shapes_badge_28
                                         )
            ))
            stickerItems.add(StickerItem("brivatix_sticker_shapes_badge_32",
                                         R.string.brivatix_sticker_name_shapes_badge_32,
                                         ImageSource.create(
                                             R.drawable
                                                 .brivatix_sticker_shapes_badge_32
                                         )
            ))
            stickerItems.add(StickerItem("brivatix_sticker_shapes_badge_15",
                                         R.string.brivatix_sticker_name_shapes_badge_15,
                                         ImageSource.create(
                                             R.drawable
                                                 .brivatix_sticker_shapes_badge_15
                                         )
            ))
            stickerItems.add(StickerItem("brivatix_sticker_shapes_badge_20",
                                         R.string.brivatix_sticker_name_shapes_badge_20,
                                         ImageSource.create(
                                             R.drawable
                                                 .brivatix_sticker_shapes_badge_20
                                         )
            ))
            stickerItems.add(StickerItem("brivatix_sticker_shapes_badge_18",
                                         R.string.brivatix_sticker_name_shapes_badge_18,
                                         ImageSource.create(
                                             R.drawable
                                                 .brivatix_sticker_shapes_badge_18
                                         )
            ))
            stickerItems.add(StickerItem("brivatix_sticker_shapes_badge_19",
                                         R.string.brivatix_sticker_name_shapes_badge_19,
                                         ImageSource.create(
                                             R.drawable
                                                 .brivatix_sticker_shapes_badge_19
                                         )
            ))
            // The arrows follow the 15 badges.
            stickerItems.add(StickerItem("brivatix_sticker_shapes_arrow_02",
                                         R.string.brivatix_sticker_name_shapes_arrow_02,
                                         ImageSource.create(
                                             R.drawable
                                                 .brivatix_sticker_shapes_arrow_02
                                         )
            ))
            stickerItems.add(StickerItem("brivatix_sticker_shapes_arrow_03",
                                         R.string.brivatix_sticker_name_shapes_arrow_03,
                                         ImageSource.create(
                                             R.drawable
                                                 .brivatix_sticker_shapes_arrow_03
                                         )
            ))
            // The three sprays come last, listed as 01, 04 and then 03.
            stickerItems.add(StickerItem("brivatix_sticker_shapes_spray_01",
                                         R.string.brivatix_sticker_name_shapes_spray_01,
                                         ImageSource.create(
                                             R.drawable
                                                 .brivatix_sticker_shapes_spray_01
                                         )
            ))
            stickerItems.add(StickerItem("brivatix_sticker_shapes_spray_04",
                                         R.string.brivatix_sticker_name_shapes_spray_04,
                                         ImageSource.create(
                                             R.drawable
                                                 .brivatix_sticker_shapes_spray_04
                                         )
            ))
            stickerItems.add(StickerItem("brivatix_sticker_shapes_spray_03",
                                         R.string.brivatix_sticker_name_shapes_spray_03,
                                         ImageSource.create(
                                             R.drawable
                                                 .brivatix_sticker_shapes_spray_03
                                         )
            ))
            // Returns the freshly built list; nothing is cached between reads.
            return stickerItems
        }

    /**
     * Copies the frame lists in configDataSetOf1 into the frame settings. The collection returned
     * by frameListValue is cleared once before the loop, so the entries from all lists in the array are added
     * together after it. With the single list used here, that is 5 frames. A null uiConfigFrame
     * throws NullPointerException at the !! before anything is cleared.
     */
    private fun thumbnailFrame(id: String, thumbnail: Int): FrameConfig {
        // One FrameBorder is built from the thumbnail drawable with Stretch tiling. The same
        // instance is passed for all four sides below.
        val border = FrameBorder(ImageSource.create(thumbnail), FrameTileMode.Stretch)
        // The FrameConfig carries the same id as the matching FrameItem in diaSetItemList. That
        // shared string is what ties a chooser entry to this config.
        return FrameConfig(id, FrameSettings2(FrameLayoutMode.HorizontalInside, border, border, border, border), 1.0f, true)
    }

    /**
     * Takes a nullable config, but its only caller passes the result of a non-null cast, so the !!
     * below does not see null from within this class.
     */
    private fun diasetOf1(uiConfigFrame: UiConfigFrame?) {
        // An array holding one list, read once through the diaSetItemList getter, which builds a
        // fresh 5-item list for this call.
        val configDataSetOf1 = arrayOf<DataSourceIdItemList<FrameItem>>(diaSetItemList)
        uiConfigFrame!!.frameListValue.clear()
        // With a single-element array this loop runs once. Adding more lists to the array would
        // append their items after the first list's items.
        for (dataSourceListDataSetOf1 in configDataSetOf1) {
            // Appends in list order, so frameListValue ends with none as its first entry.
            uiConfigFrame.frameListValue.addAll(
                dataSourceListDataSetOf1 as Collection<FrameItem>
            )
        }
    }

    /**
     * Every read builds a new 5-item list. The four ids other than none match the ids passed to
     * thumbnailFrame, and their thumb drawables are the same ones used there as border art.
     */
    private val diaSetItemList: DataSourceIdItemList<FrameItem>
        get() {
            val frameItemList = DataSourceIdItemList<FrameItem>()
            // The none item comes first and uses an option icon as its thumbnail instead of a
            // frame thumb. No FrameConfig is registered for this id in this class.
            frameItemList
                .add(
                    FrameItem(
                        "brivatix_frame_none",
                        R.string.lannovo_frame_button_none,
                        ImageSource.create(R.drawable.brivatix_icon_option_frame_none)
                    )
                )
            // The dia thumbnail shown here is also the image thumbnailFrame stretches along all
            // four edges for this id.
            frameItemList
                .add(
                    FrameItem(
                        "brivatix_frame_dia",
                        R.string.lannovo_frame_asset_dia,
                        ImageSource.create(R.drawable.brivatix_frame_dia_thumb)
                    )
                )
            frameItemList
                .add(
                    FrameItem(
                        "brivatix_frame_art_decor",
                        R.string.lannovo_frame_asset_artDecor,
                        ImageSource.create(R.drawable.brivatix_frame_art_decor_thumb)
                    )
                )
            frameItemList
                .add(
                    FrameItem(
                        "brivatix_frame_black_passepartout",
                        R.string.lannovo_frame_asset_blackPassepartout,
                        ImageSource.create(R.drawable.brivatix_frame_black_passepartout_thumb)
                    )
                )
            frameItemList
                .add(
                    FrameItem(
                        "brivatix_frame_wood_passepartout",
                        R.string.lannovo_frame_asset_woodPassepartout,
                        ImageSource.create(R.drawable.brivatix_frame_wood_passepartout_thumb)
                    )
                )
            // Returns the fresh list; nothing is cached between reads.
            return frameItemList
        }
}
