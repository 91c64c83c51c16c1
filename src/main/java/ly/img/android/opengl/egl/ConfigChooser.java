/*
 * Strategy that picks the EGLConfig for a display; EglHelper passes the result to its context and
 * surface creation.
 */
package ly.img.android.opengl.egl;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

public interface ConfigChooser {
    EGLConfig chooseConfig(EGL10 egl, EGLDisplay eGLDisplay);
}
