/*
 * Runs OpenGL ES 2 work on a background looper thread that owns its own EGL context. The EGL
 * helper gets a config chooser and a context factory here, is set up on the thread in
 * onLooperPrepared and is released through the same queue on quit. Tasks reach the thread through
 * one lazily created Handler.
 */
package ly.img.android.opengl.egl;

import android.os.Handler;
import android.os.HandlerThread;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * A thread with its own OpenGL ES 2 context, for rendering without a visible surface (exports).
 * Work is handed to it with {@link #post(Runnable)}.
 */
public class GlThread extends HandlerThread {
    private static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;
    private static final int EGL_OPENGL_ES2_BIT = 4;

    private final EglHelper eglHelper = new EglHelper(
            (egl, display) -> {
                int[] attributes = {
                        EGL10.EGL_RED_SIZE, 8, EGL10.EGL_GREEN_SIZE, 8, EGL10.EGL_BLUE_SIZE, 8,
                        EGL10.EGL_ALPHA_SIZE, 8, EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT, EGL10.EGL_NONE
                };
                EGLConfig[] configs = new EGLConfig[1];
                int[] count = new int[1];
                // eglChooseConfig can return true and still find no match, so a count of zero is
                // treated as a failure too.
                if (!egl.eglChooseConfig(display, attributes, configs, 1, count) || count[0] == 0) {
                    throw new RuntimeException("No RGBA8888 OpenGL ES 2 config");
                }
                return configs[0];
            },
            new ContextFactory() {
                @Override
                public void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context) {
                    egl.eglDestroyContext(display, context);
                }

                @Override
                public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig config) {
                    // EGL_NO_CONTEXT as the share context means this context shares no textures or
                    // buffers with any other context, including the surface view's.
                    return egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT,
                            new int[]{EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE});
                }
            });
    private Handler handler;

    public GlThread(String name) {
        super(name);
    }

    @Override
    protected void onLooperPrepared() {
        // onLooperPrepared runs on the new thread before the loop starts, so the EGL setup happens
        // on the thread that runs posted tasks, and before any of them.
        eglHelper.initialize();
    }

    /**
     * Synchronized so that concurrent callers get one shared Handler; getLooper waits until the
     * looper is prepared, and the thread must already be started.
     */
    public synchronized Handler getHandler() {
        if (handler == null) {
            handler = new Handler(getLooper());
        }
        return handler;
    }

    public boolean post(Runnable task) {
        return getHandler().post(task);
    }

    @Override
    public boolean quitSafely() {
        // The release is queued before quitting, so tasks already in the queue still run with a
        // current context, and the context is freed on its own thread.
        getHandler().post(eglHelper::release);
        return super.quitSafely();
    }
}
