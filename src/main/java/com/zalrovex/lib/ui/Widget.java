/*
 * Tree node for UI forms: each widget keeps a box relative to its parent, optional content and
 * ordered children. draw walks children in list order, adding offsets and multiplying a shared
 * alpha, so later children appear on top; hit and the touch methods walk them in reverse, so the
 * topmost get input first. Content draws by type, as an AnimSprite's frame or a TextLabel. fire
 * runs the listener stored under an event number.
 */
package com.zalrovex.lib.ui;

import java.util.ArrayList;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.zalrovex.lib.Config;
import com.zalrovex.lib.Engine;

/**
 * A node of a form: a box in design coordinates (relative to the parent, y down) that draws its
 * content (an {@link AnimSprite}, a {@link TextLabel} or an image) and then its children.
 */
public class Widget {

    public Widget parent;
    public String name;
    public byte kind;
    /** Command handed to the controller when the widget is tapped; 0 = none. */
    public byte keyCode;
    /**
     * Origin is the pivot for scale and rotation, measured from the widget's top-left; rotation is
     * in degrees, turning clockwise on screen.
     */
    public float x, y, width, height, originX, originY, scaleX = 1, scaleY = 1, rotation;
    public Object content;
    public Object tag;
    public ArrayList<Widget> children = new ArrayList<Widget>();

    protected boolean visible = true, enabled = true;
    protected float alpha = 1;
    /**
     * Indexed by event number, so events must lie in 0..7.
     */
    private final UiAction[] listeners = new UiAction[8];

    /** Alpha of the widgets being drawn around the current one. */
    private static float drawAlpha = 1;

    public Widget(Widget parent) {
        this.parent = parent;
    }

    /** The first widget of this name among all descendants, or null. */
    public Widget findChild(String childName) {
        // Direct children are checked before any recursion, so a matching child beats a deeper
        // match; below that, subtrees are searched in child order.
        for (int i = 0; i < children.size(); i++) {
            Widget c = children.get(i);
            if (childName.equals(c.name)) {
                return c;
            }
        }
        for (int i = 0; i < children.size(); i++) {
            Widget found = children.get(i).findChild(childName);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public void setVisible(boolean v) {
        visible = v;
    }

    public boolean isVisible() {
        return visible;
    }

    /** A disabled widget is drawn but not hit. */
    public void setEnabled(boolean e) {
        enabled = e;
    }

    public void setPosition(float px, float py) {
        x = px;
        y = py;
    }

    public void setOrigin(float ox, float oy) {
        originX = ox;
        originY = oy;
    }

    /** Scales about the point (px, py) given relative to the widget. */
    public void setScaleAt(float px, float py, float sx, float sy) {
        originX = px;
        originY = py;
        scaleX = sx;
        scaleY = sy;
    }

    public float getAlpha() {
        return alpha;
    }

    public void setAlpha(float a) {
        alpha = a;
    }

    public void setContent(Object c) {
        content = c;
    }

    /** Sets an image from {@link ImageLoader#getImage} as the content. */
    public void setImage(Object image) {
        setContent(image);
    }

    /** Sets the animation as the content; it fires this widget's listeners. */
    public void setAnimation(AnimSprite anim) {
        setContent(anim);
        if (anim != null) {
            anim.owner = this;
        }
    }

    public void addChild(Widget w) {
        // Re-parents the widget without removing it from a previous parent's list.
        w.parent = this;
        children.add(w);
    }

    public void removeChild(Widget w) {
        children.remove(w);
    }

    /** Copies this node's attributes and a copy of its content, not the children. */
    public void copyFrom(Widget w) {
        name = w.name;
        kind = w.kind;
        keyCode = w.keyCode;
        x = w.x;
        y = w.y;
        width = w.width;
        height = w.height;
        originX = w.originX;
        originY = w.originY;
        scaleX = w.scaleX;
        scaleY = w.scaleY;
        rotation = w.rotation;
        visible = w.visible;
        enabled = w.enabled;
        alpha = w.alpha;
        tag = w.tag;
        // Animations are copied and re-owned so the copy keeps its own timeline and fires this
        // widget's events; text gets a fresh label; other content is shared. Listeners are not
        // copied.
        if (w.content instanceof AnimSprite) {
            setAnimation(((AnimSprite) w.content).copy());
        } else if (w.content instanceof TextLabel) {
            setContent(((TextLabel) w.content).copy());
        } else {
            setContent(w.content);
        }
    }

    /** Sets the action run when the event happens (2 = animation ended, 4 = form closed). */
    public void setListener(int event, UiAction action) {
        listeners[event] = action;
    }

    /** Runs the event's listener; false when none is set. */
    public boolean fire(int event) {
        UiAction a = listeners[event];
        // False both when no listener is set and when the listener returns false.
        return a != null && a.execute();
    }

    /** Called once after the node's children are loaded; for a loaded form, once it is on the stack. */
    protected void onInit() {
    }

    /** Draws the content and then the visible children, with (x, y) the absolute position; callers skip hidden widgets. */
    public void draw(SpriteBatch batch, float x, float y) {
        // drawAlpha is a static running product of the ancestors' alpha; restoring it after each
        // subtree keeps siblings from inheriting each other's fade; e.g. parent 0.5 and child 0.5
        // draw the child at 0.25.
        float saved = drawAlpha;
        drawAlpha *= alpha;
        drawContent(batch, x, y);
        for (int i = 0; i < children.size(); i++) {
            Widget c = children.get(i);
            if (c.visible) {
                c.draw(batch, x + c.x, y + c.y);
            }
        }
        drawAlpha = saved;
    }

    /** Draws the content at the absolute position. */
    protected void drawContent(SpriteBatch batch, float x, float y) {
        if (content instanceof AnimSprite) {
            drawRegion(batch, ((AnimSprite) content).frame(), x, y);
        } else if (content instanceof TextLabel) {
            ((TextLabel) content).draw(batch, x, y, width, height, drawAlpha);
        }
    }

    /** Draws a region over the widget's box (or at its own size), scaled about the origin. */
    protected void drawRegion(SpriteBatch batch, TextureRegion r, float x, float y) {
        if (r == null) {
            return;
        }
        // A width or height of 0 falls back to the region's pixel size.
        float w = width > 0 ? width : r.getRegionWidth();
        float h = height > 0 ? height : r.getRegionHeight();
        // Copied because the batch returns its own colour object, which setColor changes.
        Color old = batch.getColor().cpy();
        batch.setColor(old.r, old.g, old.b, old.a * drawAlpha);
        // Design y (down, top edge) becomes batch y (up, bottom edge): screen height 800, y 100
        // and h 50 give 650 before dividing by the scale; origin y flips the same way and rotation
        // is negated.
        batch.draw(r, x / Engine.scaleX, (Config.CONF_SCREEN_HEIGHT - y - h) / Engine.scaleY,
                originX / Engine.scaleX, (h - originY) / Engine.scaleY,
                w / Engine.scaleX, h / Engine.scaleY, scaleX, scaleY, -rotation);
        batch.setColor(old);
    }

    /**
     * The deepest visible, enabled widget with a command under the point, or null; (px, py) is in
     * the parent's coordinates.
     */
    public Widget hit(float px, float py) {
        // A hidden or disabled widget takes its whole subtree out of hit testing.
        if (!visible || !enabled) {
            return null;
        }
        float lx = px - x, ly = py - y;
        for (int i = children.size() - 1; i >= 0; i--) {
            Widget h = children.get(i).hit(lx, ly);
            if (h != null) {
                return h;
            }
        }
        // Only widgets with a command are hit; a box without one lets the tap fall through to
        // siblings behind.
        if (keyCode != 0 && lx >= 0 && ly >= 0 && lx < width && ly < height) {
            return this;
        }
        return null;
    }

    /** Touch pressed at (x, y) in design coordinates; passed to the children; true = consumed. */
    public boolean touchDown(int x, int y, int pointer, int button) {
        // Coordinates pass unchanged, so a widget overriding this compares them with its own
        // absolute position, as PageView does.
        for (int i = children.size() - 1; i >= 0; i--) {
            Widget c = children.get(i);
            if (c.visible && c.touchDown(x, y, pointer, button)) {
                return true;
            }
        }
        return false;
    }

    /** Touch released; passed to the children; true = consumed. */
    public boolean touchUp(int x, int y, int pointer, int button) {
        for (int i = children.size() - 1; i >= 0; i--) {
            Widget c = children.get(i);
            if (c.visible && c.touchUp(x, y, pointer, button)) {
                return true;
            }
        }
        return false;
    }

    /** Touch moved; passed to the children; true = consumed. */
    public boolean touchDragged(int x, int y, int pointer) {
        for (int i = children.size() - 1; i >= 0; i--) {
            Widget c = children.get(i);
            if (c.visible && c.touchDragged(x, y, pointer)) {
                return true;
            }
        }
        return false;
    }
}
