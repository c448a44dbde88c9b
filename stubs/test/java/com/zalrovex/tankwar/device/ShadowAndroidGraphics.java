// Stand-in for the device's EGL/GL part of libGDX's Android backend: a Robolectric shadow of
// com.badlogic.gdx.backends.android.AndroidGraphics. EGL is native and missing under Robolectric,
// so the GL check answers yes and the surface gets NullGL (draws nothing); the rest of
// AndroidGraphics (frame timing, listener calls, pause/resume) runs as it is.
package com.zalrovex.tankwar.device;

import android.view.Display;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.backends.android.AndroidApplicationBase;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.glutils.GLVersion;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.util.ReflectionHelpers;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

@Implements(value = AndroidGraphics.class, isInAndroidSdk = false)
public class ShadowAndroidGraphics {

    @RealObject
    private AndroidGraphics real;

    /**
     * Always yes here, where the real check asks EGL for an OpenGL ES 2.0 config.
     */
    @Implementation
    protected boolean checkGL20() {
        return true;
    }

    @Implementation
    protected void updateSafeAreaInsets() {
        // The root window insets are null here: no cut-outs.
    }

    /**
     * Unlike the real method, no managed meshes, textures, shaders or frame buffers are
     * invalidated for reload and no viewport is set.
     */
    @Implementation
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        real.setGL20(NullGL.gl20);
        ReflectionHelpers.setField(real, "glVersion",
                new GLVersion(Application.ApplicationType.Android, "OpenGL ES 2.0", "", ""));
        ReflectionHelpers.callInstanceMethod(real, "updatePpi");
        AndroidApplicationBase app = ReflectionHelpers.getField(real, "app");
        Display display = app.getWindowManager().getDefaultDisplay();
        ReflectionHelpers.setField(real, "width", display.getWidth());
        ReflectionHelpers.setField(real, "height", display.getHeight());
        // Robolectric's clock, as the instrumented System.nanoTime of AndroidGraphics reads it.
        ReflectionHelpers.setField(real, "lastFrameTime", ShadowSystem.nanoTime());
    }

    /** As the real one, but the GL thread is this thread: the last frame runs here at once. */
    @Implementation
    protected void destroy() {
        Object synch = ReflectionHelpers.getField(real, "synch");
        synchronized (synch) {
            ReflectionHelpers.setField(real, "running", false);
            ReflectionHelpers.setField(real, "destroy", true);
        }
        real.onDrawFrame(NullGL.gl10);
    }
}
