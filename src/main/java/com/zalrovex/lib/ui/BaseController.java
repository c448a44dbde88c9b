/*
 * Base for a game's UI controller: press records the form and widget that sent a command, then
 * hands the key to onKeyPressed, which subclasses override. The other hooks do nothing by default,
 * and helpers finish the activity or open the store page.
 */
package com.zalrovex.lib.ui;

import android.content.Intent;
import android.net.Uri;

import com.zalrovex.lib.HualeActivity;
import com.zalrovex.lib.form.Form;

/**
 * The game's UI dispatcher: makes custom forms and handles the commands of tapped widgets.
 */
public class BaseController {

    /** The top form when the last command came. */
    public Form currentForm;
    /** The widget that sent the last command. */
    public Object pressedItem;

    public BaseController() {
    }

    /** Closes the game. */
    protected void exitApp() {
        HualeActivity a = HualeActivity.instance;
        if (a != null) {
            a.finish();
        }
    }

    /** Opens the game's rate page. */
    protected void launchExternal() {
        HualeActivity a = HualeActivity.instance;
        if (a != null) {
            try {
                // An intent that no app can handle throws a runtime exception, which is logged and
                // ignored.
                a.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + a.getPackageName())));
            } catch (RuntimeException e) {
                com.zalrovex.lib.util.LogUtil.log("no store: " + e);
            }
        }
    }

    /** Sends a command from the form; the engine calls this for taps and BACK. */
    public final void press(Form form, Widget item, byte key) {
        // Set before dispatch so that onKeyPressed can read which form and widget sent the key.
        currentForm = form;
        pressedItem = item;
        onKeyPressed(key);
    }

    /** Makes the node of a custom layout type; null = a plain node. */
    public Widget createForm(Widget parent, String type) {
        // ResourceLoader falls back to a Form or a Widget when this returns null.
        return null;
    }

    /** Handles a command; true = handled. */
    protected boolean onKeyPressed(byte key) {
        return false;
    }

    /** Called each time a form becomes the top one. */
    public void onFormShown(Widget form) {
    }

    /** Called when the game starts or comes back. */
    public void onEnter() {
    }

    /** Called when the game is paused. */
    public void onExit() {
    }
}
