/*
 * Holds a fixed table from receiver class names to accessor class names and resolves the accessor
 * for a given object. The static block fills accessorMap once, when the class initializes.
 * resolveAccessor then looks up the name of the object's runtime class, then each superclass name
 * in turn, and loads the first accessor it finds with Class.forName. Both sides are plain strings,
 * so a renamed or moved class drops out of the lookup silently instead of failing to compile.
 */
package ly.img.android.events;

import java.util.HashMap;

/**
 * Maps each event-receiving class to the accessor class that wires its events; a class without an
 * entry has no accessor here. Both are named, and loaded when an instance registers, so that a
 * part of the editor that is not in use stays unloaded.
 */
public final class $EventAccessorMap {
  /**
   * Keys are compared with Class.getName output and values are passed verbatim to Class.forName,
   * so both must be binary names; a nested class would need its outer$inner form. The map is
   * public and mutable, so entries can be added after the static block runs.
   */
  public static final HashMap<String, String> accessorMap = new HashMap<String, String>();

  static {
    // An entry for a supertype also serves every subclass that has no entry of its own, because
    // resolveAccessor keeps walking superclasses until it finds a name here.
    accessorMap.put("ly.img.android.lannovo.backend.layer.base.GlLayerBase", "ly.img.android.lannovo.backend.layer.base.GlLayerStateHandler");
    accessorMap.put("ly.img.android.lannovo.backend.layer.base.Layer2", "ly.img.android.lannovo.backend.layer.base.LayerStateHandler");
    accessorMap.put("ly.img.android.lannovo.backend.layer.TransformUILayer", "ly.img.android.lannovo.backend.layer.TransformLayerSync");
    accessorMap.put("ly.img.android.lannovo.backend.layer.FocusUILayer", "ly.img.android.lannovo.backend.layer.FocusLayerEvents");
    accessorMap.put("ly.img.android.lannovo.backend.layer.ObviLixLayer", "ly.img.android.lannovo.backend.layer.FlipLayerSync");
    accessorMap.put("ly.img.android.lannovo.backend.layer.FrameGlLayer", "ly.img.android.lannovo.backend.layer.FrameLayerSync");
    accessorMap.put("ly.img.android.lannovo.backend.layer.OverlayGlLayer", "ly.img.android.lannovo.backend.layer.OverlayLayerSync");
    accessorMap.put("ly.img.android.lannovo.backend.layer.PaintGlLayer", "ly.img.android.lannovo.backend.layer.PaintLayerSync");
    accessorMap.put("ly.img.android.lannovo.backend.layer.TextGlLayer", "ly.img.android.lannovo.backend.layer.TextLayerSync");
    accessorMap.put("ly.img.android.lannovo.backend.model.state.TransformSettings", "ly.img.android.lannovo.backend.model.state.TransformSettingsEventReceiver");
    accessorMap.put("ly.img.android.lannovo.backend.model.state.EditorShowState", "ly.img.android.lannovo.backend.model.state.EditorShowStateEventReceiver");
    accessorMap.put("ly.img.android.lannovo.backend.model.state.LayerListSettings", "ly.img.android.lannovo.backend.model.state.LayerListSettingsEventReceiver");
    accessorMap.put("ly.img.android.lannovo.backend.model.state.LoadState", "ly.img.android.lannovo.backend.model.state.LoadStateEventReceiver");
    accessorMap.put("ly.img.android.lannovo.backend.model.state.VideoState", "ly.img.android.lannovo.backend.model.state.VideoStateEventReceiver");
    accessorMap.put("ly.img.android.lannovo.backend.model.state.FrameSettings", "ly.img.android.lannovo.backend.model.state.FrameSettingsEventReceiver");
    accessorMap.put("ly.img.android.lannovo.backend.views.GlGround", "ly.img.android.lannovo.backend.views.GlGroundAccessor");
    accessorMap.put("ly.img.android.opengl.egl.GLSurfaceView", "ly.img.android.opengl.egl.GlSurfaceViewStateEvents");
    // This value contains a dollar sign and is still an ordinary binary class name; Class.forName
    // receives it unchanged.
    accessorMap.put("ly.img.android.lannovo.backend.decoder.sound.AudioSourceMixPlayer", "ly.img.android.lannovo.backend.decoder.sound.$AudioSourceMixPlayer_EventAccessor");
    accessorMap.put("ly.img.android.lannovo.backend.operator.preview.GlFilterOperation", "ly.img.android.lannovo.backend.operator.preview.GlFilterOperationAccessor");
    accessorMap.put("ly.img.android.lannovo.backend.operator.rox.RoxAdjustOperation", "ly.img.android.lannovo.backend.operator.rox.RoxAdjustOperationAccessor");
    accessorMap.put("ly.img.android.lannovo.backend.operator.rox.RoxClarityOperation", "ly.img.android.lannovo.backend.operator.rox.RoxClarityOperationAccessor");
    accessorMap.put("ly.img.android.lannovo.backend.operator.rox.RoxCropMaskOperation", "ly.img.android.lannovo.backend.operator.rox.RoxCropMaskOperationAccessor");
    accessorMap.put("ly.img.android.lannovo.backend.operator.rox.RoxFilterOperation", "ly.img.android.lannovo.backend.operator.rox.RoxFilterOperationAccessor");
    accessorMap.put("ly.img.android.lannovo.backend.operator.rox.RoxFocusOperation", "ly.img.android.lannovo.backend.operator.rox.RoxFocusOperationAccessor");
    accessorMap.put("ly.img.android.lannovo.backend.operator.rox.RoxLayerCombineOperation", "ly.img.android.lannovo.backend.operator.rox.RoxLayerCombineOperationAccessor");
    accessorMap.put("ly.img.android.lannovo.backend.operator.rox.RoxLoadOperation", "ly.img.android.lannovo.backend.operator.rox.RoxLoadOperationAccessor");
    accessorMap.put("ly.img.android.lannovo.backend.operator.rox.RoxScreenOperation", "ly.img.android.lannovo.backend.operator.rox.RoxScreenOperationAccessor");
    accessorMap.put("ly.img.android.lannovo.backend.operator.rox.RoxSharpnessOperation", "ly.img.android.lannovo.backend.operator.rox.RoxSharpnessOperationAccessor");
    accessorMap.put("ly.img.android.lannovo.backend.operator.rox.RoxVideoCompositionOperation", "ly.img.android.lannovo.backend.operator.rox.RoxVideoCompositionOperationAccessor");
    accessorMap.put("ly.img.android.lannovo.ui.panels.AdjustmentToolPanel", "ly.img.android.lannovo.ui.panels.AdjustmentToolPanelAccessor");
    accessorMap.put("ly.img.android.lannovo.ui.panels.BrushToolPanel", "ly.img.android.lannovo.ui.panels.BrushToolPanelAccessor");
    accessorMap.put("ly.img.android.lannovo.ui.panels.ColorOptionToolPanel", "ly.img.android.lannovo.ui.panels.ColorOptionToolPanelAccessor");
    accessorMap.put("ly.img.android.lannovo.ui.panels.FrameOptionToolPanel", "ly.img.android.lannovo.ui.panels.FrameOptionToolPanelAccessor");
    accessorMap.put("ly.img.android.lannovo.ui.panels.FrameToolPanel", "ly.img.android.lannovo.ui.panels.FrameToolPanelAccessor");
    accessorMap.put("ly.img.android.lannovo.ui.panels.MenuToolPanel", "ly.img.android.lannovo.ui.panels.MenuToolPanelAccessor");
    accessorMap.put("ly.img.android.lannovo.ui.panels.ObviLixOptionToolPanel", "ly.img.android.lannovo.ui.panels.ObviLixPanelEvents");
    accessorMap.put("ly.img.android.lannovo.ui.panels.TransformToolPanel", "ly.img.android.lannovo.ui.panels.TransformPanelEvents");
    accessorMap.put("ly.img.android.lannovo.ui.panels.StickerOptionToolPanel", "ly.img.android.lannovo.ui.panels.StickerOptionEventHandler");
    accessorMap.put("ly.img.android.lannovo.ui.panels.TextOptionToolPanel", "ly.img.android.lannovo.ui.panels.TextOptionEventHandler");
    accessorMap.put("ly.img.android.lannovo.ui.model.state.UiStateMenu", "ly.img.android.lannovo.ui.model.state.LayerListMenuState");
    // UiState and UiStateMenu are separate keys; lookup is by exact name, so one never stands in
    // for the other.
    accessorMap.put("ly.img.android.lannovo.ui.model.state.UiState", "ly.img.android.lannovo.ui.model.state.ToolStackMenuState");
    accessorMap.put("ly.img.android.lannovo.ui.widgets.EditorRootView", "ly.img.android.lannovo.ui.widgets.EditorRootProgressListener");
    accessorMap.put("ly.img.android.lannovo.ui.widgets.ProgressView", "ly.img.android.lannovo.ui.widgets.ProgressViewListener");
    accessorMap.put("ly.img.android.lannovo.ui.widgets.ToolContainer", "ly.img.android.lannovo.ui.widgets.ToolContainerListener");
    accessorMap.put("ly.img.android.lannovo.ui.activity.EditorActivity", "ly.img.android.lannovo.ui.activity.EditorActivityEvents");
    accessorMap.put("ly.img.android.lannovo.ui.widgets.BrivaTixTitleBar", "ly.img.android.lannovo.ui.widgets.ToolMenuTitleBarListener");
    accessorMap.put("ly.img.android.lannovo.ui.widgets.buttons.AcceptButton", "ly.img.android.lannovo.ui.widgets.buttons.AcceptButtonStateListener");
    accessorMap.put("ly.img.android.lannovo.ui.widgets.buttons.AcceptTextButton", "ly.img.android.lannovo.ui.widgets.buttons.AcceptTextButtonStates");
    accessorMap.put("ly.img.android.lannovo.ui.widgets.buttons.CancelButton", "ly.img.android.lannovo.ui.widgets.buttons.CancelButtonStates");
    accessorMap.put("ly.img.android.lannovo.ui.widgets.buttons.CancelTextButton", "ly.img.android.lannovo.ui.widgets.buttons.CancelTextButtonStates");
    // Keys and values need not share the ly.img.android package; any loadable names work, since
    // lookup and loading both go by the raw string.
    accessorMap.put("com.minonia.android.image.editor.brivatix.BrivatixEventTracker", "image.editor.ImageEditorEventSync");
  }

  /**
   * The accessor class of the receiver's class or of its nearest superclass that has one, or null.
   */
  public static Class<?> resolveAccessor(Object receiver) {
    // Walks from the runtime class upward and stops before Object; interfaces are never checked.
    // For example, a class C extending GlLayerBase with no entry of its own misses on C and then
    // hits GlLayerBase, yielding GlLayerStateHandler. A null receiver throws at getClass.
    for (Class<?> type = receiver.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
      String accessor = accessorMap.get(type.getName());
      if (accessor != null) {
        try {
          // Class.forName with one argument also initializes the accessor class, so its static
          // initializer runs here on first resolution.
          return Class.forName(accessor);
        } catch (ClassNotFoundException e) {
          // A listed but unloadable accessor ends the search with null; superclasses further up
          // are not tried.
          return null;
        }
      }
    }
    // Reached when no class in the chain below Object has an entry.
    return null;
  }
}
