package ly.img.android.events;

import java.util.HashMap;

import ly.img.android.opengl.egl.GLSurfaceView;
import ly.img.android.opengl.egl.GLSurfaceViewAccessor;
import ly.img.android.lannovo.backend.layer.TransformUILayer;
import ly.img.android.lannovo.backend.layer.base.GlLayerBase;
import ly.img.android.lannovo.backend.layer.base.GlLayerBaseAccessor;
import ly.img.android.lannovo.backend.layer.base.LayerBaseAccessor;
import ly.img.android.lannovo.backend.layer.base.LayerBase;
import ly.img.android.lannovo.backend.layer.TransformLayerSync;
import ly.img.android.lannovo.backend.model.state.EditorShowState;
import ly.img.android.lannovo.backend.model.state.EditorShowStateAccessor;
import ly.img.android.lannovo.backend.model.state.LayerListSettings;
import ly.img.android.lannovo.backend.model.state.LayerListSettingsAccessor;
import ly.img.android.lannovo.backend.model.state.LoadState;
import ly.img.android.lannovo.backend.model.state.TransformSettings;
import ly.img.android.lannovo.backend.model.state.VideoState;
import ly.img.android.lannovo.backend.model.state.VideoStateAccessor;
import ly.img.android.lannovo.backend.model.state.LoadStateAccessor;
import ly.img.android.lannovo.backend.model.state.TransformSettingsAccessor;
import ly.img.android.lannovo.backend.operator.rox.RoxCropMaskOperation;
import ly.img.android.lannovo.backend.operator.rox.RoxLayerCombineOperation;
import ly.img.android.lannovo.backend.operator.rox.RoxLayerCombineOperationAccessor;
import ly.img.android.lannovo.backend.operator.rox.RoxLoadOperation;
import ly.img.android.lannovo.backend.operator.rox.RoxScreenOperation;
import ly.img.android.lannovo.backend.operator.rox.RoxScreenOperationAccessor;
import ly.img.android.lannovo.backend.operator.rox.RoxCropMaskOperationAccessor;
import ly.img.android.lannovo.backend.operator.rox.RoxLoadOperationAccessor;
import ly.img.android.lannovo.backend.views.GlGround;
import ly.img.android.lannovo.backend.views.GlGroundAccessor;
import ly.img.android.lannovo.backend.views.abstracts.BrivaTixUITextureView;
import textureview.ImgLyUITextureViewAccessor;

/**
 * Maps each event-receiving class to the accessor class that wires its events; a class without an
 * entry has no accessor here.
 */
public final class $EventAccessorMap {
  /**
   * Filled once by the static block when this class is loaded; it is a plain HashMap, so writes
   * after loading are not synchronized.
   */
  public static final HashMap<Class<?>, Class<?>> accessorMap = new HashMap<Class<?>, Class<?>>();
  
  static {
    accessorMap.put(GlLayerBase.class, GlLayerBaseAccessor.class);
    // TransformUILayer maps to TransformLayerSync rather than to a class named after it with an
    // Accessor suffix.
    accessorMap.put(TransformUILayer.class, TransformLayerSync.class);
    accessorMap.put(TransformSettings.class, TransformSettingsAccessor.class);
    accessorMap.put(GlGround.class, GlGroundAccessor.class);
    accessorMap.put(LayerBase.class, LayerBaseAccessor.class);
    accessorMap.put(VideoState.class, VideoStateAccessor.class);
    accessorMap.put(GLSurfaceView.class, GLSurfaceViewAccessor.class);
    // This accessor lives in the textureview package, unlike the others, which sit beside their
    // target classes.
    accessorMap.put(BrivaTixUITextureView.class, ImgLyUITextureViewAccessor.class);
    accessorMap.put(RoxCropMaskOperation.class, RoxCropMaskOperationAccessor.class);
    accessorMap.put(RoxLoadOperation.class, RoxLoadOperationAccessor.class);
    accessorMap.put(EditorShowState.class, EditorShowStateAccessor.class);
    accessorMap.put(RoxLayerCombineOperation.class, RoxLayerCombineOperationAccessor.class);
    accessorMap.put(LayerListSettings.class, LayerListSettingsAccessor.class);
    accessorMap.put(RoxScreenOperation.class, RoxScreenOperationAccessor.class);
    accessorMap.put(LoadState.class, LoadStateAccessor.class);
  }
}
