/*
 * Holds lookup tables that turn enum constants into small case numbers starting at 1, one int
 * array per enum, indexed by the constant's ordinal. Each array has one slot per enum constant,
 * and the static block fills every listed constant. Code that switches on these enums can branch
 * on the stored int instead of the constant itself. The tables depend only on ordinals, so they
 * stay correct when an enum gains constants, but any new constant keeps 0 until it is added here.
 */
package ly.img.android.lannovo.ui.activity;

import ly.img.android.lannovo.backend.model.EditorSDKResult;
import ly.img.android.lannovo.backend.model.constant.OutputMode;
import ly.img.android.lannovo.backend.model.state.TrimSettings;
import ly.img.android.lannovo.ui.model.state.UiConfigAspect;

public final class EnumSwitchMaps {
    /**
     * Sized from values().length, so every ordinal is a valid index; any slot not filled below
     * stays 0.
     */
    public static final int[] $SwitchMap$ly$img$android$lannovo$backend$model$EditorSDKResult$Status = new int[EditorSDKResult.Status.values().length];
    public static final int[] $SwitchMap$ly$img$android$lannovo$backend$model$state$TrimSettings$ForceTrim;
    public static final int[] $SwitchMap$ly$img$android$lannovo$ui$model$state$UiConfigAspect$ForceCrop;
    public static final int[] $SwitchMap$ly$img$android$lannovo$backend$model$constant$OutputMode;

    static {
        $SwitchMap$ly$img$android$lannovo$backend$model$EditorSDKResult$Status[EditorSDKResult.Status.CANCELED.ordinal()] = 1;
        $SwitchMap$ly$img$android$lannovo$backend$model$EditorSDKResult$Status[EditorSDKResult.Status.DONE_WITHOUT_EXPORT.ordinal()] = 2;
        $SwitchMap$ly$img$android$lannovo$backend$model$EditorSDKResult$Status[EditorSDKResult.Status.EXPORT_DONE.ordinal()] = 3;
        $SwitchMap$ly$img$android$lannovo$backend$model$EditorSDKResult$Status[EditorSDKResult.Status.CANCELED_BY_SYSTEM.ordinal()] = 4;
        $SwitchMap$ly$img$android$lannovo$backend$model$EditorSDKResult$Status[EditorSDKResult.Status.EXPORT_STARTED.ordinal()] = 5;
        $SwitchMap$ly$img$android$lannovo$backend$model$state$TrimSettings$ForceTrim = new int[TrimSettings.ForceTrim.values().length];
        $SwitchMap$ly$img$android$lannovo$backend$model$state$TrimSettings$ForceTrim[TrimSettings.ForceTrim.ALWAYS.ordinal()] = 1;
        $SwitchMap$ly$img$android$lannovo$backend$model$state$TrimSettings$ForceTrim[TrimSettings.ForceTrim.IF_NEEDED.ordinal()] = 2;
        $SwitchMap$ly$img$android$lannovo$backend$model$state$TrimSettings$ForceTrim[TrimSettings.ForceTrim.SILENT.ordinal()] = 3;
        $SwitchMap$ly$img$android$lannovo$ui$model$state$UiConfigAspect$ForceCrop = new int[UiConfigAspect.ForceCrop.values().length];
        $SwitchMap$ly$img$android$lannovo$ui$model$state$UiConfigAspect$ForceCrop[UiConfigAspect.ForceCrop.SHOW_TOOL_ALWAYS.ordinal()] = 1;
        $SwitchMap$ly$img$android$lannovo$ui$model$state$UiConfigAspect$ForceCrop[UiConfigAspect.ForceCrop.SHOW_TOOL_WHEN_CROP_UNMATCHED.ordinal()] = 2;
        $SwitchMap$ly$img$android$lannovo$ui$model$state$UiConfigAspect$ForceCrop[UiConfigAspect.ForceCrop.SHOW_TOOL_NEVER.ordinal()] = 3;
        $SwitchMap$ly$img$android$lannovo$backend$model$constant$OutputMode = new int[OutputMode.values().length];
        $SwitchMap$ly$img$android$lannovo$backend$model$constant$OutputMode[OutputMode.EXPORT_ALWAYS.ordinal()] = 1;
        $SwitchMap$ly$img$android$lannovo$backend$model$constant$OutputMode[OutputMode.EXPORT_ONLY_SETTINGS_LIST.ordinal()] = 2;
        $SwitchMap$ly$img$android$lannovo$backend$model$constant$OutputMode[OutputMode.EXPORT_IF_NECESSARY.ordinal()] = 3;
    }
}
