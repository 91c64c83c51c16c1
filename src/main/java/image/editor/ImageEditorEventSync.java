/*
 * Registered trackers receive one track call per editor state event, and each call reads the
 * current settings model through getStateModel. Twenty-three event names are declared for
 * synchronous delivery and none for the main or worker thread, and each has a $callEvent method
 * that casts the receiver to the tracker. Menu, transform, filter, focus, overlay, frame and brush
 * events call the tracker at once. The twelve colour adjustment events are passed to per-setting
 * EventDispatcher instances, whose listeners are set up in the constructor and make the call.
 * Adding a tracker replays every event name already in initStates to that tracker alone.
 */
package image.editor;

import com.minonia.android.image.editor.brivatix.BrivatixEventTracker;

import ly.img.android.events.$EventCall_BrushSettings_COLOR;
import ly.img.android.events.$EventCall_BrushSettings_HARDNESS;
import ly.img.android.events.$EventCall_BrushSettings_SIZE;
import ly.img.android.events.$EventCall_ColorAdjustmentSettings_BLACKS;
import ly.img.android.events.$EventCall_ColorAdjustmentSettings_BRIGHTNESS;
import ly.img.android.events.$EventCall_ColorAdjustmentSettings_CLARITY;
import ly.img.android.events.$EventCall_ColorAdjustmentSettings_CONTRAST;
import ly.img.android.events.$EventCall_ColorAdjustmentSettings_EXPOSURE;
import ly.img.android.events.$EventCall_ColorAdjustmentSettings_GAMMA;
import ly.img.android.events.$EventCall_ColorAdjustmentSettings_HIGHLIGHT;
import ly.img.android.events.$EventCall_ColorAdjustmentSettings_SATURATION;
import ly.img.android.events.$EventCall_ColorAdjustmentSettings_SHADOW;
import ly.img.android.events.$EventCall_ColorAdjustmentSettings_SHARPNESS;
import ly.img.android.events.$EventCall_ColorAdjustmentSettings_TEMPERATURE;
import ly.img.android.events.$EventCall_ColorAdjustmentSettings_WHITES;
import ly.img.android.events.$EventCall_FilterSettings_FILTER;
import ly.img.android.events.$EventCall_FocusSettings_MODE;
import ly.img.android.events.$EventCall_FrameSettings_FRAME_CONFIG;
import ly.img.android.events.$EventCall_OverlaySettings_BACKDROP;
import ly.img.android.events.$EventCall_TransformSettings_ASPECT;
import ly.img.android.events.$EventCall_UiStateMenu_ACCEPT_CLICKED;
import ly.img.android.events.$EventCall_UiStateMenu_CANCEL_CLICKED;
import ly.img.android.events.$EventCall_UiStateMenu_ENTER_TOOL;
import ly.img.android.lannovo.backend.model.state.BrushSettings;
import ly.img.android.lannovo.backend.model.state.ColorAdjustmentSettings;
import ly.img.android.lannovo.backend.model.state.FilterSettings;
import ly.img.android.lannovo.backend.model.state.FocusSettings;
import ly.img.android.lannovo.backend.model.state.FrameSettings;
import ly.img.android.lannovo.backend.model.state.OverlaySettings;
import ly.img.android.lannovo.backend.model.state.TransformSettings;
import ly.img.android.lannovo.backend.model.state.manager.AbstractEventReceiver;
import ly.img.android.lannovo.ui.model.state.UiStateMenu;
import ly.img.android.lannovo.utils.EventDispatcher;

/**
 * This class forwards LANNOVO state events from the state controller to an {@link BrivatixEventTracker}.
 */
@SuppressWarnings("ALL")
@Deprecated
public class ImageEditorEventSync extends AbstractEventReceiver implements
$EventCall_ColorAdjustmentSettings_CLARITY.Synchrony,
$EventCall_OverlaySettings_BACKDROP.Synchrony,
$EventCall_ColorAdjustmentSettings_SHARPNESS.Synchrony,
$EventCall_UiStateMenu_ACCEPT_CLICKED.Synchrony,
$EventCall_UiStateMenu_ENTER_TOOL.Synchrony,
$EventCall_UiStateMenu_CANCEL_CLICKED.Synchrony,
$EventCall_FrameSettings_FRAME_CONFIG.Synchrony,
$EventCall_ColorAdjustmentSettings_GAMMA.Synchrony,
$EventCall_FocusSettings_MODE.Synchrony,
$EventCall_ColorAdjustmentSettings_WHITES.Synchrony,
$EventCall_ColorAdjustmentSettings_BRIGHTNESS.Synchrony,
$EventCall_ColorAdjustmentSettings_HIGHLIGHT.Synchrony,
$EventCall_TransformSettings_ASPECT.Synchrony,
$EventCall_BrushSettings_HARDNESS.Synchrony,
$EventCall_ColorAdjustmentSettings_BLACKS.Synchrony,
$EventCall_BrushSettings_SIZE.Synchrony,
$EventCall_ColorAdjustmentSettings_EXPOSURE.Synchrony,
$EventCall_ColorAdjustmentSettings_CONTRAST.Synchrony,
$EventCall_BrushSettings_COLOR.Synchrony,
$EventCall_ColorAdjustmentSettings_TEMPERATURE.Synchrony,
$EventCall_ColorAdjustmentSettings_SHADOW.Synchrony,
$EventCall_ColorAdjustmentSettings_SATURATION.Synchrony,
$EventCall_FilterSettings_FILTER.Synchrony {

    /**
     * Each of the 23 names has a Synchrony interface at the same position in the implements list,
     * a $callEvent method below and a replay check in add, so adding or removing an event means
     * changing all four places together.
     */
    private static final String[] synchronyEventNames = new String[]{"ColorAdjustmentSettings.CLARITY", "OverlaySettings.BACKDROP", "ColorAdjustmentSettings.SHARPNESS", "UiStateMenu.ACCEPT_CLICKED", "UiStateMenu.ENTER_TOOL", "UiStateMenu.CANCEL_CLICKED", "FrameSettings.FRAME_CONFIG", "ColorAdjustmentSettings.GAMMA", "FocusSettings.MODE", "ColorAdjustmentSettings.WHITES", "ColorAdjustmentSettings.BRIGHTNESS", "ColorAdjustmentSettings.HIGHLIGHT", "TransformSettings.ASPECT", "BrushSettings.HARDNESS", "ColorAdjustmentSettings.BLACKS", "BrushSettings.SIZE", "ColorAdjustmentSettings.EXPOSURE", "ColorAdjustmentSettings.CONTRAST", "BrushSettings.COLOR", "ColorAdjustmentSettings.TEMPERATURE", "ColorAdjustmentSettings.SHADOW", "ColorAdjustmentSettings.SATURATION", "FilterSettings.FILTER"};
    /**
     * Both thread lists stay empty, so the synchrony names above are the only events this receiver
     * declares.
     */
    private static final String[] mainThreadEventNames = new String[0];
    private static final String[] workerThreadEventNames = new String[0];

    /**
     * There are twelve dispatchers, one per colour adjustment setting, and each has a single
     * listener attached in the constructor; because they are separate, handing a tracker to one
     * setting's dispatcher never triggers another setting's track call.
     */
    private EventDispatcher<BrivatixEventTracker> brightnessEvents = new EventDispatcher<>();
    private EventDispatcher<BrivatixEventTracker> contrastEvents = new EventDispatcher<>();
    private EventDispatcher<BrivatixEventTracker> saturationEvents = new EventDispatcher<>();
    private EventDispatcher<BrivatixEventTracker> clarityEvents = new EventDispatcher<>();
    private EventDispatcher<BrivatixEventTracker> shadowEvents = new EventDispatcher<>();
    private EventDispatcher<BrivatixEventTracker> highlightEvents = new EventDispatcher<>();
    private EventDispatcher<BrivatixEventTracker> exposureEvents = new EventDispatcher<>();
    private EventDispatcher<BrivatixEventTracker> gammaEvents = new EventDispatcher<>();
    private EventDispatcher<BrivatixEventTracker> blacksEvents = new EventDispatcher<>();
    private EventDispatcher<BrivatixEventTracker> whitesEvents = new EventDispatcher<>();
    private EventDispatcher<BrivatixEventTracker> temperatureEvents = new EventDispatcher<>();
    private EventDispatcher<BrivatixEventTracker> sharpnessEvents = new EventDispatcher<>();

    /**
     * Each listener uses only the object passed to dispatch and re-reads ColorAdjustmentSettings
     * when it runs, so the tracker sees the model as it is at delivery time rather than when the
     * event arrived.
     */
    public ImageEditorEventSync() {
        // Colour adjustment events reach the tracker through these timed dispatchers.
        this.brightnessEvents.addListener(new EventDispatcher.Listener() {
            // The object is whatever was handed to dispatch; every dispatch call in this class
            // passes a BrivatixEventTracker, which keeps this cast and the eleven like it from
            // failing.
            @Override
            public void onEvent(Object object) {
                ((BrivatixEventTracker)object).trackBrightness(ImageEditorEventSync.this.getStateModel(ColorAdjustmentSettings.class));
            }
        });
        // Contrast, and each listener after it, differs from the brightness one only in which
        // dispatcher it sits on and which tracker method it calls.
        this.contrastEvents.addListener(new EventDispatcher.Listener() {
            @Override
            public void onEvent(Object object) {
                ((BrivatixEventTracker)object).trackContrast(ImageEditorEventSync.this.getStateModel(ColorAdjustmentSettings.class));
            }
        });
        this.saturationEvents.addListener(new EventDispatcher.Listener() {
            @Override
            public void onEvent(Object object) {
                ((BrivatixEventTracker)object).trackSaturation(ImageEditorEventSync.this.getStateModel(ColorAdjustmentSettings.class));
            }
        });
        this.clarityEvents.addListener(new EventDispatcher.Listener() {
            @Override
            public void onEvent(Object object) {
                ((BrivatixEventTracker)object).trackClarity(ImageEditorEventSync.this.getStateModel(ColorAdjustmentSettings.class));
            }
        });
        this.shadowEvents.addListener(new EventDispatcher.Listener() {
            @Override
            public void onEvent(Object object) {
                ((BrivatixEventTracker)object).trackShadow(ImageEditorEventSync.this.getStateModel(ColorAdjustmentSettings.class));
            }
        });
        this.highlightEvents.addListener(new EventDispatcher.Listener() {
            @Override
            public void onEvent(Object object) {
                ((BrivatixEventTracker)object).trackHighlight(ImageEditorEventSync.this.getStateModel(ColorAdjustmentSettings.class));
            }
        });
        this.exposureEvents.addListener(new EventDispatcher.Listener() {
            @Override
            public void onEvent(Object object) {
                ((BrivatixEventTracker)object).trackExposure(ImageEditorEventSync.this.getStateModel(ColorAdjustmentSettings.class));
            }
        });
        this.gammaEvents.addListener(new EventDispatcher.Listener() {
            @Override
            public void onEvent(Object object) {
                ((BrivatixEventTracker)object).trackGamma(ImageEditorEventSync.this.getStateModel(ColorAdjustmentSettings.class));
            }
        });
        this.blacksEvents.addListener(new EventDispatcher.Listener() {
            @Override
            public void onEvent(Object object) {
                ((BrivatixEventTracker)object).trackBlacks(ImageEditorEventSync.this.getStateModel(ColorAdjustmentSettings.class));
            }
        });
        this.whitesEvents.addListener(new EventDispatcher.Listener() {
            @Override
            public void onEvent(Object object) {
                ((BrivatixEventTracker)object).trackWhites(ImageEditorEventSync.this.getStateModel(ColorAdjustmentSettings.class));
            }
        });
        this.temperatureEvents.addListener(new EventDispatcher.Listener() {
            @Override
            public void onEvent(Object object) {
                ((BrivatixEventTracker)object).trackTemperature(ImageEditorEventSync.this.getStateModel(ColorAdjustmentSettings.class));
            }
        });
        this.sharpnessEvents.addListener(new EventDispatcher.Listener() {
            @Override
            public void onEvent(Object object) {
                ((BrivatixEventTracker)object).trackSharpness(ImageEditorEventSync.this.getStateModel(ColorAdjustmentSettings.class));
            }
        });
    }

    /**
     * Registers a tracker and catches it up: each event name already in initStates produces the
     * matching call for this tracker alone. For example, with initStates holding only
     * FilterSettings.FILTER and ColorAdjustmentSettings.GAMMA, the tracker gets trackFilter at
     * once and is handed to gammaEvents with 500, and the other 21 checks do nothing; with an
     * empty initStates nothing is replayed.
     */
    @Override
    public void add(Object object) {
        // Holding the monitor makes concurrent add calls replay one after another; the $callEvent
        // methods below do not take this lock themselves.
        synchronized(this) {
            // A non-tracker argument throws ClassCastException here, before super.add, so nothing
            // is registered.
            BrivatixEventTracker eventTracker = (BrivatixEventTracker)object;
            // The superclass registration comes before the replay checks, so the tracker is
            // already added when its first replayed call is made.
            super.add(eventTracker);
            // Menu events replay in the fixed order enter, cancel, accept, whatever order they
            // actually happened in, and each one reads the current UiStateMenu rather than the
            // state at the time of the event.
            if(this.initStates.contains("UiStateMenu.ENTER_TOOL")) {
                eventTracker.trackToolOpened(this.getStateModel(UiStateMenu.class));
            }

            if(this.initStates.contains("UiStateMenu.CANCEL_CLICKED")) {
                eventTracker.trackToolCancelled(this.getStateModel(UiStateMenu.class));
            }

            if(this.initStates.contains("UiStateMenu.ACCEPT_CLICKED")) {
                eventTracker.trackToolApplied(this.getStateModel(UiStateMenu.class));
            }

            // Aspect and filter replays call the tracker directly, so they complete before add
            // moves on to the colour dispatch calls.
            if(this.initStates.contains("TransformSettings.ASPECT")) {
                eventTracker.trackAspect(this.getStateModel(TransformSettings.class));
            }

            if(this.initStates.contains("FilterSettings.FILTER")) {
                eventTracker.trackFilter(this.getStateModel(FilterSettings.class));
            }

            // Colour settings replay through the same dispatchers and the same value 500 as live
            // events, so these calls reach the tracker through the constructor's listeners rather
            // than inline like the menu, aspect and filter calls above.
            if(this.initStates.contains("ColorAdjustmentSettings.BRIGHTNESS")) {
                this.brightnessEvents.dispatch(500, eventTracker);
            }

            if(this.initStates.contains("ColorAdjustmentSettings.CONTRAST")) {
                this.contrastEvents.dispatch(500, eventTracker);
            }

            if(this.initStates.contains("ColorAdjustmentSettings.SATURATION")) {
                this.saturationEvents.dispatch(500, eventTracker);
            }

            if(this.initStates.contains("ColorAdjustmentSettings.CLARITY")) {
                this.clarityEvents.dispatch(500, eventTracker);
            }

            if(this.initStates.contains("ColorAdjustmentSettings.SHADOW")) {
                this.shadowEvents.dispatch(500, eventTracker);
            }

            if(this.initStates.contains("ColorAdjustmentSettings.HIGHLIGHT")) {
                this.highlightEvents.dispatch(500, eventTracker);
            }

            if(this.initStates.contains("ColorAdjustmentSettings.EXPOSURE")) {
                this.exposureEvents.dispatch(500, eventTracker);
            }

            if(this.initStates.contains("ColorAdjustmentSettings.GAMMA")) {
                this.gammaEvents.dispatch(500, eventTracker);
            }

            if(this.initStates.contains("ColorAdjustmentSettings.BLACKS")) {
                this.blacksEvents.dispatch(500, eventTracker);
            }

            if(this.initStates.contains("ColorAdjustmentSettings.WHITES")) {
                this.whitesEvents.dispatch(500, eventTracker);
            }

            if(this.initStates.contains("ColorAdjustmentSettings.TEMPERATURE")) {
                this.temperatureEvents.dispatch(500, eventTracker);
            }

            if(this.initStates.contains("ColorAdjustmentSettings.SHARPNESS")) {
                this.sharpnessEvents.dispatch(500, eventTracker);
            }

            // Focus, overlay, frame and brush events replay as direct calls again, made after all
            // the colour dispatch calls.
            if(this.initStates.contains("FocusSettings.MODE")) {
                eventTracker.trackFocus(this.getStateModel(FocusSettings.class));
            }

            if(this.initStates.contains("OverlaySettings.BACKDROP")) {
                eventTracker.trackOverlay(this.getStateModel(OverlaySettings.class));
            }

            if(this.initStates.contains("FrameSettings.FRAME_CONFIG")) {
                eventTracker.trackFrame(this.getStateModel(FrameSettings.class));
            }

            if(this.initStates.contains("BrushSettings.COLOR")) {
                eventTracker.trackBrushColor(this.getStateModel(BrushSettings.class));
            }

            if(this.initStates.contains("BrushSettings.HARDNESS")) {
                eventTracker.trackBrushHardness(this.getStateModel(BrushSettings.class));
            }

            // Brush size is the last check; any name in initStates that matches none of these 23
            // strings is ignored.
            if(this.initStates.contains("BrushSettings.SIZE")) {
                eventTracker.trackBrushSize(this.getStateModel(BrushSettings.class));
            }

        }
    }

    /**
     * Returns the shared static array itself rather than a copy, so every instance hands out the
     * same empty array.
     */
    @Override
    public String[] getMainThreadEventNames() {
        return mainThreadEventNames;
    }

    /**
     * The same array object is returned on every call and by every instance, in the order declared
     * above.
     */
    @Override
    public String[] getSynchronyEventNames() {
        return synchronyEventNames;
    }

    @Override
    public String[] getWorkerThreadEventNames() {
        return workerThreadEventNames;
    }

    /**
     * Non-colour handlers ignore their boolean and forward every call directly, reading the
     * settings model at the moment of the call.
     */
    @Override
    public void $callEvent_OverlaySettings_BACKDROP(Object object, boolean isInBackground) {
        ((BrivatixEventTracker)object).trackOverlay(this.getStateModel(OverlaySettings.class));
    }

    @Override
    public void $callEvent_FrameSettings_FRAME_CONFIG(Object object, boolean isInBackground) {
        ((BrivatixEventTracker)object).trackFrame(this.getStateModel(FrameSettings.class));
    }

    @Override
    public void $callEvent_BrushSettings_COLOR(Object object, boolean isInBackground) {
        ((BrivatixEventTracker)object).trackBrushColor(this.getStateModel(BrushSettings.class));
    }

    @Override
    public void $callEvent_TransformSettings_ASPECT(Object object, boolean isInBackground) {
        ((BrivatixEventTracker)object).trackAspect(this.getStateModel(TransformSettings.class));
    }

    @Override
    public void $callEvent_FocusSettings_MODE(Object object, boolean isInBackground) {
        ((BrivatixEventTracker)object).trackFocus(this.getStateModel(FocusSettings.class));
    }

    /**
     * Accept, cancel and enter each pass the same UiStateMenu model to different tracker methods,
     * so the tracker tells them apart only by which method is called.
     */
    @Override
    public void $callEvent_UiStateMenu_ACCEPT_CLICKED(Object object, boolean isInBackground) {
        ((BrivatixEventTracker)object).trackToolApplied(this.getStateModel(UiStateMenu.class));
    }

    @Override
    public void $callEvent_UiStateMenu_CANCEL_CLICKED(Object object, boolean isInBackground) {
        ((BrivatixEventTracker)object).trackToolCancelled(this.getStateModel(UiStateMenu.class));
    }

    @Override
    public void $callEvent_BrushSettings_HARDNESS(Object object, boolean isInBackground) {
        ((BrivatixEventTracker)object).trackBrushHardness(this.getStateModel(BrushSettings.class));
    }

    /**
     * Colour handlers forward only when the flag is false: a call with false hands the tracker to
     * blacksEvents with 500, and a call with true returns without doing anything. The replay in
     * add dispatches unconditionally, with no flag to check.
     */
    @Override
    public void $callEvent_ColorAdjustmentSettings_BLACKS(Object object, boolean complete) {
        if(!complete) {
            this.blacksEvents.dispatch(500, (BrivatixEventTracker)object);
        }

    }

    /**
     * Entering a tool is tracked directly on every call, and trackToolOpened gets UiStateMenu as
     * it stands when this handler runs.
     */
    @Override
    public void $callEvent_UiStateMenu_ENTER_TOOL(Object object, boolean isInBackground) {
        ((BrivatixEventTracker)object).trackToolOpened(this.getStateModel(UiStateMenu.class));
    }

    @Override
    public void $callEvent_BrushSettings_SIZE(Object object, boolean isInBackground) {
        ((BrivatixEventTracker)object).trackBrushSize(this.getStateModel(BrushSettings.class));
    }

    /**
     * Contrast follows the same rule as blacks through its own dispatcher, so contrast calls never
     * go through another setting's listener.
     */
    @Override
    public void $callEvent_ColorAdjustmentSettings_CONTRAST(Object object, boolean complete) {
        if(!complete) {
            this.contrastEvents.dispatch(500, (BrivatixEventTracker)object);
        }

    }

    @Override
    public void $callEvent_ColorAdjustmentSettings_WHITES(Object object, boolean complete) {
        if(!complete) {
            this.whitesEvents.dispatch(500, (BrivatixEventTracker)object);
        }

    }

    @Override
    public void $callEvent_ColorAdjustmentSettings_EXPOSURE(Object object, boolean complete) {
        if(!complete) {
            this.exposureEvents.dispatch(500, (BrivatixEventTracker)object);
        }

    }

    @Override
    public void $callEvent_ColorAdjustmentSettings_HIGHLIGHT(Object object, boolean complete) {
        if(!complete) {
            this.highlightEvents.dispatch(500, (BrivatixEventTracker)object);
        }

    }

    @Override
    public void $callEvent_ColorAdjustmentSettings_TEMPERATURE(Object object, boolean complete) {
        if(!complete) {
            this.temperatureEvents.dispatch(500, (BrivatixEventTracker)object);
        }

    }

    @Override
    public void $callEvent_ColorAdjustmentSettings_SHARPNESS(Object object, boolean complete) {
        if(!complete) {
            this.sharpnessEvents.dispatch(500, (BrivatixEventTracker)object);
        }

    }

    /**
     * Brightness dispatches to brightnessEvents, whose listener calls trackBrightness with the
     * colour settings model read when the listener runs.
     */
    @Override
    public void $callEvent_ColorAdjustmentSettings_BRIGHTNESS(Object object, boolean complete) {
        if(!complete) {
            this.brightnessEvents.dispatch(500, (BrivatixEventTracker)object);
        }

    }

    /**
     * Clarity is dispatched to clarityEvents only for a false flag; repeated false calls each
     * reach dispatch with the same tracker and the value 500.
     */
    @Override
    public void $callEvent_ColorAdjustmentSettings_CLARITY(Object object, boolean complete) {
        if(!complete) {
            this.clarityEvents.dispatch(500, (BrivatixEventTracker)object);
        }

    }

    @Override
    public void $callEvent_ColorAdjustmentSettings_GAMMA(Object object, boolean complete) {
        if(!complete) {
            this.gammaEvents.dispatch(500, (BrivatixEventTracker)object);
        }

    }

    @Override
    public void $callEvent_ColorAdjustmentSettings_SHADOW(Object object, boolean complete) {
        if(!complete) {
            this.shadowEvents.dispatch(500, (BrivatixEventTracker)object);
        }

    }

    /**
     * Saturation follows the same false-only rule; what dispatch does with repeated calls decides
     * how many trackSaturation calls follow.
     */
    @Override
    public void $callEvent_ColorAdjustmentSettings_SATURATION(Object object, boolean complete) {
        if(!complete) {
            this.saturationEvents.dispatch(500, (BrivatixEventTracker)object);
        }

    }

    /**
     * Filter takes the same flag name as the colour handlers but ignores it, calling trackFilter
     * directly on every call as the non-colour handlers do.
     */
    @Override
    public void $callEvent_FilterSettings_FILTER(Object object, boolean complete) {
        ((BrivatixEventTracker)object).trackFilter(this.getStateModel(FilterSettings.class));
    }
}
