package com.zalrovex.lib.ui;

/**
 * A listener set on a widget with {@link Widget#setListener}.
 */
public interface UiAction {

    /** Runs the action; true when it handled the event. */
    boolean execute();
}
