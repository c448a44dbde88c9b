/*
 * Adds nothing to Widget but its own type; the parent goes straight to Widget.
 */
package com.zalrovex.lib.form;

import com.zalrovex.lib.ui.Widget;

/**
 * A widget that clicks when tapped.
 */
public class Button extends Widget {

    public Button(Widget parent) {
        super(parent);
    }
}
