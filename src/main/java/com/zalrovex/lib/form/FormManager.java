package com.zalrovex.lib.form;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.zalrovex.lib.Config;
import com.zalrovex.lib.ui.ResourceLoader;

/**
 * Manages the stack of shown forms.
 *
 * <p>When a new form is pushed, the form below it is paused and the new form is activated.
 * When forms are popped, the form that becomes the top one is activated and resumed.</p>
 *
 * <p>Visible forms are rendered in stack order (bottom to top).</p>
 */
public final class FormManager {

    /**
     * Index 0 is the bottom of the stack. It starts with five slots and grows by two whenever a
     * push finds it full.
     */
    private static Form[] stack = new Form[5];
    /**
     * Slots below count hold forms. popTo clears every slot it pops.
     */
    private static byte count; // number of forms on the stack
    /** Guards stack and count; stack itself is replaced when it grows, so it can't be the lock. */
    private static final Object lock = new Object();

    private static Form loadingForm; // drawn while the stack is being replaced
    private static Form emptyForm;
    /**
     * render reads this without taking the lock. While it is true, render draws only the loading
     * form.
     */
    public static boolean switching = false; // set while the stack is being replaced

    /**
     * Replaces the whole stack with the given form, either right away or on a background thread.
     *
     * @param bundleName the bundle the form is loaded from, or {@code null} for the default one
     * @param formName  the form's name
     * @param force     {@code true} to replace on the calling thread
     * @param argv      arguments; when not empty, {@link Form#handleArguments()} is called
     */
    public static void showForm(String bundleName, String formName, boolean force, Object... argv) {
        // A forced call replaces the stack before returning. Otherwise each call starts its own
        // loader thread and returns at once; replaceForm lets one replacement run at a time.
        if (force) {
            replaceForm(bundleName, formName, argv);
        } else {
            FormLoader loader = new FormLoader(bundleName, formName, argv);
            loader.start();
        }
    }

    /**
     * Shows a form synchronously. If a form with the same name is already on the stack,
     * every form above it is popped; otherwise the form is created and pushed.
     *
     * @param bundleName the bundle the form is loaded from, or {@code null} for the default one
     * @param formName  the form's name
     * @param argv      arguments; when not empty, {@link Form#handleArguments()} is called
     * @return the shown form
     */
    public static Form show(String bundleName, String formName, Object... argv) {
        int loc = -1;
        Form form = null;
        // The search runs from the top, so when names repeat the highest form with that name is
        // reused.
        for (int n = count - 1; n >= 0; n--) {
            if (stack[n].name.equals(formName)){
                loc = n;
                break;
            }
        }

        if (loc != -1) {
            form = stack[loc];
            // Keeps the found form as the new top, then activates and resumes it. It is not
            // created again.
            popTo(loc + 1);
        } else {
            // The form is created before the current top is paused, so if loading throws, the
            // stack is unchanged.
            form = createForm(bundleName, formName);
            if (count > 0) {
                Form topForm = stack[count - 1];

                // Only the form directly under the new one is paused here.
                topForm.pause();
            }

            // The array grows by two each time it fills, for example 5 to 7 to 9.
            if (stack.length == count) {
                Form tempStack[] = new Form[count + 2];
                System.arraycopy(stack, 0, tempStack, 0, count);
                stack = tempStack;
            }

            // The form goes into the old count slot, and count then grows by one.
            stack[count++] = form;

            // New forms are activated but not resumed. Only popTo resumes, and only a form that
            // becomes the top again.
            form.activate();

        }

        // Only whether argv is empty matters, because handleArguments receives none of the values.
        if (argv.length > 0) {
            Form.handleArguments();
        }

        return form;
    }

    /**
     * Creates a form from the default resources or from the given bundle.
     *
     * @param bundleName the bundle to load from, or {@code null} for the default resources
     * @param formName  the form's name
     * @return the created form
     */
    private static Form createForm(String bundleName, String formName) {
        Form form = null;
        if (bundleName == null)
            form = (Form) ResourceLoader.loadDefault(formName);
        else {
			form = (Form) ResourceLoader.loadFrom(ResourceLoader.openBundle(null, bundleName), formName);
        }
        // A form is a dialog when either side is more than 60 smaller than the screen. With a
        // width of 1280, a form 1219 wide qualifies (1279 < 1280) and one 1220 wide does not.
        form.setDialog(
                form.width + 60 < Config.CONF_SCREEN_WIDTH
                ||
                form.height + 60 < Config.CONF_SCREEN_HEIGHT
        );
        return form;
    }

    /**
     * Creates the loading form and the empty form.
     */
    public static void init() {
        // render dereferences loadingForm whenever switching is set, so init must run before any
        // replace.
        loadingForm = createForm("LoaderUI", "loading");
        emptyForm = new Form(null);
        emptyForm.setVisible(false);
    }

    /**
     * Removes every form from the stack and shows the given one.
     * While this runs, only the loading form is rendered.
     *
     * @param bundleName the bundle the form is loaded from, or {@code null} for the default one
     * @param formName  the form's name
     * @param argv      arguments passed on to {@link #show}
     */
    public static synchronized void replaceForm(String bundleName, String formName, Object... argv) {
        // This is set before removal, so render never draws a half-emptied stack.
        switching = true;
        synchronized (lock) {
            if (count > 0) {
                // Pops every form, the bottom one included.
                popTo(0);
            }
        }
        // The switch ends even when loading the form throws.
        try {
            show(bundleName, formName, argv);
        } finally {
            switching = false;
        }

    }

    /**
     * Finds the topmost form of the given kind.
     *
     * @param kind the kind to look for
     * @return the form, or {@code null} if none is on the stack
     */
    public static Form findByKind(byte kind) {
        Form f = null;
        for (int i = count - 1; i >= 0; i--) {
            if (stack[i].kind == kind) { f = stack[i]; break;}
        }
        return f;
    }

    /**
     * Removes the topmost form with this name and every form above it. Does nothing if the name is
     * absent.
     */
    public static void removeByName(String formName) {
        // Search from top to bottom
        int targetIndex = -1;
        for (int i = count - 1; i >= 0; i--) {
            if (stack[i].name.equals(formName)) {
                targetIndex = i;
                break;
            }
        }

        if (targetIndex != -1) {
            // This removes the form and all forms above it.
            popTo(targetIndex);
        }
    }

    /**
     * Same as removeByName, but matches on kind. kind is compared as an int.
     */
    public static void removeByKind(int kind) {
        // Search from top to bottom
        int targetIndex = -1;
        for (int i = count - 1; i >= 0; i--) {
            if (stack[i].kind == kind) {
                targetIndex = i;
                break;
            }
        }

        if (targetIndex != -1) {
            // This removes the form and all forms above it.
            popTo(targetIndex);
        }
    }

    /**
     * Pops forms from the top of the stack until exactly {@code depth} forms remain.
     * The new top form, if any, is activated and resumed.
     *
     * @param depth target stack depth after popping (0 removes all forms)
     */
    private static void popTo(int depth) {
        // depth must not be negative. A depth at or above count changes nothing.
        if (depth < count) {
            synchronized (lock) {
                while (count > depth) {
                    Form form = stack[--count];
                    // Each popped form is deactivated and its slot cleared before it is disposed.
                    form.setActive(false);
                    stack[count] = null;
                    form.dispose();
                }
            }

            // Converts the remaining depth into the index of the new top, so depth 2 activates
            // stack[1]. With depth 0 nothing is activated.
            --depth;

            if (depth >= 0) {
                stack[depth].activate();
                stack[depth].resume();
            }
        }
    }

    /** Whether the last render pass drew the loading form. */
    public static boolean drewLoadingForm = true;

    /**
     * Renders the loading form while switching, otherwise every visible form from bottom to top.
     */
    public static void render(SpriteBatch g) {

        int i = 0;

        if (switching) {
            drewLoadingForm = true;
            loadingForm.render(g, loadingForm.x, loadingForm.y);
        } else {
            drewLoadingForm = false;
            // Holding the lock keeps popTo from clearing slots in the middle of this loop.
            synchronized (lock) {
                for (; i < count; i++) {
                    if (stack[i].isVisible())
                    stack[i].render(g, stack[i].x, stack[i].y);
                }
            }
        }

    }

    /** The top form, or null when the stack is empty. */
    public static Form top() {
        return count > 0 ? stack[count - 1] : null;
    }

    /**
     * Only the top form is refreshed. An empty stack is skipped.
     */
    public static void refreshTop() {
        if (count - 1 >= 0) {
            stack[count - 1].refresh();
        }
    }
}
