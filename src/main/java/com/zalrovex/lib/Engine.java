/*
 * Runs the game loop under libGDX. create builds the drawing tools, registers widget tweens, takes
 * input, loads the game's resources through GameSetup and opens the splash form, which render
 * replaces with the main form after SPLASH_TIME. Each frame advances tweens, clears the screen,
 * draws the FormManager stack and lets the top form refresh. Touches arrive in screen pixels, are
 * scaled to design units and go to the top form. A tap that no form takes becomes a controller
 * press of the widget hit, and BACK becomes a press of the top form's back command.
 */
package com.zalrovex.lib;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenAccessor;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.HdpiUtils;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.zalrovex.lib.form.Form;
import com.zalrovex.lib.form.FormManager;
import com.zalrovex.lib.ui.BaseController;
import com.zalrovex.lib.ui.Widget;
import com.zalrovex.lib.util.AudioManager;

/**
 * The libGDX listener: draws the form stack each frame, runs the tweens and hands touches and the
 * BACK key to the forms and the controller. The batch and shapes draw in screen pixels, y up.
 */
public final class Engine implements ApplicationListener, InputProcessor {

    /** The one tween manager; every tween chain starts on it. */
    public static TweenManager tweenManager = new TweenManager();
    /**
     * Made in create and null before it, so the static draw helpers only work after create.
     */
    public static SpriteBatch batch;
    public static ShapeRenderer shapes;
    /** Design units per screen pixel. */
    public static float scaleX = 1, scaleY = 1;
    /**
     * Set by HualeActivity.start before the engine exists; every use here checks it for null.
     */
    public static BaseController controller;
    /** How long the splash form stays, in seconds. */
    private static final float SPLASH_TIME = 1.0F;
    /** The back command of each form kind; BACK sends it when the top form has that kind. */
    private static final int[][] BACK_KEYS = { { 11, 54 }, { 12, 59 }, { 1, 13 }, { 9, 49 }, { 13, 63 },
            { 6, 44 }, { 18, 81 }, { 4, 33 }, { 21, 88 }, { 19, 83 } };

    private static int mode;
    private final GameSetup setup;
    /**
     * Seconds left until the splash is replaced; zero or below means no splash is pending, which
     * is the case before create.
     */
    private float splashLeft = -1;

    public Engine(GameSetup setup) {
        this.setup = setup;
    }

    /** Sets the display mode asked for by the game. */
    public static void setMode(int m) {
        mode = m;
    }

    /** Shortcut key of the game screen; this engine has no shortcut bound. */
    public static void triggerShortcut() {
    }

    /** Gives the shapes the batch's projection, for drawing between batch.end and batch.begin. */
    public static void prepareShapes() {
        // ShapeRenderer keeps its own matrices, and copying the batch's keeps shapes aligned with
        // sprites.
        shapes.setProjectionMatrix(batch.getProjectionMatrix());
        shapes.setTransformMatrix(batch.getTransformMatrix());
    }

    /** Clips drawing to the design rectangle (x, y, w, h) until {@link #endClip}; clips do not nest. */
    public static void beginClip(SpriteBatch b, float x, float y, float w, float h) {
        // Flushes what the batch has queued so it is drawn without the new clip.
        b.flush();
        Gdx.gl.glEnable(GL20.GL_SCISSOR_TEST);
        // Design units become pixels by dividing by the scale, and y is flipped, since the
        // rectangle's y counts from the top of the design height and the scissor's y from the
        // bottom; negative sizes clamp to 0. E.g. with scale 0.5, a 720-high design and x=100,
        // y=100, w=200, h=100, the scissor is (200, 1040, 400, 200).
        HdpiUtils.glScissor(Math.round(x / scaleX), Math.round((Config.CONF_SCREEN_HEIGHT - y - h) / scaleY),
                Math.max(0, Math.round(w / scaleX)), Math.max(0, Math.round(h / scaleY)));
    }

    public static void endClip(SpriteBatch b) {
        // Flushes first so the clipped drawing finishes before the scissor turns off.
        b.flush();
        Gdx.gl.glDisable(GL20.GL_SCISSOR_TEST);
    }

    @Override
    public void create() {
        // Created before the resize call below, which sets this batch's projection.
        batch = new SpriteBatch();
        shapes = new ShapeRenderer();
        // Lets Tween.to act on any Widget with the types that WidgetAccessor defines.
        Tween.registerAccessor(Widget.class, new WidgetAccessor());
        Gdx.input.setInputProcessor(this);
        // Catches BACK so it reaches keyDown instead of closing the activity.
        Gdx.input.setCatchKey(Input.Keys.BACK, true);
        // Sets the scale and projection before anything is loaded or drawn.
        resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        // Audio is set up before the game loads its sounds, and all resources load before the
        // forms are made.
        AudioManager.init();
        setup.loadSounds();
        setup.loadImages();
        setup.loadFonts();
        setup.loadData();
        FormManager.init();
        // The splash comes first; render counts SPLASH_TIME down and then shows the main form.
        FormManager.show(null, Config.CONF_SPLASH_FORM_NAME);
        splashLeft = SPLASH_TIME;
        if (controller != null) {
            controller.onEnter();
        }
    }

    @Override
    public void resize(int width, int height) {
        // A zero size would divide by zero, so it keeps the last scale and projection.
        if (width > 0 && height > 0) {
            scaleX = (float) Config.CONF_SCREEN_WIDTH / width;
            scaleY = (float) Config.CONF_SCREEN_HEIGHT / height;
            // Projection in real pixels with the origin bottom-left, so drawing is not scaled to
            // the design size.
            batch.getProjectionMatrix().setToOrtho2D(0, 0, width, height);
        }
    }

    @Override
    public void render() {
        // the first delta can be off (even negative), so it is kept within 0..0.1 s
        float delta = Math.max(0, Math.min(Gdx.graphics.getDeltaTime(), 0.1F));
        // Counts down only while positive, so the main form is shown once; at 60 fps that takes
        // about 60 frames.
        if (splashLeft > 0 && (splashLeft -= delta) <= 0) {
            FormManager.showForm(null, Config.CONF_MAIN_FORM_NAME, false);
        }
        // Tweens advance before drawing, so this frame shows their new values.
        tweenManager.update(delta);
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        batch.begin();
        FormManager.render(batch);
        batch.end();
        // Runs after the frame is drawn, so changes the top form makes here show from the next
        // frame.
        FormManager.refreshTop();
    }

    @Override
    public void pause() {
        if (controller != null) {
            // pause and resume pair the controller's onExit and onEnter, e.g. while the app is in
            // the background.
            controller.onExit();
        }
    }

    @Override
    public void resume() {
        if (controller != null) {
            controller.onEnter();
        }
    }

    @Override
    public void dispose() {
        AudioManager.stopMusic();
    }

    /** The top form, or null while the stack is being replaced. */
    private static Form top() {
        // While FormManager.switching is set, input finds no form, so touches during a swap are
        // dropped.
        return FormManager.switching ? null : FormManager.top();
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        Form f = top();
        if (f != null) {
            // Pixels become design units: at scale 0.667, a touch at (960, 540) reaches the form
            // as (640, 360).
            f.touchDown((int) (screenX * scaleX), (int) (screenY * scaleY), pointer, button);
        }
        // Always true, so the touch is consumed even when no form gets it.
        return true;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        Form f = top();
        if (f != null) {
            f.touchDragged((int) (screenX * scaleX), (int) (screenY * scaleY), pointer);
        }
        return true;
    }

    /** A tap presses the widget under the point where the touch ends; forms hit-test once a tap. */
    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        Form f = top();
        // A form that handles the touch itself returns true, and then no press is sent.
        if (f == null || f.touchUp((int) (screenX * scaleX), (int) (screenY * scaleY), pointer, button)) {
            return true;
        }
        // Hit-tests with unrounded float coordinates, unlike the truncated ints that touchUp got.
        Widget w = f.hit(screenX * scaleX, screenY * scaleY);
        // keyCode 0 marks a widget that sends nothing.
        if (w != null && w.keyCode != 0 && controller != null) {
            controller.press(f, w, w.keyCode);
        }
        return true;
    }

    /** BACK sends the back command of the top form's kind, if it has one. */
    @Override
    public boolean keyDown(int keycode) {
        Form f = top();
        if (keycode != Input.Keys.BACK || f == null || controller == null) {
            // Returning false for other keys leaves them to libGDX.
            return false;
        }
        // Every pair whose kind matches is sent, and the widget passed is null when no child sends
        // that key. BACK is consumed even when no pair matches.
        for (int[] k : BACK_KEYS) {
            if (k[0] == f.kind) {
                controller.press(f, withKey(f, (byte) k[1]), (byte) k[1]);
            }
        }
        return true;
    }

    /** The first widget under w that sends the key, or null. */
    private static Widget withKey(Widget w, byte key) {
        // Depth-first: the widget itself, then its children in order.
        if (w.keyCode == key) {
            return w;
        }
        for (Widget c : w.children) {
            Widget found = withKey(c, key);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Override
    public boolean keyUp(int keycode) {
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }

    /** Tween types on widgets: 0 x,y; 1 scaleX,scaleY; 2 rotation; 3 alpha. */
    static final class WidgetAccessor implements TweenAccessor<Widget> {

        @Override
        public int getValues(Widget w, int type, float[] v) {
            // The return value tells the tween engine how many values the type uses.
            switch (type) {
            case 0:
                v[0] = w.x;
                v[1] = w.y;
                return 2;
            case 1:
                v[0] = w.scaleX;
                v[1] = w.scaleY;
                return 2;
            case 2:
                v[0] = w.rotation;
                return 1;
            // Any type other than 0 to 2 means alpha, not just 3.
            default:
                v[0] = w.getAlpha();
                return 1;
            }
        }

        @Override
        public void setValues(Widget w, int type, float[] v) {
            switch (type) {
            case 0:
                w.setPosition(v[0], v[1]);
                break;
            case 1:
                w.scaleX = v[0];
                w.scaleY = v[1];
                break;
            case 2:
                w.rotation = v[0];
                break;
            default:
                w.setAlpha(v[0]);
                break;
            }
        }
    }
}
