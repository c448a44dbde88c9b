/*
 * Drives the real MainActivity inside Robolectric for the game's tests. start empties
 * FormManager's static stack, then builds the activity. frames advances the main looper in 16 ms
 * steps and, after each step, blocks until no FormLoader thread runs. tap and back send touch and
 * key events to the decor view, with frames run between down and up. The form stack is read by
 * reflection on FormManager's static stack array and count, so stack, top, labels and settle all
 * see the same data; start must run before anything that uses activity.
 */
package com.zalrovex.tankwar;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.zalrovex.lib.Engine;
import com.zalrovex.lib.form.Form;
import com.zalrovex.lib.form.FormManager;
import com.zalrovex.lib.ui.TextLabel;
import com.zalrovex.lib.ui.Widget;
import com.zalrovex.lib.util.AudioManager;
import com.zalrovex.lib.util.Prefs;
import com.zalrovex.tankwar.data.GameData;

import org.robolectric.Robolectric;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The device's part for the tests and the start command: starts MainActivity under Robolectric
 * (1280x720 landscape, robolectric.properties), lets the clock run frame by frame, taps at design
 * coordinates on the game's view, and reads the form stack. Use it from a Robolectric test.
 */
public final class TestGame {

    /** What a new process starts from: the store is read again from its file, sound and music are on, no gold. */
    public static void newProcess() throws ReflectiveOperationException {
        // getDeclaredField plus setAccessible reach the cached map whatever its access; the null
        // target works because the field is static.
        Field map = Prefs.class.getDeclaredField("map");
        map.setAccessible(true);
        map.set(null, null);
        AudioManager.soundOn = true;
        AudioManager.musicOn = true;
        GameData.gameCoin = 0;
    }

    /** One frame of the stand-in GL loop, in milliseconds. */
    private static final long FRAME_MS = 16;

    /**
     * Set by start; tap, back and the tests' hold all dereference it, so they need start to have
     * run.
     */
    public static MainActivity activity;

    private TestGame() {
    }

    /** Starts MainActivity through its own onCreate and runs its first frame. */
    public static MainActivity start() {
        // The stack is emptied first, because FormManager's statics survive from an earlier test's
        // activity and would leave its forms under the new ones.
        resetForms();
        // setup() runs create, start, resume and makes the activity visible, so the forms onCreate
        // pushes are in place once this returns.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // 16/1000 seconds rounds to one step, so exactly one frame runs.
        frames(FRAME_MS / 1000f);
        return activity;
    }

    /** Lets the clock run for the given seconds (a frame each 16 ms), waiting for form loaders. */
    public static void frames(float seconds) {
        // Steps are seconds*1000/16 rounded, with a minimum of 1. For example, 0.1 s gives
        // round(6.25) = 6 frames, 0.05 s gives round(3.125) = 3, and 2 s gives 125. A zero or tiny
        // value still runs one frame.
        long steps = Math.max(1, Math.round(seconds * 1000 / FRAME_MS));
        for (long i = 0; i < steps; i++) {
            // Idling the main looper by 16 ms runs every task and callback that falls due in that
            // window, which is what advances the game clock.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FRAME_MS));
            // Form loading runs on its own thread; waiting here means the next frame sees the
            // loaded form instead of racing the loader.
            waitForLoaders();
        }
    }

    /** A tap (down, a few frames, up) at design coordinates on the game's view. */
    public static void tap(float x, float y) {
        // Design coordinates are divided by the engine's scale to get view pixels; until the
        // engine has set a positive scale, they are used unchanged.
        float sx = Engine.scaleX > 0 ? x / Engine.scaleX : x;
        float sy = Engine.scaleY > 0 ? y / Engine.scaleY : y;
        View view = activity.getWindow().getDecorView();
        long down = SystemClock.uptimeMillis();
        // Both events share the same down time, so they form one gesture.
        MotionEvent ev = MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, sx, sy, 0);
        view.dispatchTouchEvent(ev);
        ev.recycle();
        // About three frames run with the finger down before it is lifted.
        frames(0.05f);
        ev = MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, sx, sy, 0);
        view.dispatchTouchEvent(ev);
        ev.recycle();
        // Three more frames let the effect of the release, such as a form change, happen before
        // the caller checks.
        frames(0.05f);
    }

    /** Taps the centre of the named widget of the top form; fails when it is absent. */
    public static void tap(String widgetName) {
        // Only the top form is searched, so a widget on a form underneath can't be tapped this
        // way.
        Widget w = top() == null ? null : top().findChild(widgetName);
        if (w == null) throw new AssertionError("no widget " + widgetName + " on " + stack());
        // Starts at the centre in the widget's own space, then adds each ancestor's x and y up to
        // the root. For example, a 100x40 widget at (10,20) inside a parent at (200,300) is tapped
        // at (260,340).
        float x = w.width / 2, y = w.height / 2;
        for (Widget n = w; n != null; n = n.parent) {
            x += n.x;
            y += n.y;
        }
        tap(x, y);
    }

    /** Runs the clock (at most 15 s) until the named form is on top, then for the given seconds (its entry tweens). */
    public static void settle(String name, float seconds) {
        // 150 checks of 0.1 s each bound the wait at about 15 s of game time.
        for (int i = 0; i < 150 && (top() == null || !name.equals(top().name)); i++) {
            frames(0.1f);
        }
        // The whole stack goes into the message, so a wrong screen shows what was on top instead.
        if (top() == null || !name.equals(top().name)) throw new AssertionError("expected " + name + " on top of " + stack());
        // The extra seconds are counted from the first check that found the form on top.
        frames(seconds);
    }

    /** The hardware BACK key (down and up). */
    public static void back() {
        View view = activity.getWindow().getDecorView();
        // The key goes through the decor view like a real key, so the activity's and forms' back
        // handling sees both the down and the up.
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        frames(0.05f);
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        frames(0.05f);
    }

    /** The forms on the stack, bottom first, as "name(kind)" joined by ", ", e.g. "main(11)". */
    public static String stack() {
        StringBuilder sb = new StringBuilder();
        // For a shop with the new-tank screen on top of it, this gives "buytank(4),
        // getnewtank(4)".
        for (Form f : forms()) {
            if (sb.length() > 0) sb.append(", ");
            sb.append(f.name).append('(').append(f.kind).append(')');
        }
        return sb.toString();
    }

    /** The top form, or null when the stack is empty. */
    public static Form top() {
        List<Form> forms = forms();
        // The top form is the last used slot, at index count - 1.
        return forms.isEmpty() ? null : forms.get(forms.size() - 1);
    }

    /** The texts of the visible text labels of the top form, in tree order, joined by " | ". */
    public static String labels() {
        List<String> texts = new ArrayList<>();
        Form top = top();
        if (top != null) collectLabels(top, texts);
        return String.join(" | ", texts);
    }

    /** The forms on the stack, bottom first. */
    public static List<Form> forms() {
        List<Form> list = new ArrayList<>();
        try {
            // FormManager keeps its forms in a static array with a separate count; slots from
            // count onward are not on the stack and are never read.
            Object stack = field("stack").get(null);
            // count is read as a Number, so its boxed type (resetForms writes a byte) doesn't
            // matter.
            int count = ((Number) field("count").get(null)).intValue();
            for (int i = 0; i < count; i++) list.add((Form) Array.get(stack, i));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return list;
    }

    private static void collectLabels(Widget w, List<String> texts) {
        // A hidden widget hides its whole subtree, so its children are never visited.
        if (!w.isVisible()) return;
        if (w.content instanceof TextLabel) texts.add(((TextLabel) w.content).getText());
        // The walk iterates over a snapshot copy of the children list.
        for (Widget c : new ArrayList<>(w.children)) collectLabels(c, texts);
    }

    /** Waits (real time) until no FormLoader thread runs and the stack is not being replaced. */
    private static void waitForLoaders() {
        // The 20 s limit is real time; the game clock does not advance while this waits.
        long until = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < until) {
            Thread loader = null;
            // Eight spare slots allow for threads started between activeCount and enumerate;
            // enumerate fills at most the array's length.
            Thread[] threads = new Thread[Thread.activeCount() + 8];
            for (int i = 0, n = Thread.enumerate(threads); i < n; i++) {
                Thread t = threads[i];
                // The loader is matched by its exact class name; if several are alive, the last
                // one found is waited for.
                if (t.getClass().getName().equals("com.zalrovex.lib.form.FormLoader") && t.isAlive()) loader = t;
            }
            // Returns only when no loader runs and no stack replacement is in progress; if
            // switching stays set, the loop runs the full 20 s and then fails.
            if (loader == null && !FormManager.switching) return;
            try {
                // join(100) returns as soon as the loader ends or after 100 ms; with no loader, it
                // polls every 5 ms for switching to clear.
                if (loader != null) loader.join(100); else Thread.sleep(5);
            } catch (InterruptedException e) {
                // The interrupt flag is restored and the wait ends early, so the interrupt is not
                // lost.
                Thread.currentThread().interrupt();
                return;
            }
        }
        throw new AssertionError("form loader still running after 20 s");
    }

    /** Empties FormManager's stack, which is static and would outlive an earlier test's activity. */
    private static void resetForms() {
        try {
            Field stack = field("stack");
            // A fresh five-slot array of the stack's element type replaces the old one, so no
            // earlier form stays in it.
            stack.set(null, Array.newInstance(stack.getType().getComponentType(), 5));
            // Written as a boxed byte; Field.set unboxes it and widens it if the field is wider.
            field("count").set(null, (byte) 0);
            FormManager.switching = false;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Field field(String name) throws NoSuchFieldException {
        // getDeclaredField plus setAccessible reach FormManager's fields whatever their access.
        Field f = FormManager.class.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }
}
