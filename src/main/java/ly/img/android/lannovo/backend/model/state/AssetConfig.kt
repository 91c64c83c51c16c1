package ly.img.android.lannovo.backend.model.state

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.lannovo.backend.model.config.AspectMap
import app.config6.ConfigItem
import app.config6.CropConfig
import app.config6.FrameConfig
import app.config6.LineInfo
import ly.img.android.lannovo.backend.filter.FilterAsset
import ly.img.android.lannovo.backend.model.constant.RevertStrategy
import ly.img.android.lannovo.backend.model.state.manager.BrivatixSettings
import ly.img.android.lannovo.backend.text_design.layout.MaskedObviLix
import ly.img.android.lannovo.backend.text_design.layout.MultilineObviLix
import ly.img.android.lannovo.backend.text_design.layout.ObviLix
import ly.img.android.lannovo.backend.text_design.layout.ObviLixBlocks
import ly.img.android.lannovo.backend.text_design.layout.ObviLixCelebrate
import ly.img.android.lannovo.backend.text_design.layout.ObviLixCelebrateSimple
import ly.img.android.lannovo.backend.text_design.layout.ObviLixCondensed
import ly.img.android.lannovo.backend.text_design.layout.ObviLixEqualWidth
import ly.img.android.lannovo.backend.text_design.layout.ObviLixEqualWidthFat
import ly.img.android.lannovo.backend.text_design.layout.ObviLixLight
import ly.img.android.lannovo.backend.text_design.layout.ObviLixMaskedBadge
import ly.img.android.lannovo.backend.text_design.layout.ObviLixMaskedSpeechBubble
import ly.img.android.lannovo.backend.text_design.layout.ObviLixMaskedSpeechBubbleComic
import ly.img.android.lannovo.backend.text_design.layout.ObviLixParticles
import ly.img.android.lannovo.backend.text_design.layout.ObviLixRotated
import ly.img.android.lannovo.backend.text_design.layout.ObviLixSunshine
import ly.img.android.lannovo.backend.text_design.layout.WatercolorObviLix

/**
 * The asset configuration state holds and stores all special configurations.
 */
open class AssetConfig : BrivatixSettings {

    /**
     * Adds the given assets, grouped by their asset class.
     */
    fun addAssets(vararg items: ConfigItem) {
        // Caches the map of the previous item, so a run of items of the same asset class needs
        // only one map lookup.
        var lastMap: AspectMap<in ConfigItem>? = null
        for (item in items) {
            val itemClass = item.assetClass
            // A class change looks the map up again, so interleaved classes still land in their
            // own maps.
            if (lastMap == null || itemClass != lastMap.itemClass) {
                // The first item of a class creates and stores its map.
                lastMap = assetMaps.getOrPut(itemClass) {
                    AspectMap<ConfigItem>(itemClass)
                }
            }
            lastMap.add(item)
        }
    }


    /**
     * Get an asset with a specific [id] of a specific [type]
     *
     * @param type The class of the desired value.
     * @param id   The internal id of the asset
     * @param <T>  A child of [ConfigItem]
     * @return The asset or null
     */
    fun <T : ConfigItem> getAsset(type: Class<T>, id: String?): T? {
        // Returns null when no map exists for the type and creates none, unlike getAssetList. The
        // cast is unchecked.
        return assetMaps[type]?.findById(id) as T?
    }

    /**
     * Get the complete [AspectMap] of assets of a specific [type].
     *
     * @param type The class of the desired assets.
     * @param <T>  A child of [ConfigItem]
     * @return The [AspectMap] of [T], newly created and stored if there was none
     */
    fun <T : ConfigItem> getAssetList(type: Class<T>): AspectMap<T> {
        // The new empty map is stored, so assets added later for this type appear in the returned
        // map.
        return assetMaps.getOrPut(type) {
            AspectMap(type)
        } as AspectMap<T>
    }

    /**
     * Get the asset with a specific [id] of a specific [type].
     *
     * @param type The class of the desired asset.
     * @param id   The internal id of the asset.
     * @param <T>  A child of [ConfigItem].
     * @return The asset; throws a [RuntimeException] if there is none.
     */
    fun <T : ConfigItem> getAssetById(type: Class<T>, id: String): T {

        // Turns a missing asset into an exception instead of null.
        return getAsset(type, id)
                ?: throw RuntimeException("No asset found with ID \"$id\" and type \"$type\"")

    }

    /**
     * Internal data structure to hold all assets.
     */
    private val assetMaps by BrivatixSettings.PropertyImpl(
            HashMap<Class<out ConfigItem>, AspectMap<in ConfigItem>>().apply {
                // Crop aspects are registered by default, with FREE_CROP first. Each id repeats
                // its two numbers, e.g. brivatix_crop_16_9 with 16 and 9.
                put(CropConfig::class.java, AspectMap<ConfigItem>(CropConfig::class.java).apply {
                    add(CropConfig.DEFAULT)
                    add(CropConfig("brivatix_crop_1_1", 1, 1, false))
                    add(CropConfig("brivatix_crop_16_9", 16, 9, false))
                    add(CropConfig("brivatix_crop_9_16", 9, 16, false))
                    add(CropConfig("brivatix_crop_4_3", 4, 3, false))
                    add(CropConfig("brivatix_crop_3_4", 3, 4, false))
                    add(CropConfig("brivatix_crop_3_2", 3, 2, false))
                    add(CropConfig("brivatix_crop_2_3", 2, 3, false))
                })
                // The "no frame" frame, FrameSettings' default, is always there to be picked.
                put(FrameConfig::class.java, AspectMap<ConfigItem>(FrameConfig::class.java).apply { add(FrameConfig.NONE) })
                // Likewise the "no filter" filter, FilterSettings' default.
                put(FilterAsset::class.java, AspectMap<ConfigItem>(FilterAsset::class.java).apply { add(FilterAsset.NONE) })
                // The text designs the design tool lists and the fonts they name (the files ship under assets/fonts): the
                // text-design module's dispatcher registers them, and the built editor does not load that module.
                put(LineInfo::class.java, AspectMap<ConfigItem>(LineInfo::class.java).apply {
                    add(LineInfo("brivatix_font_abril_fatface_regular", "fonts/brivatix_font_abril_fatface_regular.ttf"))
                    add(LineInfo("brivatix_font_amberlight", "fonts/brivatix_font_amberlight.otf"))
                    add(LineInfo("brivatix_font_handycheera_regular", "fonts/brivatix_font_handycheera_regular.otf"))
                    add(LineInfo("brivatix_font_hello_sunshine", "fonts/brivatix_font_wolesbro.otf"))
                    add(LineInfo("brivatix_font_hello_sunshine_italic", "fonts/brivatix_font_wolesbro.otf"))
                    add(LineInfo("brivatix_font_hello_sunshine_marker", "fonts/brivatix_font_permanent_marker.ttf"))
                    add(LineInfo("brivatix_font_montserrat_light", "fonts/brivatix_font_montserrat_light.otf"))
                    add(LineInfo("brivatix_font_ostrich_sans_heavy", "fonts/brivatix_font_ostrich_sans_heavy.otf"))
                    add(LineInfo("brivatix_font_roboto_black", "fonts/brivatix_font_roboto_black.ttf"))
                    add(LineInfo("brivatix_font_roboto_light", "fonts/brivatix_font_roboto_light.ttf"))
                    add(LineInfo("brivatix_font_petit_formal_script", "fonts/brivatix_font_petit_formal_script.ttf"))
                    add(LineInfo("brivatix_font_rasa_500", "fonts/brivatix_font_rasa_500.ttf"))
                    add(LineInfo("brivatix_font_rasa_regular", "fonts/brivatix_font_rasa_regular.ttf"))
                    add(LineInfo("brivatix_font_sue_ellen_francisco", "fonts/brivatix_font_sue_ellen_francisco.ttf"))
                    add(LineInfo("brivatix_font_ultra", "fonts/brivatix_font_ultra.ttf"))
                    add(LineInfo("brivatix_font_wolesbro", "fonts/brivatix_font_wolesbro.otf"))
                    add(LineInfo("brivatix_font_panton_black_caps", "fonts/brivatix_font_roboto_black.ttf"))
                    add(LineInfo("brivatix_font_panton_light_caps", "fonts/brivatix_font_roboto_light.ttf"))
                    add(LineInfo("brivatix_font_summer_font_light", "fonts/brivatix_font_sue_ellen_francisco.ttf"))
                    // Fonts the designs name that no list gave a file: copies of the machine's fonts under those names.
                    add(LineInfo("brivatix_font_bungee_inline", "fonts/brivatix_font_bungee_inline.ttf"))
                    add(LineInfo("brivatix_font_campton_bold", "fonts/brivatix_font_campton_bold.ttf"))
                    add(LineInfo("brivatix_font_ostrich_sans_black", "fonts/brivatix_font_ostrich_sans_black.otf"))
                    add(LineInfo("brivatix_font_ostrich_sans_bold", "fonts/brivatix_font_ostrich_sans_bold.otf"))
                    add(LineInfo("brivatix_font_permanent_marker", "fonts/brivatix_font_permanent_marker.ttf"))
                    add(LineInfo("brivatix_font_roboto_black_italic", "fonts/brivatix_font_roboto_black_italic.ttf"))
                    add(LineInfo("brivatix_font_roboto_light_italic", "fonts/brivatix_font_roboto_light_italic.ttf"))
                })
                put(ObviLix::class.java, AspectMap<ConfigItem>(ObviLix::class.java).apply {
                    add(ObviLixBlocks())
                    add(ObviLixLight())
                    add(ObviLixCondensed())
                    add(ObviLixEqualWidth())
                    add(ObviLixEqualWidthFat())
                    add(ObviLixCelebrate())
                    add(ObviLixCelebrateSimple())
                    add(ObviLixMaskedBadge())
                    add(ObviLixMaskedSpeechBubble())
                    add(ObviLixMaskedSpeechBubbleComic())
                    add(WatercolorObviLix())
                    add(MultilineObviLix())
                    add(ObviLixRotated())
                    add(MaskedObviLix())
                    add(ObviLixSunshine())
                    add(ObviLixParticles())
                })
            },
            HashMap::class.java,
            RevertStrategy.NONE,
            true,
            arrayOf(),
            null,
            null,
            null,
            null,
            null
    )


    /**
     * Always false, even after assets have been added.
     */
    override fun hasNonDefaults(): Boolean {
        return false
    }

    // region -------------------------------------------- Construct ------------------------------------------------------
    /**
     * Creates a new state.
     *
     * @param parcel The parcel object.
     */
    constructor(parcel: Parcel?) : super(parcel)

    /**
     * Creates a new state
     */
    constructor() : this(null)

    /**
     * @inheritDoc
     */
    override fun describeContents(): Int {
        return 0
    }
// endregion


    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AssetConfig> = object : Parcelable.Creator<AssetConfig> {
            override fun createFromParcel(source: Parcel): AssetConfig {
                return AssetConfig(source)
            }

            override fun newArray(size: Int): Array<AssetConfig?> {
                return arrayOfNulls(size)
            }
        }
    }

}
