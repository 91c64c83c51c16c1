/*
 * Creates and destroys the EGL context for a display and config. EglHelper calls createContext in
 * initialize and destroyContext in release.
 */
package ly.img.android.opengl.egl;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

public interface ContextFactory {

    void destroyContext(EGL10 egl, EGLDisplay eGLDisplay, EGLContext eGLContext);

    EGLContext createContext(EGL10 egl, EGLDisplay eGLDisplay, EGLConfig eGLConfig);
}
