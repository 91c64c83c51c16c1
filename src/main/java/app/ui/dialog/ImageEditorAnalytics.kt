package app.ui.dialog

import android.content.res.Resources
import app.analytics.AnalyticsTracker
import analytics3.EventTracker2
import com.minonia.android.util.Logger
import com.minonia.syncdrive.btcloud.R

/**
 * implementation of [EventTracker2] for image editor module
 * used to track usage of image editor related analytics
 */
class ImageEditorAnalytics( private val log: Logger, private val resources: Resources, private val analyticsService: AnalyticsTracker): EventTracker2 {

    // used to track time spent in editing screen
    private var editStartTime: Long = 0
    /**
     * Counts applied tools across one editor session; reset only in trackScreen.
     */
    private var operatorCount: Int = 0
    /**
     * Holds the values of the tool currently open; cleared when a tool opens and when it closes.
     */
    private var operatorValues: MutableMap<String, String> = mutableMapOf()

    /**
     * Called when Editor is opened.
     */
    override fun flush() {
        editStartTime = System.currentTimeMillis()
        log.d(javaClass.simpleName, "onImageEditorOpen called at time =$editStartTime")
    }

    /**
     * Called when tool is Chosen.
     * @param toolName Name of the tool that was chosen.
     */
    override fun setUserId(toolName: String?) {
        log.d(javaClass.simpleName, "onImageEditorToolOpen for tool=$toolName")
        operatorValues.clear()
    }

    /**
     * Called when the changes of a tool are applied.
     * @param toolName Name of the tool whose changes were applied
     * @param valueMap Key Value pairs of the applied values
     */
    override fun trackEventWithParams(toolName: String, valueMap: Map<String, String>) {
        log.d(javaClass.simpleName, "onImageEditorToolChangesApplied for tool=" + toolName + " with values="
                + valueMap.size)

        // for brush and adjustments tool we are adding all changes that happened during whole operation
        // to make it a single operator
        if (toolName == "brivatix_tool_adjustment" || toolName == "brivatix_tool_brush") {
            valueMap.forEach { (k, v) ->
                operatorValues[k] = v
            }
        }
        else {
            // Other tools keep only their latest apply. The cast assumes the caller passed a
            // mutable map, and later clear() calls act on that same map.
            operatorValues = valueMap as MutableMap<String, String>
        }
    }

    /**
     * Called when tool is Closed.
     * @param toolName Name of the tool that was closed
     * @param result Result with which the tool was closed
     */
    override fun trackEvent(toolName: String, result: String) {
        log.d(javaClass.simpleName, "onImageEditorToolClose for tool=" + toolName + " with result=" + result)
        // Only applied tools are counted and tracked; any other result only clears the pending
        // values.
        if ("APPLY" == result) {
            operatorCount ++
            val operatorName = when(toolName) {
                "brivatix_tool_adjustment" -> {
                    resources.getString(R.string.lannovo_adjustments_title_name)
                }
                "brivatix_tool_filter" -> {
                    resources.getString(R.string.lannovo_filter_title_name)
                }
                "brivatix_tool_focus" -> {
                    resources.getString(R.string.lannovo_focus_title_name)
                }
                "brivatix_tool_sticker_options" -> {
                    resources.getString(R.string.lannovo_sticker_title_name)
                }
                "brivatix_tool_text_options" -> {
                    resources.getString(R.string.lannovo_text_title_name)
                }
                "brivatix_tool_transform" -> {
                    resources.getString(R.string.lannovo_transform_title_name)
                }
                "brivatix_tool_overlay" -> {
                    resources.getString(R.string.lannovo_overlay_title_name)
                }
                "brivatix_tool_frame" -> {
                    resources.getString(R.string.lannovo_frame_title_name)
                }
                "brivatix_tool_text_design_options" -> {
                    resources.getString(R.string.lannovo_obviLix_title_name)
                }
                "brivatix_tool_brush" -> {
                    resources.getString(R.string.lannovo_brush_title_name)
                }
                else -> {
                    "UNKNOWN"
                }
            }
            // A tool applied with no recorded values still emits one event, with a default sub
            // operator per tool.
            if (operatorValues.isEmpty()) {
                val subName = when(toolName) {
                    "brivatix_tool_overlay" -> {
                        "brivatix_overlay_none"
                    }
                    "brivatix_tool_focus" -> {
                        "NO_FOCUS"
                    }
                    "brivatix_tool_transform" -> {
                        "Custom"
                    }
                    else -> {
                        "N/A"
                    }
                }
                trackOperator(operatorName, subName, "N/A")
            }
            else {
                // One analytics event per recorded key, all under the same operator name.
                operatorValues.forEach { (k, v) ->
                    trackOperator(operatorName, k, v)
                }
            }
        }
        operatorValues.clear()
    }

    private fun trackOperator(operatorName: String, subOperatorName: String, value: String) {
        // do not concatenate if no sub operator, instead pass it as N/A in Analytics
        val modifiedSubOperatorName = when(subOperatorName) {
            "N/A" -> {
                subOperatorName
            }
            else -> {
                // operator name + sub operator name
                resources.getString(R.string.photo_editor_analytics_sub_operator_attribute_text, operatorName, subOperatorName)
            }
        }
        val mapAttribute = mutableMapOf<String, String>()
        mapAttribute["Operator Name"] = operatorName
        mapAttribute["Sub Operator Name"] = modifiedSubOperatorName
        mapAttribute["Value"] = value

        analyticsService.trackEvent(R.string.event_photo_editor_operator_applied, mapAttribute)
    }

    /**
     * Called when Editor is Closed.
     * @param status Status of the Editor when it was closed
     */
    override fun trackScreen(status: String) {
        log.d(javaClass.simpleName, "onImageEditorClose with status = $status")
        val currentTime = System.currentTimeMillis()
        // Whole seconds since the editor opened. If flush never ran, editStartTime is 0 and this
        // is seconds since the epoch.
        var timeDiff = (currentTime - editStartTime) / 1000

        // make it in form of ranges so for any value between 1-10 time spent will be 10
        // for any value between 11-20 time spent will be 20 and so on
        when {
            timeDiff <=10 -> timeDiff = 10
            timeDiff > 10-> {
                val offset = timeDiff % 10
                if (offset != 0L) {
                    timeDiff = timeDiff - offset + 10
                }
            }
        }

        val timeGroup = resources.getString(R.string.photo_editor_analytics_time_spent_attribute_text, timeDiff)
        log.d(javaClass.simpleName, "tagImageEditCompleteEvent with timeGroup =$timeGroup")

        val mapAttribute = mutableMapOf<String, String>()
        mapAttribute["Time Spent"] = timeGroup
        mapAttribute["Number Of Operators"] = operatorCount.toString()
        mapAttribute["Status"] = status

        analyticsService.trackEvent(R.string.event_photo_editor_closed, mapAttribute)

        // Resets the session state so the next editor opening starts counting from zero.
        operatorCount = 0
        editStartTime = 0
    }
}
