// Stand-in for the device's GL render thread: a Robolectric shadow of android.opengl.GLSurfaceView.
// The renderer runs on the main looper instead: onResume starts a Handler loop whose first run
// creates the surface (the screen's size) and whose every run draws one frame, 16 ms apart on
// Robolectric's clock. Also stands in for the media decoder: MediaPlayer gets a media-info provider
// (every track lasts a day, no preparation delay) so that libGDX Music plays. With short tracks
// ShadowMediaPlayer's looping restarts piled up events on the main looper until a run stalled.
package com.zalrovex.tankwar.device;

import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;

@Implements(GLSurfaceView.class)
public class ShadowGLSurfaceViewLoop extends ShadowSurfaceView {

    /** Milliseconds between two frames. */
    public static final long FRAME_MS = 16;
    /** Length of every music track: one day, so a looping track never comes to its end in a run. */
    private static final int TRACK_MS = 24 * 60 * 60 * 1000;

    @RealObject
    private GLSurfaceView realView;

    private GLSurfaceView.Renderer renderer;
    private Handler handler;
    private boolean surfaceCreated;
    private boolean looping;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            if (!looping) return;
            if (!surfaceCreated) {
                surfaceCreated = true;
                DisplayMetrics dm = realView.getContext().getResources().getDisplayMetrics();
                renderer.onSurfaceCreated(NullGL.gl10, null);
                renderer.onSurfaceChanged(NullGL.gl10, dm.widthPixels, dm.heightPixels);
            }
            renderer.onDrawFrame(NullGL.gl10);
            if (looping) handler.postDelayed(this, FRAME_MS);
        }
    };

    @Implementation
    protected void setRenderer(GLSurfaceView.Renderer r) {
        renderer = r;
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(TRACK_MS, 0));
    }

    @Implementation
    protected void onResume() {
        if (renderer == null || looping) return;
        looping = true;
        if (handler == null) handler = new Handler(Looper.getMainLooper());
        handler.post(frame);
    }

    /**
     * Empty here, so the frame loop goes on after a pause, while GLSurfaceView pauses its render
     * thread.
     */
    @Implementation
    protected void onPause() {
    }

    /**
     * Runs the event at once on the caller's thread, where GLSurfaceView queues it for the render
     * thread.
     */
    @Implementation
    protected void queueEvent(Runnable r) {
        r.run();
    }

    @Implementation
    protected void requestRender() {
    }

    /**
     * The mode is ignored and frames always run continuously; requestRender likewise has no
     * effect.
     */
    @Implementation
    protected void setRenderMode(int renderMode) {
    }

    @Implementation
    protected int getRenderMode() {
        return GLSurfaceView.RENDERMODE_CONTINUOUSLY;
    }

    @Implementation
    protected void surfaceCreated(SurfaceHolder holder) {
    }

    @Implementation
    protected void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
    }

    @Implementation
    protected void surfaceDestroyed(SurfaceHolder holder) {
    }
}
