/*
 * Turns photo editor state changes into analytics calls on an EditorData instance, and can be
 * written to and rebuilt from an Android Parcel. Each setting-change method maps its settings
 * object to a tool id with toolIdFor and sends that id with a one-entry map. The map's key names
 * the changed property, mode or chosen asset, and its value is always "N/A". Color adjustments go
 * through trackAdjustment, which drops values at their neutral point. Cancel and apply events
 * instead use the current tool id from UiStateMenu. While brivatixAnalytics is null, every
 * tracking method sends nothing.
 */
package com.minonia.android.image.editor.brivatix

import android.os.Parcel
import android.os.Parcelable
import image.editor.EditorData
import ly.img.android.lannovo.backend.model.state.BrushSettings
import ly.img.android.lannovo.backend.model.state.ColorAdjustmentSettings
import ly.img.android.lannovo.backend.model.state.FilterSettings
import ly.img.android.lannovo.backend.model.state.FocusSettings
import ly.img.android.lannovo.backend.model.state.FrameSettings
import ly.img.android.lannovo.backend.model.state.OverlaySettings
import ly.img.android.lannovo.backend.model.state.TransformSettings
import ly.img.android.lannovo.backend.model.state.manager.EventTracker
import ly.img.android.lannovo.backend.model.state.manager.BrivatixSettings
import ly.img.android.lannovo.ui.model.state.UiStateMenu

class BrivatixEventTracker : EventTracker {

    /**
     * This is nullable because the Parcel constructor keeps null when the stored object is absent
     * or not an EditorData. Every use goes through a safe call, so a null here silently drops
     * events.
     */
    private val brivatixAnalytics: EditorData?

    constructor(brivatixAnalytics: EditorData) {
        this.brivatixAnalytics = brivatixAnalytics
    }

    /**
     * Menu-driven events (open, cancel, apply) are keyed by this id, while setting-change events
     * use the fixed strings from toolIdFor.
     */
    private fun toolName(menu: UiStateMenu): String {
        return menu.currentToolData.id
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BrivatixEventTracker> = object : Parcelable.Creator<BrivatixEventTracker> {
            override fun createFromParcel(source: Parcel): BrivatixEventTracker {
                return BrivatixEventTracker(source)
            }

            override fun newArray(size: Int): Array<BrivatixEventTracker?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Only the key carries information, since the value is always "N/A". For example, brightness
     * 0.25 sends "brivatix_tool_adjustment" with {"BRIGHTNESS": "N/A"}, while brightness 0.0 sends
     * nothing.
     */
    private fun trackAdjustment(toolId: String, category: String, value: Float) {
        @Suppress("NON_EXHAUSTIVE_WHEN")
        when (category) {
            "GAMMA" -> when {
                // Gamma is neutral at 1.0, so a gamma of exactly 1.0 sends no event.
                value.compareTo(1.0f) != 0 -> {
                    brivatixAnalytics?.trackEventWithParams(toolId, mutableMapOf(category to "N/A"))
                }
            }
            else -> when {
                // Every other category is neutral at 0.0, and only a nonzero value produces an
                // event.
                value.compareTo(0.0f) != 0 -> {
                    brivatixAnalytics?.trackEventWithParams(toolId, mutableMapOf(category to "N/A"))
                }
            }
        }
    }

    /**
     * The first matching type check decides the id. A settings object of any other type yields
     * "UNKNOWN", and that string is still sent as the tool id.
     */
    fun toolIdFor(settings: BrivatixSettings): String {
        return when {
            settings is TransformSettings -> "brivatix_tool_transform"
            settings is FilterSettings -> "brivatix_tool_filter"
            settings is ColorAdjustmentSettings -> "brivatix_tool_adjustment"
            settings is FocusSettings -> "brivatix_tool_focus"
            settings is OverlaySettings -> "brivatix_tool_overlay"
            settings is FrameSettings -> "brivatix_tool_frame"
            settings is BrushSettings -> "brivatix_tool_brush"
            else -> "UNKNOWN"
        }
    }

    fun trackBlacks(colorAdjustmentSettings: ColorAdjustmentSettings) {
        trackAdjustment(toolIdFor(colorAdjustmentSettings), "BLACKS", colorAdjustmentSettings.blacks)
    }

    fun trackBrightness(colorAdjustmentSettings: ColorAdjustmentSettings) {
        trackAdjustment(toolIdFor(colorAdjustmentSettings), "BRIGHTNESS", colorAdjustmentSettings.brightness)
    }

    fun trackBrushColor(brushSettings: BrushSettings) {
        brivatixAnalytics?.trackEventWithParams(toolIdFor(brushSettings), mutableMapOf("BRUSH COLOR" to "N/A"))
    }

    fun trackBrushHardness(brushSettings: BrushSettings) {
        brivatixAnalytics?.trackEventWithParams(toolIdFor(brushSettings), mutableMapOf("BRUSH HARDNESS" to "N/A"))
    }

    fun trackBrushSize(brushSettings: BrushSettings) {
        brivatixAnalytics?.trackEventWithParams(toolIdFor(brushSettings), mutableMapOf("BRUSH SIZE" to "N/A"))
    }

    fun trackClarity(colorAdjustmentSettings: ColorAdjustmentSettings) {
        trackAdjustment(toolIdFor(colorAdjustmentSettings), "CLARITY", colorAdjustmentSettings.clarity)
    }

    fun trackContrast(colorAdjustmentSettings: ColorAdjustmentSettings) {
        trackAdjustment(toolIdFor(colorAdjustmentSettings), "CONTRAST", colorAdjustmentSettings.contrast)
    }

    /**
     * No event is sent here. The current tool id is only stored on imageEditorAnalytics.userId.
     */
    fun trackToolOpened(menuState: UiStateMenu) {
        brivatixAnalytics?.let { analytics ->
            analytics.imageEditorAnalytics.userId = toolName(menuState)
        }
    }

    fun trackToolCancelled(menuState: UiStateMenu) {
        brivatixAnalytics?.trackEvent(toolName(menuState), "CANCEL")
    }

    fun trackExposure(colorAdjustmentSettings: ColorAdjustmentSettings) {
        trackAdjustment(toolIdFor(colorAdjustmentSettings), "EXPOSURE", colorAdjustmentSettings.exposure)
    }

    fun trackFilter(filterSettings: FilterSettings) {
        // Filter, focus, frame and overlay events put the chosen asset's baseId, or the focus
        // mode's string form, in the map key.
        brivatixAnalytics?.trackEventWithParams(toolIdFor(filterSettings), mutableMapOf(filterSettings.filterValue.baseId to "N/A"))
    }

    fun trackFocus(focusSettings: FocusSettings) {
        brivatixAnalytics?.trackEventWithParams(toolIdFor(focusSettings),
                mutableMapOf(focusSettings.focusMode.toString() to "N/A"))
    }

    fun trackFrame(frameSettings: FrameSettings) {
        brivatixAnalytics?.trackEventWithParams(toolIdFor(frameSettings),
                mutableMapOf(frameSettings.getFrameConfig().baseId to "N/A"))
    }

    fun trackGamma(colorAdjustmentSettings: ColorAdjustmentSettings) {
        trackAdjustment(toolIdFor(colorAdjustmentSettings), "GAMMA", colorAdjustmentSettings.gamma)
    }

    fun trackHighlight(colorAdjustmentSettings: ColorAdjustmentSettings) {
        trackAdjustment(toolIdFor(colorAdjustmentSettings), "HIGHLIGHT", colorAdjustmentSettings.highlight)
    }

    fun trackOverlay(overlaySettings: OverlaySettings) {
        brivatixAnalytics?.trackEventWithParams(toolIdFor(overlaySettings),
                mutableMapOf(overlaySettings.overlayAsset.baseId to "N/A"))
    }

    fun trackSaturation(colorAdjustmentSettings: ColorAdjustmentSettings) {
        trackAdjustment(toolIdFor(colorAdjustmentSettings), "SATURATION", colorAdjustmentSettings.saturation)
    }

    fun trackShadow(colorAdjustmentSettings: ColorAdjustmentSettings) {
        trackAdjustment(toolIdFor(colorAdjustmentSettings), "SHADOW", colorAdjustmentSettings.shadow)
    }

    fun trackSharpness(colorAdjustmentSettings: ColorAdjustmentSettings) {
        trackAdjustment(toolIdFor(colorAdjustmentSettings), "SHARPNESS", colorAdjustmentSettings.sharpness)
    }

    fun trackTemperature(colorAdjustmentSettings: ColorAdjustmentSettings) {
        trackAdjustment(toolIdFor(colorAdjustmentSettings), "TEMPERATURE", colorAdjustmentSettings.temperature)
    }

    fun trackToolApplied(menuState: UiStateMenu) {
        val toolName = toolName(menuState)

        // no APPLY event is sent for these tools
        val blocked = when(toolName) {
            "brivatix_tool_text_design",
            "brivatix_tool_brush_color",
            "brivatix_tool_frame_replacement",
            "brivatix_tool_sticker_selection",
            "brivatix_tool_text",
            "brivatix_tool_text_font",
            "brivatix_tool_text_background_color",
            "brivatix_tool_text_foreground_color" -> true
            else -> false
        }

        // Any id not in the list above, including ids never seen before, gets an "APPLY" event.
        if (!blocked) {
            brivatixAnalytics?.trackEvent(toolName, "APPLY")
        }
    }

    // special case : reduce to ratio name
    fun trackAspect(transformSettings: TransformSettings) {
        // The ratio is widened to Double and compared for exact equality, so only these literal
        // values get a name. For example, 1.0 gives "Square" and 2.0 gives "Custom".
        val aspectName = with(transformSettings.getAspectConfig().ratio.toDouble()) {
            when {
                this == 1.0 -> "Square"
                this == 1.777778 -> "16:9"
                this == 1.333333 -> "4:3"
                this == 1.5 -> "3:2"
                else -> "Custom"
            }
        }
        // The aspect name becomes the map key under the transform tool id, for example
        // "brivatix_tool_transform" with {"Square": "N/A"}.
        brivatixAnalytics
                ?.trackEventWithParams(toolIdFor(transformSettings), mutableMapOf(aspectName to "N/A"))
    }

    fun trackWhites(colorAdjustmentSettings: ColorAdjustmentSettings) {
        trackAdjustment(toolIdFor(colorAdjustmentSettings), "WHITES", colorAdjustmentSettings.whites)
    }

    // ------ parcelable

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The parent's state is written before brivatixAnalytics. The Parcel constructor reads in the
        // same order (super(parcel) first), and both sides must stay in step.
        super.writeToParcel(dest, flags)
        // This writes null when brivatixAnalytics is null, which the reader then turns back into a
        // null field.
        dest.writeParcelable(brivatixAnalytics, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    constructor(parcel: Parcel) : super(parcel) {
        // The EditorData class loader lets the Parcel resolve the stored class. The safe cast
        // turns a missing or foreign object into null rather than throwing.
        brivatixAnalytics = parcel.readParcelable<Parcelable>(EditorData::class.java.classLoader) as? EditorData
    }

}
