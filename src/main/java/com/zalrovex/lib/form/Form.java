/*
 * A Widget used as the root of each form. FormManager and Engine call its hooks as forms are
 * pushed, uncovered and removed. activate runs the one-time init the first time the form shows,
 * and Engine reads the form's kind to choose the BACK command.
 */
package com.zalrovex.lib.form;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.zalrovex.lib.Engine;
import com.zalrovex.lib.ui.Widget;

/**
 * The root node of a shown form, kept on the {@link FormManager} stack.
 */
public class Form extends Widget {

    /** Whether the form opens over the others as a popup. */
    public boolean popup;
    protected boolean dialog;
    protected boolean active;
    /**
     * Set on the first activate and never cleared, so onInit and onFormShown run once per form
     * object.
     */
    private boolean shown;

    public Form(Widget parent) {
        super(parent);
    }

    /** Called when another form is pushed over this one. */
    public void pause() {
    }

    /**
     * Called each time the form becomes the top one; when it is first shown, on the stack, runs its
     * load hook and tells the controller.
     */
    public void activate() {
        active = true;
        // active is set on every call, but this block runs only the first time.
        if (!shown) {
            shown = true;
            onInit();
            if (Engine.controller != null) {
                Engine.controller.onFormShown(this);
            }
        }
    }

    /** Called when the form becomes the top one again. */
    public void resume() {
    }

    public void setActive(boolean a) {
        active = a;
    }

    /** Called when the form is removed; fires event 4. */
    public void dispose() {
        fire(4);
    }

    /** Draws the form at (x, y). */
    public void render(SpriteBatch batch, float x, float y) {
        draw(batch, x, y);
    }

    /** Called after each frame while the form is the top one. */
    public void refresh() {
    }

    /** Marks the form as a dialog (smaller than the screen). */
    public void setDialog(boolean d) {
        dialog = d;
    }

    /** Called when a form is shown with arguments. */
    public static void handleArguments() {
    }
}
