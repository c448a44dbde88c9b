/*
 * Shows its children as pages placed one step apart horizontally, clipped to the box, and turns
 * between them on a horizontal swipe. touchDown decides whether a drag starts inside the box, and
 * touchDragged shifts every page by the finger's offset. touchUp either snaps back or turns one
 * page through setCurrentPage, which clamps the index and notifies the PageListener. The step is
 * the box width divided by pagesPerBox, and draw places each page at (index - current) * step +
 * offset.
 */
package com.zalrovex.lib.form;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.zalrovex.lib.Engine;
import com.zalrovex.lib.ui.Widget;

/**
 * Pages (its children) laid side by side over a box, one step apart; a horizontal swipe turns the
 * page and tells the {@link PageListener}.
 */
public class PageView extends Widget {

    private int current;
    /** Pages per box width. */
    private int pagesPerBox = 1;
    private PageListener listener;
    private boolean dragging;
    private int downX;
    private float offset;

    public PageView(Widget parent) {
        super(parent);
    }

    /** Takes the box of the placeholder widget. */
    public void setLabel(Widget label) {
        x = label.x;
        y = label.y;
        width = label.width;
        height = label.height;
    }

    /** Sets how many pages fit in the box (1 = one page at a time). */
    public void setMode(int m) {
        pagesPerBox = Math.max(1, m);
    }

    /** Turns to the page; the listener hears of a change, as after a swipe. */
    public void setCurrentPage(short page) {
        // Clamps into the valid range; with no children the upper bound is -1, and the result
        // becomes 0.
        int p = Math.max(0, Math.min(page, children.size() - 1));
        offset = 0;
        if (p != current) {
            current = p;
            if (listener != null) {
                listener.onPageChanged(p);
            }
        }
    }

    public int getCurrentPage() {
        return current;
    }

    public void setPageListener(PageListener l) {
        listener = l;
    }

    private float step() {
        return width / pagesPerBox;
    }

    @Override
    public void draw(SpriteBatch batch, float x, float y) {
        if (!visible) {
            return;
        }
        Engine.beginClip(batch, x, y, width, height);
        for (int i = 0; i < children.size(); i++) {
            Widget page = children.get(i);
            float px = (i - current) * step() + offset;
            // Pages a full box width or more away are hidden so they are not drawn; e.g. width 400
            // with one page per box: page 2 while current is 0 sits at 800 and is hidden.
            page.setVisible(px > -width && px < width);
            if (page.isVisible()) {
                page.draw(batch, x + px + page.x, y + page.y);
            }
        }
        Engine.endClip(batch);
    }

    /** The absolute position of the box. */
    private float[] origin() {
        float ax = x, ay = y;
        // Adds every ancestor's offset, since x and y are relative to the parent.
        for (Widget p = parent; p != null; p = p.parent) {
            ax += p.x;
            ay += p.y;
        }
        return new float[] { ax, ay };
    }

    @Override
    public boolean touchDown(int tx, int ty, int pointer, int button) {
        float[] o = origin();
        // A drag only counts when it begins inside the box in absolute coordinates; returning
        // false still lets siblings see the touch.
        dragging = tx >= o[0] && tx < o[0] + width && ty >= o[1] && ty < o[1] + height;
        downX = tx;
        offset = 0;
        return false;
    }

    @Override
    public boolean touchDragged(int tx, int ty, int pointer) {
        if (dragging) {
            offset = tx - downX;
        }
        return false;
    }

    @Override
    public boolean touchUp(int tx, int ty, int pointer, int button) {
        if (!dragging) {
            return false;
        }
        dragging = false;
        int moved = tx - downX;
        offset = 0;
        // A move shorter than a quarter step snaps back; e.g. a step of 400 needs 100 pixels to
        // turn. Moves over 20 pixels still return true, as consumed.
        if (Math.abs(moved) < step() / 4) {
            return Math.abs(moved) > 20;
        }
        // A leftward swipe (negative move) goes to the next page and a rightward one to the
        // previous; setCurrentPage clamps at the ends.
        setCurrentPage((short) (current + (moved < 0 ? 1 : -1)));
        return true;
    }
}
